/*
 * Plain holder for the product detail screen's views: the slideshow, the text fields, the action
 * buttons (some TextViews, some LinearLayouts) and a content frame, with a back-reference to
 * ProductActivity.
 */
package com.brivanix.app;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.app.view.SlideShowView;

/**
 * Holds the views of the product detail screen.
 */
class ProductViews {

    SlideShowView slideshow;
    TextView title, subTitle, price, itemNo, sold, time, region, colors, sizes, shopName, address, btnAddBuycart, btnBuy;
    LinearLayout shopInfo, btnFollow, btnOpen, btnShare, btnChat, btnFavorite;
    ImageView btnMore;
    FrameLayout content;

    final ProductActivity activity;

    ProductViews(ProductActivity activity) {
        this.activity = activity;
    }
}
