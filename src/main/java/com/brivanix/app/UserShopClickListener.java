/*
 * One listener serves every clickable row and button of the shop screen and chooses its action by
 * view id. An edit row only picks a title and the TextView holding the text to edit; the block
 * after the switch builds the EditActivity intent from those two. The product buttons start their
 * own screens inside the switch and leave title null, so that block is skipped for them.
 */
package com.brivanix.app;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * Click handler of the shop management screen. The edit rows open EditActivity for request 100
 * with a toolbar title, the current text and the row id as "key"; the product buttons open their
 * screens.
 */
class UserShopClickListener implements View.OnClickListener {
    final UserShopActivity activity;

    UserShopClickListener(UserShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // title stays null for any id the switch does not list, so such a click does nothing.
        String title = null;
        TextView value = null;
        switch (v.getId()) {
            case R.id.btn_shop:
                title = "店铺";
                value = activity.views.shopNameView;
                break;
            case R.id.row_profile:
                title = "简介";
                value = activity.views.profileView;
                break;
            case R.id.row_contact:
                title = "联系";
                value = activity.views.contactView;
                break;
            case R.id.row_address1:
                title = "实体店";
                value = activity.views.address1View;
                break;
            case R.id.row_address2:
                title = "商场";
                value = activity.views.address2View;
                break;
            case R.id.btn_product_add:
                Intent intent = new Intent(activity, UserProductPubActivity.class);
                // SINGLE_TOP reuses the publish screen when it is already on top of the task,
                // instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                break;
            case R.id.btn_product_list:
                activity.startActivity(new Intent(activity, UserProductActivity.class));
                break;
            case R.id.btn_product_cate:
                activity.startActivity(new Intent(activity, UserProductCateActivity.class));
                break;
        }
        if (title != null) {
            Intent intent = new Intent(activity, EditActivity.class);
            intent.putExtra("toolbar_title", title);
            // Concatenating with an empty string turns the CharSequence into a String.
            intent.putExtra("val", "" + value.getText());
            intent.putExtra("key", v.getId());
            activity.startActivityForResult(intent, 100);
        }
    }
}
