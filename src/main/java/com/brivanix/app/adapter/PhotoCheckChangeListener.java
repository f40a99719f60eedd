/*
 * Handles a photo check box changing state. It reads the row's photo and path from the keyed tags
 * that PhotoWallAdapter.getView sets, then adds the path to or removes it from the adapter's
 * shared selection list. It tints or clears the photo, then reports the new count and the limit to
 * the listener.
 */
package com.brivanix.app.adapter;

import android.widget.CompoundButton;
import android.widget.ImageView;

import com.brivanix.app.R;

class PhotoCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PhotoWallAdapter adapter;

    PhotoCheckChangeListener(PhotoWallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        ImageView photo = (ImageView) cb.getTag(R.id.tag_second);
        String imgPath = (String) cb.getTag(R.id.tag_third);
        if (isChecked) {
            // The contains check keeps a path from being listed twice; a new pick goes to index 0,
            // so the latest pick comes first.
            if (!adapter.selectedPaths.contains(imgPath)) adapter.selectedPaths.add(0, imgPath);
            photo.setColorFilter(adapter.context.getResources().getColor(R.color.image_checked_bg));
        } else {
            photo.setColorFilter(null);
            adapter.selectedPaths.remove(imgPath);
        }
        if (adapter.listener != null) adapter.listener.onSelectionChanged(adapter.selectedPaths.size(), adapter.maxSelect);
    }
}
