/*
 * An LRU bitmap cache keyed by path whose entries are weighed in bytes, so maxSize is a byte
 * budget.
 */
package com.brivanix.app.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
	final LocalImageLoader owner;

	BitmapLruCache(LocalImageLoader imageLoader, int maxSize) {
		super(maxSize);
		owner = imageLoader;
	}

	/**
	 * Row bytes times height: 400 row bytes × 100 rows counts as 40000.
	 */
	protected int bitmapSize(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmapSize(key, bitmap);
	}
}
