/*
 * Shows a success toast when the add-to-favourites request succeeds; a failed state gets no
 * message here.
 */
package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Response;
import com.brivanix.app.util.AppUtils;

/*
 * 收藏商品回调
 */
class ProductFavoriteCallback implements ITaskCallback {
    final ProductActivity activity;

    ProductFavoriteCallback(ProductActivity a) {
        activity = a;
    }

    @Override
    public void Result(Response callback) {
        if (callback.state) {
            AppUtils.showToast("收藏成功");
        }
    }
}
