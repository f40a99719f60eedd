/*
 * Handles the close, submit and scan buttons of MenuPopup's dialog by delegating to MenuPopup,
 * then dismisses the menu popup after every click.
 */
package com.brivanix.app.view;

import android.view.View;

import com.brivanix.app.R;

class DialogClickListener implements View.OnClickListener {
    final MenuPopup menu;

    DialogClickListener(MenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Close only dismisses the dialog; submit leaves it open so that SubmitCallback can close
        // it on success.
        switch (v.getId()) {
            case R.id.btn_close:
                if (menu.dialog != null) {
                    menu.dialog.dismiss();
                }
                break;
            case R.id.btn_submit:
                menu.submit();
                break;
            case R.id.btn_scan:
                menu.startScan();
                break;
        }

        menu.dismiss();
    }
}
