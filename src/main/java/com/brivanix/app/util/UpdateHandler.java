/*
 * Receives the check result on the thread that built the AppUpdater. A what of 1 opens the update
 * dialog; any other value shows a toast instead.
 */
package com.brivanix.app.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class UpdateHandler extends Handler {
    final AppUpdater owner;

    UpdateHandler(AppUpdater updater) {
        this.owner = updater;
    }

    public void handleMessage(Message message) {
        Log.i("Update", "msg " + message.what);
        if (message.what == 1) {
            this.owner.showUpdateDialog();
            return;
        }
        AppUtils.showToast("\u6682\u65e0\u66f4\u65b0");
    }
}
