/*
 * Queries the media store for JPEG and PNG images sorted by modification time. If any exist, it
 * adds an all-images album with the newest image as cover, then the folder albums from
 * AlbumPopup.queryAlbums. The list is bound to AlbumAdapter with a folder click listener. The add
 * button calls addAlbum, which only shows a toast.
 */
package com.brivanix.app;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.brivanix.app.adapter.AlbumAdapter;
import com.brivanix.app.domain.Album;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.ScreenUtils;
import com.brivanix.app.view.AlbumPopup;

import java.util.ArrayList;

/**
 * Album list: "所有图片" (code 200, the newest 100 images the wall shows) first, then one row per
 * image folder. A tapped row opens the photo wall on that album.
 */
public class PhotoAlbumActivity extends AppCompatActivity {
    ArrayList<Album> albums = new ArrayList<Album>();

    final void addAlbum() {
        AppUtils.showToast("该功能开发中...");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);

        ScreenUtils.initMetrics(this);

        Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media.DATA},
                Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"}, Media.DATE_MODIFIED);
        // The query may return null; the album list then stays empty.
        if (cursor != null) {
            // The sort is ascending by DATE_MODIFIED, so the last row is the most recent image and
            // its path becomes the cover.
            if (cursor.moveToLast()) {
                // The count is capped at 100: 250 images show 100, and 40 images show 40.
                Album album = new Album("所有图片", Math.min(cursor.getCount(), 100), cursor.getString(0));
                album.setCode(200);
                albums.add(album);
                // Folder albums are only added when at least one image matched, so an empty store
                // gives an empty list.
                albums.addAll(AlbumPopup.queryAlbums(this));
            }
            // Closed inside the null check, after the cover path has been read.
            cursor.close();
        }

        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new AlbumAdapter(this, albums));
        listView.setOnItemClickListener(new PhotoAlbumFolderClickListener(this, albums));
        findViewById(R.id.btn_add).setOnClickListener(new PhotoAlbumAddClickListener(this));
    }
}
