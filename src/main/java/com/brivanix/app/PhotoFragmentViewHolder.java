/*
 * Keeps references to one album row's child views and its owning fragment; the fields stay null
 * until the code that inflates the row fills them.
 */
package com.brivanix.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.app.view.NoScrollGridView;

/**
 * 相册列表项的视图
 */
class PhotoFragmentViewHolder {
    PhotoFragmentViewHolder(PhotoFragment f){
        fragment = f;
    }

    final PhotoFragment fragment;

    ImageView shareButton;
    TextView shopNameView;
    NoScrollGridView gridView;
    ImageView imageView;
    TextView titleView;
    TextView countView;
}
