/*
 * Forwards every click on the view it is attached to to PhotoAlbumActivity.addAlbum.
 */
package com.brivanix.app;

import android.view.View;

class PhotoAlbumAddClickListener implements View.OnClickListener {

    final PhotoAlbumActivity activity;

    PhotoAlbumAddClickListener(final PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.addAlbum();
    }

}
