/*
 * Holds the photo, check box and camera views of one grid cell, kept in the cell's tag so that
 * recycled cells need no lookups.
 */
package com.brivanix.app.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

class PhotoWallViewHolder {

    final PhotoWallAdapter adapter;

    ImageView photo;
    CheckBox checkBox;
    LinearLayout cameraView;

    PhotoWallViewHolder(PhotoWallAdapter adapter) {
        this.adapter = adapter;
    }
}
