/*
 * Mutable state for a share: text fields, image URLs and thumbnails, local file Uris, a boolean
 * status array, counters, ids, download and scan flags, and the selected entries.
 */
package com.brivanix.app.domain;

import android.net.Uri;

import java.util.ArrayList;

public class ShareInfo {
    public String title;
    public String description;
    public ArrayList<String> imgs;
    public String url;
    public int max;
    public boolean[] status;
    public ArrayList<Uri> files;
    public ArrayList<String> thumbs;
    public boolean isdownload;
    public String data;
    public int count;
    public int productid;
    public int shopid;
    public boolean isscan;
    public ArrayList<String> selected;
}
