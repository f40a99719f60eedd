/*
 * Holder for the member page's TabLayout and ViewPager, with a back-reference to the owning
 * MeFragment.
 */
package com.brivanix.app;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

/**
 * Holds the tab strip and pager of the member page.
 */
class MeTabViews {

    TabLayout tabLayout;
    ViewPager viewPager;

    final MeFragment fragment;

    MeTabViews(MeFragment fragment) {
        this.fragment = fragment;
    }
}
