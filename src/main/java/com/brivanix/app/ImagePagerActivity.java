/*
 * Full-screen image viewer. It reads a URL array and a start index from the Intent and pages
 * through the images with a ViewPager. The inner adapter builds one ImageView per page and loads
 * the image into it with ImageLoader. The adapter reads the activity's imageUrls, so that array
 * has to be set before setAdapter.
 */
package com.brivanix.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pages through the images of "image_urls", starting at "image_index".
 */
public class ImagePagerActivity extends AppCompatActivity {
    String[] imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);

        // Must be assigned before the adapter is set, because getCount reads its length.
        imageUrls = getIntent().getStringArrayExtra("image_urls");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ImagePagerAdapter());
        // ViewPager clamps an index past the end to the last page; an absent extra starts at page
        // 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built fresh rather than reused; destroyItem removes the pages that
            // ViewPager lets go.
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView);
            // The view is added to the container first, and the image loads into it
            // asynchronously.
            ImageLoader.getInstance().displayImage(imageUrls[position], imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
