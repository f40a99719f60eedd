/*
 * Dispatches a scanned address to a screen: it logs the address, then tests a chain of patterns in
 * which the first match wins. Shop, download, product and preview addresses each start a specific
 * Activity with extras, while gallery addresses are normalised to a user's albums list or to a
 * story-style album. An albums list opens ShareMainActivity at page 0; everything else, including
 * a single album, opens a SharePopupWindow anchored to anchorView.
 */
package com.brivanix.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.brivanix.app.PreviewActivity;
import com.brivanix.app.ProductActivity;
import com.brivanix.app.ShareActivity;
import com.brivanix.app.ShareMainActivity;
import com.brivanix.app.ShopActivity;
import com.brivanix.app.domain.LogLevel;
import com.brivanix.app.domain.Product;
import com.brivanix.app.domain.ShareMenus;
import com.brivanix.app.view.SharePopupWindow;

import java.util.regex.Matcher;

public class UrlRouter {

    /**
     * A null context or url returns before any logging or navigation.
     */
    public static void route(Context context, String url, View anchorView) {
        if (context == null)
            return;
        if (url == null) {
            return;
        }
        AppUtils.logDebug("scan", url);
        // Addresses over 1000 characters are sent with a summary of their first 100 characters
        // plus "..." alongside the full text; shorter ones are sent once as they are.
        if (url.length() > 1000) {
            AppUtils.sendLog(LogLevel.Scan, ""
                    + Build.VERSION.SDK_INT, "scan",
                    url.substring(0, 100) + "...", url);
        } else {
            AppUtils.sendLog(LogLevel.Scan, ""
                    + Build.VERSION.SDK_INT, "scan", url);
        }
        // A numeric shop subdomain opens ShopActivity with the captured digits as the String extra
        // "no".
        if (AppUtils.matchRegex(url,
                "http://\\d+\\.liliwaiwai\\.com/(\\?spm=\\d+)?", false)) {
            Intent i = new Intent(context,
                    ShopActivity.class);
            i.putExtra("no", AppUtils.findLastGroup(url,
                    "http://(\\d+)\\.liliwaiwai\\.com/"));
            context.startActivity(i);
        } else if (AppUtils
                .matchRegex(
                        url,
                        "http://app.liliwaiwai.com/down\\?name=brivanix&channel=(\\d+)(?:&form=qr)?",
                        false)) {
            String patten = "http://app.liliwaiwai.com/down\\?name=brivanix&channel=(\\d+)";
            // The int extra shopid stays 0 when findMatch returns null; otherwise its result is
            // parsed as an int.
            String shopId = AppUtils.findMatch(url, patten, false);
            int sid = 0;
            if (shopId != null)
                sid = Integer.parseInt(shopId);
            Intent i = new Intent(context,
                    ShopActivity.class);
            i.putExtra("shopid", sid);
            context.startActivity(i);
        } else if (AppUtils.matchRegex(
                url,
                "http://\\d+\\.liliwaiwai\\.com/product/\\d+(?:\\.html)?\\?spm=1",
                false)) {
            // spm=1 product links open ShareActivity preset to the UpWeixinFriends menu with a
            // Product holding only id and url; this branch precedes the general product pattern
            // because the chain stops at its first match.
            int productId = Integer.parseInt(AppUtils.findLastGroup(url,
                    "http://\\d+\\.liliwaiwai\\.com/product/(\\d+)"));
            Product p = new Product();
            p.id = productId;
            p.url = url;
            Intent i = new Intent(context,
                    ShareActivity.class);
            Bundle b = new Bundle();
            b.putInt("mid", ShareMenus.UpWeixinFriends.getIndex());
            b.putSerializable("product", p);
            i.putExtras(b);
            context.startActivity(i);
        } else if (AppUtils.matchRegex(
                url,
                "http://\\d+\\.liliwaiwai\\.com/product/\\d+(?:\\.html)?(?:\\?spm=2)?",
                false)) {
            // Product links not taken by the branch above open ProductActivity with only the int
            // id.
            int productId = Integer.parseInt(AppUtils.findLastGroup(url,
                    "http://\\d+\\.liliwaiwai\\.com/product/(\\d+)"));
            Intent i = new Intent(context,
                    ProductActivity.class);
            Bundle b = new Bundle();
            b.putInt("id", productId);
            i.putExtras(b);
            context.startActivity(i);
        } else if (AppUtils.matchRegex(
                url,
                "http://\\d+\\.liliwaiwai\\.com/site/\\d+\\?url\\=[^\\s]+",
                false)) {
            // Site links with a url parameter pass the whole scanned address unchanged to
            // PreviewActivity.
            Intent i = new Intent(context,
                    PreviewActivity.class);
            i.putExtra("url", url);
            context.startActivity(i);
        } else {
            // 图库列表地址进入分享主页，其余地址弹出分享窗口
            boolean goShare = false;
            {
                // 替换成图库地址
                String reg = "http://([a-z0-9]+)\\.v\\.yupoo\\.com/?(?:page\\d+)?/?";
                // The first four blocks rewrite a user subdomain, collections page, category page
                // or contact page to that user's albums list, e.g. user abc becomes
                // photos/abc/albums/; each later block is skipped once goShare is set, so the
                // first rewrite wins.
                if (AppUtils.matchRegex(url, reg, true)) {
                    String user = AppUtils.findGroup(url, reg, 1);
                    if (user != null) {
                        url = "http://v.yupoo.com/photos/" + user
                                + "/albums/";
                        goShare = true;
                    }
                }
            }
            {
                // 替换成图库地址
                String reg = "http://v\\.yupoo\\.com/photos/([a-z0-9]+)/collections/?(?:page\\d+)?/?";
                if (!goShare && AppUtils.matchRegex(url, reg, false)) {
                    String user = AppUtils.findGroup(url, reg, 1);
                    if (user != null) {
                        url = "http://v.yupoo.com/photos/" + user
                                + "/albums/";
                        goShare = true;
                    }
                }
            }
            {
                // 替换成图库地址
                String reg = "http://v\\.yupoo\\.com/photos/([a-z0-9]+)/categorys/(\\d+)/?(?:page\\d+)?/?";
                if (!goShare && AppUtils.matchRegex(url, reg, false)) {
                    String user = AppUtils.findGroup(url, reg, 1);
                    if (user != null) {
                        url = "http://v.yupoo.com/photos/" + user
                                + "/albums/";
                        goShare = true;
                    }
                }
            }
            {
                // 替换成图库地址
                String reg = "http://v\\.yupoo\\.com/contact/([a-z0-9]+)/?";
                if (!goShare && AppUtils.matchRegex(url, reg, false)) {
                    String user = AppUtils.findGroup(url, reg, 1);
                    if (user != null) {
                        url = "http://v.yupoo.com/photos/" + user
                                + "/albums/";
                        goShare = true;
                    }
                }
            }
            {
                // 图库列表
                String reg = "http://v\\.yupoo\\.com/photos/([a-z0-9]+)/albums/?";
                // An albums list is already in the target form, so it only sets goShare.
                if (!goShare && AppUtils.matchRegex(url, reg, false)) {
                    goShare = true;
                }
            }
            {
                // 相册
                String reg = "http://v\\.yupoo\\.com/photos/([a-z0-9]+)/albums/(\\d+)/?(\\?style=[a-z]+)?";
                // A single album is rewritten to story style but leaves goShare false, e.g.
                // photos/abc/albums/12?style=detail becomes photos/abc/albums/12/?style=story, so
                // it ends up in the popup.
                if (!goShare && AppUtils.matchRegex(url, reg, false)) {
                    Matcher match = AppUtils.compileMatcher(url, reg);
                    if (match != null && match.find()) {
                        url = "http://v.yupoo.com/photos/" + match.group(1)
                                + "/albums/" + match.group(2) + "/?style=story";
                    }
                }
            }
            Log.i("Share", goShare + " " + url);
            if (goShare) {
                Intent i = new Intent(context, ShareMainActivity.class);
                Bundle b = new Bundle();
                // ShareMainActivity receives the normalised url and a starting page of 0.
                b.putString("url", url);
                b.putInt("page", 0);
                i.putExtras(b);
                context.startActivity(i);
            } else {
                // The popup gets the possibly rewritten url and is toggled against anchorView.
                new SharePopupWindow(context, url).toggle(anchorView);
            }
        }
    }

}
