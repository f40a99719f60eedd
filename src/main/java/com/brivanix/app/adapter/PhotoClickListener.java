/*
 * Passes a tapped photo's position, read from the tag1 slot, to the listener along with the
 * adapter's full path list and selection list.
 */
package com.brivanix.app.adapter;

import android.view.View;

import com.brivanix.app.R;

class PhotoClickListener implements View.OnClickListener {
    final PhotoWallAdapter adapter;

    PhotoClickListener(PhotoWallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // Concatenating with "" turns the Integer tag into a String for parseInt.
            adapter.listener.onPhotosChosen(adapter.paths, adapter.getSelectedPaths(), Integer.parseInt(v.getTag(R.id.tag1) + ""));
        }
    }
}
