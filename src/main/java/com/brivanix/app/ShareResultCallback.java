/*
 * Receives the downloaded files for a share and stores them in shareInfo; a null response or an
 * empty file list does nothing.
 */
package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.LogLevel;
import com.brivanix.app.domain.Response;
import com.brivanix.app.domain.ShareMenus;
import com.brivanix.app.util.AppUtils;

/**
 * 分享
 */
class ShareResultCallback implements ITaskCallback {
    final ShareActivity activity;

    ShareResultCallback(ShareActivity a) {
        activity = a;
    }

    @Override
    public void Result(Response callback) {
        if (callback != null && callback.files != null && callback.files.size() != 0) {
            activity.shareInfo.files = callback.files;
            // For the download-images menu the job ends here with a toast, a share log entry and
            // closing the screen; every other menu continues to shareFiles with the stored files.
            if (activity.menu == ShareMenus.DownImgs) {
                AppUtils.showToast("下载成功");
                AppUtils.sendLog(LogLevel.Share, activity.shareInfo.productid + "", activity.menu.getName(), activity.shareInfo.title, activity.shareInfo.url);
                activity.finish();
            } else {
                activity.shareFiles();
            }
        }
    }
}
