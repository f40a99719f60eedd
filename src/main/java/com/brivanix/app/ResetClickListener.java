/*
 * Dispatches taps on the reset screen by view id: the create button asks the activity to send an
 * SMS code, submit sends the reset, and other ids do nothing.
 */
package com.brivanix.app;

import android.view.View;

//重置密码--按钮
class ResetClickListener implements View.OnClickListener {

    ResetClickListener(ResetActivity a) {
        activity = a;
    }

    final ResetActivity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create:
                activity.sendSmsCode();
                break;
            case R.id.btn_submit:
                activity.submitReset();
                break;
        }
    }

}
