/*
 * Each click goes straight to onBackPressed, so any override of it in the activity also applies to
 * the toolbar button.
 */
package com.brivanix.app;

import android.view.View;

/**
 * The toolbar's navigation button acts like the system back key.
 */
class ShopNavListener implements View.OnClickListener {
    final UserShopActivity activity;

    ShopNavListener(UserShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
