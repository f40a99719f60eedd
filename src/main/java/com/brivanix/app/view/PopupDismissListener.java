/*
 * Click listener that dismisses the share popup it holds, whichever view was clicked.
 */
package com.brivanix.app.view;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
	final SharePopupWindow popup;
	
	PopupDismissListener(SharePopupWindow popup)
	{
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
	}	
}
