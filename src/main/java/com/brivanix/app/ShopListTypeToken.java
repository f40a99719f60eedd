/*
 * Gson type token for ArrayList<Shop> that keeps the element type for deserialization; it also
 * holds the fragment.
 */
package com.brivanix.app;

import com.google.gson.reflect.TypeToken;
import com.brivanix.app.domain.Shop;

import java.util.ArrayList;

class ShopListTypeToken extends TypeToken<ArrayList<Shop>> {
	final ShopFragment fragment;

	ShopListTypeToken(ShopFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
