/*
 * Dispatches taps from the product publishing photo grid: a photo cell opens that photo by the
 * position stored under tag1, and the add cell starts adding a photo.
 */
package com.brivanix.app;

import android.view.View;

class ProductPubClickListener implements View.OnClickListener {

    final UserProductPubActivity activity;

    ProductPubClickListener(UserProductPubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_gridView_item_photo: {
                this.activity.showPhoto(Integer.parseInt("" + v.getTag(R.id.tag1)));
                break;
            }
            case R.id.btn_add: {
                this.activity.addPhoto();
                break;
            }
            default:
                break;
        }
    }
}
