/*
 * Holds the widgets of MenuPopup's current dialog. isFeedback picks the feedback or shop-add
 * branch in submit and SubmitCallback; scanButton stays null for feedback.
 */
package com.brivanix.app.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

class DialogViews {
    final MenuPopup menu;
    TextView titleView;
    ImageButton closeButton;
    TextView scanButton;
    EditText contentInput;
    Button submitButton;
    boolean isFeedback;

    DialogViews(MenuPopup menu) {
        this.menu = menu;
    }
}
