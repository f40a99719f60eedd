/*
 * Handles the update dialog's confirm button by starting the APK download through the owner.
 */
package com.brivanix.app.util;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    ConfirmClickListener(AppUpdater updater) {
        this.owner = updater;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Without mounted external storage the user gets a toast, the dialog closes and no
        // download starts.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this.owner.context, "SD\u5361\u4e0d\u53ef\u7528\uFF0C\u8BF7\u63D2\u5165SD\u5361", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return;
        }
        this.owner.startDownload();
    }
}
