/*
 * Gson type token that carries the full ArrayList<Product> generic type, so a product list can be
 * deserialized with its element type; it also keeps the owning activity.
 */
package com.brivanix.app;

import com.google.gson.reflect.TypeToken;
import com.brivanix.app.domain.Product;

import java.util.ArrayList;

class ProductListCacheTypeToken extends TypeToken<ArrayList<Product>> {
	final ShopActivity activity;

	ProductListCacheTypeToken(ShopActivity activity) {
		super();
		this.activity = activity;
	}
}
