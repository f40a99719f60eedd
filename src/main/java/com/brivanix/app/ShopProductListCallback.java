/*
 * Adds a fetched page of products to the shop activity's list adapter, then writes the adapter's
 * whole list to the cache under the shop id.
 */
package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.ProductListResponse;
import com.brivanix.app.domain.Response;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;

class ShopProductListCallback implements ITaskCallback {
	final ShopActivity activity;

	ShopProductListCallback(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void Result(Response res) {
		try {
			if (!res.state)
				return;
			ProductListResponse r = res.get(ProductListResponse.class,
					"加载商品失败");
			if (r == null || r.data == null || r.data.size() == 0)
				return;

			// An expired cache for this shop clears the adapter first, so cached rows are not
			// mixed with the fresh ones.
			if (CacheStore.isExpired(CacheKeys.ProductList + "-" + activity.shopId,
					true)) // 清除过期的Cache
				activity.listAdapter.clear();
			activity.listAdapter.addProducts(r.data, activity.request.isrefresh);
			// Cache列表数据
			CacheStore.put(CacheKeys.ProductList + "-" + activity.shopId,
					activity.listAdapter.getProducts());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block stops both indicators on every path, including early returns and
			// exceptions.
			activity.shopViews.listView.stopLoadMore();
			activity.shopViews.listView.stopRefresh();
		}
	}
}
