/*
 * Sends the registration screen's back button through onBackPressed, the same path the device back
 * key takes.
 */
package com.brivanix.app;

import android.view.View;

class RegBackClickListener implements android.view.View.OnClickListener {
    RegBackClickListener(RegActivity a) {
        activity = a;
    }

    final RegActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
