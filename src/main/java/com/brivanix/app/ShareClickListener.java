/*
 * Dispatches taps on the share screen by view id and passes the tapped view on: select goes to
 * toggleSelect and confirm goes to confirm, while other ids are ignored.
 */
package com.brivanix.app;

import android.view.View;

/*
 *点击进行分享
 */
class ShareClickListener implements View.OnClickListener {
    ShareClickListener(ShareActivity a) {
        activity = a;
    }

    final ShareActivity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select:
                activity.toggleSelect(v);
                break;
            case R.id.btn_confirm:
                activity.confirm(v);
                break;
        }
    }

}
