/*
 * Dispatches clicks inside a product row to an action chosen by the clicked view's id.
 * ProductAdapter stores the row index in each clickable child's tag, and this listener reads it
 * back to fetch the Product from the fragment's adapter.
 */
package com.brivanix.app;

import android.content.Intent;
import android.view.View;

import com.brivanix.app.domain.Product;
import com.brivanix.app.view.ChatLauncher;
import com.brivanix.app.view.SharePopupWindow;

class ItemClickListener implements View.OnClickListener {

    final PhotoFragment fragment;

    ItemClickListener(final PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // A view without a tag carries no row index, so there is no product to act on.
        if (v.getTag() == null) return;

        int index = (int) v.getTag();
        Product product = fragment.adapter.getProduct(index);
        if (product == null) return;

        // The title opens a SharePopupWindow and the share button opens one built with the extra
        // true flag. The subtitle opens chat for the product's shop id, and the image starts
        // PreviewActivity with the product URL.
        switch (v.getId()) {
            case R.id.title:
                SharePopupWindow popup = new SharePopupWindow(fragment.getActivity(), product);
                popup.toggle(v);
                break;
            case R.id.btn_share:
                SharePopupWindow sharePopup = new SharePopupWindow(fragment.getActivity(), product, true);
                sharePopup.toggle(v);
                break;
            case R.id.subtitle:
                ChatLauncher chatLauncher = new ChatLauncher(fragment.getActivity(), product.shopid);
                chatLauncher.show(v);
                break;
            case R.id.img:
                Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
                intent.putExtra("url", product.url);
                fragment.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
