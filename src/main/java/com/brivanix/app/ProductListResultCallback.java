/*
 * Handles one product list page from the server. The list's refresh and load-more indicators are
 * stopped first, whatever the outcome, and then a non-empty page is merged into the adapter; an
 * empty or unparsable page changes nothing.
 */
package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.ProductListResponse;
import com.brivanix.app.domain.Response;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;

/*
 * 商品列表加载回调
 */
class ProductListResultCallback implements ITaskCallback {
    final ProductFragment fragment;

    ProductListResultCallback(ProductFragment f) {
        fragment = f;
    }

    @Override
    public void Result(Response callback) {
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
        if (callback.state) {
            ProductListResponse r = callback.get(ProductListResponse.class, "加载商品失败");
            if (r != null && r.data != null && r.data.size() != 0) {
                // For a normal listing whose cache entry has expired, the old rows are dropped
                // before this page is added; search results are never cleared here.
                if (!fragment.request.issearch && CacheStore.isExpired(CacheKeys.ProductList + "", true)) {
                    fragment.adapter.clear();
                }
                fragment.adapter.addProducts(r.data, fragment.request.isrefresh);
                // Only non-search listings are cached, and the whole adapter contents are stored,
                // not just this page.
                if (!fragment.request.issearch) {
                    CacheStore.put(CacheKeys.ProductList, fragment.adapter.getProducts());
                }
            }
        }
    }


}
