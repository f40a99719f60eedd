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
import com.brivanix.app.domain.ShareResponse;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.view.DynamicGridView;
import com.brivanix.app.view.DynamicListView;
import com.brivanix.app.view.OnGridPullListener;
import com.brivanix.app.view.OnListActionListener;

import java.util.ArrayList;

/**
 * Paged product list shown either as a list or as a grid. Both views share one Request, whose page
 * and response drive loading.
 */
public class ShareMainActivity extends AppCompatActivity {

    ShareViewHolder2 listGridViews;
    Request request;
    /**
     * Results load into whichever view is visible, and both views are then scrolled back to the
     * top.
     */
    ITaskCallback taskCallback = new ITaskCallback() {
        @Override
        public void complete(Object result) {
            if (result instanceof ArrayList) {
                // quickAction is true only for pages after the first.
                boolean quickAction = request.page > 1;
                ArrayList<Product> list = (ArrayList<Product>) result;
                if (listGridViews.gridView.getVisibility() == View.VISIBLE) {
                    listGridViews.gridView.doLoad(list, quickAction);
                } else {
                    listGridViews.listView.doLoad(list, quickAction);
                }
                listGridViews.gridView.setSelection(0);
                listGridViews.listView.setSelection(0);
            }

        }

        @Override
        public void error(String msg) {
            AppUtils.showToast(msg);
        }

        @Override
        public ArrayList<?> getList() {
            return null;
        }
    };
    ProductAdapter2 viewHolder;
    OnGridPullListener listListener = new OnGridPullListener() {
        @Override
        public String doRefresh() {
            String tips = "";
            refresh(true);
            return tips;
        }

        // Only a positive page triggers a load, and the page number is not written into request.
        @Override
        public String doLoadMore(int page) {
            if (page > 0) refresh(false);
            return "";
        }
    };
    OnListActionListener gridListener = new OnListActionListener() {
        @Override
        public void onRefresh(int type) {
            // Operation type 2 is a full refresh; any other value loads more.
            refresh(type == 2);
        }

        @Override
        public void onEditing(Object obj) {

        }

        // Switches layout and reloads the last response's products into the newly visible view.
        // The doLoad flag is true only when the view already holds more items than the response,
        // and the list subtracts one more. For example, 21 items and 20 products give 0 for the
        // list and 1 for the grid.
        @Override
        public void onLayout(boolean boolIsLine) {
            int origin3 = 0;
            if (boolIsLine) {
                listGridViews.gridView.setVisibility(View.GONE);
                listGridViews.listView.setVisibility(View.VISIBLE);
            } else {
                listGridViews.gridView.setVisibility(View.VISIBLE);
                listGridViews.listView.setVisibility(View.GONE);
            }
            ArrayList<Product> list = null;
            ShareResponse response = (ShareResponse) request.response;
            if (response != null && response.pros != null) list = response.pros;
            if (listGridViews.listView.getVisibility() == View.VISIBLE) {
                if (list != null)
                    origin3 = listGridViews.listView.getCount() - response.pros.size() - 1;
                listGridViews.listView.doLoad(list, origin3 > 0);
            } else {
                if (list != null)
                    origin3 = listGridViews.gridView.getCount() - response.pros.size();
                listGridViews.gridView.doLoad(list, origin3 > 0);
            }
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's tag must hold the product's Integer position in response.pros.
            int position = (int) v.getTag();
            ArrayList<Product> list;
            ShareResponse response;
            if (request == null || request.response == null || !(request.response instanceof ShareResponse)) {
                return;
            }
            response = (ShareResponse) request.response;
            if (response == null || response.pros == null) return;
            list = response.pros;
            switch (v.getId()) {
                case R.id.icon:
                    String[] urls = new String[1];
                    // Each product needs at least one image, and only its first image is opened.
                    urls[0] = list.get(position).imgs.get(0);
                    openImagePager(urls, 0);
                    break;
                case R.id.photo:
                    // A photo tap opens every product's first image in a pager, starting at the
                    // tapped one.
                    String[] imgs = new String[list.size()];
                    for (int i = 0; i < imgs.length; i++) {
                        imgs[i] = list.get(i).imgs.get(0);
                    }
                    openImagePager(imgs, position);
                    break;
            }
        }
    };

    private SearchView searchView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Returns true, consuming the change, even before an adapter exists.
                    if (viewHolder == null || viewHolder.adapter == null) return true;
                    viewHolder.adapter.filter(s);
                    return true;
                }
            });
        }
        return true;
    }

    private void openImagePager(String[] imgs, int position) {
        Intent intent = new Intent(getApplicationContext(), ImagePagerActivity.class);
        intent.putExtra("image_urls", imgs);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * Reuses the single request and changes only isrefresh.
     */
    private void refresh(boolean boolIsRefresh) {
        if (request != null) {
            request.isrefresh = boolIsRefresh;
            new com.brivanix.app.util.RequestTask(this).execute(request);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_main);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.b(true);
            bar.a(true);
        }
        listGridViews = new ShareViewHolder2(this);
        listGridViews.listView = (DynamicListView) findViewById(R.id.listview);
        listGridViews.gridView = (DynamicGridView) findViewById(R.id.gridview);

        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");
        // page defaults to 0 when absent.
        int page = extras.getInt("page", 0);
        request = new Request();
        request.url = url;
        request.ispager = true;
        request.page = page;
        request.callback = taskCallback;
        new com.brivanix.app.util.RequestTask(this).execute(request);
    }
}
