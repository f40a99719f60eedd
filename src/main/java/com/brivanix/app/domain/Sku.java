package com.brivanix.app.domain;

/**
 * Variant record: a string id, two double prices and an int quantity.
 */
public class Sku {
    public String id;
    public double price;
    public double oprice;
    public int quantity;
}
