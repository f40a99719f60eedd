/*
 * Feeds SlideShowView's prebuilt square pages to a ViewPager, and each page carries its image URL
 * as its tag. The pages stay in the view's pages list. The adapter only attaches and detaches
 * them, so each page's image is built and loaded once.
 */
package com.brivanix.app.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page per URL: each square page gets an ImageView loaded with the URL it is tagged with.
 */
class SlidePagerAdapter extends PagerAdapter {

	final SlideShowView view;

	SlidePagerAdapter(SlideShowView view) {
		this.view = view;
	}

	@Override
	public int getCount() {
		return view.pages.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {
		return v == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SquareRelativeLayout page = view.pages.get(position);
		// A page with no children has never been shown. On later visits its existing ImageView is
		// reattached without loading the image again.
		if (page.getChildCount() == 0) {
			ImageView imageView = new ImageView(view.context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			view.imageLoader.displayImage((String) page.getTag(), imageView);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
