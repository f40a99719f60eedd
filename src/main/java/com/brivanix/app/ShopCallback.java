/*
 * Adds shop products from a JSON response to PhotoFragment's existing adapter, first or last
 * according to the request's isrefresh flag.
 */
package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.ProductListResponse;
import com.brivanix.app.domain.Response;
import com.brivanix.app.util.AppUtils;

class ShopCallback implements ITaskCallback {

    final PhotoFragment fragment;

    ShopCallback(final PhotoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void Result(Response r) {

        if (!r.state) return;
        if (r.json == null) {
            AppUtils.showToast("获取数据失败");
            return;
        }

        ProductListResponse res = r.get(ProductListResponse.class, "加载商品失败");
        // A missing or empty list is dropped silently. Otherwise fragment.adapter must already
        // exist when the data arrives.
        if (res == null || res.data == null || res.data.size() == 0) return;

        fragment.adapter.addProducts(res.data, fragment.request.isrefresh);
    }
}
