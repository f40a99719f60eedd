/*
 * Handles taps on the tagged views of a product row. With no logged-in user it only shows a toast.
 * Otherwise it looks up the product by the Integer tag, then uses the view id to open chat with
 * the shop, open a product page, or toggle a share popup. Only the title and price branch builds
 * an intent, which is started at the end.
 */
package com.brivanix.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivanix.app.AppConfig;
import com.brivanix.app.PreviewActivity;
import com.brivanix.app.ProductActivity;
import com.brivanix.app.R;
import com.brivanix.app.domain.Product;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.view.ChatLauncher;
import com.brivanix.app.view.SharePopupWindow;

class ProductClickListener implements View.OnClickListener {
    final ProductAdapter adapter;

    ProductClickListener(ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.currentUser == null) {
            AppUtils.showToast("请登录后再进行操作...");
            return;
        }

        Intent intent = null;
        Bundle bundle = new Bundle();
        if (v.getTag() != null) {
            // ProductAdapter.getView stores the row position as an Integer on each view that gets
            // this listener.
            int index = (Integer) v.getTag();
            Product product = adapter.getProduct(index);
            if (product == null) return;
            switch (v.getId()) {
                case R.id.shop_img:
                case R.id.shop_name:
                    // fromProd is true unless the product belongs to the adapter's own shop, the
                    // same test that decides whether the row shows the shop name.
                    boolean fromProd = adapter.shop == null || adapter.shop.id != product.shopid;
                    ChatLauncher launcher = new ChatLauncher(adapter.context, product.shopid, fromProd);
                    launcher.show(v);
                    break;
                case R.id.title:
                case R.id.price:
                    // Adapter shops whose type contains "other" go to PreviewActivity, which gets
                    // the whole product when it has images and only its url otherwise.
                    if (adapter.shop != null && adapter.shop.type.contains("other")) {
                        intent = new Intent(adapter.context, PreviewActivity.class);
                        if (product.imgs != null && product.imgs.size() > 0) {
                            bundle.putSerializable("product", product);
                        } else bundle.putString("url", product.url);
                        intent.putExtras(bundle);
                    } else {
                        intent = new Intent(adapter.context, ProductActivity.class);
                        bundle.putInt("id", product.id);
                        bundle.putInt("shopid", product.shopid);
                        if (product.imgs != null) bundle.putStringArrayList("imgs", product.imgs);
                        // "isshop" is added only when the product belongs to the adapter's own
                        // shop.
                        if (adapter.shop != null && adapter.shop.id == product.shopid) bundle.putBoolean("isshop", true);
                        intent.putExtras(bundle);
                    }
                    break;

                case R.id.btn_share:
                    SharePopupWindow popWindow = new SharePopupWindow(adapter.context, product, true);
                    popWindow.toggle(v);
                    break;
            }

            // The chat and share branches leave intent null, so for them nothing is started here.
            if (intent != null) adapter.context.startActivity(intent);
        }
    }
}
