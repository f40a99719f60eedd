/*
 * Click listener bound to one activity. Every click is forwarded to that activity's onBackPressed,
 * so the arrow behaves exactly like back.
 */
package com.brivanix.app;

import android.view.View;

/**
 * Back arrow handler; does the same as the system back key.
 */
class UserProductBackClickListener implements View.OnClickListener {

    final UserProductActivity activity;

    UserProductBackClickListener(UserProductActivity userProductActivity) {
        this.activity = userProductActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
