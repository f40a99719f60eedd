/*
 * Holds references to the views of one shop row, together with the owning fragment.
 */
package com.brivanix.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShopItemHolder {
	final ShopFragment fragment;

	TextView name;
	TextView shopType;
	TextView address;
	ImageView image;
	ImageView deleteButton;
	LinearLayout container;

	ShopItemHolder(ShopFragment fragment) {
		this.fragment = fragment;
	}
}
