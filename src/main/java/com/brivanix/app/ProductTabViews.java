/*
 * Holds the product screen's tab layout and view pager together with the owning activity.
 */
package com.brivanix.app;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

class ProductTabViews {

    TabLayout tabLayout;
    ViewPager viewPager;

    final UserProductActivity activity;

    ProductTabViews(UserProductActivity activity) {
        this.activity = activity;
    }
}
