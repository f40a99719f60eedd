/*
 * Plain holder for the main screen's title bar, tab buttons, pager and gradient tab views, with a
 * back-reference to MainActivity.
 */
package com.brivanix.app;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.app.view.GradientIconView;
import com.brivanix.app.view.GradientTextView;

/**
 * View references of the main screen: title bar, tab buttons and the pager.
 */
class MainViews {

    TextView title;
    ImageView clearButton;
    ImageButton searchButton;
    ImageButton plusButton;

    LinearLayout followButton;
    LinearLayout shopButton;
    LinearLayout userButton;

    ViewPager viewPager;

    /**
     * One icon and one title per tab, named like the buttons: follow, shop and user, which
     * MainClickListener maps to pages 0, 1 and 2.
     */
    GradientIconView followIcon;
    GradientIconView shopIcon;
    GradientIconView userIcon;

    GradientTextView followTitle;
    GradientTextView shopTitle;
    GradientTextView userTitle;

    final MainActivity activity;

    MainViews(MainActivity activity) {
        this.activity = activity;
    }
}
