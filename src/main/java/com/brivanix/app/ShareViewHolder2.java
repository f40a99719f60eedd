package com.brivanix.app;

import com.brivanix.app.view.DynamicGridView;
import com.brivanix.app.view.DynamicListView;

/**
 * Holds both the list and the grid view. isGridMode picks which one the search filter targets.
 */
class ShareViewHolder2 {
	DynamicListView listView;
	DynamicGridView gridView;
	final ShareMainActivity activity;

	boolean isGridMode;

	ShareViewHolder2(ShareMainActivity activity) {
		this.activity = activity;
	}
}
