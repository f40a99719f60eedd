/*
 * Keeps the photo wall screen's grid, directory, count and title labels, bottom bar, and back and
 * submit buttons, plus the owning activity, as fields the activity code fills.
 */
package com.brivanix.app;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
 * 常用功能按钮
 */
class PhotoWallViewHolder {
    PhotoWallViewHolder(PhotoWallActivity a) {
        activity = a;
    }

    final PhotoWallActivity activity;

    GridView gridView;
    TextView dirView;
    TextView countView;
    TextView titleView;
    LinearLayout bottomBar;
    ImageButton backButton;
    Button submitButton;
}
