/*
 * Persists values as JSON files named by their key, so they outlive the process, and reads them
 * back through Gson into a requested class or generic type. Every read, write and delete goes
 * through normalizeKey, which trims and lowercases the key, and getCacheDir, which puts keys
 * containing a hyphen in the app cache directory and all others in the app files directory. For
 * example, the enum key ShopList becomes the file shoplist in the files directory. isExpired
 * judges freshness from the file's last-modified time. clear deletes the files of enum keys, then
 * starts a background clean-up task.
 */
package com.brivanix.app.util;

import com.google.gson.Gson;
import com.brivanix.app.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

/**
 缓存实体
 */
public class CacheStore {
    /**
     * Enum overloads pass the constant's name as the key, so CacheKeys.Product reads, writes or
     * removes the file product.
     */
    public static <T> T get(CacheKeys key, Class<T> t) {
        return CacheStore.get(key + "", t);
    }

    public static <T> T get(CacheKeys key, Type type) {
        return CacheStore.get(key + "", type);
    }

    public static <T> T get(String key, Class<T> t) {
        // Appending an empty string turns a null key into the text null, so a null key looks up a
        // file named null instead of being rejected.
        key = key + "";
        T result = null;
        try {
            String content = readFile(key);
            // A missing file or blank key gives null from readFile, and an empty file gives empty
            // text; both leave the result null, as does any Gson parse error caught below.
            if (content != null && !content.isEmpty()) {
                result = new Gson().fromJson(content, t);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Takes a reflective Type so generic collections can be restored; otherwise it behaves like
     * the Class overload.
     */
    public static <T> T get(String key, Type type) {
        T result = null;
        try {
            String content = readFile(key);
            if (content != null && !content.isEmpty()) {
                result = new Gson().fromJson(content, type);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static boolean remove(CacheKeys key) {
        return CacheStore.remove(key + "");
    }

    /**
     * 保存缓存
     *
     * @param key   指定key值
     * @param value 指定value
     */
    public static boolean put(CacheKeys key, Object value) {
        return CacheStore.put(key + "", value);
    }

    public static boolean deleteFile(File cacheDir, String key) {
        boolean result = false;
        if (cacheDir != null && key != null) {
            try {
                AppUtils.logDebug("Cache", "del " + key);
                File file = new File(cacheDir, key);
                // Returns true whenever a regular file existed and delete was called, without
                // checking the result of File.delete; a missing file gives false.
                if (file.exists() && file.isFile()) {
                    file.delete();
                    result = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A null or missing file counts as expired.
     */
    public static boolean isExpired(File file, boolean keep) {
        boolean result = true;
        if (file != null && file.exists()) {

            long lastModifiedTime = file
                    .lastModified();
            // keep=true stays fresh for 3 days, otherwise for 1 hour.
            if (keep) {//长期缓存
                // Whole days come from integer division of the hour count, so a file 71 hours old
                // gives 2 days and is still fresh, while one 72 hours old gives 3 and is expired.
                long days = AppUtils.hoursBetween(lastModifiedTime,
                        System.currentTimeMillis()) / 24;
                AppUtils.logDebug("Cache", file.getName() + " " + AppUtils.formatDate(AppUtils.toDate(lastModifiedTime)) + " days: " + days);
                if (days < 3) {
                    result = false;
                }
            } else {  //默认1小时
                long hours = AppUtils.hoursBetween(
                        lastModifiedTime, System.currentTimeMillis());
                AppUtils.logDebug("Cache", file.getName() + " " + AppUtils.formatDate(AppUtils.toDate(lastModifiedTime)) + " hours: " + hours);
                // Only an hour count of 0 from hoursBetween keeps a short-lived entry fresh.
                if (hours < 1) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 保存缓存，value为null时删除
     */
    public static boolean put(String key, Object value) {
        boolean result = false;
        if (key != null) {
            try {
                // A null value deletes the stored entry, yet the method returns false because
                // result is only set on the write path.
                if (value == null) {
                    CacheStore.remove(key);
                } else {
                    result = writeFile(key, new Gson().toJson(value));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    static File getCacheDir(String key) {
        File cacheDir = null;
        // Keys with a hyphen go to the cache directory, which the system may clear by itself;
        // hyphen-free keys, including every CacheKeys name, go to the files directory.
        if (key.contains("-")) {
            cacheDir = App.getInstance().getCacheDir();
        } else {
            cacheDir = App.getInstance().getFilesDir();
        }
        return cacheDir;
    }

    private static String normalizeKey(String key) {
        String result = null;
        // A blank or null key maps to null, which the callers treat as nothing to read or write.
        // Otherwise the key is trimmed and lowercased, so Account and account share one file.
        if (key != null && key.trim().length() != 0) {
            result = key.trim().toLowerCase();
        }
        return result;
    }

    private static boolean writeFile(String key, String json) {
        boolean result = false;
        FileOutputStream fos = null;
        try {
            if (key == null) {
                return result;
            }
            key = normalizeKey(key);
            if (key == null) {
                return result;
            }
            if (json == null) {
                result = CacheStore.remove(key);
                return result;
            }
            File cacheDir = getCacheDir(key);
            if (cacheDir == null) {
                return result;
            }
            AppUtils.logDebug("Cache", "add " + key);
            File cacheFile = new File(cacheDir, key);
            // Opening the stream truncates any earlier file, so each write replaces the whole
            // entry.
            fos = new FileOutputStream(
                    cacheFile);
            fos.write(json.getBytes());
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close run in finally, so the stream is released even when the write
            // throws.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean isExpired(String key, boolean keep) {
        boolean result = true;
        if (key != null) {
            key = key.trim().toLowerCase();
            // Any key containing account or profile, in any case, is reported as never expired,
            // whatever the file's age.
            if (key.contains((CacheKeys.Account + "").toLowerCase())
                    || key.contains((CacheKeys.Profile + "").toLowerCase())) {
                result = false;
            } else {
                key = normalizeKey(key);
                if (key != null) {
                    File cacheDir = getCacheDir(key);
                    if (cacheDir != null) {
                        File cacheFile = new File(cacheDir, key);
                        result = isExpired(cacheFile, keep);
                    }
                }
            }
        }
        return result;
    }

    private static String readFile(String key) {
        String json = null;
        BufferedReader br = null;
        try {
            if (key == null) {
                return json;
            }
            key = normalizeKey(key);
            if (key == null) {
                return json;
            }
            File cacheDir = CacheStore.getCacheDir(key);
            if (cacheDir == null) {
                return json;
            }
            AppUtils.logDebug("Cache", "read " + key);
            File cacheFile = new File(cacheDir, key);
            if (!cacheFile.exists()) {
                return json;
            }
            br = new BufferedReader(new InputStreamReader(
                    new FileInputStream(cacheFile), "utf-8"));
            String content = "";
            String line = "";
            while ((line = br.readLine()) != null) {
                content = content + line + "\n";
            }
            json = content;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * 清空缓存
     */
    public static boolean clear(boolean exceptAccount) {
        return CacheStore.clear(exceptAccount, false);
    }

    /**
     * 清空缓存
     */
    public static boolean clear(boolean exceptAccount, boolean isOffline) {
        boolean result = false;
        try {
            CacheKeys[] values = CacheKeys.values();
            for (CacheKeys value : values) {
                // With exceptAccount set, the Account and Profile files are kept while every other
                // enum entry is deleted.
                if (exceptAccount) {
                    if (value == CacheKeys.Account
                            || value == CacheKeys.Profile) {
                        continue;
                    }
                }
                if (isOffline) {
                    // Both branches delete the same file: offline mode calls deleteFile directly
                    // with the lowercased name, and the other path goes through remove.
                    CacheStore.deleteFile(CacheStore.getCacheDir("" + value),
                            normalizeKey(("" + value).toLowerCase()));
                } else {
                    CacheStore.remove(value);
                }
            }
            // The clean-up task runs on its own thread named remove, so clear returns true without
            // waiting for it.
            CacheCleanTask thread = new CacheCleanTask();
            new Thread(thread, "remove").start();
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static boolean isExpired(String key) {
        return isExpired(key, false);
    }

    public static boolean remove(String key) {
        boolean result = deleteFile(getCacheDir(key),
                normalizeKey(key));
        return result;
    }
}
