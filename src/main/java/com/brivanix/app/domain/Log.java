package com.brivanix.app.domain;

/**
 * A log entry; cid carries one of the LogLevel constants.
 */
public class Log {
    public int cid;
    public String name;
    public int tid;
    public String ver;
    public String code;
    public String hid;
    public String uid;
    public String summary;
    public String content;
}
