/*
 * Runnable that deletes the top-level files of the app's cache directory on whatever thread runs
 * it.
 */
package com.brivanix.app.util;

import com.brivanix.app.App;

import java.io.File;

/**
 * Deletes the files in the app's cache directory, where the per-shop caches (keys with '-') live.
 */
public class CacheCleanTask implements Runnable {

    @Override
    public void run() {
        File[] files = App.getInstance().getCacheDir().listFiles();
        if (files == null)
            return;
        for (File file : files) {
            // Subdirectories are left in place.
            if (file.isFile())
                file.delete();
        }
    }
}
