/*
 * Applies the same pull logic as the grid to a plain ListView. One PullRows supplies both rows,
 * receives scroll events and sees each touch before the list handles it, and pull passes the
 * direction to the refresh or the more listener. A listener that answers false must later end the
 * load with stopRefresh or stopLoadMore.
 */
package com.brivanix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView with a pull-down refresh row at the top and a load-more row at the bottom. Both call
 * their listener with the view and isRefresh true (refresh) or false (load-more).
 */
public class DynamicListView extends ListView {
    OnListActionListener refreshListener;
    OnListActionListener moreListener;
    final PullRows rows = new PullRows(this) {
        @Override
        boolean pull(boolean isRefresh) {
            OnListActionListener listener = isRefresh ? refreshListener : moreListener;
            // A missing listener returns true, which makes PullRows reset at once.
            return listener == null || listener.loadList(DynamicListView.this, isRefresh);
        }
    };

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two rows are added with null data and as not selectable, so item clicks never fire
        // for them. Item positions still count the header, so the first product is at position 1.
        addHeaderView(rows.header, null, false);
        addFooterView(rows.footer, null, false);
        setOnScrollListener(rows);
    }

    /**
     * false: reaching the bottom does not load more; only the load-more row does.
     */
    public void setDoMoreWhenBottom(boolean doMoreWhenBottom) {
        rows.doMoreWhenBottom = doMoreWhenBottom;
    }

    public void setOnRefreshListener(OnListActionListener listener) {
        refreshListener = listener;
    }

    public void setOnMoreListener(OnListActionListener listener) {
        moreListener = listener;
    }

    public void stopRefresh() {
        rows.stop();
    }

    /**
     * Calls the same stop as stopRefresh, which clears the one loading flag and restores both row
     * texts.
     */
    public void stopLoadMore() {
        rows.stop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        rows.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
