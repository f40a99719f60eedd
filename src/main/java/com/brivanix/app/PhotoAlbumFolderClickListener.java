/*
 * Opens PhotoWallActivity for the tapped album row. An already running instance is brought to the
 * front instead of a new one being stacked.
 */
package com.brivanix.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brivanix.app.domain.Album;

import java.util.ArrayList;

class PhotoAlbumFolderClickListener implements AdapterView.OnItemClickListener {

    final ArrayList albums;
    final PhotoAlbumActivity activity;

    PhotoAlbumFolderClickListener(final PhotoAlbumActivity activity, final ArrayList albums) {
        this.activity = activity;
        this.albums = albums;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.activity, PhotoWallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Position 0 sends code 200 with no folder. Any other position sends code 100 plus the
        // path of the Album at that same index, so the albums list must line up one-to-one with
        // the rows, including index 0.
        if (position == 0) {
            intent.putExtra("code", 200);
        } else {
            intent.putExtra("code", 100);
            intent.putExtra("folderPath", ((Album) albums.get(position)).getPathName());
        }
        this.activity.startActivity(intent);
    }
}
