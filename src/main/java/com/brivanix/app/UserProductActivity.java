/*
 * Shows product management as four tabs in a ViewPager linked to a TabLayout, under a toolbar
 * whose navigation click goes to UserProductBackClickListener. The titles array is handed to the
 * pager adapter and also sets the offscreen limit.
 */
package com.brivanix.app;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.HashMap;

/**
 * Implements OnFragmentInteractionListener so fragments attached here, such as
 * UserProductFragment, pass their onAttach check.
 */
public class UserProductActivity extends AppCompatActivity implements OnFragmentInteractionListener {
    HashMap<String, Fragment> fragments;
    private ProductTabViews views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_product);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new UserProductBackClickListener(this));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        setTitle("商品管理");

        views = new ProductTabViews(this);
        views.tabLayout = (TabLayout) findViewById(R.id.tabs);
        views.viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Starts empty on each onCreate.
        fragments = new HashMap<>();

        String[] titles = new String[]{"上架中", "仓库中", "下架区", "已推荐"};
        ProductPagerAdapter pagerAdapter = new ProductPagerAdapter(this, getSupportFragmentManager(), titles);
        views.viewPager.setAdapter(pagerAdapter);
        // With a limit equal to the four titles, every tab's page stays loaded while swiping
        // instead of being rebuilt.
        views.viewPager.setOffscreenPageLimit(titles.length);
        views.tabLayout.setupWithViewPager(views.viewPager);
    }
}
