package com.brivanix.app.domain;

/**
 * User record holding a numeric uid, a token string and a username.
 */
public class User {
    public int uid;
    public String token;
    public String username;
}
