/*
 * Loads one page of products for the product list fragment and shows it. The background step
 * fetches the page number the fragment holds and parses the JSON into a ProductList; on the main
 * thread the result either creates the fragment's adapter or adds to it, and the list's refresh or
 * load-more animation is ended.
 */
package com.brivanix.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivanix.app.domain.ProductList;
import com.brivanix.app.util.HttpHelper;

class ProductListTask extends AsyncTask<Void, Boolean, ProductList> {

    final UserProductFragment fragment;
    /**
     * True for pull-to-refresh, where results go to the head and stopRefresh is called; false, the
     * default, for load-more.
     */
    private boolean refresh;

    public ProductListTask(UserProductFragment fragment) {
        this.fragment = fragment;
    }

    public ProductListTask(UserProductFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.fragment.page == 1) {
            this.fragment.views.emptyView.setVisibility(View.VISIBLE);
            fragment.views.emptyView.setText("正在加载,请稍候...");
        } else {
            this.fragment.views.emptyView.setVisibility(View.GONE);
        }
    }

    protected ProductList fetchProducts(Void... params) {
        ProductList products = null;

        try {
            // The page is read when the task runs, so the fragment must set it before execute.
            String url = "http://api.demo.example/shop_favor/pro_lists.html?page=" + this.fragment.page;

            String json = HttpHelper.httpGet(url);
            Gson gson = new Gson();

            products = gson.fromJson(json, ProductList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return products;
    }

    @Override
    protected ProductList doInBackground(Void[] params) {
        return fetchProducts(params);
    }

    protected void showProducts(ProductList products) {
        this.fragment.views.emptyView.setVisibility(View.GONE);

        // Null reply, null list and empty list all count as failure: page 1 shows the message in
        // the empty view, later pages use a toast and keep the rows already loaded.
        if (products == null || products.data == null || products.data.size() == 0) {
            if (this.fragment.page == 1) {
                this.fragment.views.emptyView.setVisibility(View.VISIBLE);
                this.fragment.views.emptyView.setText("加载数据失败");
            } else {
                Toast.makeText(this.fragment.getActivity(), "加载数据失败", Toast.LENGTH_LONG).show();
            }

        } else {
            // The first successful load creates the adapter. Later loads append, or prepend when
            // refreshing. Each page sets the page count from total_page.
            this.fragment.pageCount = products.total_page;
            if (this.fragment.adapter == null) {
                this.fragment.adapter = new UserProductAdapter(this.fragment, this.fragment.getActivity(), products.data);
                this.fragment.views.listView.setAdapter(this.fragment.adapter);
            } else {
                this.fragment.adapter.addProducts(products.data, this.refresh);
            }
        }
        // Runs on failure too, so the list's pending gesture always ends.
        if (this.refresh)
            this.fragment.views.listView.stopRefresh();
        else
            this.fragment.views.listView.stopLoadMore();
    }

    @Override
    protected void onPostExecute(ProductList v) {
        showProducts(v);
    }
}
