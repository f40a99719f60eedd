package com.brivanix.app.domain;

/**
 * Response subtype whose data field holds one Profile.
 */
public class ProfileResponse extends Response {
    public Profile data;
}
