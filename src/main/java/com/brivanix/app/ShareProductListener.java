/*
 * Hands each loaded product to the share activity's handleProduct, always with the flag false.
 */
package com.brivanix.app;

import com.brivanix.app.domain.Product;
import com.brivanix.app.util.ProductCallback;

class ShareProductListener implements ProductCallback {
    final ShareActivity activity;
    ShareProductListener(ShareActivity a){ activity = a; }

    @Override
    public void onProductLoaded(Product product) {
        activity.handleProduct(product, false);
    }
}
