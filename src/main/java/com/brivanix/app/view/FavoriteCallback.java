/*
 * Receives the result of the add-favorite request sent by SharePopupWindow. It shows a success
 * toast when response.state is true and does nothing otherwise.
 */
package com.brivanix.app.view;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Response;
import com.brivanix.app.util.AppUtils;

class FavoriteCallback implements ITaskCallback {
	final SharePopupWindow popup;
	
	FavoriteCallback(SharePopupWindow popup)
	{
		this.popup = popup;
	}
	
	@Override
	public void Result(Response response) {
		if (response.state) {
			AppUtils.showToast("收藏成功");
		}
	}
}
