/*
 * Serializable shop model with contacts and a follow flag. Equality and hashing use only id and
 * name.
 */
package com.brivanix.app.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class Shop implements Serializable {
	public int id;
    public String no;
	public String name;
    public String type;
    public String picture;
    public String address;
    public String summary;
    public String url;
    public ArrayList<Contact> contacts;
    public boolean isfollowed;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        if (obj instanceof Shop) {
            Shop shop = (Shop) obj;
            // name must be non-null here and in hashCode, or a NullPointerException is thrown.
            return (this.id == shop.id) && (this.name.equals(shop.name));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: id 5 with a name hashing to 100 gives 105. The sum wraps on int overflow.
        return id + name.hashCode();
    }
}
