/*
 * Pager listener of the main screen that passes swipe progress to MainActivity.updateTabAlpha;
 * selection and scroll-state changes are ignored.
 */
package com.brivanix.app;

import android.support.v4.view.ViewPager;

/**
 * Cross-fades the tab icons and titles while the pager is swiped.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset is 0 while a page is settled, and page 2 is the last page with no right
        // neighbour, so both are skipped. For example, swiping half way from page 0 calls
        // updateTabAlpha(0, 0.5).
        if (positionOffset > 0 && position < 2) {
            activity.updateTabAlpha(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
