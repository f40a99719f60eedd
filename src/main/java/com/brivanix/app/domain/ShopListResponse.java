/*
 * Extends BaseDomain rather than Response and adds a list of shops in data.
 */
package com.brivanix.app.domain;

import java.util.ArrayList;

public class ShopListResponse extends BaseDomain {
    public ArrayList<Shop> data;
}
