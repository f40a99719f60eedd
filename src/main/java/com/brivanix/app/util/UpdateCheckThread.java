/*
 * Runs the version check away from the main thread and posts the result to the owner's handler: 1
 * when a newer version exists, otherwise 0 unless the check is silent.
 */
package com.brivanix.app.util;

class UpdateCheckThread extends Thread {
    final AppUpdater owner;
    final boolean silent;

    UpdateCheckThread(AppUpdater updater, boolean silentCheck) {
        this.owner = updater;
        this.silent = silentCheck;
    }

    public void run() {
        try {
            if (this.owner.hasNewVersion()) {
                this.owner.handler.sendEmptyMessage(1);
            } else if (!this.silent) {
                this.owner.handler.sendEmptyMessage(0);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
