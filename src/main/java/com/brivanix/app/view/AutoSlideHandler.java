/*
 * Each message moves the pager one page forward, wrapping around at the end, and queues the next
 * message three seconds later. With 3 pages, index 2 goes to (2+1)%3 = 0.
 */
package com.brivanix.app.view;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the slideshow on to the next page every few seconds while it has more than one.
 */
class AutoSlideHandler extends Handler {

	final SlideShowView view;

	AutoSlideHandler(SlideShowView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// With one page or none, the chain of messages stops here.
		if (view.getCount() <= 1) return;
		view.viewPager.setCurrentItem((view.currentIndex + 1) % view.getCount());
		sendEmptyMessageDelayed(0, 3000);
	}
}
