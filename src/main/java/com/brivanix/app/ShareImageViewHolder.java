/*
 * Keeps one share grid cell's image and select marker views with the owning activity.
 */
package com.brivanix.app;

import android.widget.ImageView;

//分享图片
class ShareImageViewHolder {
    ShareImageViewHolder(ShareActivity a) {
        activity = a;
    }

    final ShareActivity activity;

    ImageView imageView;
    ImageView selectView;
}
