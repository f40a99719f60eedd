/*
 * ListView that reports a height tall enough for its rows instead of relying on its own scrolling.
 * onMeasure adds up the measured heights of up to 99 adapter rows plus their dividers whenever the
 * height is not exact. The view registers itself as its own touch and scroll listener, and the
 * fling handlers compare the adapter size against that same 99-row limit.
 */
package com.brivanix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView implements View.OnTouchListener,
		AbsListView.OnScrollListener {
	
	private int scrollState = -1;
	
	public NestedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
		setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int height = 0;
		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

		int mode = MeasureSpec.getMode(heightMeasureSpec);

		// Set a height 完全确定
		if (mode == MeasureSpec.EXACTLY) {
			// An exact height spec wins, so the height that super.onMeasure already measured is
			// kept.
			height = getMeasuredHeight();
		} else {
			ListAdapter listAdapter = this.getAdapter();

			// A null or empty adapter leaves height at 0.
			if (listAdapter != null && !listAdapter.isEmpty()) {
				int measuredCount = 0;
				for (int i = 0; i < listAdapter.getCount(); i++) {

					// 不能多于100
					if (i >= 99)
						break;
					// A new row view is built for each measure pass, with no recycled view, only
					// to read its size.
					View listItem = listAdapter.getView(i, null, this);
					
                    // Container rows get WRAP_CONTENT list layout params first, so measure sees
                    // params of the type a ListView child uses.
                    if(listItem instanceof ViewGroup)
                       listItem.setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					
					listItem.measure(widthMeasureSpec, heightMeasureSpec);
					
					height += listItem.getMeasuredHeight();
					measuredCount++;
				}
				// One divider per measured row, e.g. 3 rows of 50px with a 2px divider give 150 +
				// 6 = 156.
				height += (this.getDividerHeight() * measuredCount);
			}

			// With AT_MOST the sum is capped at the spec size, e.g. 156 becomes 120 under an
			// AT_MOST 120 spec. UNSPECIFIED keeps the full sum.
			if (mode == MeasureSpec.AT_MOST) {
				if(height > desiredHeight){
					height = desiredHeight;
				}
			}
		}
		this.setMeasuredDimension(getMeasuredWidth(), height);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (getAdapter() != null 
				&& getAdapter().getCount() > 99 &&  scrollState == SCROLL_STATE_FLING) {			
			scrollBy(0, 1);
		}
		// Returning false lets the list's normal touch handling run as well.
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (getAdapter() != null 
				&& getAdapter().getCount() > 99 && scrollState == SCROLL_STATE_FLING) {			
			scrollBy(0, -1);
		}
	}
}
