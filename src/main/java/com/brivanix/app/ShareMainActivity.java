/*
 * Shows a paged product list or grid loaded from the "url" extra, starting at the "page" extra,
 * which defaults to 0. onCreate builds one Request with ShareLoadCallback and runs it through
 * RequestTask. refreshData reruns that same Request with only its isrefresh flag changed, so every
 * load shares the paging state carried on it. The listeners for pulls, item clicks and search live
 * in fields and are handed the activity when constructed.
 */
package com.brivanix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Product;
import com.brivanix.app.domain.Request;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.view.DynamicGridView;
import com.brivanix.app.view.DynamicListView;
import com.brivanix.app.view.OnGridPullListener;
import com.brivanix.app.view.OnListActionListener;

import java.util.ArrayList;

public class ShareMainActivity extends AppCompatActivity {

    ShareMainViews views;
    Request request;
    ShareMainAdapter adapter;
    OnGridPullListener gridPullListener = new ShareGridPullListener(this);
    OnListActionListener listPullListener = new ShareListPullListener(this);
    View.OnClickListener itemClickListener = new ShareMainItemClickListener(this);

    private SearchView searchView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The action view can be absent, so the search listener is attached only when one exists.
        searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new ShareSearchListener(this));
        }
        return true;
    }

    /**
     * Opens ImagePagerActivity at the given index. The intent is built with the application
     * context, but startActivity is called on the activity.
     */
    static void previewImages(ShareMainActivity activity, String[] imgs, int position) {
        Intent intent = new Intent(activity.getApplicationContext(), ImagePagerActivity.class);
        intent.putExtra("image_urls", imgs);
        intent.putExtra("image_index", position);
        activity.startActivity(intent);
    }

    /**
     * Does nothing until onCreate has created the request. Each call reuses that single Request,
     * so only its isrefresh flag differs between calls.
     */
    static void refreshData(ShareMainActivity activity, boolean boolIsRefresh) {
        if (activity.request != null) {
            activity.request.isrefresh = boolIsRefresh;
            new com.brivanix.app.util.RequestTask(activity).execute(activity.request);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_main);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) toolbar.setNavigationOnClickListener(new ShareMainBackClickListener(this));
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
        }
        views = new ShareMainViews(this);
        views.listView = (DynamicListView) findViewById(R.id.listview);
        views.gridView = (DynamicGridView) findViewById(R.id.gridview);

        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");
        int page = extras.getInt("page", 0);
        request = new Request();
        request.url = url;
        request.ispager = true;
        request.page = page;
        request.callback = new ShareLoadCallback(this);
        new com.brivanix.app.util.RequestTask(this).execute(request);
    }
}
