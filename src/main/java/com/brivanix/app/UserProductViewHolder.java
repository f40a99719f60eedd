/*
 * Filled once by UserProductAdapter.getView when a row is inflated and then kept on the row's tag.
 * Later binds read the row's views from these fields.
 */
package com.brivanix.app;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a product row's views so findViewById runs only when the row is inflated.
 */
class UserProductViewHolder {

    ImageView photo;

    TextView titleView;

    TextView priceView;

    TextView itemNoView;

    Button editButton;
    Button bestButton;
    Button saleButton;

    final UserProductAdapter productAdapter;

    UserProductViewHolder(UserProductAdapter productAdapter) {
        this.productAdapter = productAdapter;
    }
}
