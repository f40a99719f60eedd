/*
 * Feeds thumbnail URLs into a grid, one ImageView cell per URL, loaded through Universal Image
 * Loader. The full-size path list is kept alongside and exposed through getPaths for whoever
 * handles grid clicks.
 */
package com.brivanix.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class ThumbAdapter extends BaseAdapter {

    final PhotoFragment fragment;

    private ArrayList<String> paths;
    private ArrayList<String> thumbs;
    private Context context;

    /**
     * Raw lists are accepted and stored as String lists, so every element must be a String or
     * getThumb fails when it reads one.
     */
    public ThumbAdapter( final PhotoFragment fragment, Context context, ArrayList thumbs, ArrayList paths ) {
        super();
        this.fragment = fragment;
        this.paths = paths;
        this.thumbs = thumbs;
        this.context = context;
    }

    public String getThumb(int index){
        return thumbs.get(index);
    }

    public ArrayList<String> getPaths(){
        return paths;
    }

    @Override
    public int getCount() {
        // A null thumbnail list yields an empty grid.
        return thumbs == null ? 0 : thumbs.size();
    }

    @Override
    public Object getItem(int index) {
        return getThumb(index);
    }

    @Override
    public long getItemId(int index) {
        // Uses the position itself as the item id.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {

        ImageView holder;
        if( view == null ){
            view = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
            holder = (ImageView) view.findViewById(R.id.album_image);
            // The ImageView itself is stored as the tag, so recycled cells skip findViewById.
            view.setTag(holder);
        } else {
            holder = (ImageView) view.getTag();
        }

        String path = getThumb(index);

        ImageLoader loader = ImageLoader.getInstance();
        loader.displayImage(path, holder);

        return view;

    }
}
