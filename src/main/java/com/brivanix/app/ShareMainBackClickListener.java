/*
 * Gives the main share screen's back button the same effect as the device back key through
 * onBackPressed.
 */
package com.brivanix.app;

import android.view.View;

class ShareMainBackClickListener implements View.OnClickListener {

    ShareMainBackClickListener(ShareMainActivity a) {
        activity = a;
    }

    final ShareMainActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
