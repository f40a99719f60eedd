/*
 * Mutable holder of long fields: calendar parts from year to second, then separate days to seconds
 * counts.
 */
package com.brivanix.app.domain;

public class DateInfo {
    public long year;
    public long month;
    public long day;
    public long hour;
    public long minute;
    public long second;
    public long days;
    public long hours;
    public long minutes;
    public long seconds;

    public DateInfo() {
    }
}
