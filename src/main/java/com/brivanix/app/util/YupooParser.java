/*
 * Extracts product albums from the HTML of an album listing page with regular expressions, and
 * reads the number of pages from the pager. parseProducts accepts only URLs matching yupoo.com and
 * picks one of two layouts by looking for a detail_list_set block. It leaves the page count and
 * layout flag in fields that the getters read after the call. Each album becomes a Product with a
 * title, photo count, link and cover picture; the detail layout also adds up to nine image and
 * thumbnail links.
 */
package com.brivanix.app.util;

import android.util.Log;

import com.brivanix.app.domain.Product;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * One instance keeps the results of the last parseProducts call, so read the getters after parsing
 * and before parsing the next page.
 */
public class YupooParser {
    /**
     * Sets布局
     */
    private boolean usingSetsLayout;
    /**
     * Stays 0 until a matching URL has been parsed; after that it is at least 1.
     */
    private int pageCount = 0;

    /**
     * 解析DetailList布局
     */
    private ArrayList<Product> parseDetailList(String pageData) {
        ArrayList<Product> products = new ArrayList<Product>();
        // Each match is one whole album block; blocks whose inner structure differs from the four
        // nested elements in this pattern are not matched at all.
        Matcher detailListMatcher = AppUtils.compileMatcher(pageData,
                "<div\\s+" + "class=\"detail_list_set\">\\s*<div[^>]*>.*?</div>\\s*<h4[^>]*>.*?</h4>\\s*<div[^>]*>.*?</div>\\s*<div[^>]*>.*?</div>\\s*</div>");
        if (detailListMatcher == null) {
            return products;
        }
        while (detailListMatcher.find()) {
            String setInnerHTML = detailListMatcher.group();
            String picRegex = "<img\\s+" + "src=\"(http://photo.yupoo.com/\\d+/.*?/square.jpg)\""
                    + "/?>";
            String picLink = AppUtils.findLastGroup(setInnerHTML, picRegex);
            // Albums without a square cover image are skipped entirely.
            if (picLink == null) {
                continue;
            }
            // Switches the cover to the small rendition by replacing every occurrence of square in
            // the link.
            picLink = picLink.replaceAll("square", "small");

            String h4RRegex = "<h4>.*?</h4>";
            String h4Link = AppUtils.findLastGroup(setInnerHTML, h4RRegex);
            String titleRegex = "<a[^>]+>(.*?)</a>";
            String title = AppUtils.findLastGroup(h4Link, titleRegex);
            if (title == null) {
                continue;
            }
            String linkRegex = "<a[^>]*href=\"(.*?)\"[^>]*>";
            String productLink = AppUtils.findLastGroup(h4Link, linkRegex);
            if (productLink == null) {
                continue;
            }
            // Site-relative links get the host prepended, and the style parameter is appended with
            // ? or &. For example, /a/1 ends as /a/1?style=story and /a?x=1 ends as
            // /a?x=1&style=story.
            if (productLink.startsWith("/")) {
                productLink = "http://v.yupoo.com" + productLink;
            }
            if (productLink.contains("?")) {
                productLink = productLink + "&style=story";
            } else {
                productLink = productLink + "?style=story";
            }
            int count = 0;
            String countRegex = "<span\\s+class=\"hint\">\\(\u5171(\\d+)\u5f20\u56fe\u7247\\)</span>";
            String _count = AppUtils.findLastGroup(h4Link, countRegex);
            if (_count != null) {
                // A missing hint leaves the count at 0 rather than skipping the album.
                count = Integer.parseInt(_count);
            }
            ArrayList<String> imgs = new ArrayList<String>();
            ArrayList<String> thumbs = new ArrayList<String>();
            String imgList = AppUtils.findLastGroup(detailListMatcher.group(),
                    "<div\\s+class=\"photos\">(.*?)</div>");
            if (imgList != null) {
                String imgRegex = "<img\\s+" + "src=\"(http://photo.yupoo.com/\\d+/.*?/square.jpg)\""
                        + "/?>";
                Matcher imgMatcher = AppUtils.compileMatcher(imgList, imgRegex);
                if (imgMatcher != null) {
                    while (imgMatcher.find()) {
                        // Each preview image gives a big link for imgs and a small link for
                        // thumbs, so the two lists stay the same length and in the same order.
                        String link = imgMatcher.group(1).replaceAll("square", "big");
                        imgs.add(link);
                        thumbs.add(imgMatcher.group(1).replaceAll("square", "small"));
                        // Caps the preview at nine images.
                        if (thumbs.size() >= 9) {
                            break;
                        }
                    }
                }
            }
            Product product = new Product();
            product.title = title;
            product.count = count;
            product.url = productLink;
            product.picture = picLink;
            product.imgs = imgs;
            product.thumbs = thumbs;
            products.add(product);
        }
        return products;
    }

