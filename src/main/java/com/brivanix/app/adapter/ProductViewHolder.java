/*
 * Plain holder of view references for one product row: an image, five text views, a share button
 * and a NoScrollGridView.
 */
package com.brivanix.app.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.app.view.NoScrollGridView;

class ProductViewHolder {
    public ImageView shopImg;
    public TextView title;
    public TextView shopName;
    public TextView price;
    public TextView subTitle;
    public TextView time;
    public ImageButton btnShare;
    public NoScrollGridView gridView;
}
