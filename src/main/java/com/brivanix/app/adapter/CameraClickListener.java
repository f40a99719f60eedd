/*
 * Forwards a tap on PhotoWallAdapter's camera cell to the listener's onCameraClick, and does
 * nothing while no listener is set.
 */
package com.brivanix.app.adapter;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final PhotoWallAdapter adapter;

    CameraClickListener(PhotoWallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onCameraClick();
        }
    }
}
