/*
 * Handles the result of a page fetch. It takes the page title from the response text, then parses
 * products and the page count. On the first non-empty result it creates the adapter in grid or
 * list mode and attaches it to the matching view. Later results reuse that adapter and only add
 * products to it.
 */
package com.brivanix.app;

import android.util.Log;
import android.view.View;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Product;
import com.brivanix.app.domain.Response;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.YupooParser;

import java.util.ArrayList;

class ShareLoadCallback implements ITaskCallback {
	final ShareMainActivity activity;

	ShareLoadCallback(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void Result(Response res) {
		if (res.state) {
			if (res.json == null) {
				AppUtils.showToast("获取数据失败");
			} else {
				// Uses the last <title> match in the response text; when findLastGroup returns
				// null, the activity title stays unchanged.
				String title = AppUtils.findLastGroup(res.json, "<title>(.*?)</title>");
				if (title != null)
					activity.setTitle(title);
				YupooParser parser = new YupooParser();
				ArrayList<Product> list = parser.parseProducts(res.url,
						res.json);
				boolean isGridMode = parser.isUsingSetsLayout();
				// The page count is stored before the emptiness check, so it is updated even when
				// the page yields no products.
				activity.request.pages = parser.getPageCount();
				if (list != null && list.size() != 0) {
					Log.i("Share", "图片总数: " + list.size());
					activity.views.isGridMode = isGridMode;
					if (activity.adapter == null) {
						if (isGridMode) {
							// Only paged requests get pull listeners. The same listener object
							// handles both refresh and load-more, and automatic loading at the
							// bottom is turned off.
							if (activity.request.ispager) {
								activity.views.gridView
										.setDoMoreWhenBottom(false);
								activity.views.gridView.setOnRefreshListener(activity.gridPullListener);
								activity.views.gridView.setOnMoreListener(activity.gridPullListener);
							}
							// Text filtering is enabled so the search listener's setFilterText
							// calls take effect on this view.
							activity.views.gridView.setTextFilterEnabled(true);
							activity.views.gridView.setVisibility(View.VISIBLE);
							activity.adapter = new ShareMainAdapter(activity,
									true);
							activity.views.gridView.setAdapter(activity.adapter);
						} else {
							if (activity.request.ispager) {
								activity.views.listView
										.setDoMoreWhenBottom(false);
								activity.views.listView.setOnRefreshListener(activity.listPullListener);
								activity.views.listView.setOnMoreListener(activity.listPullListener);
							}
							activity.views.listView.setTextFilterEnabled(true);
							activity.views.listView.setVisibility(View.VISIBLE);
							activity.adapter = new ShareMainAdapter(activity,
									false);
							activity.views.listView.setAdapter(activity.adapter);
						}
					}
					// A refresh puts its products ahead of the existing ones; a load-more appends them.
					activity.adapter.addProducts(list, activity.request.isrefresh);
				} else
					AppUtils.showToast("获取图片列表失败");
			}
		}
	}
}
