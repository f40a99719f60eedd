/*
 * Decodes an image file in two passes: the first reads only its bounds, and the second decodes
 * with a sample size scaled to the owner's maxWidth or maxHeight. A decoded bitmap is cached under
 * its path. The result, or null for a file with no dimensions, is posted to the owner's handler
 * for the callback.
 */
package com.brivanix.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class BitmapDecodeTask implements Runnable {

	final LocalImageLoader owner;
	final BitmapCallback callback;
	final int sampleSize;
	final String path;

	BitmapDecodeTask(LocalImageLoader imageloader, String path, int sampleSize, BitmapCallback callback) {
		owner = imageloader;
		this.path = path;
		this.sampleSize = sampleSize;
		this.callback = callback;
	}

	/**
	 * 打开图片异步加载
	 */
	@Override
	public void run() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			final int width = options.outWidth;
			final int height = options.outHeight;
			if (width != 0 && height != 0) {
				options.inSampleSize = sampleSize;
				if (width > height) {
					if (width > owner.maxWidth) {
						// Integer division scales along the longer side: a 4000×3000 image with
						// maxWidth 1000 and sampleSize 1 gets 4, while one 1500 wide gets only 1.
						options.inSampleSize = options.inSampleSize * (width / owner.maxWidth);
					}
				} else {
					if (height > owner.maxHeight) {
						options.inSampleSize = options.inSampleSize * (height / owner.maxHeight);
					}
				}
				options.inJustDecodeBounds = false;
				final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				if (bitmap != null) {
					owner.cache.put(path, bitmap);
				}
				owner.handler.post(new BitmapDisplayTask(this, bitmap));
			} else {
				// 不是图片：回调null，显示占位图
				owner.handler.post(new BitmapDisplayTask(this, null));
			}
		} catch (Exception e) {
			// An exception posts nothing, so the callback is never called for this path.
			e.printStackTrace();
		}
	}
}
