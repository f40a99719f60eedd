package com.brivanix.app;

import com.google.gson.reflect.TypeToken;
import com.brivanix.app.domain.Product;

import java.util.ArrayList;

/**
 * Keeps ArrayList<Product> as the runtime type so Gson can build a typed list.
 */
class ProductListTypeToken extends TypeToken<ArrayList<Product>> {

    final PhotoFragment fragment;

    ProductListTypeToken(final PhotoFragment fragment){
        this.fragment = fragment;
    }

}
