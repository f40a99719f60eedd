/*
 * Applies the outcome of a follow or unfollow request to the shop. On failure it drops the cached
 * shop and its product list. On success it sets isfollowed, hides or shows the follow button, and
 * updates or drops the caches. It then tells the activity through onFollowChanged.
 */
package com.brivanix.app;

import android.view.View;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Response;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;

class ShopFollowCallback implements ITaskCallback {
	final ShopActivity activity;
	final boolean isFollow;

	ShopFollowCallback(ShopActivity activity, boolean isFollow) {
		this.activity = activity;
		this.isFollow = isFollow;
	}

	@Override
	public void Result(Response res) {
		if (!res.state) { // 最新的店铺Cache失效
			CacheStore.remove(CacheKeys.Shop + "-" + activity.shop.id);
			CacheStore.remove(CacheKeys.ProductList + "-" + activity.shop.id);
		} else {
			if (isFollow) {
				AppUtils.showToast("关注成功");
				activity.shop.isfollowed = true;
				activity.shopViews.followButton.setVisibility(View.GONE);
				// 更新商家 Cache
				CacheStore.put(CacheKeys.Shop + "-" + activity.shop.id,
						activity.shop);
			} else {
				AppUtils.showToast("成功取消关注");
				activity.shop.isfollowed = false;
				activity.shopViews.followButton.setVisibility(View.VISIBLE);
				// 商家信息的Cache失效
				CacheStore.remove(CacheKeys.Shop + "-" + activity.shop.id);
				// 商品列表Cache失效
				CacheStore.remove(CacheKeys.ProductList
						+ "-" + activity.shop.id);
			}
			// Reached only on success, after the shop state, the button and the caches are
			// updated.
			activity.onFollowChanged(isFollow);
		}
	}
}
