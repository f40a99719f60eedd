/*
 * Supplies grid cells for the images offered for sharing. Each cell loads the image at its path
 * through Universal Image Loader and shows a select marker. The marker's state is read from the
 * activity's shareInfo.status array at the same position, so that array must be at least as long
 * as the path list.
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

/**
 * 适配器
 */
class ShareImageAdapter extends BaseAdapter {

    final ShareActivity activity;

    /**
     * The list is stored as given; a null list makes the grid empty.
     */
    public ShareImageAdapter(ShareActivity a, Context c, ArrayList data) {
        activity = a;
        context = c;
        paths = data;
    }

    private ArrayList<String> paths;

    public String getPath(int position) {
        // Returns null only when the list is null; a position out of range still throws.
        return paths == null ? null : paths.get(position);
    }

    private Context context;

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareImageViewHolder holder;
        // New cells are inflated and their child views kept in a holder tag, which recycled cells
        // reuse.
        if (convertView == null) {
            holder = new ShareImageViewHolder(activity);
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_img_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.selectView = (ImageView) convertView.findViewById(R.id.btn_select);
            convertView.setTag(holder);
        } else {
            holder = (ShareImageViewHolder) convertView.getTag();
        }

        holder.selectView.setSelected(activity.shareInfo.status[position]);
        String path = getPath(position);
        // The placeholder is set before loading, so a recycled cell does not keep showing its
        // previous image while the new one loads.
        holder.imageView.setImageResource(R.mipmap.ic_default);
        ImageLoader.getInstance().displayImage(path, holder.imageView);

        return convertView;
    }
}
