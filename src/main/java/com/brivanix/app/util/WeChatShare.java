/*
 * Shares the content of a ShareInfo to WeChat in two ways. shareToTimeline hands all image URIs to
 * WeChat's timeline screen through an explicit intent. shareWebpage sends a link with a thumbnail
 * through the WeChat SDK, either to the timeline or to a chat. Both first pass canShare, which
 * needs an activity, a ShareInfo, WeChat installed and at least one file. The constructor creates
 * and registers the SDK client that shareWebpage uses.
 */
package com.brivanix.app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.brivanix.app.domain.ShareInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShare {
    private Activity activity;
    private ShareInfo shareInfo;
    private IWXAPI api;
    private String packageName = "com.tencent.mm";

    public WeChatShare(Activity activity, ShareInfo shareInfo) {
        this.activity = activity;
        this.shareInfo = shareInfo;

        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity.getApplicationContext(),
                    "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    private boolean canShare() {
        boolean result = false;
        if (activity == null || shareInfo == null) {
            return result;
        }

        // A null activity or ShareInfo fails silently, while a missing app or an empty file list
        // fails with a toast.
        if (!AppUtils.isPackageInstalled(packageName)) {
            AppUtils.showToast("没有安装微信");
        } else if (shareInfo.files == null || shareInfo.files.size() == 0) {
            AppUtils.showToast("请选择一张或多张图片");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 分享到朋友圈
     */
    public void shareToTimeline() {
        if (!canShare()) {
            return;
        }
        // 分享到朋友圈直接调用微信方法
        Intent intent = new Intent();
        intent.setType("image/*");
        // Targets WeChat's timeline activity directly, so no system chooser appears, and passes
        // the title in the Kdescription extra.
        intent.setComponent(new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.putExtra("Kdescription", shareInfo.title);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareInfo.files);
        activity.startActivity(intent);
    }

    public void shareWebpage(int type) {
        try {
            if (!canShare()) {
                return;
            }
            // Only the first file is used: it is read as a bitmap and scaled to 150 by 150 for the
            // thumbnail. The original is recycled only when scaling returned a new bitmap.
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareInfo.url;

            // 读取本地文件，获取一个Bitmap
            Bitmap bmp = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), shareInfo.files.get(0));

            // 设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            // 回收原图
            if (thumbBmp != bmp) bmp.recycle();

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareInfo.title;
            msg.description = shareInfo.description;
            msg.setThumbImage(thumbBmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;

            // A type of 1 posts to the timeline; any other value sends to a chat.
            if (type == 1) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }

            api.sendReq(req);
        } catch (Exception ex) {
            // Failures such as an unreadable image are logged, and nothing is sent.
            ex.printStackTrace();
        }
    }
}
