package com.brivanix.app.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.app.view.NoScrollGridView;

/**
 * Caches a product row's child views so a recycled row needs no fresh lookups.
 */
class ProductViewHolder {
    public ImageView imageView;
    public TextView titleView;
    public TextView shopView;
    public TextView priceView;
    public TextView salesView;
    public TextView dateView;
    public ImageButton shareButton;
    public NoScrollGridView imageGrid;
}
