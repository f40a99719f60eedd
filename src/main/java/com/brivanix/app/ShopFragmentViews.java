/*
 * Holds the shop fragment's empty-state text and dynamic list view with the owning fragment.
 */
package com.brivanix.app;

import android.widget.TextView;

import com.brivanix.app.view.DynamicListView;

class ShopFragmentViews {

    TextView emptyView;

    DynamicListView listView;

    final ShopFragment fragment;

    ShopFragmentViews(ShopFragment shopFragment) {
        this.fragment = shopFragment;
    }
}
