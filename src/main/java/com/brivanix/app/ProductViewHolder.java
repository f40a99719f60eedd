package com.brivanix.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.app.view.NoScrollGridView;

/**
 * Caches row views for ShareMainAdapter. The last three are set only in the full layout.
 */
class ProductViewHolder {
	TextView title;
	ImageView image;
	ImageView shareButton;
	TextView info;
	NoScrollGridView thumbGrid;
	final ShareMainActivity activity;

	ProductViewHolder(ShareMainActivity activity) {
		this.activity = activity;
	}
}
