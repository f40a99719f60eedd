/*
 * Serializable contact record of a name, a mobile number and several chat account fields, used in
 * Shop.contacts.
 */
package com.brivanix.app.domain;

import java.io.Serializable;

public class Contact implements Serializable {
    public String name;
    public String mobile;
    public String qq;
    public String ww;
    public String wechat;
    public String aliww;
}
