/*
 * Holds the search header's container, title, search and back buttons, plus the owning activity,
 * for that activity to fill in.
 */
package com.brivanix.app;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

/*
 * 搜索头
 */
class SearchViewHolder {
    SearchViewHolder(SearchActivity a) {
        activity = a;
    }

    final SearchActivity activity;

    FrameLayout container;
    TextView titleView;
    ImageButton searchButton;
    ImageButton backButton;
}
