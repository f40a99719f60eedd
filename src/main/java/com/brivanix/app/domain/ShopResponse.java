package com.brivanix.app.domain;

/**
 * Response subtype whose data field holds one Shop.
 */
public class ShopResponse extends Response {
	public Shop data;
}
