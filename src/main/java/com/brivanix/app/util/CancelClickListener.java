/*
 * Handles the update dialog's cancel button: it only closes the dialog, so no download starts.
 */
package com.brivanix.app.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    CancelClickListener(AppUpdater updater) {
        this.owner = updater;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
