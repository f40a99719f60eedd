/*
 * Holds the share screen's image grid and confirm button with the owning activity.
 */
package com.brivanix.app;

import android.widget.Button;
import android.widget.GridView;

/*
 *  分享--input
 */
class ShareViewHolder {
    ShareViewHolder(ShareActivity a) {
        activity = a;
    }

    final ShareActivity activity;

    GridView gridView;
    Button confirmButton;
}
