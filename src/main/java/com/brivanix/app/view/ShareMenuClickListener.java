/*
 * Handles taps on the share menu grid. It maps the tapped row to a ShareMenus item and then either
 * launches ShareActivity with the share details or asks the popup to favorite or copy. After that
 * it closes the popup.
 */
package com.brivanix.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brivanix.app.R;
import com.brivanix.app.ShareActivity;
import com.brivanix.app.domain.ShareMenus;

class ShareMenuClickListener implements AdapterView.OnItemClickListener
{
	final SharePopupWindow popup;
	
	ShareMenuClickListener(SharePopupWindow popup)
	{
		this.popup = popup;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The item comes from the Integer tag on the row's tv_item view, not from position.
		Integer menuIndex = (Integer) view.findViewById(R.id.tv_item)
					   .getTag();
		ShareMenus item = ShareMenus.getItem(menuIndex);
		// 根据类型区分事件
		if (item != null) {
			
			Intent intent = null;
			
			// The six share and download items all open ShareActivity. "mid" carries the item's
			// index, and url and product are added only when they are set.
			switch (item) {
			case ToWeixinUser:
			case ToWeixinFriends:
			case UpWeixinFriends:
			case ToQqUser:
			case ToQqZone:
			case DownImgs:
				intent = new Intent(popup.context, ShareActivity.class);
				
				Bundle data = new Bundle();
				data.putInt("mid", item.getIndex());
				
				if (popup.url != null) {
					data.putString("url", popup.url);
				}
				
				if (popup.product != null) {
					data.putSerializable("product", popup.product);
				}
				
				intent.putExtras(data);
				
				break;
				
			case Favorite:
				popup.favorite();
				break;
				
			case CopyLink:
				popup.copyLink();
				break;
				
			case CopyTitle:
				popup.copyTitle();
				break;
				
			default:
				break;
			}
			
			if (intent != null) {
				popup.context.startActivity(intent);
			}
			// A null item skips everything, including the dismiss. Any other item, even one that
			// only starts a request, closes the popup.
			popup.dismiss();
		}
	}

}
