/*
 * Handles a product-list response for PhotoFragment. It parses the JSON with YupooParser and
 * records the page count on the fragment's request. On the first non-empty batch it picks the
 * compact grid or the full list, wires pull-to-refresh and load-more listeners when paging, and
 * creates the shared adapter. Every non-empty batch is then handed to addProducts.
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

class ProductCallback implements ITaskCallback {

    final PhotoFragment fragment;

    ProductCallback(final PhotoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void Result(Response r) {

        // A failed request returns silently, while a successful one with no body shows a toast.
        if (!r.state) return;
        if (r.json == null) {
            AppUtils.showToast("获取数据失败");
            return;
        }

        YupooParser parser = new YupooParser();
        ArrayList<Product> products = parser.parseProducts(r.url, r.json);
        boolean compact = parser.isUsingSetsLayout();

        // The page count is stored before the empty check, so it is updated even when the batch
        // yields no products.
        fragment.request.pages = parser.getPageCount();

        if (products == null || products.size() == 0) {
            AppUtils.showToast("获取图片列表失败");
            return;
        }

        Log.i(" PhotoFragment", "图片总数: " + products.size());

        // Recorded on every response, although the view and adapter below are chosen only once.
        fragment.photoViews.compact = compact;

        // Only the first successful batch picks the layout, shows that view and attaches the
        // adapter; later responses reuse them.
        if (fragment.adapter == null) {
            if (compact) {
                if( fragment.request.ispager ) {
                    fragment.photoViews.compactView.setDoMoreWhenBottom(false);
                    fragment.photoViews.compactView.setOnRefreshListener(fragment.gridPullListener);
                    fragment.photoViews.compactView.setOnMoreListener(fragment.gridPullListener);
                }
                fragment.photoViews.compactView.setVisibility(View.VISIBLE);
                fragment.adapter = new ProductAdapter(fragment, compact);
                fragment.photoViews.compactView.setAdapter(fragment.adapter);
            } else {
                if( fragment.request.ispager ) {
                    fragment.photoViews.listView.setDoMoreWhenBottom(false);
                    fragment.photoViews.listView.setOnRefreshListener(fragment.listPullListener);
                    fragment.photoViews.listView.setOnMoreListener(fragment.listPullListener);
                }
                fragment.photoViews.listView.setVisibility(View.VISIBLE);
                fragment.adapter = new ProductAdapter(fragment, compact);
                fragment.photoViews.listView.setAdapter(fragment.adapter);
            }
        }

        // The request's isrefresh flag decides whether the batch goes first or last.
        fragment.adapter.addProducts(products, fragment.request.isrefresh);
    }

}