    /**
     * 解析Sets布局
     */
    private ArrayList<Product> parseSetsList(String pageData) {
        ArrayList<Product> products = new ArrayList<Product>();
        Matcher setsMatcher = AppUtils.compileMatcher(pageData,
                "<div\\s+" + "class=\"Sets\">\\s*<div[^>]*>.*?</div>.*?</div>");
        if (setsMatcher == null) {
            return products;
        }
        while (setsMatcher.find()) {
            String setInnerHTML = setsMatcher.group();
            // Accepts either src or src_data, so covers given through src_data are still found.
            String picRegex = "<img[^>]*src(?:_data)?=\"(.*?)\"[^>]*>";
            String picLink = AppUtils.findLastGroup(setInnerHTML, picRegex);
            if (picLink == null) {
                Log.i("Share", "src null");
                continue;
            }
            picLink = picLink.replaceAll("square", "small");

            String h4RRegex = "<h4>.*?</h4>";
            String h4Link = AppUtils.findLastGroup(setInnerHTML, h4RRegex);
            String titleRegex = "<a[^>]+>(.*?)</a>";
            String title = AppUtils.findLastGroup(h4Link, titleRegex);
            if (title == null) {
                Log.i("Share", "title null");
                continue;
            }
            String linkRegex = "<a[^>]*href=\"(.*?)\"[^>]*>";
            String productLink = AppUtils.findLastGroup(h4Link, linkRegex);
            if (productLink == null) {
                Log.i("Share", "url null");
                continue;
            }
            if (productLink.startsWith("/")) {
                productLink = "http://v.yupoo.com" + productLink;
            }
            if (productLink.contains("?")) {
                productLink = productLink + "&style=story";
            } else {
                productLink = productLink + "?style=story";
            }
            String countRegex = "<b>(\\d+)</b>\\s*\u5f20\u56fe\u7247";
            String count = AppUtils.findLastGroup(setInnerHTML, countRegex);
            // Albums reporting zero pictures are left out; a missing count is kept and recorded as
            // 0 below.
            if (count != null && count.equals("0")) {
                continue;
            }
            Product product = new Product();
            product.title = title;
            product.count = count == null ? 0 : Integer.parseInt(count);
            product.url = productLink;
            product.picture = picLink;
            products.add(product);
        }
        return products;
    }

    public ArrayList<Product> parseProducts(String url, String pageData) {
        if (url == null || pageData == null) {
            // Null input gives null, while a URL for another host gives an empty list and leaves
            // pageCount and the layout flag as they were.
            return null;
        }
        ArrayList<Product> products = new ArrayList<Product>();
        if (AppUtils.matchRegex(url, "yupoo.com", true)) {
            if (AppUtils.matchRegex(pageData, "<div class=\"detail_list_set\">", true)) {
                products = parseDetailList(pageData);
            } else {
                // Only ever set to true, so after one Sets page this instance reports the Sets
                // layout for every later page.
                usingSetsLayout = true;
                products = parseSetsList(pageData);
            }
            String pageCountRegex = "<a\\s+class=\"end\"[^>]*>(\\d+)</a>";
            String pageStr = AppUtils.findLastGroup(pageData, pageCountRegex);
            if (pageStr != null) {
                // Uses the number in the pager's end link: an end link reading 12 gives 12. Pages
                // without that link count as one page.
                pageCount = Integer.parseInt(pageStr);
            } else {
                pageCount = 1;
            }
        }
        return products;
    }

    public boolean isUsingSetsLayout() {
        return usingSetsLayout;
    }

    public int getPageCount() {
        return pageCount;
    }
}
