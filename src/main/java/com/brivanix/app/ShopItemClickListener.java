/*
 * Dispatches clicks in a followed-shop row. The image, address, panel or name opens ShopActivity
 * with the shop's id and name, and the delete button opens a menu popup for that shop.
 */
package com.brivanix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivanix.app.domain.Shop;

class ShopItemClickListener implements View.OnClickListener {
	final ShopFragment fragment;

	ShopItemClickListener(ShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Each clickable view must carry its row position as an Integer tag, which the adapter
		// maps back to a shop; when no shop is found the click is ignored.
		int position = (Integer) view.getTag();
		Shop match = fragment.adapter.getShop(position);
		if (match != null) {
			switch (view.getId()) {
			case R.id.img:
			case R.id.address:
			case R.id.panel:
			case R.id.shop_name:
				Intent intent = new Intent(fragment.getActivity(), ShopActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("shopid", match.id);
				bundle.putString("title", match.name);
				intent.putExtras(bundle);
				fragment.startActivity(intent);
				break;
			case R.id.btn_del:
				new ShopMenuPopup(fragment).show(view, match, position);
				break;
			}
		}
	}
}
