/*
 * Sends the grid's pull-to-refresh and load-more gestures to ShareMainActivity.refreshData,
 * passing whether the gesture was a refresh; one instance serves both roles.
 */
package com.brivanix.app;

import com.brivanix.app.view.DynamicGridView;
import com.brivanix.app.view.OnGridPullListener;

class ShareGridPullListener implements OnGridPullListener {
	final ShareMainActivity activity;

	ShareGridPullListener(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPullToRefresh(DynamicGridView listView, boolean isrefresh) {
		ShareMainActivity.refreshData(activity, isrefresh);
		return true;
	}
}
