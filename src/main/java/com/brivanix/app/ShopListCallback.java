/*
 * Merges a fetched page of shops into the fragment's adapter. For non-search loads it also caches
 * the adapter's full list.
 */
package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Response;
import com.brivanix.app.domain.Shop;
import com.brivanix.app.domain.ShopListResponse;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;

import java.util.ArrayList;

class ShopListCallback implements ITaskCallback {
	final ShopFragment fragment;

	ShopListCallback(ShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void Result(Response res) {
		// Both stop calls run before any early return, so the refresh and load-more indicators end
		// even when the load fails.
		fragment.views.listView.stopRefresh();
		fragment.views.listView.stopLoadMore();
		if (!res.state)
			return;
		ShopListResponse r = res.get(ShopListResponse.class, "加载关注商家失败");
		if (r == null || r.data == null || r.data.size() == 0
				|| fragment.adapter == null)
			return;
		// For a non-search load, an expired shop-list cache clears the adapter before the new
		// shops are added, so stale rows are dropped.
		if (!fragment.request.issearch
				&& CacheStore.isExpired(CacheKeys.ShopList + "", true))
			fragment.adapter.clear();
		ArrayList<Shop> list = r.data;
		fragment.adapter.addShops(list, fragment.request.isrefresh);
		if (!fragment.request.issearch) // 避免Cache搜索概念的内容
			CacheStore.put(CacheKeys.ShopList, fragment.adapter.getShops());
	}
}
