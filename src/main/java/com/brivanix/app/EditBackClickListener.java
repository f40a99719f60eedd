/*
 * Sends a click to the edit activity's back-press handling, so it acts like the system back key.
 */
package com.brivanix.app;

import android.view.View;

class EditBackClickListener implements View.OnClickListener {

    final EditActivity activity;

    EditBackClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
