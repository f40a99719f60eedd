/*
 * Response subtype whose data field holds a list of products.
 */
package com.brivanix.app.domain;

import java.util.ArrayList;

public class ProductListResponse extends Response {
	public ArrayList<Product> data;
}
