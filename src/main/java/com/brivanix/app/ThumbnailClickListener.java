/*
 * Opens the image preview for a tapped thumbnail, passing every full image URL of that grid and
 * the tapped position.
 */
package com.brivanix.app;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ThumbnailClickListener implements AdapterView.OnItemClickListener {
	final ShareMainAdapter adapter;

	ThumbnailClickListener(ShareMainAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> thumbGrid, View v, int postion,
			long id) {
		// The grid's adapter is the ThumbnailAdapter set in ShareMainAdapter.getView.
		ThumbnailAdapter thumbAdapter = (ThumbnailAdapter) thumbGrid
				.getAdapter();
		// A grid with no adapter, or with no full image list, ignores the tap.
		if (thumbAdapter == null)
			return;
		ArrayList<String> imgs = thumbAdapter.getImageUrls();
		if (imgs == null)
			return;
		String[] urls = new String[imgs.size()];
		imgs.toArray(urls);
		// The tapped thumbnail's position is used as the start index into the full image URLs.
		ShareMainActivity.previewImages(adapter.activity, urls, postion);
	}
}
