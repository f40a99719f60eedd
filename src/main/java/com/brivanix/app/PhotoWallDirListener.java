/*
 * Switches the photo wall to a newly picked album, skipping null or empty names and the album
 * already shown.
 */
package com.brivanix.app;

import com.brivanix.app.view.OnAlbumSelectedListener;

/**
 * PhotoWall分类
 */
class PhotoWallDirListener implements OnAlbumSelectedListener {
    final PhotoWallActivity activity;

    PhotoWallDirListener(PhotoWallActivity a) {
        activity = a;
    }

    @Override
    public void onAlbumSelected(int type, String album) {
        if (album != null && !album.equals("")) {
            // Any type other than 200 becomes 100, so switchDir receives only these two values.
            if (type != 200) type = 100;
            if (!activity.albumName.equals(album)) {
                activity.albumName = album;
                activity.switchDir(type, album);
            }
        }
    }
}
