/*
 * Text view whose colour is a blend picked by the highlight value.
 */
package com.brivanix.app.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Tab title whose colour goes from gray (0) to green (1, the selected tab).
 */
public class GradientTextView extends TextView {

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextViewAlpha(float alpha) {
        // blendARGB mixes each channel by the ratio, so 0.5 gives the colour halfway between gray
        // and the green. Callers pass values from 0 to 1.
        setTextColor(ColorUtils.blendARGB(Color.GRAY, 0xFF2E7D32, alpha));
    }
}
