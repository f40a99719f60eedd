/*
 * Holder that the shop management activity fills with its views. UserShopClickListener reads
 * shopNameView, profileView, contactView, address1View and address2View from it and passes their
 * current text to the edit screen.
 */
package com.brivanix.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the shop management screen.
 */
class UserShopViews {
    ImageView photoView;
    TextView shopNameView;
    TextView shopNoView;
    TextView addressView;
    ImageView shopButton;
    LinearLayout productAddButton;
    LinearLayout productListButton;
    LinearLayout productCateButton;
    LinearLayout rowProfile;
    LinearLayout rowContact;
    LinearLayout rowAddress1;
    LinearLayout rowAddress2;
    TextView profileView;
    TextView contactView;
    TextView address1View;
    TextView address2View;

    final UserShopActivity activity;

    UserShopViews(UserShopActivity activity) {
        this.activity = activity;
    }
}
