/*
 * Image carousel built on a ViewPager. init stores the URLs, and setupViews inflates the slideshow
 * layout into this frame. It creates one square page tagged with its URL and one dot ImageView per
 * URL, then hands this view to SlidePagerAdapter and SlidePageChangeListener. Those classes read
 * the shared pages, dots, viewPager and currentIndex fields. init also queues a delayed message to
 * AutoSlideHandler.
 */
package com.brivanix.app.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivanix.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SlideShowView extends FrameLayout {
	
	// 内容加载类
	ImageLoader imageLoader = ImageLoader.getInstance();
	List<View> dots;
	List<SquareRelativeLayout> pages;
	ViewPager viewPager;

	int currentIndex = 0;
	Context context;
	private ArrayList<String> imageUrls;
	
	/**
	 * The handler receives this view, so it can reach the pager and the index state.
	 */
	private Handler handler = new AutoSlideHandler(this);

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	/**
	 * 初始化一些相关的东西
	 */
	private void initViews() {
		pages = new ArrayList<SquareRelativeLayout>();
		dots = new ArrayList<View>();
		
		// At construction imageUrls is still null, so this returns at once. The layout is built
		// only when init supplies URLs.
		setupViews(context);
	}

	/**
	 * 界面布局
	 */
	private void setupViews(Context context) {
		// With no URLs nothing is inflated and viewPager stays null.
		if (imageUrls == null || imageUrls.size() == 0) return;

		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		// 热点个数与图片特殊相等
		for (int i = 0; i < imageUrls.size(); i++) {
			
			// Each page is tagged with its URL, which SlidePagerAdapter loads into it.
			SquareRelativeLayout page = new SquareRelativeLayout(context);
			page.setTag(imageUrls.get(i));

			pages.add(page);
			
			ImageView view = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp.
			params.leftMargin = 4;
			params.rightMargin = 4;
			dotLayout.addView(view, params);
			dots.add(view);
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		
		SlidePagerAdapter adapter = new SlidePagerAdapter(this);
		
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new SlidePageChangeListener(this));
		
		viewPager.setCurrentItem(0);
	}

	public void init(ArrayList<String> imageUrls) {
		this.imageUrls = imageUrls;
		setupViews(context);
		// Queues message 0 to AutoSlideHandler after 3000 ms.
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	public int getCount() {
		// Returns 0 before init or after init(null).
		return imageUrls == null ?  0 : imageUrls.size();
	}
}
