/*
 * Toggles the selection of a tapped share image, keeping shareInfo.count and the status array in
 * step and refusing new picks past the limit.
 */
package com.brivanix.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brivanix.app.util.AppUtils;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    ShareItemClickListener(ShareActivity a) {
        activity = a;
    }

    final ShareActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean selected = !activity.shareInfo.status[position];
        if (selected) {
            // A max of zero or less means no limit. With max 9 and count 9, a tenth pick shows a
            // toast and changes nothing.
            if (activity.shareInfo.max > 0) {
                if (activity.shareInfo.count >= activity.shareInfo.max) {
                    AppUtils.showToast("最多只能选择 " + activity.shareInfo.max + " 张图片");
                    return;
                }
            }
            ++activity.shareInfo.count;
        } else {
            --activity.shareInfo.count;
        }
        activity.shareInfo.status[position] = selected;

        // The tapped cell's marker is updated at once, and then the activity refreshes its other
        // views.
        ImageView selectView = (ImageView) view.findViewById(R.id.btn_select);
        if (selectView != null) selectView.setSelected(selected);
        activity.refreshViews();
    }
}
