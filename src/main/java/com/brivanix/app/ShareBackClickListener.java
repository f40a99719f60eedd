/*
 * Maps the share screen's back button onto onBackPressed, matching the device back key.
 */
package com.brivanix.app;

import android.view.View;

class ShareBackClickListener implements View.OnClickListener {

    ShareBackClickListener(ShareActivity a) {
        activity = a;
    }

    final ShareActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
