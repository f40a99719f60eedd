/*
 * Sends a click to the product publishing activity's back-press handling, so it acts like the
 * system back key.
 */
package com.brivanix.app;

import android.view.View;

class ProductPubBackClickListener implements View.OnClickListener {
    final UserProductPubActivity activity;

    ProductPubBackClickListener(UserProductPubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
