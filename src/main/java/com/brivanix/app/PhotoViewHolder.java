/*
 * Caches the photo and add-button views of one grid cell for reuse.
 */
package com.brivanix.app;

import android.widget.ImageView;

class PhotoViewHolder {

    ImageView photo;

    ImageView addButton;

    final PhotoAdapter adapter;

    PhotoViewHolder(PhotoAdapter photoAdapter) {
        this.adapter = photoAdapter;
    }
}
