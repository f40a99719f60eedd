/*
 * Feeds a ViewPager with zoomable image pages for the photo paths the preview activity holds. A
 * page's bitmap is decoded straight from its file path the first time that position is built.
 * destroyItem only detaches the view from the pager and leaves it in the activity's cache, so the
 * same view is added back on the next visit. The page count follows the activity's photos list.
 */
package com.brivanix.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.polites.android.GestureImageView;

import java.io.FileInputStream;

/*
 * 适配器
 */
class PhotoPreviewPagerAdapter extends PagerAdapter {


    final PhotoPreviewActivity activity;

    public PhotoPreviewPagerAdapter(PhotoPreviewActivity a) {
        activity = a;
    }

    private static final String TAG = "PhotoPreviewActivity";

    /**
     * Decodes the whole file at full size; any exception, including a missing file, is printed and
     * yields null, and the stream is closed in finally even when decoding throws.
     */
    private Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(path);
            try {
                bitmap = BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are cached in activity.pageViews by position, so a page seen again reuses its view
        // instead of decoding the file again.
        GestureImageView imageView = activity.pageViews.get(position);
        if (imageView == null) {
            String path = activity.photos.get(position);
            // A null or empty path gives no page and no decode.
            if (path != null && !path.equals("")) {
                Bitmap bitmap = loadBitmap(path);
                // On a failed decode nothing is cached, so the next visit to this position reads
                // the file again.
                if (bitmap == null) {
                    Log.i(TAG, "不存在 " + path);
                } else {
                    imageView = new GestureImageView(activity.getApplicationContext());
                    imageView.setImageBitmap(bitmap);
                    activity.pageViews.put(position, imageView);
                }
            }
        }
        // When no image could be built, null is returned and nothing is added to the container.
        if (imageView != null) container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager pager = (ViewPager) container;
        GestureImageView view = (GestureImageView) object;
        pager.removeView(view);
    }

    @Override
    public int getCount() {
        return activity.photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is the view itself, because instantiateItem returns the view.
        return view == object;
    }
}
