/*
 * Builds a toolbar whose navigation click calls onBackPressed, attaches an empty ProductAdapter to
 * the list, then sends an authorised request for the favourite list with this activity as its
 * callback. When the reply arrives, Result parses it as ProductListResponse and hands the products
 * to the adapter. An unsuccessful reply leaves the list empty. The activity serves as both the
 * task callback and the click listener.
 */
package com.brivanix.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.brivanix.app.adapter.ProductAdapter;
import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.ProductListResponse;
import com.brivanix.app.domain.Request;
import com.brivanix.app.domain.Response;
import com.brivanix.app.util.RequestTask;

/**
 * Lists the products the user has added to the favourites.
 */
public class FavoriteActivity extends AppCompatActivity implements ITaskCallback, View.OnClickListener {
    ProductAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("我的收藏");

        // Starts with no data, so the list shows nothing until the reply fills it.
        adapter = new ProductAdapter(this, null);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);

        Request request = new Request(true);
        request.isauthorize = true;
        request.url = "http://api.demo.example/user_favor/lists.html";
        request.callback = this;
        new RequestTask(this).execute(request);
    }

    @Override
    public void Result(Response response) {
        if (response.state) {
            // A null parse result, or a reply without data, is skipped by the check below and
            // nothing is added.
            ProductListResponse r = response.get(ProductListResponse.class, "加载收藏失败");
            if (r != null && r.data != null) {
                adapter.addProducts(r.data, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
