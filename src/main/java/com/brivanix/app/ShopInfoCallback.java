/*
 * Takes a successful shop-info response, caches the shop under a key built from its id, and shows
 * it in the activity.
 */
package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Response;
import com.brivanix.app.domain.ShopResponse;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;

class ShopInfoCallback implements ITaskCallback {
	final ShopActivity activity;

	ShopInfoCallback(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void Result(Response res) {
		if (res.state) {
			ShopResponse r = res.get(ShopResponse.class, "获取店铺失败");
			// A response with no shop data leaves both the cache and the screen untouched.
			if (r == null || r.data == null)
				return;
			// 更新商家 Cache
			CacheStore.put(CacheKeys.Shop + "-" + r.data.id, r.data);
			ShopActivity.showShop(activity, r.data);
		}
	}
}
