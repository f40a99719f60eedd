/*
 * Sends the list's refresh and load-more gestures to ShareMainActivity.refreshData, passing
 * whether the gesture was a refresh; one instance serves both roles.
 */
package com.brivanix.app;

import com.brivanix.app.view.DynamicListView;
import com.brivanix.app.view.OnListActionListener;

class ShareListPullListener implements OnListActionListener {
	final ShareMainActivity activity;

	ShareListPullListener(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean loadList(DynamicListView listView, boolean isrefresh) {
		ShareMainActivity.refreshData(activity, isrefresh);
		return true;
	}
}
