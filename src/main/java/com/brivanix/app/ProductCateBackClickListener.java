/*
 * Sends a click to the product category activity's back-press handling, so it acts like the system
 * back key.
 */
package com.brivanix.app;

import android.view.View;

class ProductCateBackClickListener implements View.OnClickListener {

    final UserProductCateActivity activity;

    ProductCateBackClickListener(UserProductCateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
