/*
 * Handles clicks in the shop header. The photo or the name opens a chat launcher for the shop, and
 * the follow button calls setFollow with true. Clicks made before the shop has loaded are ignored.
 */
package com.brivanix.app;

import android.view.View;

import com.brivanix.app.view.ChatLauncher;

class ShopClickListener implements View.OnClickListener {

	final ShopActivity activity;

	ShopClickListener(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.shop == null)
			return;
		switch (v.getId()) {
		case R.id.photo:
		case R.id.name:
			new ChatLauncher(activity, activity.shop.id).show(v);
			break;
		case R.id.btn_follow:
			ShopActivity.setFollow(activity, true);
			break;
		}
	}
}
