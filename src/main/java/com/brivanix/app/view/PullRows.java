/*
 * The loading flag is the shared state. start sets it, updates the active row's text and calls
 * pull; stop clears it and restores both texts. Touches arrive from the owning view's
 * dispatchTouchEvent, scroll states from its scroll listener and taps from the footer, and all
 * three go through start.
 */
package com.brivanix.app.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brivanix.app.util.AppUtils;

/**
 * The refresh row and the load-more row of DynamicListView and DynamicGridView. A pull down at the
 * top starts a refresh; a tap on the load-more row, or reaching the bottom when doMoreWhenBottom
 * is set, starts a load-more. While one runs, no other starts.
 */
abstract class PullRows implements View.OnClickListener, AbsListView.OnScrollListener {
    final AbsListView view;
    final TextView header;
    final TextView footer;
    boolean doMoreWhenBottom = true;
    boolean loading;
    /**
     * Y of the last ACTION_DOWN, used to measure the drag at ACTION_UP.
     */
    float downY;

    PullRows(AbsListView view) {
        this.view = view;
        header = row(view.getContext(), "下拉刷新");
        footer = row(view.getContext(), "加载更多");
        footer.setOnClickListener(this);
    }

    static TextView row(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.GRAY);
        int padding = AppUtils.dpToPx(context, 12);
        row.setPadding(0, padding, 0, padding);
        return row;
    }

    /**
     * Calls the refresh (true) or more (false) listener and returns its answer; true when there is
     * no listener.
     */
    abstract boolean pull(boolean isRefresh);

    void start(boolean isRefresh) {
        // A trigger that arrives while loading is dropped, so a bottom scroll and a footer tap
        // together start only one load.
        if (loading) return;
        loading = true;
        if (isRefresh) header.setText("正在刷新...");
        else footer.setText("正在加载...");
        // true means the listener is done; false means it calls stopRefresh/stopLoadMore later.
        if (pull(isRefresh)) stop();
    }

    void stop() {
        loading = false;
        header.setText("下拉刷新");
        footer.setText("加载更多");
    }

    void onTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && view.getFirstVisiblePosition() == 0
                && view.getChildCount() > 0 && view.getChildAt(0).getTop() >= 0
                && ev.getY() - downY > header.getHeight()) {
            // Reached only when the first position is visible, its top is not above the view, and
            // the finger moved down more than the header's height, for example over 48 px for a 48
            // px header.
            start(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView v, int scrollState) {
        // The footer is itself a position, so this fires when scrolling stops with the footer in
        // view.
        if (scrollState == SCROLL_STATE_IDLE && doMoreWhenBottom && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1)
            start(false);
    }

    @Override
    public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onClick(View v) {
        start(false);
    }
}
