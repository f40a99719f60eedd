/*
 * Stores each search the search view reports on the activity before running it, so the activity
 * keeps the most recent query.
 */
package com.brivanix.app;

import com.brivanix.app.domain.Search;
import com.brivanix.app.view.SearchCallback;

/**
 * 搜索结果监听
 */
class SearchResultListener implements SearchCallback {
    final SearchActivity activity;

    SearchResultListener(SearchActivity a) {
        activity = a;
    }

    @Override
    public void onSearch(Search search) {
        activity.search = search;
        activity.performSearch(activity.search);
    }
}
