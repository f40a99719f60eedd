/*
 * Pager listener of the photo preview that calls PhotoPreviewActivity.showPhoto with each newly
 * selected position; scrolling and state changes are ignored.
 */
package com.brivanix.app;

import android.support.v4.view.ViewPager;

/**
 * Shows the title and check state of the page the preview pager turns to.
 */
class PhotoPreviewPageListener implements ViewPager.OnPageChangeListener {
    final PhotoPreviewActivity activity;

    PhotoPreviewPageListener(PhotoPreviewActivity a) {
        activity = a;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.showPhoto(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
