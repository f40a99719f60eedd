/*
 * Subclassing TypeToken puts ArrayList<Product> into the class signature, and Gson reads the full
 * list type from there at runtime.
 */
package com.brivanix.app;

import com.google.gson.reflect.TypeToken;
import com.brivanix.app.domain.Product;

import java.util.ArrayList;

/**
 * Gson type token that keeps the ArrayList<Product> element type despite erasure.
 */
class ShopGridProductsTypeToken extends TypeToken<ArrayList<Product>> {
	final ShopActivity activity;

	ShopGridProductsTypeToken(ShopActivity activity) {
		super();
		this.activity = activity;
	}
}
