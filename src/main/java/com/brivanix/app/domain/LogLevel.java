/*
 * Int codes for Log.cid: 1 to 3 for info, error and update, and 4 to 7 for access, search, share
 * and scan.
 */
package com.brivanix.app.domain;

public class LogLevel {
    public static final int Access = 4;
    public static final int Search = 5;
    public static final int Share = 6;
    public static final int Scan = 7;
    public static final int Info = 1;
    public static final int Err = 2;
    public static final int Update = 3;
}
