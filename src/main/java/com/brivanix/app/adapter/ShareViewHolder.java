/*
 * Holds the image, title and subtitle views of one share row, kept in the row's tag for reuse.
 */
package com.brivanix.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShareViewHolder {

    final ShareAdapter adapter;

    ImageView image;
    TextView title;
    TextView subtitle;

    ShareViewHolder(ShareAdapter adapter) {
        this.adapter = adapter;
    }
}
