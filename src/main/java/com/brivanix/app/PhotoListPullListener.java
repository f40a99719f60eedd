/*
 * List counterpart of PhotoGridPullListener: DynamicListView's load callback goes to the same
 * PhotoFragment.refresh, so the list and the grid share one loading path.
 */
package com.brivanix.app;

import com.brivanix.app.view.DynamicListView;
import com.brivanix.app.view.OnListActionListener;

/**
 * Pull handler for DynamicListView. It passes the refresh flag to the fragment and always reports
 * the pull as handled.
 */
class PhotoListPullListener implements OnListActionListener {

    final PhotoFragment fragment;

    PhotoListPullListener(final PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean loadList(DynamicListView dynamicListView, boolean refresh) {
        this.fragment.refresh(refresh);
        // The result does not depend on what refresh does.
        return true;
    }

}
