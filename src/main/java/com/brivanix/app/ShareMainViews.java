/*
 * State object owned by the share activity. It only holds references and does no work of its own.
 */
package com.brivanix.app;

import com.brivanix.app.view.DynamicGridView;
import com.brivanix.app.view.DynamicListView;

/**
 * Holds both the list and the grid view. isGridMode picks which one the search filter targets.
 */
class ShareMainViews {
	DynamicListView listView;
	DynamicGridView gridView;
	final ShareMainActivity activity;

	/**
	 * false, the default, makes the list the filter target.
	 */
	boolean isGridMode;

	ShareMainViews(ShareMainActivity activity) {
		this.activity = activity;
	}
}
