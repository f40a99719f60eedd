/*
 * Holds the three child views of one album row, so a recycled row needs no repeated findViewById
 * lookups.
 */
package com.brivanix.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {

    final AlbumAdapter adapter;
    ImageView photo;
    TextView title;
	TextView fileCount;

    AlbumViewHolder(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
