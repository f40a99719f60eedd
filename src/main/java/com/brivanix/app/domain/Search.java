/*
 * Serializable search record: shop id, keywrod, cid, and tip and error texts.
 */
package com.brivanix.app.domain;

import java.io.Serializable;

public class Search implements Serializable {

    public int shopid;
    public String keywrod;
    public int cid;
    public String tipinfo;
    public String errinfo;
}
