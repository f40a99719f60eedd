package com.brivanix.app.domain;

/**
 * Response subtype whose data field holds one Product.
 */
public class ProductResponse extends Response {
	public Product data;
}
