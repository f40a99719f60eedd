package com.brivanix.app.domain;

/**
 * Plain profile record: a numeric uid plus string account and contact fields.
 */
public class Profile {
    public int uid;
    public String username;
    public String nickname;
    public String piciture;
    public String email;
    public String mobile;
    public String wechat;
    public String qq;
    public String ww;
}
