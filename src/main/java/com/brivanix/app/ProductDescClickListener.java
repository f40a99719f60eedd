/*
 * Shows the rest of a product description when its load-more button is tapped.
 */
package com.brivanix.app;

import android.view.View;

import com.brivanix.app.util.AppUtils;

/**
 * 加载更多商品描述
 */
class ProductDescClickListener implements View.OnClickListener {
    ProductDescClickListener(ProductDescFragment f) {
        fragment = f;
    }

    final ProductDescFragment fragment;

    @Override
    public void onClick(View v) {
        // Unescapes the extra HTML, then rewrites each img tag to keep only its src and fill the
        // width; for example <img class="a" src="x.jpg"> becomes <img src="x.jpg"
        // style="width:100%" />.
        fragment.moreLink = AppUtils.unescapeHtml(fragment.moreLink);
        fragment.moreLink = fragment.moreLink.replaceAll("<img[^>]*src=\"(.*?)\"[^>]*>", "<img src=\"$1\" style=\"width:100%\" />");
        fragment.webView.loadDataWithBaseURL(null, fragment.htmlContent + fragment.moreLink, "text/html", "utf-8", null);
        fragment.loadMoreButton.setVisibility(View.GONE);
    }
}
