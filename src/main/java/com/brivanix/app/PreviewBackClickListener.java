/*
 * Makes the back control of the preview screen behave like the device back key.
 */
package com.brivanix.app;

import android.view.View;

class PreviewBackClickListener implements View.OnClickListener {
    PreviewBackClickListener(PreviewActivity a) {
        activity = a;
    }

    final PreviewActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
