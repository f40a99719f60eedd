/*
 * Shows a full-width popup listing image albums, one per directory, for the user to pick. The
 * constructor sizes the window and checks external storage. It then puts the optional customAlbum
 * first and the albums from queryAlbums after it, and hands the list to AlbumAdapter with an
 * AlbumClickListener. queryAlbums reads image paths from MediaStore, most recently modified first,
 * and turns each distinct parent directory into an Album with an image count and a cover path.
 * showPopupWindow toggles the window above an anchor view.
 */
package com.brivanix.app.view;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivanix.app.R;
import com.brivanix.app.adapter.AlbumAdapter;
import com.brivanix.app.domain.Album;
import com.brivanix.app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class AlbumPopup extends PopupWindow {
    private Context context;
    private View contentView;
    private ListView listView;
    /**
     * Package-visible so AlbumClickListener can read them; albums stays null if storage is not
     * mounted.
     */
    OnAlbumSelectedListener listener;
    ArrayList<Album> albums;

    public AlbumPopup(Context context, OnAlbumSelectedListener listener, Album customAlbum) {
        super();
        this.context = context;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.layout_photo_album, null);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        // The height is three quarters of the screen, with the quarter rounded down: 1920 px gives
        // 1920 - 480 = 1440 px.
        int h = dm.heightPixels / 4;
        h = dm.heightPixels - h;

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(h);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

        // When the card is not mounted, the constructor returns before the list gets an adapter or
        // a click listener, so the popup shows an empty list.
        if (!AppUtils.isExternalStorageMounted()) {
            AppUtils.showToast("SD卡不可用。");
            return;
        }

        if (albums == null) {
            albums = new ArrayList<Album>();

            if (customAlbum != null) {
                albums.add(customAlbum);
            }

            ArrayList<Album> _albums = queryAlbums(context);
            if (_albums != null && _albums.size() > 0) {
                albums.addAll(_albums);
            }
        }

        listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setAdapter(new AlbumAdapter(context, albums));
        listView.setOnItemClickListener(new AlbumClickListener(this));
    }

    /**
     * Callers must pass a listable directory, because listFiles() gives null otherwise;
     * queryAlbums checks this before calling.
     */
    private static int countImages(File f) {
        int count = 0;
        for (File _f : f.listFiles()) {
            if (AppUtils.isImageFile(_f.getName())) {
                count++;
            }
        }
        return count;
    }

    public static ArrayList<Album> queryAlbums(Context context) {
        Uri imageUri = Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();

        // Asks only for the file path column of JPEG or PNG rows, ordered by modification date
        // ascending.
        Cursor cursor = cr.query(imageUri, new String[]{Media.DATA},
                Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"}, Media.DATE_MODIFIED);

        // Stays null when the query returns no cursor or no rows; the constructor checks for that
        // before adding.
        ArrayList<Album> albums = null;
        if (cursor != null) {
            // Walking back from the last row visits the most recently modified images first, so
            // albums come out ordered by their newest image.
            if (cursor.moveToLast()) {
                HashSet<String> dirs = new HashSet<String>();
                albums = new ArrayList<Album>();
                do {
                    String path = cursor.getString(0);
                    File f = new File(path);
                    File dir = f.getParentFile();
                    String dirPath = dir.getAbsolutePath();
                    // Each directory that can still be listed becomes one album, created from the
                    // first (newest) image seen in it.
                    if (!dirs.contains(dirPath) && dir.listFiles() != null) {
                        Album album = new Album(dirPath, countImages(dir), findCoverPath(dir));
                        albums.add(album);
                        dirs.add(dirPath);
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }

        return albums;
    }

    /**
     * 找目录下最后一个图片文件作为概要展示
     */
    private static String findCoverPath(File dir) {
        // Returns the last image in listFiles() order, or null when there is none. File does not
        // guarantee that order, so the chosen cover depends on the file system.
        String path = null;
        File[] files = dir.listFiles();
        for (int i = files.length - 1; i >= 0; i--) {
            if (AppUtils.isImageFile(files[i].getName())) {
                path = files[i].getAbsolutePath();
                break;
            }
        }
        return path;
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // Subtracting the popup height from the anchor's top y puts the popup's bottom edge at
            // the anchor's top. Calling while the popup is showing dismisses it instead.
            this.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - this.getHeight());
        } else {
            this.dismiss();
        }
    }

}
