/*
 * Submits the owning popup when the background around the search box is tapped, but only while the
 * popup is showing.
 */
package com.brivanix.app.view;

import android.view.View;
import android.view.View.OnClickListener;

class OutsideClickListener implements OnClickListener {

    final SearchPopup popup;

    OutsideClickListener(SearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {

        if (popup.isShowing()) {
           popup.submit();
        }
    }
}
