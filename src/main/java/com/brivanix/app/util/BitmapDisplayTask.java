/*
 * Runs on the loader's handler and passes a decoded bitmap, possibly null, to the decode task's
 * callback.
 */
package com.brivanix.app.util;

import android.graphics.Bitmap;

class BitmapDisplayTask implements Runnable {
	final BitmapDecodeTask task;
	final Bitmap bitmap;

	BitmapDisplayTask(BitmapDecodeTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		task.callback.onBitmapLoaded(bitmap);
	}
}
