/*
 * ListView subclass whose constructors only pass through, changing nothing but height measurement.
 */
package com.brivanix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
	
	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
    /**

     * 高度按 AT_MOST 的 Integer.MAX_VALUE >> 2 测量，

     * 使ListView完全展开，不再自身滚动

     */

    @Override

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The shift keeps the size inside the 30 bits a MeasureSpec has for size. A raw
		// Integer.MAX_VALUE would spill into the two mode bits.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
