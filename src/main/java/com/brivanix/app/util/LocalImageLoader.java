/*
 * Shows local image files in ImageViews through an LRU bitmap cache whose size is one eighth of
 * the heap limit. A cached bitmap is set at once. Otherwise the view gets a placeholder, and a
 * decode task runs on a two-thread pool with a callback bound to that view and path. The caller
 * must set the view's tag to the path before calling displayImage.
 */
package com.brivanix.app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.brivanix.app.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalImageLoader {

	Handler handler = new Handler();
	private ExecutorService executor = Executors.newFixedThreadPool(2);
	LruCache<String, Bitmap> cache;
	int maxWidth;
	int maxHeight;

	public LocalImageLoader(int width, int height) {
		maxWidth = width;
		maxHeight = height;
		int maxMemory = (int)Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 8;
		cache = new BitmapLruCache(this, cacheSize);
	}

	private Bitmap loadBitmap(final int sampleSize, final String path, BitmapCallback callback) {
		Bitmap bitmap = null;
		if (cache.get(path) != null) {
			bitmap = cache.get(path);
		} else {
			executor.submit(new BitmapDecodeTask(this, path, sampleSize, callback));
		}
		return bitmap;
	}

	public void displayImage(int sampleSize, String path, ImageView imageView) {
		BitmapCallback callback = new BitmapImageSetter(this, imageView, path);
		Bitmap bitmap = loadBitmap(sampleSize, path, callback);
		if (bitmap != null) {
			// A recycled view whose tag now names another path keeps its current image.
			if (imageView.getTag().equals(path)) {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			imageView.setImageResource(R.mipmap.empty_photo);
		}
	}
}
