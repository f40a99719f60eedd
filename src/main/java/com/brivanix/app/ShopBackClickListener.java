/*
 * Click listener that makes any view it is attached to act as the activity's back button.
 */
package com.brivanix.app;

import android.view.View;

class ShopBackClickListener implements View.OnClickListener {
	final ShopActivity activity;
	ShopBackClickListener(ShopActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
