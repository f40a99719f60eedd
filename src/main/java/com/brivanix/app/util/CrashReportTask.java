/*
 * Posts a crash report built by CrashHandler as an error-level Log entry carrying the account, the
 * app version code, the SDK level and, when known, the current username, then kills the app's own
 * process.
 */
package com.brivanix.app.util;

import android.os.Build;

import com.brivanix.app.AppConfig;
import com.brivanix.app.domain.Log;
import com.brivanix.app.domain.LogLevel;

class CrashReportTask implements Runnable {
    final String message;
    final String stackTrace;
    final CrashHandler handler;
    CrashReportTask(CrashHandler handler,String message, String stackTrace) {
        this.handler = handler;
        this.message = message;
        this.stackTrace = stackTrace;
    }

    @Override
    public void run() {
        try {
            Log log = new Log();
            log.tid = 21;
            log.cid = LogLevel.Err;
            log.hid = AppConfig.account;
            log.ver = AppConfig.versionCode + "";
            log.code = Build.VERSION.SDK_INT + "";

            log.name = "系统异常闪退";
            log.summary = this.message;
            log.content = this.stackTrace;

            // uid is set only when a current user exists; otherwise it keeps its default.
            if (AppConfig.currentUser != null)
                log.uid = AppConfig.currentUser.username;

            String urlPath = "http://app.example/api/log";
            String json = HttpHelper.postJson(urlPath, log);
            System.out.println("log " + json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Placed after the try block so the process ends whether or not the post succeeds.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
