/*
 * Downloads the update APK named by the owning AppUpdater on a background thread and writes it
 * into the app's private files directory under that same name. When the file is complete it hands
 * off to the owner's installApk. A non-cancelable horizontal progress dialog is created in
 * onPreExecute, fed percentages from the download loop through publishProgress, and dismissed when
 * the task finishes or is cancelled. The result string carries the outcome: "ok" triggers
 * installation, while "err" (an exception) or null (a reply other than 200, or zero length) just
 * closes the dialog.
 */
package com.brivanix.app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask extends AsyncTask<String, Integer, String> {
    ProgressDialog progressDialog;
    /**
     * Supplies the context, the file name and the install step; the task never reassigns it.
     */
    final AppUpdater owner;

    ApkDownloadTask(AppUpdater updater) {
        this.owner = updater;
    }

    protected String downloadApk(String[] urls) {
        HttpURLConnection connection = null;
        try {
            Log.i("Update", "url " + urls[0]);
            URL url = new URL(urls[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            // Any status other than 200, including redirects, ends the task with null, so no file
            // is written and nothing is installed.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.i("Update", "连接失败 " + connection.getResponseCode());
                return null;
            }
            int contentLength = connection.getContentLength();
            // A reply declaring zero bytes is treated as failure, while -1 (length unknown) still
            // goes on to download.
            if (contentLength == 0) {
                return null;
            }
            // Kept in the app's own files, where no other app can replace it before it is
            // installed; readable by all so the package installer can open it by its file: URI.
            File apkFile = this.owner.context.getFileStreamPath(this.owner.apkFileName);
            if (apkFile.exists()) {
                apkFile.delete();
            }
            apkFile.createNewFile();
            FileOutputStream outputStream = this.owner.context.openFileOutput(this.owner.apkFileName, Context.MODE_WORLD_READABLE);
            try {
                InputStream inputStream = connection.getInputStream();
                try {
                    byte[] buffer = new byte[1024];
                    int total = 0;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        total += read;
                        outputStream.write(buffer, 0, read);
                        // Without a content length (-1) the bar stays where it is.
                        if (contentLength > 0) {
                            // Percent of bytes received: 512 of 2048 bytes gives 0.25 * 100 = 25.
                            // The division is done in double so it does not truncate to 0 before
                            // scaling.
                            publishProgress((int) ((double) total / contentLength * 100.0));
                        }
                    }
                } finally {
                    inputStream.close();
                }
            } finally {
                outputStream.close();
            }
            // Reached only after both streams are closed, so installApk is called only with a
            // fully written file.
            return "ok";
        } catch (Exception e) {
            Log.i("Update", e.getMessage());
            e.printStackTrace();
            // Any URL or I/O error lands here, including one thrown while closing a stream; the
            // finally below still releases the connection.
            return "err";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    protected void handleResult(String result) {
        // Installation starts before the dialog is closed; null and "err" skip it without any
        // message.
        if ((result != null) && (result.equals("ok"))) {
            this.owner.installApk();
        }
        this.progressDialog.dismiss();
    }

    protected void onCancelledResult(String result) {
        super.onCancelled(result);
        this.progressDialog.dismiss();
    }

    protected String doInBackground(String[] params) {
        return downloadApk(params);
    }

    protected void onCancelled() {
        super.onCancelled();
        this.progressDialog.dismiss();
    }

    protected void onCancelled(String result) {
        onCancelledResult(result);
    }

    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.owner.context);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setTitle("\u6B63\u5728\u4E0B\u8F7D");
        this.progressDialog.setMessage("\u8BF7\u7A0D\u5019...");
        this.progressDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot close the dialog while bytes are still arriving.
        this.progressDialog.setCancelable(false);
        // A max of 100 matches the percentages published by the download loop.
        this.progressDialog.setMax(100);
        this.progressDialog.setProgress(0);
        this.progressDialog.show();
    }

    protected void onProgressUpdate(Integer[] progress) {
        super.onProgressUpdate(progress);
        this.progressDialog.setProgress(progress[0].intValue());
    }
}
