/*
 * Handles clicks inside a row of the share list. It reads the row position from the clicked view's
 * tag, gets that product from the activity's adapter and toggles a share popup for the product's
 * url at the clicked view.
 */
package com.brivanix.app;

import android.view.View;

import com.brivanix.app.domain.Product;
import com.brivanix.app.view.SharePopupWindow;

class ShareMainItemClickListener implements View.OnClickListener {
	final ShareMainActivity activity;

	ShareMainItemClickListener(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() == null)
			return;
		// The tag is the row position set in ShareMainAdapter.getView.
		int position = (Integer) view.getTag();
		Product item = activity.adapter.getProduct(position);
		if (item != null) {
			switch (view.getId()) {
			case R.id.img:
			case R.id.title:
				break;
			// The share button opens the popup with the extra true flag. Image and title clicks
			// fall through to the plain popup.
			case R.id.btn_share:
				new SharePopupWindow(activity, item.url, true).toggle(view);
				return;
			default:
				return;
			}
			// Reached only from the img and title cases, because every other id returns inside the
			// switch.
			new SharePopupWindow(activity, item.url).toggle(view);
		}
	}
}
