/*
 * RelativeLayout that makes itself square, using the width it is given as its height too. The
 * carousel uses it for its pages.
 */
package com.brivanix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SquareRelativeLayout(Context context) {
		super(context);
	}
	
	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = getDefaultSize(0, widthMeasureSpec);
		int parentHeight = getDefaultSize(0, heightMeasureSpec);

		// Setting a provisional size first lets getMeasuredWidth return the resolved width. The
		// parent's height is then discarded.
		setMeasuredDimension(parentWidth, parentHeight);

		// 保证正方形
		heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(
				getMeasuredWidth(), MeasureSpec.EXACTLY);

		// Both specs are now EXACTLY the width, e.g. an EXACTLY 720 width spec gives a 720×720
		// layout.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
