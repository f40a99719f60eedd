/*
 * Gson type descriptor for a list of products, for use where Gson needs the full generic type to
 * deserialise a JSON array; it also keeps a ProductFragment reference.
 */
package com.brivanix.app;

import com.google.gson.reflect.TypeToken;
import com.brivanix.app.domain.Product;

import java.util.ArrayList;

/*
 * 商品列表的Gson类型
 */
class FollowedProductsTypeToken extends TypeToken<ArrayList<Product>> {
    final ProductFragment fragment;

    /**
     * Subclassing TypeToken keeps ArrayList<Product> in the superclass for Gson to read.
     */
    FollowedProductsTypeToken(ProductFragment f) {
        fragment = f;
    }
}
