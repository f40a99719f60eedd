package com.brivanix.app.domain;

/**
 * Update descriptor: an int version, a string minversion, file name, size, md5 checksum and text
 * fields.
 */
public class UpdateInfo {
    public int version;
    public String minversion;
    public String filename;
    public int size;
    public String md5;
    public String desc;
    public String title;
    public String date;
}
