/*
 * Forwards photo wall events to the photo wall activity: a camera tap starts the system image
 * capture intent, choosing photos opens the preview with the full and selected path lists and the
 * tapped position, and selection changes update the buttons with the current and maximum counts.
 */
package com.brivanix.app;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.brivanix.app.adapter.PhotoWallListener;

import java.util.ArrayList;

/**
 * PhotoWalllayout回调
 */
class PhotoWallCallbackImpl implements PhotoWallListener {
    final PhotoWallActivity activity;

    PhotoWallCallbackImpl(PhotoWallActivity a) {
        activity = a;
    }

    @Override
    public void onCameraClick() {
        if (!Environment.isExternalStorageEmulated()) {

        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    public void onPhotosChosen(ArrayList<String> paths, ArrayList<String> selectedPaths, int position) {
        activity.openPreview(paths, selectedPaths, position);
    }

    @Override
    public void onSelectionChanged(int selectedCount, int maxCount) {
        activity.updateButtons(selectedCount, maxCount);
    }
}
