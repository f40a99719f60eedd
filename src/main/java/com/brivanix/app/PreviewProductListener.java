/*
 * Receives a loaded product and passes it straight to the preview activity's showProduct, with no
 * checks of its own, so a null product reaches it unchanged.
 */
package com.brivanix.app;

import com.brivanix.app.domain.Product;
import com.brivanix.app.util.ProductCallback;

/**
 * 商品细节
 */
class PreviewProductListener implements ProductCallback {
    PreviewProductListener(PreviewActivity a) {
        activity = a;
    }

    final PreviewActivity activity;

    @Override
    public void onProductLoaded(Product product) {
        activity.showProduct(product);
    }
}
