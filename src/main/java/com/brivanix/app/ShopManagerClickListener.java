/*
 * Handles taps on the shop management screen. The profile, contact, two address rows and shop name
 * open the shared editor screen for a result, passing a toolbar title, the field's current text
 * and the tapped view's id under "key"; the three product buttons start their screens directly.
 */
package com.brivanix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ShopManagerClickListener implements View.OnClickListener {

    final ShopManagerFragment fragment;

    ShopManagerClickListener(ShopManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        boolean openEditor = false;
        // One bundle is built for every tap but only reaches the editor; the product screens start
        // without extras.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.row_profile: {
                bundle.putString("toolbar_title", "简介");
                // Concatenating with an empty string turns the shown CharSequence into a String
                // for the bundle.
                bundle.putString("val", "" + this.fragment.views.profileValue.getText());
                openEditor = true;
                break;
            }
            case R.id.row_contact: {
                bundle.putString("toolbar_title", "联系");
                bundle.putString("val", "" + this.fragment.views.contactValue.getText());
                openEditor = true;
                break;
            }
            case R.id.row_address1: {
                bundle.putString("toolbar_title", "实体店");
                bundle.putString("val", "" + this.fragment.views.physicalStoreValue.getText());
                openEditor = true;
                break;
            }
            case R.id.row_address2: {
                bundle.putString("toolbar_title", "商场");
                bundle.putString("val", "" + this.fragment.views.mallValue.getText());
                openEditor = true;
                break;
            }


            case R.id.btn_product_add: {
                intent = new Intent(this.fragment.getActivity(), UserProductPubActivity.class);
                // With SINGLE_TOP, a publishing screen already at the top of the task is reused
                // and gets the intent through onNewIntent instead of a new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            }
            case R.id.btn_product_list: {
                intent = new Intent(this.fragment.getActivity(), UserProductActivity.class);
                break;
            }
            case R.id.btn_product_cate: {
                intent = new Intent(this.fragment.getActivity(), UserProductCateActivity.class);
                break;
            }


            case R.id.btn_shop: {
                bundle.putString("toolbar_title", "店铺");
                bundle.putString("val", "" + this.fragment.views.shopName.getText());
                openEditor = true;
                break;
            }
            default:
                break;
        }

        if (openEditor) {
            Intent jumpIntent = new Intent(this.fragment.getActivity(), EditActivity.class);
            bundle.putInt("key", v.getId());
            jumpIntent.putExtras(bundle);
            this.fragment.startActivityForResult(jumpIntent, 100);
            // Returning here keeps the editor launch from also reaching the plain startActivity
            // call below.
            return;
        }

        this.fragment.startActivity(intent);
    }
}
