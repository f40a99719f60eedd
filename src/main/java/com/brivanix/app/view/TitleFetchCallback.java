/*
 * Receives the page fetched for SharePopupWindow.copyTitle and copies that page's title to the
 * clipboard.
 */
package com.brivanix.app.view;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Response;
import com.brivanix.app.util.AppUtils;

class TitleFetchCallback implements ITaskCallback {
	final SharePopupWindow popup;
	
	TitleFetchCallback(SharePopupWindow popup)
	{
		this.popup = popup;
	}
	@Override
	public void Result(Response response) {
		if (response.state && response.json != null) {
			// Copies the text of the last <title>…</title> match in the body. copyToClipboard
			// shows the failure toast if this yields null.
			String title = AppUtils.findLastGroup(response.json, "<title>(.*?)</title>");
			popup.copyToClipboard(title);
		} else {
			AppUtils.showToast("复制失败");
		}
	}
}
