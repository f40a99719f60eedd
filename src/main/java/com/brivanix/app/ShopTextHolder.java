/*
 * Holds the single label view of a text row, together with its owning fragment.
 */
package com.brivanix.app;

import android.widget.TextView;

class ShopTextHolder {
	final ShopFragment fragment;
	TextView label;

	ShopTextHolder(ShopFragment fragment) {
		this.fragment = fragment;
	}
}
