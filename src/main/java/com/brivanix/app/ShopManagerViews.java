/*
 * Groups the shop management screen's widgets: the tappable rows, the text views showing profile,
 * contact, store and mall values, the shop name, number and address, and the avatar and edit
 * icons.
 */
package com.brivanix.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShopManagerViews {

    LinearLayout mallRow;
    LinearLayout addProductRow;
    LinearLayout productListRow;
    LinearLayout productCateRow;
    LinearLayout profileRow;
    LinearLayout contactRow;
    LinearLayout addressRow;

    TextView profileValue;
    TextView contactValue;
    TextView physicalStoreValue;
    TextView mallValue;

    TextView shopName;
    TextView shopNo;
    TextView shopAddress;

    ImageView avatar;
    ImageView editIcon;

    final ShopManagerFragment fragment;

    ShopManagerViews(ShopManagerFragment fragment) {
        this.fragment = fragment;
    }
}
