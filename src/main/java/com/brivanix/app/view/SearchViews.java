/*
 * Holds the popup's widgets and the submittable flag that submit checks before it searches.
 */
package com.brivanix.app.view;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class SearchViews {
    boolean submittable;
    EditText keyword;
    ImageView clearButton;
    TextView submitButton;
    final SearchPopup popup;

    SearchViews(SearchPopup popup) {
        this.popup = popup;
    }
}
