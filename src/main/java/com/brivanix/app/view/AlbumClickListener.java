/*
 * Passes a tap on a row of the album list to the popup's selection listener with that album's code
 * and path name.
 */
package com.brivanix.app.view;

import android.view.View;
import android.widget.AdapterView;

import com.brivanix.app.domain.Album;

class AlbumClickListener implements AdapterView.OnItemClickListener {
    final AlbumPopup popup;

    AlbumClickListener(AlbumPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popup.listener != null) {
            Album album = popup.albums.get(position);
            popup.listener.onAlbumSelected(album.getCode(), album.getPathName());
        }
        // Runs even when no listener is set, so every tap closes the popup.
        popup.dismiss();
    }
}
