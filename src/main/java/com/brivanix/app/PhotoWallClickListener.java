/*
 * Dispatches taps on the photo wall's buttons by view id: back finishes the activity, the
 * directory button opens the album popup anchored on the tapped view, and submit and preview call
 * the activity's matching methods.
 */
package com.brivanix.app;

import android.view.View;

class PhotoWallClickListener implements View.OnClickListener {
    final PhotoWallActivity activity;

    PhotoWallClickListener(PhotoWallActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.btn_dir:
                activity.showAlbumPopup(v);
                break;
            case R.id.btn_submit:
                activity.submitResult();
                break;
            case R.id.btn_preview:
                activity.previewSelected();
                break;
        }
    }
}
