/*
 * Plain holder that the shop activity fills with its views. It does no work, so each field stays
 * null until the activity assigns it.
 */
package com.brivanix.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.app.view.DynamicGridView;
import com.brivanix.app.view.DynamicListView;

/**
 * Views of the shop screen: the header fields and the product list and grid.
 */
class ShopViews {
    ImageView photo;
    TextView name;
    TextView shopType;
    TextView no;
    TextView address;
    TextView desc;
    TextView followButton;
    DynamicListView listView;
    DynamicGridView gridView;

    final ShopActivity activity;

    ShopViews(ShopActivity activity) {
        this.activity = activity;
    }
}
