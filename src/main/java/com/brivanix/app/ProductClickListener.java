/*
 * Handles every action button on the product detail screen by view id. All taps are ignored until
 * the activity has a product, because the branches read its shop, id or shop id. Shop info and
 * open both start the shop screen unless the shop is flagged closed. Share and chat build fresh
 * popups anchored on the tapped view, while favourite, cart and buy are passed to the activity.
 */
package com.brivanix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivanix.app.view.ChatLauncher;
import com.brivanix.app.view.SharePopupWindow;

class ProductClickListener implements View.OnClickListener {
    ProductClickListener(ProductActivity a) {
        activity = a;
    }

    final ProductActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.product == null) return;
        switch (v.getId()) {
            case R.id.shop_info:
            case R.id.btn_open:
                if(!activity.shopClosed) {
                    // The shop screen gets the shop's id under the key "shopid" and its name under
                    // "title".
                    Intent data = new Intent(activity.getApplicationContext(), ShopActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("shopid", activity.product.shop.id);
                    bundle.putString("title", activity.product.shop.name);
                    data.putExtras(bundle);
                    activity.startActivity(data);
                }
                break;
            case R.id.btn_share:
                SharePopupWindow sharePopupWindow = new SharePopupWindow(activity, activity.product);
                sharePopupWindow.toggle(v);
                break;
            case R.id.btn_chat:
                // Each tap creates a new chat launcher with the product's shop id and the closed
                // flag.
                ChatLauncher chatLauncher = new ChatLauncher(activity, activity.product.shopid, activity.shopClosed);
                chatLauncher.show(v);
                break;
            case R.id.btn_favorite:
                activity.addFavorite(activity.product.id);
                break;
            case R.id.btn_add_buycart:
                activity.addToCart();
                break;
            case R.id.btn_buy:
                activity.buyNow();
                break;
        }
    }
}
