/*
 * Shows search results for one Search passed in the intent extras under "search", using a shop,
 * product or photo fragment chosen by cid. onCreate binds the header views, gives back, title and
 * search one shared click listener, and places the matching fragment in the main container.
 * showPopup opens a SearchPopup on the current Search with popupListener as its callback.
 * performSearch forwards a new query to the fragment that matches its cid.
 */
package com.brivanix.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivanix.app.domain.Product;
import com.brivanix.app.domain.Search;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.view.SearchCallback;
import com.brivanix.app.view.SearchPopup;

import java.util.ArrayList;

public class SearchActivity extends FragmentActivity implements OnFragmentInteractionListener {

    SearchViewHolder views;
    ShopFragment shopFragment;
    ProductFragment productFragment;
    PhotoFragment photoFragment;
    /**
     * Passed to PhotoFragment unchanged; nothing here assigns it, so it is null at that call.
     */
    ArrayList<Product> products;
    Search search;

    View.OnClickListener clickListener = new SearchClickListener(this);
    SearchCallback popupListener = new SearchResultListener(this);

    void showPopup(View view) {
        // With no Search from the extras, the popup is not opened.
        if(search!=null) {
            SearchPopup popup = new SearchPopup(this, search, popupListener);
            popup.toggle(view);
        }
    }

    void performSearch(Search info) {
        if(info==null) return;
        // A blank keyword gets a toast before the title is touched.
        if (info.keywrod==null || info.keywrod.trim().equals("")) {
            AppUtils.showToast("请输入关键词");
            return;
        }
        views.titleView.setText(info.keywrod);

        // cid 0 goes to the shop fragment, 1 to products, and any other value to photos.
        if(info.cid==0) {
            shopFragment.search(info);
        } else if(info.cid==1) {
            productFragment.searchProducts(info);
        } else {
            photoFragment.performSearch(info);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to search, so the activity closes.
        if (bundle==null) {
            finish();
            return;
        }
        search = (Search) bundle.getSerializable("search");

        views = new SearchViewHolder(this);
        views.backButton = (ImageButton)findViewById(R.id.btn_back);
        views.titleView = (TextView)findViewById(R.id.title);
        views.searchButton = (ImageButton)findViewById(R.id.btn_search);
        views.container  = (FrameLayout)findViewById(R.id.main_container);

        // These views are used without null checks, so the layout must contain all four ids.
        views.backButton.setOnClickListener(clickListener);
        views.titleView.setOnClickListener(clickListener);
        views.searchButton.setOnClickListener(clickListener);
        views.titleView.setText("查询结果");

        // Title and listeners are already set, so a missing Search still leaves a working back
        // button and a toast, but no fragment.
        if(search==null) {
            AppUtils.showToast("暂无查询结果");
            return;
        }

        if(search.keywrod!=null) {
            views.titleView.setText(search.keywrod);
        }
        // replace leaves exactly one result fragment in the container, and that fragment is kept
        // in its field for performSearch.
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(search.cid==0) {
            shopFragment = ShopFragment.newSearch(search);
            transaction.replace(R.id.main_container, shopFragment);
        } else if(search.cid==1) {
            productFragment = ProductFragment.newInstance(search);
            transaction.replace(R.id.main_container, productFragment);
        } else {
            photoFragment = PhotoFragment.newInstance(search,products);
            transaction.replace(R.id.main_container, photoFragment);
        }
        transaction.commit();
    }
}
