/*
 * Back button on the reset screen; it defers to onBackPressed like the device key.
 */
package com.brivanix.app;

import android.view.View;

class ResetBackClickListener implements View.OnClickListener {
    ResetBackClickListener(ResetActivity a) {
        activity = a;
    }

    final ResetActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
