/*
 * Plain item record in which all values are Strings, even price, oprice and flag-like fields,
 * while img is a String array.
 */
package com.brivanix.app.domain;

public class Item {
    public String title;
    public String price;
    public String oprice;
    public String code;
    public String desc;
    public String created;
    public String[] img;
    public String tb_link;
    public String view;
    public String state;
    public String has_weitu;
    public String is_collect;
    public String tb_upload;
    public String ali_upload;
}
