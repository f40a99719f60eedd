/*
 * Shows up to nine image URLs in a grid. getView inflates gridview_item only when no recycled row
 * is passed in, keeps the row's ImageView in the row's tag for reuse, and hands each URL to
 * Universal Image Loader's shared instance. Every image view is also tagged with the album id
 * given at construction.
 */
package com.brivanix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivanix.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class ThumbnailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Copied onto every image view's tag in getView; nothing else here reads it.
     */
    private int albumId;
    private ArrayList<String> urls;

    /**
     * The raw ArrayList is stored as given and may be null, which getCount treats as zero items.
     */
    public ThumbnailAdapter(int albumId, ArrayList urls, Context context) {
        this.albumId = albumId;
        this.urls = urls;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Throws if urls is null or the position is out of range; getCount keeps grid positions within
     * range.
     */
    public String getUrl(int position) {
        return urls.get(position);
    }

    // At most nine thumbnails are shown
    @Override
    public int getCount() {
        // Examples: a null list gives 0, four URLs give 4, twelve give 9.
        int count = 0;
        if (urls != null) {
            count = urls.size();
            if (count >= 9) {
                count = 9;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getUrl(position);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = null;

        // A fresh row stores its ImageView as the row tag so a recycled row can skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_item, parent, false);
            imageView = (ImageView) convertView.findViewById(R.id.album_image);
            convertView.setTag(imageView);
        }
        else {
            imageView = (ImageView) convertView.getTag();
        }

        // The row's tag holds the ImageView, while the ImageView's own tag holds the album id, so
        // the two tags do not overwrite each other.
        imageView.setTag(albumId);

        String url = getUrl(position);
        // The image loads asynchronously, so the view may briefly show a previous image on a
        // recycled row.
        ImageLoader.getInstance().displayImage(url, imageView);
        return convertView;
    }
}
