/*
 * Mutable description of one call: its target, arguments, headers, image list, callback, mode
 * flags, paging counters, a token and three message strings.
 */
package com.brivanix.app.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Request {
    public String url;
    public String dir;
    public Map<String, String> args;
    public Map<String, String> headers;
    public ArrayList<String> imgs;
    public ITaskCallback callback;
    public boolean ispost;
    public boolean ispager;
    public boolean issearch;
    public boolean isauthorize;
    public boolean isrefresh;
    public boolean isdownload;
    public int pages;
    public int page;
    public String param;
    public String token;
    public String loading;
    public String succeed;
    public String failed;

    public Request() {
        this.args = new HashMap<String, String>();
    }

    public Request(boolean ispost) {
        this.ispost = ispost;
        this.args = new HashMap<String, String>();
    }

    /**
     * Unlike the other two constructors, which each start args as an empty HashMap, this one
     * leaves args null, so callers must create it before putting arguments.
     */
    public Request(boolean ispost, boolean isauthorize) {
        this.ispost = ispost;
        this.isauthorize = isauthorize;
    }
}
