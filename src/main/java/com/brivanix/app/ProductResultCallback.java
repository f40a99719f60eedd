/*
 * Stores a successfully fetched product on the product activity and binds it to the views; a
 * failed or unparsable response leaves the screen unchanged.
 */
package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.ProductResponse;
import com.brivanix.app.domain.Response;

/**
 * 获取服务器结果
 */
class ProductResultCallback implements ITaskCallback {
    final ProductActivity activity;

    ProductResultCallback(ProductActivity a) {
        activity = a;
    }

    @Override
    public void Result(Response callback) {
        // Exceptions from parsing or bindView are printed and not rethrown, so they never leave
        // this callback.
        try {
            if (callback.state) {
                ProductResponse productResponse = callback.get(ProductResponse.class, "获取商品失败");
                if (productResponse != null) {
                    activity.product = productResponse.data;
                    activity.bindView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
