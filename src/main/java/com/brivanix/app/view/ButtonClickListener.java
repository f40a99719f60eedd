/*
 * Routes taps from the popup's clear and submit buttons: clear empties the keyword field, and
 * submit hands off to the popup's own submit logic.
 */
package com.brivanix.app.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.brivanix.app.R;

class ButtonClickListener implements OnClickListener {
    final SearchPopup popup;

    ButtonClickListener(SearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_clear:
                popup.views.keyword.setText("");
                break;
            case R.id.btn_submit:
                popup.submit();
                break;
        }
    }
}
