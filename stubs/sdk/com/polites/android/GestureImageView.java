/*
 * Stand-in for the gesture image view library (com.polites.android.GestureImageView), which no
 * registry serves: a plain ImageView with the (Context) constructor the code calls, without the
 * pinch-zoom and drag gestures.
 */
package com.polites.android;

import android.content.Context;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public GestureImageView(Context context) {
        super(context);
    }
}
