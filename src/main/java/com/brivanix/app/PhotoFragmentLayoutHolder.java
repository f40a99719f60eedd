/*
 * Holds a photo fragment's list view, compact grid view and compact flag, which other code sets.
 */
package com.brivanix.app;

import com.brivanix.app.view.DynamicGridView;
import com.brivanix.app.view.DynamicListView;

/*
 * 布局
 */
class PhotoFragmentLayoutHolder {
    PhotoFragmentLayoutHolder(PhotoFragment f){
        fragment = f;
    }
    final PhotoFragment fragment;

    boolean compact;
    DynamicListView listView;
    DynamicGridView compactView;
}
