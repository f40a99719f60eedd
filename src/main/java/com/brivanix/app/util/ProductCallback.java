/*
 * Receives the Product that ShareTask resolves, or null when resolution fails.
 */
package com.brivanix.app.util;

import com.brivanix.app.domain.Product;

public interface ProductCallback {
    void onProductLoaded(Product p);
}
