/*
 * Called through DynamicListView's PullRows, and only while no other refresh or load-more of that
 * list is running.
 */
package com.brivanix.app.view;

/**
 * Pull-down refresh (isRefresh true) and load-more (false) on a DynamicListView. Returns false when
 * a load was started; the caller then ends it with stopRefresh/stopLoadMore.
 */
public interface OnListActionListener {
    boolean loadList(DynamicListView view, boolean isRefresh);
}
