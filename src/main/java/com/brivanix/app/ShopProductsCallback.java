/*
 * Loads a page of shop products into the grid adapter, reading the response in a way that depends
 * on the shop type. It then caches the adapter's full list under the shop id. Errors are printed,
 * and the grid's load indicators are stopped in every case.
 */
package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Product;
import com.brivanix.app.domain.ProductListResponse;
import com.brivanix.app.domain.Response;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.YupooParser;

import java.util.ArrayList;

class ShopProductsCallback implements ITaskCallback {
	final ShopActivity activity;

	ShopProductsCallback(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void Result(Response res) {
		try {
			if (!res.state)
				return;
			if (res.json == null) {
				AppUtils.showToast("获取数据失败");
				return;
			}
			ArrayList<Product> list;
			// Shops of type shop_other send page text that the parser turns into products and a
			// page count. Other shops' responses are decoded into a ProductListResponse.
			if (activity.shop.type.equals("shop_other")) {
				YupooParser parser = new YupooParser();
				list = parser.parseProducts(res.url, res.json);
				activity.request.pages = parser.getPageCount();
			} else {
				ProductListResponse r = res.get(ProductListResponse.class,
						"加载商品失败");
				if (r == null || r.data == null || r.data.size() == 0)
					return;
				list = r.data;
			}

			// An empty parsed list shows a toast, while an empty decoded response has already
			// returned silently above.
			if (list == null || list.size() == 0) {
				AppUtils.showToast("加载商品失败");
				return;
			}

			// Without a grid adapter nothing is added or cached.
			if (activity.gridAdapter == null)
				return;

			// An expired cache for this shop clears the adapter before the new products are added.
			if (CacheStore.isExpired(CacheKeys.ProductList + "-" + activity.shop.id,
					true)) // 清除过期的Cache
				activity.gridAdapter.clear();
			activity.gridAdapter.addProducts(list, activity.request.isrefresh);
			// Cache列表数据
			CacheStore.put(CacheKeys.ProductList + "-" + activity.shop.id,
					activity.gridAdapter.getProducts());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the grid's refresh and load-more indicators always stop.
			activity.shopViews.gridView.stopLoadMore();
			activity.shopViews.gridView.stopRefresh();
		}
	}
}
