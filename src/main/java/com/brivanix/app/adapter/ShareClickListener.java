/*
 * Handles taps on a share row. It looks up the product by the Integer position tag, shows a toast
 * when none is found, and marks the product "other" by its id and url. The image opens
 * PreviewActivity for "other" products and ProductActivity otherwise. The title toggles a share
 * popup, and the shop name opens chat with the shop.
 */
package com.brivanix.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivanix.app.PreviewActivity;
import com.brivanix.app.ProductActivity;
import com.brivanix.app.R;
import com.brivanix.app.domain.Product;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.view.ChatLauncher;
import com.brivanix.app.view.SharePopupWindow;

class ShareClickListener implements View.OnClickListener {
    final ShareAdapter adapter;

    ShareClickListener(ShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int index = (Integer) v.getTag();
            Product product = adapter.getProduct(index);
            // getProduct returns null only while the adapter has no list; an index out of range
            // throws instead.
            if (product == null) {
                AppUtils.showToast("无效的产品id");
                return;
            }

            //如果不是我们的产品，则转发product.url
            String type = "";
            // A product is "other" when its id is 0, or when its url is set but lacks
            // "shop.example": id 5 with a null url is not "other", and id 5 with a url lacking
            // that text is.
            if (product.id == 0 || (product.url != null && !product.url.contains("shop.example"))) {
                type = "other";
            }

            switch (v.getId()) {
                case R.id.img:
                    if (type.equals("other")) {
                        Intent shareIntent = new Intent(adapter.context, PreviewActivity.class);
                        Bundle shareBundle = new Bundle();
                        // PreviewActivity gets both the url and the whole product.
                        shareBundle.putString("url", product.url);
                        shareBundle.putSerializable("product", product);
                        shareIntent.putExtras(shareBundle);
                        adapter.context.startActivity(shareIntent);
                    } else {
                        Intent intent = new Intent(adapter.context, ProductActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", product.id);
                        bundle.putInt("shopid", product.shopid);
                        intent.putExtras(bundle);
                        adapter.context.startActivity(intent);
                    }
                    break;
                case R.id.title:
					SharePopupWindow popWindow = new SharePopupWindow(adapter.context, product);
    				popWindow.toggle(v);
					
                    break;
                case R.id.subtitle:
                    ChatLauncher launcher = new ChatLauncher(adapter.context, product.shopid);
                    launcher.show(v);
                    break;
            }
        }
    }
}
