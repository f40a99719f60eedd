/*
 * Backs the share popup's grid with every ShareMenus value in declaration order. getCount takes
 * its size from values(), and getView resolves each position through ShareMenus.getItem, so both
 * must use the same ordering. The popup field keeps the owning SharePopupWindow for code that
 * reaches it through the adapter.
 */
package com.brivanix.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivanix.app.R;
import com.brivanix.app.domain.ShareMenus;

/**
 * One cell per ShareMenus entry. tv_item shows the menu name and is tagged with the menu index,
 * which ShareMenuClickListener reads.
 */
class ShareMenuAdapter extends BaseAdapter {
	final SharePopupWindow popup;
	private Context context;

	ShareMenuAdapter(SharePopupWindow popup, Context context) {
		this.popup = popup;
		this.context = context;
	}

	@Override
	public int getCount() {
		// This counts every enum constant, so a new ShareMenus value gets a cell with no change
		// here.
		return ShareMenus.values().length;
	}

	@Override
	public Object getItem(int position) {
		return ShareMenus.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated, and a recycled cell is refilled as it is.
		// attachToRoot is false because the AdapterView adds the returned view itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_share_menu_item, parent, false);
		}
		ShareMenus menu = ShareMenus.getItem(position);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_item);
		textView.setText(menu.getName());
		textView.setTag(menu.getIndex());
		return convertView;
	}
}
