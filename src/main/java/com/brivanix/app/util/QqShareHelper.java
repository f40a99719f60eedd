/*
 * Wraps the QQ SDK to share a ShareInfo to QQ friends or to Qzone from an activity, reporting
 * results to the given listener. Each share method first checks that all four collaborators are
 * present. It then builds a parameter Bundle with a length-limited title and summary and hands it
 * to the SDK.
 */
package com.brivanix.app.util;

import android.app.Activity;
import android.os.Bundle;

import com.brivanix.app.domain.ShareInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * QQ分享帮助
 * 
 */
public class QqShareHelper {

	private Tencent tencent;
	private IUiListener listener;
	private Activity activity;
	private ShareInfo shareInfo;

	public QqShareHelper(Activity activity, IUiListener listener, ShareInfo shareInfo) {
		this.activity = activity;
		this.listener = listener;
		this.shareInfo = shareInfo;
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		}
	}

	/**
	 * If any collaborator is missing, a failure toast is shown and the share methods return -1
	 * without calling the SDK.
	 */
	private boolean isReady() {
		if (activity == null || tencent == null || listener == null || shareInfo == null) {
			AppUtils.showToast("分享失败(QQ好)");
			return false;
		} 
		return true;
	}

	/**
	 * 分享给QQ好友
	 * @param imageUrls
	 */
	public int shareToQq(ArrayList<String> imageUrls) {
		if (!isReady()) {
			return -1;
		} 			
		Bundle params = new Bundle();
		params.putInt("req_type", 5);
		// findMatch with ".{0,30}" returns at most the first 30 characters, newlines included, and
		// a null title gives null. The summary below is also taken from the title.
		params.putString("title", AppUtils.findMatch(shareInfo.title, ".{0,30}", true));
		params.putString("summary", AppUtils.findMatch(shareInfo.title, ".{0,40}", true));
		params.putString("targetUrl", shareInfo.url);
		params.putString("appName", "示例应用");
		params.putInt("cflag", 1);
		if (imageUrls != null && imageUrls.size() > 0) {
			// Only the first image is sent to QQ friends, while Qzone receives the whole list.
			params.putString("imageUrl", imageUrls.get(0));
		}
		tencent.shareToQQ(activity, params, listener);
		return 1;
	}

	/**
	 * 分享到QQ空间
	 * @param imageUrls
	 * @return
	 */
	public int shareToQzone(ArrayList<String> imageUrls) {
		if (!isReady()) {
			return -1;
		} 
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", AppUtils.findMatch(shareInfo.title, ".{0,200}", true));
		params.putString("summary", AppUtils.findMatch(shareInfo.description, ".{0,600}", true));
		params.putString("targetUrl", shareInfo.url);
		if (imageUrls != null && imageUrls.size() > 0) {
			params.putStringArrayList("imageUrl", imageUrls);
		}
		tencent.shareToQzone(activity, params, listener);
		return 1;
	}
}
