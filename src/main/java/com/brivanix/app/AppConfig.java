/*
 * Holds process-wide settings as static fields: a version code read once at class load, mutable
 * channel, account, debug, user and profile values that other classes assign, and two storage
 * paths under external storage.
 */
package com.brivanix.app;

import android.os.Environment;

import com.brivanix.app.domain.Profile;
import com.brivanix.app.domain.User;
import com.brivanix.app.util.AppUtils;

/*
 * 平台参数
 */
public class AppConfig {
    public static final int versionCode = AppUtils.getVersionCode();//版本号
    public static String channelId = "";
    public static String account = "";
    public static boolean isDebug = false;
    /**
     * Assigned by the registration callback after a successful sign-up.
     */
    public static User currentUser = null;
    public static Profile profile = null;
    public static final String cacheDir =  Environment.getExternalStorageDirectory()+"/BrivaNix/cache/";
    public static final String photoDir = Environment.getExternalStorageDirectory()+"/"+ Environment.DIRECTORY_DCIM+"/BrivaNix/";
}
