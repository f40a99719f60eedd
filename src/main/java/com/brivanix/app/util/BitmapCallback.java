package com.brivanix.app.util;

import android.graphics.Bitmap;

/**
 * Callback interface for asynchronous bitmap loading.
 */
public interface BitmapCallback {
    /**
     * Called when bitmap loading has finished.
     *
     * @param bitmap the loaded Bitmap, or null if loading failed
     */
    void onBitmapLoaded(Bitmap bitmap);
}
