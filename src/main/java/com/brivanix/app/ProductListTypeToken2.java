package com.brivanix.app;

import com.google.gson.reflect.TypeToken;
import com.brivanix.app.domain.Product;

import java.util.ArrayList;

/*
 * 商品列表的Gson类型
 */
class ProductListTypeToken2 extends TypeToken<ArrayList<Product>> {
    final ProductFragment fragment;

    /**
     * Subclassing TypeToken keeps ArrayList<Product> in the superclass for Gson to read.
     */
    ProductListTypeToken2(ProductFragment f) {
        fragment = f;
    }
}
