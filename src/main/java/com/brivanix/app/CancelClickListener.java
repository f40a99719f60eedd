/*
 * Handles taps inside the shop popup menu: the cancel button starts the popup's delete request,
 * and any tap it receives then closes the popup.
 */
package com.brivanix.app;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ShopMenuPopup popup;

    CancelClickListener(ShopMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.popup.deleteShop();
                break;
            default:
                break;
        }

        this.popup.dismiss();
    }
}
