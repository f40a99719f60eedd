/*
 * Feeds a grid of thumbnail images. Each cell shows the thumbnail URL at its position, loaded
 * through the image loader, and a parallel list of full image URLs is kept for previewing.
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

class ThumbnailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * thumbUrls drives the cells; imageUrls is only handed out through getImageUrls, which
	 * ThumbnailClickListener uses for the preview.
	 */
	private ArrayList<String> thumbUrls, imageUrls;
	final ShareMainActivity activity;

	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}

	public ThumbnailAdapter(ShareMainActivity activity,
			Context context, ArrayList thumbUrls, ArrayList imageUrls) {
		super();
		this.activity = activity;
		this.imageUrls = imageUrls;
		this.thumbUrls = thumbUrls;
		this.context = context;
	}

	public String getThumbUrl(int position) {
		return this.thumbUrls.get(position);
	}

	@Override
	public int getCount() {
		// A null thumbnail list shows zero cells.
		return thumbUrls == null ? 0 : thumbUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return getThumbUrl(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView photoImage;

		// A new cell inflates the layout and stores its ImageView as the tag; a recycled cell
		// reads it back, which skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_item, parent, false);
			photoImage = (ImageView) convertView.findViewById(R.id.album_image);
			convertView.setTag(photoImage);
		} else {
			photoImage = (ImageView) convertView.getTag();
		}
		String url = getThumbUrl(position);
		// Every call requests the image for this position's URL, so a recycled cell is pointed at
		// the right picture.
		ImageLoader.getInstance().displayImage(url, photoImage); 
		return convertView;
	}
}
