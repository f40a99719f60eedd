package com.brivanix.app.domain;

import java.util.ArrayList;

/**
 * Wraps a page of products and the number of pages.
 */
public class ProductList {
    
	public ArrayList<Product> data;
	public int total_page;
	
}
