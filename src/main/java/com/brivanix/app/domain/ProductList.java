package com.brivanix.app.domain;

import java.util.ArrayList;

/**
 * Wraps a bare list of products.
 */
public class ProductList {
    
	public ArrayList<Product> data;
	
}
