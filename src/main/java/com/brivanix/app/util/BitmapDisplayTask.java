package com.brivanix.app.util;

import android.graphics.Bitmap;

class BitmapDisplayTask implements Runnable {
	final BitmapDecodeTask task;
	final Bitmap bitmap;

	BitmapDisplayTask(BitmapDecodeTask bm, Bitmap bm2) {
		task = bm;
		bitmap = bm2;
	}

	@Override
	public void run() {
		task.callback.onBitmapLoaded(bitmap);
	}
}
