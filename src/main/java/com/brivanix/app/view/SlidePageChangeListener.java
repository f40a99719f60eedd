/*
 * Mirrors the ViewPager's selection onto its SlideShowView. Each selected position is written to
 * view.currentIndex, and the dot row is repainted: white for that page, gray for the rest.
 */
package com.brivanix.app.view;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

/**
 * Keeps currentIndex on the shown page and marks its dot.
 */
class SlidePageChangeListener implements ViewPager.OnPageChangeListener {

	final SlideShowView view;

	SlidePageChangeListener(SlideShowView view) {
		this.view = view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		view.currentIndex = position;
		// All dots are repainted every time, so no earlier highlight has to be tracked.
		for (int i = 0; i < view.dots.size(); i++) {
			view.dots.get(i).setPadding(4, 4, 4, 4);
			view.dots.get(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
