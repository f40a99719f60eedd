package com.brivanix.app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.brivanix.app.R;

/**
 * Sets a loaded bitmap onto an ImageView, or shows a placeholder.
 * Checks the ImageView tag to avoid setting on a recycled view.
 */
class BitmapImageSetter implements BitmapCallback {
    /**
     * tag is the request key, compared with the view's current tag when the bitmap arrives rather
     * than when the request was made.
     */
    final LocalImageLoader loader;
    final ImageView imageView;
    final String tag;

    BitmapImageSetter(LocalImageLoader loader, ImageView imageView, String tag) {
        this.loader = loader;
        this.imageView = imageView;
        this.tag = tag;
    }

    /**
     * A stale result is dropped entirely, so a view rebound to another URL never shows the old
     * bitmap or the placeholder.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // 校验 ImageView 的 tag 是否与请求的 URL 一致，防止回调覆盖已被复用的 ImageView
        if (imageView.getTag().equals(tag)) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // 加载失败，显示空白占位图
                imageView.setImageResource(R.mipmap.empty_photo);
            }
        }
    }
}
