/*
 * Keeps references to the preview screen's back and submit buttons, title, pager and checkbox,
 * together with the owning activity, for the activity code to fill and use.
 */
package com.brivanix.app;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

//图片预览栏
class PhotoPreviewViewHolder {
    PhotoPreviewViewHolder(PhotoPreviewActivity a) {
        activity = a;
    }

    final PhotoPreviewActivity activity;

    ImageButton backButton;
    Button submitButton;
    TextView titleView;
    ViewPager viewPager;
    CheckBox checkBox;
}
