/*
 * Checks a remote update description for a higher version code and, if one is found, asks the
 * user, then downloads and installs the new APK. checkForUpdate starts an UpdateCheckThread, which
 * calls hasNewVersion off the main thread and posts the answer to handler; the handler shows the
 * confirm dialog. The confirm button calls startDownload, and the resulting ApkDownloadTask calls
 * installApk on success. apkFileName is the shared key: it names both the file written by the
 * download and the file handed to the installer.
 */
package com.brivanix.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.brivanix.app.domain.UpdateInfo;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUpdater {
    UpdateInfo info;
    /**
     * Created when AppUpdater is constructed, so it posts to that thread's looper; build
     * AppUpdater on the main thread so the dialog and toasts run there.
     */
    Handler handler = new UpdateHandler(this);

    String apkFileName = "http://update.demo.example/update/client_apk.xml";
    Context context;

    public AppUpdater(Context c) {
        // Derives the file name from the update URL: client_apk.xml becomes client.apk.xml, in
        // which the pattern below matches client.apk.
        apkFileName = apkFileName.replaceAll("_apk", ".apk");
        apkFileName = AppUtils.findLastGroup(apkFileName,
                "[^/]+\\.apk");
        context = c;
    }

    final void showUpdateDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setIcon(android.R.drawable.ic_dialog_info);
        build.setTitle("\u66f4\u65b0");

        build.setMessage("App\u66f4\u65b0...");
        build.setCancelable(false);
        build.setPositiveButton("\u786e\u5b9a", new ConfirmClickListener(this));
        build.setNegativeButton("\u53d6\u6d88", new CancelClickListener(this));
        build.show();
    }


    final void startDownload() {
        String urlPrefix = "http://update.demo.example/update/client_apk.xml";
        // Keeps everything up to and including the last slash and appends the file name, so the
        // APK is fetched from the same directory as the update description.
        String url = urlPrefix.substring(0, urlPrefix.lastIndexOf("/") + 1) + apkFileName;
        new ApkDownloadTask(this).execute(url);
    }


    final void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkfile = context.getFileStreamPath(apkFileName);
        intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    final boolean hasNewVersion() {
        info = fetchUpdateInfo();
        if (info == null) {
            Log.i("Update", "获取更新信息失败");
            return false;
        } else {
            // Only a strictly higher remote version counts; an equal one reports no update, and a
            // failed fetch is treated the same as no update.
            if (info.version > AppUtils.getVersionCode()) {
                return true;
            }
        }
        return false;
    }


    private UpdateInfo fetchUpdateInfo() {
        try {
            String data = HttpHelper
                    .httpGet("http://update.demo.example/update/client_apk.xml");
            if (data == null || data.isEmpty()) {
                Log.i("Update", "下载更新信息失败");
                return null;
            } else {
                Log.i("Update", "info " + data);
            }
            UpdateInfo info = new UpdateInfo();
            // Takes the first match only, case-insensitively: <version>12</version> yields 12. A
            // non-numeric value throws inside parseInt and makes the whole fetch return null.
            String versionRegex = "<Version>(.*?)</Version>";
            int flag = Pattern.CASE_INSENSITIVE;
            Pattern versionPattern = Pattern.compile(versionRegex, flag);
            Matcher matcher = versionPattern.matcher(data);
            if (matcher.find()) {
                info.version = Integer.parseInt(matcher.group(1));
            }
            Log.i("Update", "ver " + info.version);
            return info;
        } catch (Exception ex) {
            Log.i("*Update", "err " + ex.getMessage());
            ex.printStackTrace();
            return null;
        }
    }

    public void checkForUpdate() {
        checkForUpdate(false);
    }

    public void checkForUpdate(boolean isSilentCheck) {
        Thread thread = new UpdateCheckThread(this, isSilentCheck);
        thread.start();
    }

    public String getVersionName() {
        return AppUtils.getVersionName();
    }
}
