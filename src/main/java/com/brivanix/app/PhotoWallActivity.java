/*
 * Shows a grid of device images for multi-selection, with an album popup to switch folders, a
 * preview screen for reviewing the selection, and handling of camera results. onCreate reads the
 * limit and initial selection, loads the newest images through queryImages and hands them to
 * PhotoWallAdapter, which holds the selection. The click, album and selection listeners call back
 * into switchDir, showAlbumPopup, previewSelected, submitResult and updateButtons.
 * onActivityResult takes back either a camera shot (request 200) or an edited selection from
 * PhotoPreviewActivity (request 100).
 */
package com.brivanix.app;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.app.adapter.PhotoWallAdapter;
import com.brivanix.app.adapter.PhotoWallListener;
import com.brivanix.app.domain.Album;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.ScreenUtils;
import com.brivanix.app.view.AlbumPopup;
import com.brivanix.app.view.OnAlbumSelectedListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoWallActivity extends AppCompatActivity {
    /**
     * This is the same list object given to the adapter. switchDir clears and refills it rather
     * than replacing it, so the adapter sees the new contents after notifyDataSetChanged.
     */
    private ArrayList<String> photos;
    private PhotoWallAdapter adapter;
    //图片最大选择数
    private int maxCount;
    //当前相册名称
    String albumName = null;
    private boolean firstLoad = true;
    private PhotoWallViewHolder views;
    private AlbumPopup albumPopup;
    PhotoWallListener selectListener = new PhotoWallCallbackImpl(this);

    View.OnClickListener clickListener = new PhotoWallClickListener(this);

    OnAlbumSelectedListener albumListener = new PhotoWallDirListener(this);

    /**
     * 查询所有图片
     *
     * @param maxcount 最多查询的数量
     * @return 已查询到、处理过的图片，如果是null，则表示没有查询到图片
     */
    private ArrayList<String> queryImages(int maxcount) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // 只查询jpg和png类型的图片
        String selection = MediaStore.Images.Media.MIME_TYPE
                + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        // Matching is on exact MIME strings, so other image types are never listed.
        final String[] selectionArgs = {"image/jpg", "image/jpeg", "image/png"};
        // 根据最后修改时间排序
        final String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;
        Cursor cursor = this.getContentResolver().query(mediaUri, new String[]{MediaStore.Images.Media.DATA},
                selection, selectionArgs, sortOrder);
        // A failed query returns null, the same as finding no images.
        if (cursor == null) return null;
        ArrayList<String> photos = null;

        // Rows are sorted by modification time in ascending order, so walking back from the last
        // row gives the newest first. The loop stops once maxcount paths are collected, e.g. the
        // newest 100 of 350 images.
        if (cursor.moveToLast()) {
            photos = new ArrayList<String>();
            do {
                String path = cursor.getString(0);
                photos.add(path);
                if (photos.size() >= maxcount)
                    break;

            } while (cursor.moveToPrevious());
        }
        cursor.close();
        // "#camera" is put in front only when at least one image was found. A non-null result
        // therefore always has it at index 0, followed by up to maxcount paths, and showAlbumPopup
        // relies on this.
        if (photos != null)
            photos.add(0, "#camera");

        return photos;
    }


    /*
    * @param 图片文件目录
    * @return 符合条件图片的路径
     */
    private ArrayList<String> listDirImages(String path) {
        ArrayList<String> photos = null;
        File file = new File(path);
        // list() gives null for a missing or unreadable directory; that case and an empty
        // directory both return null.
        String[] imgpaths = file.list();
        if (imgpaths == null || imgpaths.length == 0)
            return photos;

        photos = new ArrayList<String>();
        // Walks the names in reverse of list() order and keeps only those AppUtils.isImageFile
        // accepts; subdirectories are not searched.
        for (int index = imgpaths.length - 1; index >= 0; --index) {
            if (AppUtils.isImageFile(imgpaths[index])) {
                photos.add(path + File.separator + imgpaths[index]);
            }
        }
        return photos;
    }

    /*
    * 更新按钮
    * @param count 已选图片的数量
    * @param maxcount 允许选择图片的最大数量
     */
    void updateButtons(int count, int maxcount) {
        // Example: 2 selected with maxcount 9 gives "完成(2/9)" and "预览(2)". With maxcount 0 the
        // submit text leaves out the limit.
        if (count > 0) {
            if (maxcount > 0) {
                views.submitButton.setText("完成(" + count + "/" + maxcount + ")");
            } else {
                views.submitButton.setText("完成(" + count + ")");
            }
        } else {
            views.submitButton.setText("完成");
        }
        if (count > 0) {
            views.countView.setText("预览(" + count + ")");
        } else {
            views.countView.setText("预览");
        }
    }

    void switchDir(int code, String dir) {
        photos.clear();
        // Code 100 lists a folder and code 200 reloads all images; 200 matches the code set on the
        // album in showAlbumPopup. For "/sdcard/DCIM/Camera" the label becomes "Camera".
        if (code == 100) {
            //按目录查询
            String shortName = dir.substring(dir.lastIndexOf(File.separator) + 1);
            views.dirView.setText(shortName);
            photos.addAll(listDirImages(dir));
        } else if (code == 200) {
            views.dirView.setText(dir);
            // Refilling from the MediaStore brings back the leading "#camera" entry, which folder
            // listings never have.
            photos.addAll(queryImages(100));
        }
        adapter.notifyDataSetChanged();
        if (photos.size() > 0) {
            views.gridView.smoothScrollToPosition(0);
        }
    }


    void showAlbumPopup(View anchor) {
        // The popup is built once and then reused; its "all images" album exists only if the query
        // found images.
        if (albumPopup == null) {
            Album album = null;
            ArrayList<String> photos = queryImages(100);
            if (photos != null && photos.size() > 0) {
                // The count is size minus one and the cover is index 1 because index 0 holds
                // "#camera".
                album = new Album("所有图片", photos.size() - 1, photos.get(1));
                if (albumName == null) albumName = "所有图片";
                album.setCode(200);
            }
            albumPopup = new AlbumPopup(this.getApplicationContext(), albumListener, album);
        }

        albumPopup.showPopupWindow(views.bottomBar);
    }

    final void openPreview(ArrayList<String> photos, ArrayList<String> paths, int index) {
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra("photos", photos);
        intent.putStringArrayListExtra("paths", paths);
        intent.putExtra("maxcount", maxCount);
        intent.putExtra("index", index);
        // PhotoPreviewActivity.submitResult answers request 100 with result code 1, and
        // onActivityResult handles it.
        startActivityForResult(intent, 100);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and overwrites any existing file. The stream is
     * closed in finally even if compress throws, and any exception leaves the result false.
     */
    private boolean saveBitmap(Bitmap bitmap, String filepath) {
        boolean success = false;
        if (bitmap == null || filepath == null || filepath.equals("")) {
            return success;
        }
        try {
            BufferedOutputStream buff = new BufferedOutputStream(new FileOutputStream(filepath, false));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buff);//直接压缩100原图
                buff.flush();
            } finally {
                buff.close();
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    /*
    * 预览已选图片
     */
    final void previewSelected() {
        ArrayList<String> paths = adapter.getSelectedPaths();
        // The selection is passed as both the page list and the selection, so the preview shows
        // only selected images, all checked at first, starting at the first one.
        openPreview(paths, paths, 0);
    }

    /*
    * 返回已选图片
     */
    final void submitResult() {
        ArrayList<String> paths = adapter.getSelectedPaths();
        Intent intent = new Intent();
        intent.putStringArrayListExtra("paths", paths);
        // Returns result code 1 with a "paths" extra, the same shape PhotoPreviewActivity returns.
        setResult(1, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A null intent is ignored for both requests, which includes a preview closed without
        // submitting.
        if (intent == null)
            return;

        if (requestCode == 200) {
            if (resultCode != RESULT_OK)
                return;

            String path = null;
            try {
                Uri uri = intent.getData();
                // A null data URI means the camera returned only a bitmap in the "data" extra.
                // That bitmap is saved in the public DCIM folder under "IMG_" plus a
                // yyyyMMdd_HHmmss timestamp plus ".jpg".
                if (uri == null) {
                    //从相机中启动，而没有保存图片的情况下
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        AppUtils.showToast("获取相片失败");
                        return;
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    Date curDate = new Date(System.currentTimeMillis());
                    String sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
                    sdCard += "/";

                    String fileName = "IMG_" + simpleDateFormat.format(curDate) + ".jpg";
                    path = sdCard + fileName;
                    boolean success = saveBitmap((Bitmap) bundle.get("data"), path);
                    if (!success) {
                        AppUtils.showToast("照片保存失败");
                        return;
                    }
                    // The new file is registered with the media scanner. Only when both saving and
                    // scanning succeed is the path given to the adapter, with 1 as the second
                    // argument.
                    if (!AppUtils.scanMediaFile(sdCard, fileName) ) {
                        AppUtils.showToast("文件注册失败");
                        return;
                    }
                    adapter.addPath(path, 1);
                } else {
                    // When a URI is returned, its path is only shown in the toast below and is not
                    // added to the adapter.
                    path = uri.getPath();
                }
                if (path != null) {
                    AppUtils.showToast("path: " + path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A submitted preview replaces the adapter's whole selection with the returned list.
        if (requestCode == 100 && resultCode == 1) {
            ArrayList<String> paths = intent.getExtras().getStringArrayList("paths");
            if (paths != null) {
                adapter.setSelectedPaths(paths);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_wall);

        ScreenUtils.initMetrics(this);

        Bundle bundle = getIntent().getExtras();
        maxCount = bundle.getInt("maxcount");
        ArrayList<String> paths = bundle.getStringArrayList("paths");

        views = new PhotoWallViewHolder(this);
        views.backButton = (ImageButton) findViewById(R.id.btn_back);
        views.titleView = (TextView)findViewById(R.id.toolbar_title);
        views.submitButton = (Button)findViewById(R.id.btn_submit);
        views.gridView = (GridView) findViewById(R.id.photo_wall_grid);
        views.dirView = (TextView) findViewById(R.id.btn_dir);
        views.countView = (TextView) findViewById(R.id.btn_preview);
        views.bottomBar = (LinearLayout) findViewById(R.id.footer);

        views.backButton.setOnClickListener(clickListener);
        views.submitButton.setOnClickListener(clickListener);
        views.dirView.setOnClickListener(clickListener);
        views.countView.setOnClickListener(clickListener);

        if (paths == null || paths.size() <= 0) {
            updateButtons(0, 0);
        } else {
            // Removes "btn_add" before counting, so ["a", "b", "btn_add"] shows a count of 2.
            paths.remove("btn_add");
            updateButtons(paths.size(), maxCount);
        }

        photos = queryImages(100);
        adapter = new PhotoWallAdapter(this, photos, paths, maxCount);
        adapter.setListener(selectListener);
        views.gridView.setAdapter(adapter);
        // Code 100 opens the wall directly on the given folder, and the inline assignment also
        // stores that path as albumName.
        if (bundle.getInt("code") == 100) switchDir(100, albumName = bundle.getString("folderPath"));

    }
}
