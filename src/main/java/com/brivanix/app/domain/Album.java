/*
 * Holds an album's path, count and cover, which are fixed at construction. Only code can be
 * changed later.
 */
package com.brivanix.app.domain;

/**
 * One photo album: a folder path (or a custom name), its image count and cover image. The code
 * tells a folder album (100) from the custom "all photos" album (200).
 */
public class Album {
    private String pathName;
    private int fileCount;
    private String firstImagePath;
    /**
     * Every album starts as a folder album (100); the caller sets 200 afterwards for the custom
     * one.
     */
    private int code = 100;

    public Album(String pathName, int fileCount, String firstImagePath) {
        this.pathName = pathName;
        this.fileCount = fileCount;
        this.firstImagePath = firstImagePath;
    }

    public String getPathName() {
        return pathName;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
