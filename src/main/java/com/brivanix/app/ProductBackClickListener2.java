package com.brivanix.app;

import android.view.View;

/**
 * Back arrow handler; does the same as the system back key.
 */
class ProductBackClickListener2 implements View.OnClickListener {

    final UserProductActivity activity;

    ProductBackClickListener2(UserProductActivity userProductActivity) {
        this.activity = userProductActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
