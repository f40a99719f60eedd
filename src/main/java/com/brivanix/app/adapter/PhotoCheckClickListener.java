/*
 * Enforces the selection limit after a tap on a check box; a maxSelect of 0 skips the check.
 */
package com.brivanix.app.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.brivanix.app.util.AppUtils;

class PhotoCheckClickListener implements View.OnClickListener {
    final PhotoWallAdapter adapter;

    PhotoCheckClickListener(PhotoWallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.maxSelect > 0) {
            CheckBox cb = (CheckBox) v;
            // A CompoundButton toggles itself, running the change listener that adds the path,
            // before any click listener runs. So with maxSelect 3 and 3 already picked, a fourth
            // tick makes the size 4, and 4 > 3; unchecking then fires the change listener again,
            // which removes that path.
            if (cb.isChecked() && adapter.selectedPaths.size() > adapter.maxSelect) {
                AppUtils.showToast("你最多只能选择" + adapter.maxSelect + "张图片");
                cb.setChecked(false);
            }
        }
    }
}
