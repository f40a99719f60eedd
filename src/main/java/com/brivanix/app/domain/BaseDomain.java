/*
 * Common response fields: a boolean state, its message and a page count.
 */
package com.brivanix.app.domain;

/**
 * Base's Response
 */
public class BaseDomain {

    public boolean state;
    public String state_message;
    public int total_page;
}
