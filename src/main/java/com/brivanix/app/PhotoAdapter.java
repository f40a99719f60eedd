/*
 * Grid adapter for the photos picked on the product publishing screen. Its list holds image paths
 * plus the sentinel string "btn_add", which renders as an add button instead of a photo. Both
 * kinds of cell route clicks to the activity's shared listener, and photo cells carry their
 * position under tag1 for it to read. Images are drawn by a local loader sized to the screen.
 */
package com.brivanix.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivanix.app.util.LocalImageLoader;
import com.brivanix.app.util.ScreenUtils;

import java.util.ArrayList;

class PhotoAdapter extends BaseAdapter {

    private Context context;

    private LocalImageLoader imageLoader;

    private ArrayList<String> items = null;

    final UserProductPubActivity activity;

    public PhotoAdapter(UserProductPubActivity activity, Context context) {
        this.activity = activity;
        this.context = context;

        // Starts with only the add sentinel, so an empty grid shows a single add cell.
        if (this.items == null) {
            this.items = new ArrayList<String>();
            this.items.add("btn_add");
        }
        imageLoader = new LocalImageLoader(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        // Passing the list returned by getItems would empty it here before the copy, leaving only
        // the sentinel.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // Adds the sentinel back only while fewer than 9 entries are present: 3 paths give 4
        // cells, 9 paths give no add cell.
        if (this.items.size() < 9 && !this.items.contains("btn_add")) {
            this.items.add("btn_add");
        }
        this.activity.productAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PhotoViewHolder holder;

        String path = (String) getItem(position);

        // A recycled cell reuses the holder stored in its tag; a new cell looks up both image
        // views once.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.layout_photo_item, null);
            holder = new PhotoViewHolder(this);
            holder.photo = (ImageView) view.findViewById(R.id.main_gridView_item_photo);
            holder.addButton = (ImageView) view.findViewById(R.id.btn_add);
            view.setTag(holder);
        } else {
            holder = (PhotoViewHolder) view.getTag();
        }

        holder.photo.setTag(path);

        if (path.equals("btn_add")) {
            holder.photo.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.addButton.setOnClickListener(this.activity.clickListener);
        } else {
            //展示图片
            holder.photo.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            holder.photo.setTag(R.id.tag1, Integer.valueOf(position));
            holder.photo.setOnClickListener(this.activity.clickListener);

            imageLoader.displayImage(4, path, holder.photo);
        }

        return view;
    }
}
