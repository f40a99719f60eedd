/*
 * Turns grid pull gestures into product page requests for the shop activity. It sets the request's
 * page and refresh flag, then runs a RequestTask.
 */
package com.brivanix.app;

import com.brivanix.app.util.RequestTask;
import com.brivanix.app.view.DynamicGridView;
import com.brivanix.app.view.OnGridPullListener;

class ShopGridPullListener implements OnGridPullListener {
	final ShopActivity activity;
	ShopGridPullListener(ShopActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onPullToRefresh(DynamicGridView gridView, boolean isrefresh) {
		if (gridView != null && activity.request != null) {
			if (isrefresh) {
				// A refresh resets page, pages and pageIndex to 0.
				activity.request.page = 0;
				activity.pageIndex = 0;
				activity.request.pages = 0;
			} else {
				// Load-more numbering starts at 1. The first load-more after a refresh sends page
				// 1 and leaves pageIndex at 2; the next one sends page 2.
				if (activity.pageIndex == 0)
					activity.pageIndex = 1;
				activity.request.page = activity.pageIndex++;
			}
			activity.request.isrefresh = isrefresh;
			new RequestTask(activity, false).execute(activity.request);
			return false;
		}
		// With no grid or no request, nothing is sent and true is returned.
		return true;
	}
}
