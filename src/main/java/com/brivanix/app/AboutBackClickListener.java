/*
 * Makes a click on any attached view act like the Back key on AboutActivity.
 */
package com.brivanix.app;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener{

    final AboutActivity activity;

    AboutBackClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates to onBackPressed so this view follows the same path as the system Back key.
        activity.onBackPressed();
    }

}
