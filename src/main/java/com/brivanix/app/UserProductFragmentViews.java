/*
 * Holder that the product fragment fills with its views. It only keeps references, so each field
 * stays null until the fragment sets it.
 */
package com.brivanix.app;

import android.widget.TextView;

import com.brivanix.app.view.DynamicListView;

/**
 * Holds the product list's empty-state text and list view.
 */
class UserProductFragmentViews {

    TextView emptyView;

    DynamicListView listView;

    final UserProductFragment fragment;

    UserProductFragmentViews(UserProductFragment fragment) {
        this.fragment = fragment;
    }

}
