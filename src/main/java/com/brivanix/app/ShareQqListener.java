/*
 * Closes the share activity when a QQ share completes or fails. A cancel closes it too unless the
 * activity's share channel is 5, in which case the screen stays open.
 */
package com.brivanix.app;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享到qq
 */
class ShareQqListener implements IUiListener {
    ShareQqListener(ShareActivity a) {
        activity = a;
    }

    final ShareActivity activity;

    @Override
    public void onComplete(Object o) {
        activity.finish();
    }

    @Override
    public void onError(UiError uiError) {
        activity.finish();
    }

    @Override
    public void onCancel() {
        if (activity.shareChannel != 5) {
            activity.finish();
        }
    }
}
