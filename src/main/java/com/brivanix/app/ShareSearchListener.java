/*
 * Applies the search box text as a text filter to the grid or the list, whichever the activity's
 * isGridMode marks as active, and clears the filter when the text is blank.
 */
package com.brivanix.app;

import android.support.v7.widget.SearchView;

class ShareSearchListener implements SearchView.OnQueryTextListener {
	final ShareMainActivity activity;

	ShareSearchListener(ShareMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextChange(String text) {
		// Text made only of whitespace counts as blank.
		if (text == null || text.trim().equals("")) { // Clear Filter
			if (activity.views.isGridMode)
				activity.views.gridView.clearTextFilter();
			else
				activity.views.listView.clearTextFilter();
		} else {
			if (activity.views.isGridMode)
				activity.views.gridView.setFilterText(text);
			else
				activity.views.listView.setFilterText(text);
		}
		// Returning false lets SearchView carry out its default action.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
}
