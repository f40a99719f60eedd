/*
 * Connects the grid's pull callback to PhotoFragment.refresh and holds no state besides the
 * fragment. PhotoListPullListener shares the same loading path.
 */
package com.brivanix.app;

import com.brivanix.app.view.DynamicGridView;
import com.brivanix.app.view.OnGridPullListener;

/**
 * Pull handler for DynamicGridView. It passes the refresh flag to the fragment and always reports
 * the pull as handled.
 */
class PhotoGridPullListener implements OnGridPullListener {
    final PhotoFragment fragment;

    PhotoGridPullListener(final PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPullToRefresh(DynamicGridView dynamicGridView, boolean refresh) {
        this.fragment.refresh(refresh);
        // The same value is returned whatever refresh does.
        return true;
    }

}
