package com.brivanix.app;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/*
 * 点击相册
 */
class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {
    final ProductAdapter productAdapter;

    PhotoGridItemClickListener(ProductAdapter h) {
        productAdapter = h;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The adapter is cast without a check, so this listener only works on a grid backed by
        // ThumbAdapter.
        ThumbAdapter adapter = (ThumbAdapter) parent.getAdapter();
        if (adapter != null) {
            ArrayList<String> paths = adapter.getPaths();
            if (paths != null) {
                String[] items = new String[paths.size()];
                paths.toArray(items);
                // pos is passed unchanged, so it indexes items in the adapter's path order.
                productAdapter.fragment.openImagePager(items, pos);
            }
        }
    }

}
