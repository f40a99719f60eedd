package com.brivanix.app;

import com.google.gson.reflect.TypeToken;
import com.brivanix.app.domain.Product;

import java.util.ArrayList;

/**
 * Gson type token that keeps the ArrayList<Product> element type despite erasure.
 */
class ProductListTypeToken3 extends TypeToken<ArrayList<Product>> {
	final ShopActivity activity;

	ProductListTypeToken3(ShopActivity activity) {
		super();
		this.activity = activity;
	}
}
