/*
 * Routes registration screen taps by view id: one button requests an SMS code, the submit button
 * sends the registration form, and any other id is ignored.
 */
package com.brivanix.app;

import android.view.View;

class RegClickListener implements View.OnClickListener {

    RegClickListener(RegActivity a) {
        activity = a;
    }

    final RegActivity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_code:
                activity.sendSmsCode();
                break;
            case R.id.btn_submit:
                activity.submitRegistration();
                break;
        }
    }

}
