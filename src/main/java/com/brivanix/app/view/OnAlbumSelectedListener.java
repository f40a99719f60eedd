/*
 * Called by AlbumClickListener with the code and path name of the tapped album.
 */
package com.brivanix.app.view;

public interface OnAlbumSelectedListener {
    void onAlbumSelected(int code, String albumPathName);
}
