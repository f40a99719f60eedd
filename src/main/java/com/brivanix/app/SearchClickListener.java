/*
 * Shared click listener of the search screen: the back button finishes the activity, and every
 * other view it is attached to calls showPopup with that view as the anchor.
 */
package com.brivanix.app;

import android.view.View;

/**
 * Back closes the search screen; the title and the search button open the search box again.
 */
class SearchClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            activity.finish();
        } else {
            activity.showPopup(v);
        }
    }
}
