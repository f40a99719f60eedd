/*
 * Routes taps on the photo preview screen by view id: back closes the activity, submit calls
 * submitResult, and the checkbox calls the activity's check handler.
 */
package com.brivanix.app;

import android.view.View;

//图片预览点击事件
class PhotoPreviewClickListener implements View.OnClickListener {
    PhotoPreviewClickListener(PhotoPreviewActivity a) {
        activity = a;
    }

    final PhotoPreviewActivity activity;

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.btn_submit:
                activity.submitResult();
                break;
            case R.id.checkbox:
                activity.onCheckClicked();
                break;
        }
    }

}
