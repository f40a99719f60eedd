/*
 * Plain holder for the publish-product screen's image grid, title and price inputs and two
 * category labels, with a back-reference to UserProductPubActivity.
 */
package com.brivanix.app;

import android.support.v7.widget.AppCompatEditText;
import android.widget.TextView;

import com.brivanix.app.view.NoScrollGridView;

/**
 * Holds the views of the publish-product screen.
 */
class ProductPubViews {

    NoScrollGridView gridView;
    AppCompatEditText titleView, priceView;
    TextView category1View, category2View;

    final UserProductPubActivity activity;

    ProductPubViews(UserProductPubActivity activity) {
        this.activity = activity;
    }
}
