/*
 * Routes the product screen's back button to onBackPressed, so it acts the same as the device back
 * key.
 */
package com.brivanix.app;

import android.view.View;

/**
 * 商品详细的点击后退
 */
class ProductBackClickListener implements View.OnClickListener {
    ProductBackClickListener(ProductActivity a) {
        activity = a;
    }

    final ProductActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
