/*
 * Holds the preview screen's web view alongside its owning activity.
 */
package com.brivanix.app;

import android.webkit.WebView;

/**
 * 商品详情显示
 */
class PreviewViewHolder {
    PreviewViewHolder(PreviewActivity a) {
        activity = a;
    }

    final PreviewActivity activity;

    WebView webView;
}
