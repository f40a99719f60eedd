/*
 * Sets up the product category screen: its layout, a toolbar with an up arrow whose navigation
 * click goes to ProductCateBackClickListener, and the title.
 */
package com.brivanix.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Does not implement OnFragmentInteractionListener, so ProductFragment, ProductDescFragment or
 * UserProductFragment would throw in onAttach if added here.
 */
public class UserProductCateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_product_cate);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is enabled below, but its click is handled by this listener.
        toolbar.setNavigationOnClickListener(new ProductCateBackClickListener(this));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        setTitle("分类管理");
    }
}
