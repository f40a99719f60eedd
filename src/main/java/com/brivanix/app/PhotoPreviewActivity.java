/*
 * Shows a swipeable full-screen preview of a list of image paths, with a checkbox that adds or
 * removes the shown image from a selection and a submit button that returns that selection.
 * onCreate reads the photo list, selection, limit and start index from the launching intent, then
 * attaches the pager adapter and page listener. Page changes and clicks go to helper listener
 * objects, which call back into showPhoto, onCheckClicked and submitResult. The checkbox tag
 * carries the index of the shown photo, and showPhoto and onCheckClicked share it.
 */
package com.brivanix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivanix.app.util.AppUtils;
import com.polites.android.GestureImageView;

import java.util.ArrayList;

public class PhotoPreviewActivity extends AppCompatActivity {
    PhotoPreviewViewHolder views;
    /**
     * Created in onCreate just before the pager adapter is attached.
     */
    SparseArray<GestureImageView> pageViews;
    ArrayList<String> photos;
    /**
     * Selected paths; new selections go to the front, and submitResult returns this list.
     */
    private ArrayList<String> paths;
    /**
     * Selection limit; onCreate replaces a zero from the intent with the size of the initial
     * selection.
     */
    private int maxCount;

    ViewPager.OnPageChangeListener pageListener = new PhotoPreviewPageListener(this);

    View.OnClickListener clickListener = new PhotoPreviewClickListener(this);

    /*
    * 显示图片
    * @param position 要显示图片的位置
     */
    void showPhoto(int position) {
        views.checkBox.setChecked(false);
        // The tag -1 marks "no valid photo", so onCheckClicked ignores a click while the list is
        // empty or the path is blank.
        views.checkBox.setTag(-1);
        if (photos == null || photos.size() == 0)
            return;

        String path = photos.get(position);
        if (path == null || path.equals(""))
            return;

        views.checkBox.setTag(position);
        views.checkBox.setChecked(paths.contains(path));
        // The title is 1-based: position 2 of 5 photos shows "3/5".
        views.titleView.setText(position + 1 + "/" + photos.size());
    }

    /*
    * 提交返回结果
     */
    final void submitResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("paths", paths);
        // PhotoWallActivity checks for result code 1 and the "paths" extra on request 100 before
        // it replaces its own selection.
        setResult(1, intent);
        finish();
    }

    final void onCheckClicked() {
        // The checkbox has already toggled when this runs, so isChecked gives the new state.
        int position = (Integer)views.checkBox.getTag();
        if (position < 0) {
            return;
        }
        String path = photos.get(position);
        // Example: with maxCount 3 and 3 paths already selected, checking a fourth image reverts
        // the box and shows a toast, and paths stays unchanged.
        if (views.checkBox.isChecked() && paths.size() >= maxCount) {
            views.checkBox.setChecked(false);
            AppUtils.showToast("你最多只能选择" + maxCount + "张图片");
            return;
        }
        if (views.checkBox.isChecked()) {
            // This check keeps duplicates out of the selection.
            if (!paths.contains(path)) {
                paths.add(0, path);
            }
        } else {
            paths.remove(path);
        }
        updateSubmitText();
    }

    /*
    * 更新提交按钮文本
     */
    private void updateSubmitText() {
        int count = paths.size();
        if (count > 0) {
            if (maxCount > 0) {
                views.submitButton.setText("完成(" + count + "/" + maxCount + ")");
            } else {
                views.submitButton.setText("完成(" + count + ")");
            }
        } else {
            views.submitButton.setText("完成");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);

        views = new PhotoPreviewViewHolder(this);
        views.backButton = (ImageButton)findViewById(R.id.btn_back);
        views.titleView = (TextView)findViewById(R.id.toolbar_title);
        views.submitButton = (Button)findViewById(R.id.btn_submit);
        views.viewPager = (ViewPager)findViewById(R.id.viewPager);
        views.checkBox = (CheckBox) findViewById(R.id.checkbox);

        views.backButton.setOnClickListener(clickListener);
        views.submitButton.setOnClickListener(clickListener);
        views.checkBox.setOnClickListener(clickListener);

        Bundle bundle = getIntent().getExtras();
        photos = bundle.getStringArrayList("photos");
        paths = bundle.getStringArrayList("paths");
        maxCount = bundle.getInt("maxcount");
        int current = bundle.getInt("index");

        if (paths == null) {
            paths = new ArrayList<>();
        } else {
            // Drops a "btn_add" entry so it is not counted as a selected image.
            paths.remove("btn_add");
        }

        if (photos == null) {
            photos = new ArrayList<>();
            // With no photo list, the preview pages through the selection itself.
            photos.addAll(paths);
        } else {
            // The start index came from a list with "#camera" ahead of the images, so removing
            // that entry shifts the index back by one, e.g. 5 becomes 4.
            if (photos.remove("#camera")) current--;
        }

        // An out-of-range start index falls back to the first photo.
        if (current >= photos.size()) {
            current = 0;
        }

        if (maxCount == 0) {
            // Example: launched with 4 selected paths and maxcount 0, the limit becomes 4, so
            // nothing new can be checked until one is unchecked.
            maxCount = paths.size();
        }

        updateSubmitText();

        showPhoto(current);
        // Sets the title again because showPhoto returns before setting it when the path is blank.
        views.titleView.setText(current + 1 + "/" + photos.size());
        pageViews = new SparseArray<>();
        views.viewPager.setAdapter(new PhotoPreviewPagerAdapter(this));
        views.viewPager.setCurrentItem(current);
        // The listener is added after setCurrentItem, so the initial jump does not reach it;
        // showPhoto has already handled that page.
        views.viewPager.addOnPageChangeListener(pageListener);
    }
}
