/*
 * Image view whose setIconAlpha maps a highlight of 0..1 onto an alpha of 0.3..1.0.
 */
package com.brivanix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Tab icon whose opacity follows the highlight: 0 is the resting state, 1 the selected tab.
 */
public class GradientIconView extends ImageView {

    public GradientIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconAlpha(float alpha) {
        // For example, 0.5 gives 0.3 + 0.35 = 0.65, so an idle icon stays faintly visible.
        setAlpha(0.3f + 0.7f * alpha);
    }
}
