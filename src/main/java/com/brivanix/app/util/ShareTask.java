/*
 * Resolves a pasted or scanned address into a Product on a background thread while a full-screen
 * loading dialog is shown. onPreExecute shows the dialog, doInBackground hands the String
 * arguments to resolveProduct, and onPostExecute passes the result to onResult, which dismisses
 * the dialog and calls the ProductCallback. resolveProduct either posts a product id to a JSON
 * endpoint or picks a page parser by matching the address against site patterns. Each parser
 * downloads text with HttpHelper, pulls fields out with regular expressions, and fills parallel
 * imgs and thumbs lists, where thumbs hold the resized variants from resizeImageUrl. A parser
 * returns null when it catches an exception.
 */
package com.brivanix.app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.brivanix.app.R;
import com.brivanix.app.domain.Product;
import com.brivanix.app.domain.ProductResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declared with the raw AsyncTask type, so the arguments and the result travel as Object and are
 * cast back in doInBackground and onPostExecute.
 */
public class ShareTask extends AsyncTask {

    private Context context;

    /**
     * Created once in the constructor, shown in onPreExecute and dismissed in onResult, so one
     * task instance drives one show and dismiss cycle.
     */
    private Dialog loadingDialog;

    /**
     * May be null; onResult then skips the notification but still dismisses the dialog.
     */
    private ProductCallback listener;

    private static String TAG = "*ShareTask";

    public ShareTask(Context context, ProductCallback listener) {
        this.context = context;
        this.listener = listener;

        // 创建一个样式为dialog_loading的dialog
        loadingDialog = new Dialog(this.context, R.style.dialog_loading);
        // The content layout is set at construction so the dialog is ready before onPreExecute
        // shows it.
        loadingDialog.setContentView(R.layout.layout_dialog_loading);
        // 获取Window窗口对象，然后获取其布局参数
        WindowManager.LayoutParams params = loadingDialog.getWindow()
                .getAttributes();
        // 将布局参数中的高宽设置为充满整个屏幕
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * 解析网页的标题和描述
     */
    private Product parseHtmlMeta(String url, String html) {
        // Either argument being null gives null; otherwise a new Product always carries the url,
        // and title and desc hold whatever findLastGroup returns for their patterns.
        Product share = null;
        if (url == null || html == null) {
            return share;
        }
        try {
            share = new Product();
            share.url = url;
            String title = AppUtils.findLastGroup(html, "<title>(.*?)</title>");
            share.title = title;
            // The description pattern only matches a meta tag that has name before content and
            // closes with "/>", so other spellings of the tag do not fill desc from this pattern.
            String desc = AppUtils
                    .findLastGroup(html,
                            "<meta name=\"description\" content=\"(.*?)\"[^>]*/>");
            share.desc = desc;
        } catch (Exception e) {
            e.printStackTrace();
            share = null;
        }
        return share;
    }

    /**
     * 通过api接口抓取产品信息
     */
    private Product fetchProductApi(String api, String pid, String shopid) {
        // Only the product id is sent, as the form field productid; a null body, a body Gson
        // cannot parse, state false or missing data all leave the result null.
        Product share = null;
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("productid", pid);
            String json = HttpHelper.postForm(api, map, true);
            if (json != null) {
                ProductResponse d = new Gson().fromJson(json,
                        ProductResponse.class);
                if (d != null && d.state && d.data != null) {
                    // 成功解析json数据
                    share = d.data;
                    // Missing lists are replaced with empty ones so that the appends below can run
                    // without null checks.
                    if (share.imgs == null) {
                        share.imgs = new ArrayList<String>();
                    }
                    if (share.thumbs == null) {
                        share.thumbs = new ArrayList<String>();
                    }
                    // thumbs gets one resized URL per API image, appended after any thumbs the
                    // response already held, and count records the API image total before
                    // description images are added; an empty image list leaves count untouched.
                    if (share.imgs != null && share.imgs.size() > 0) {
                        for (int i = 0; i < share.imgs.size(); i++) {
                            String img = resizeImageUrl(share.imgs.get(i));
                            share.thumbs.add(img);
                        }
                        share.count = share.imgs.size();
                    }
                    // Image tags inside the unescaped HTML description are appended to imgs with
                    // their resized copies in thumbs, so both lists grow by one per matched tag,
                    // case-insensitively.
                    if (share.desc != null) {
                        String desc = AppUtils.unescapeHtml(share.desc);
                        String reg = "<img[^>]*src\\s*=\\s*['\"](.*?)['\"][^>]*>";
                        Pattern p = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
                        Matcher m = p.matcher(desc);
                        while (m.find()) {
                            String url = "" + m.group(1);
                            share.imgs.add(url);
                            url = resizeImageUrl(url);
                            share.thumbs.add(url);
                        }
                    }
                    // Title and desc are overwritten last: e.g. mcolor "Red", msize "M" and price
                    // 99 give desc "RedM ¥99", and title is the product's toString() followed by
                    // the same yen and price suffix.
                    share.title = share.toString() + " \u00A5" + share.price;
                    share.desc = share.mcolor + share.msize + " \u00A5"
                            + share.price;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            share = null;
        }
        return share;
    }

    /**
     * Appends a fixed size suffix per host fragment unless the URL already ends with it, so
     * repeated calls do not stack suffixes; e.g. "x/a.jpg" on the first checked host becomes
     * "x/a.jpg_320x320.jpg", and a second call leaves it as is. Null and other URLs pass through
     * unchanged.
     */
    private String resizeImageUrl(String url) {
        if (url != null) {
            if (url.contains("alicdn.com") && !url.endsWith("_320x320.jpg")) {
                // 要把图片设置成合适大小
                url += "_320x320.jpg";
            }
            if (url.contains("mogujie.com") && !url.endsWith("_200x200.jpg")) {
                // 要把图片设置成合适大小
                url += "_200x200.jpg";
            }
        }
        return url;
    }

    /**
     * An empty body is turned into null and exceptions are swallowed, so callers only need a
     * single null check before parsing.
     */
    private String fetchHtml(String url) {
        String html = null;
        try {
            html = HttpHelper.httpGet(url);
            if (html == null || html.equals("")) {
                html = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

    /**
     * 解析分享页面地址
     */
    private Product parseShareUrl(String url) {
        Product share = null;
        try {
            // An address carrying an id=<digits> parameter is fetched first and its body replaces
            // url, so that body must itself be a query string with the same title, url, info and
            // pic[n] keys; an empty or null body returns null.
            if (AppUtils.containsRegex(url, "(?:\\?|\\&)?id=\\d+")) {
                String html = HttpHelper.httpGet(url);
                if (html == null || html.equals("")) {
                    // 没有内容
                    return null;
                }
                url = html;
            }
            share = new Product();
            share.title = AppUtils.urlDecode(AppUtils.findLastGroup(url,
                    "title=([^&]+)"));
            share.url = AppUtils.urlDecode(AppUtils.findLastGroup(url,
                    "url=([^&]+)"));
            share.desc = AppUtils.urlDecode(AppUtils.findLastGroup(url,
                    "info=([^&]+)"));
            ArrayList<String> imgs = new ArrayList<String>();
            // Every pic[n] parameter is collected in order, decoded and kept only if non-empty;
            // e.g. "pic[0]=a.jpg&pic[1]=&pic[2]=b.jpg" yields [a.jpg, b.jpg], since "pic[1]=" has
            // no value for the pattern to capture.
            Matcher m = AppUtils.compileMatcher(url, "pic\\[\\d+\\]=([^&]+)");
            while (m != null && m.find()) {
                String img = "" + m.group(1);
                img = AppUtils.urlDecode(img);
                if (img != null && !img.equals("")) {
                    imgs.add(img);
                    AppUtils.logDebug(TAG, img);
                }
            }
            // Only imgs is filled here; this parser sets neither thumbs nor count.
            share.imgs = imgs;
            AppUtils.logDebug(TAG, "title: " + share.title);
            AppUtils.logDebug(TAG, "info: " + share.desc);
            AppUtils.logDebug(TAG, "url: " + share.url);
        } catch (Exception e) {
            e.printStackTrace();
            share = null;
        }
        return share;
    }

    /**
     * 通用页面解析：解析标题和图片
     */
    private Product parseGenericPage(String url) {
        Product share = null;
        try {
            String html = fetchHtml(url);
            if (html != null) {
                share = parseHtmlMeta(url, html);
                if (share != null) {
                    // 获取图片
                    ArrayList<String> imgs = new ArrayList<String>();
                    Matcher m = AppUtils.compileMatcher(html,
                            "<img[^>]*src\\s*=\\s*['\"](.*?)['\"][^>]*>");
                    while (m != null && m.find()) {
                        String img = "" + m.group(1);
                        // Only absolute addresses are kept: the lowercase check accepts both HTTP
                        // and https prefixes, while relative and protocol-relative sources are
                        // logged but dropped; this parser sets neither thumbs nor count.
                        if (img.toLowerCase().startsWith("http")) {
                            imgs.add(img);
                        }
                        AppUtils.logDebug(TAG, img);
                    }
                    share.imgs = imgs;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            share = null;
        }
        return share;
    }

    /**
     * 解析淘宝
     */
    private Product parseTaobao(String url) {
        Product share = null;
        try {
            String html = fetchHtml(url);
            if (html != null) {
                share = parseHtmlMeta(url, html);
                if (share != null) {
                    {
                        // 获取标题
                        String reg = "<h3\\s+class=\"tb-main-title\"\\s+data-title=\"(.*?)\"[^>]*>.*?</h3>";
                        // A data-title on the main heading overrides the meta title; when it is
                        // absent the title from parseHtmlMeta stays.
                        String title = AppUtils.findLastGroup(html, reg);
                        if (title != null) {
                            share.title = title;
                            AppUtils.logDebug(TAG, title);
                        }
                    }
                    {
                        // 顶部的副标题
                        String reg = "<p\\s+class=\"tb-subtitle\">(.*?)</p>";
                        // The subtitle paragraph likewise replaces the meta description only when
                        // present.
                        String subTitle = AppUtils.findLastGroup(html, reg);
                        if (subTitle != null) {
                            share.desc = subTitle;
                            AppUtils.logDebug(TAG, subTitle);
                        }
                    }
                    // Fresh lists are created so the gallery images come first and the description
                    // images are appended after them.
                    share.imgs = new ArrayList<String>();
                    share.thumbs = new ArrayList<String>();
                    {
                        // 获取缩略图列表中的图片
                        String reg = "<ul\\s+id=\\\"J_UlThumb\\\"[^>]*>(.*?)</ul>";
                        String thumbContext = AppUtils.findLastGroup(html, reg);
                        Matcher liMatcher = AppUtils.compileMatcher(
                                thumbContext, "<li[^>]*>(.*?)</li>");
                        if (liMatcher != null) {
                            while (liMatcher.find()) {
                                reg = "<img\\s+data-src=\\\"(.*?)\\\"[^>]*>";
                                String imgUrl = AppUtils.findLastGroup(
                                        liMatcher.group(1), reg);
                                if (imgUrl != null) {
                                    if (imgUrl.startsWith("//")) {
                                        imgUrl = "http:" + imgUrl;
                                    }
                                    // 删除尺寸
                                    imgUrl = imgUrl.replaceAll("_50x50\\.jpg", "");
                                    share.imgs.add(imgUrl);
                                    // 要把图片设置成合适大小
                                    share.thumbs.add(resizeImageUrl(imgUrl));
                                    AppUtils.logDebug(TAG, imgUrl);
                                }
                            }
                            // count covers the gallery images only, and is set only when a matcher
                            // was produced; description images appended later are not counted.
                            share.count = share.imgs.size();
                        }
                    }
                    {
                        // 描述页面地址
                        String reg = "descUrl\\s*:\\s*location.protocol==='http:'\\s*\\?\\s*'(.*?)'\\s*:\\s*'(.*?)'";
                        String descUrl = AppUtils.findLastGroup(html, reg);
                        // Without a description address the gallery-only product is returned
                        // early, still inside the try block.
                        if (descUrl == null) {
                            return share;
                        }
                        if (descUrl.startsWith("//")) {
                            // A protocol-relative description address takes the page URL's scheme:
                            // an https page gives https, anything else http.
                            if (url.startsWith("https")) {
                                // 使用https，获取的描述页面地址将是https
                                descUrl = "https:" + descUrl;
                            } else {
                                // 默认使用http
                                descUrl = "http:" + descUrl;
                            }
                        }
                        html = HttpHelper.httpGet(descUrl);
                        // A null description body returns the gallery-only product; an empty body
                        // simply matches no images.
                        if (html == null)
                            // 没有描述页面，只有图片介绍
                            return share;
                        // 去掉转义字符
                        html = html.replaceAll("\\\\\\s+", "").replaceAll(
                                ">\\\\+<", "").replaceAll("src=\"//",
                                "src=\"http://");
                        reg = "<img[^>]*src\\s*=\\s*['\"](.*?)['\"][^>]*>";
                        Matcher imgMatcher = AppUtils.compileMatcher(html, reg);
                        while (imgMatcher != null && imgMatcher.find()) {
                            String i = imgMatcher.group(1);
                            if (i != null) {
                                // Sources still protocol-relative at this point, such as
                                // single-quoted ones the double-quote rewrite did not touch, get
                                // an http prefix.
                                if (i.startsWith("//")) {
                                    i = "http:" + i;
                                }
                                share.imgs.add(i);
                                // 有进行尺寸设置
                                share.thumbs.add(resizeImageUrl(i));
                                AppUtils.logDebug(TAG, i);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            share = null;
        }
        return share;
    }

    // 解析1688商品页面：标题、主图和描述页面中的图片
    private Product parse1688(String url) {
        Product share = null;
        try {
            String html = fetchHtml(url);
            if (html != null) {
                share = parseHtmlMeta(url, html);
                if (share != null) {
                    {
                        // 获取标题
                        String reg = "<h1 class=\"d-title\">(.*?)</h1>";
                        // The d-title heading overrides the meta title only when it is found.
                        String title = AppUtils.findLastGroup(html, reg);
                        if (title != null) {
                            share.title = title;
                            AppUtils.logDebug(TAG, title);
                        }
                    }
                    {
                        // 获取主图片，取每个 li 属性中的 "original" 地址
                        share.imgs = new ArrayList<String>();
                        share.thumbs = new ArrayList<String>();
                        String reg = "<ul\\s+class=\"nav nav-tabs fd-clr\">(.*?)</ul>";
                        String thumbContext = AppUtils.findLastGroup(html, reg);
                        Matcher liMatcher = AppUtils.compileMatcher(
                                thumbContext, "<li(.*?)>.*?</li>");
                        if (liMatcher != null) {
                            // The attribute text of each li, not its body, is searched for a
                            // JSON-style "original" key; e.g. an li whose attribute holds
                            // {"original":"x/a.jpg"} adds x/a.jpg, and li elements without the key
                            // are skipped.
                            while (liMatcher.find()) {
                                String json = liMatcher.group(1);
                                reg = "\"original\":\"(.*?)\"";
                                json = AppUtils.findLastGroup(json, reg);
                                if (json != null) {
                                    share.imgs.add(json);
                                    share.thumbs.add(resizeImageUrl(json));
                                    AppUtils.logDebug(TAG, json);
                                }
                            }
                            // count covers only the main images collected here; description images
                            // added below are not counted.
                            share.count = share.imgs.size();
                        }
                    }
                    {
                        // 描述页面地址
                        String reg = "<div\\sid=\"desc-lazyload-container\"[^>]*data-tfs-url=\"(.*?)\"[^>]*>";
                        String descUrl = AppUtils.findLastGroup(html, reg);
                        // The description address comes from the data-tfs-url attribute of the
                        // lazy-load container and is used as captured; without it the product with
                        // main images only is returned.
                        if (descUrl == null) {
                            return share;
                        }
                        html = HttpHelper.httpGet(descUrl);
                        if (html == null) {
                            return share;
                        }
                        html = html.replaceAll("\\\"", "\"");
                        // 图片地址的引号带有转义字符
                        reg = "<img[^>]*src\\s*=\\s*\\\\\"(.*?)\\\\\"[^>]*>";
                        // The src value must sit between backslash-escaped quotes, e.g.
                        // src=\"x/b.jpg\" yields x/b.jpg; captured sources are added without any
                        // scheme fix.
                        Matcher imgMatcher = AppUtils.compileMatcher(html, reg);
                        while (imgMatcher != null && imgMatcher.find()) {
                            String i = imgMatcher.group(1);
                            if (i != null) {
                                share.imgs.add(i);
                                share.thumbs.add(resizeImageUrl(i));
                                AppUtils.logDebug(TAG, i);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            share = null;
        }
        return share;
    }

    // 解析蘑菇街商品页面，只有取得商品id时才返回结果
    private Product parseMogujie(String url) {
        // result stays null until the detail step runs, so a page without a banner block, a URL
        // without an item id, or a thrown exception all yield null even when banner images were
        // found.
        Product result = null;
        Product share = null;
        try {
            String html = fetchHtml(url);
            if (html != null) {
                share = parseHtmlMeta(url, html);
                if (share != null) {
                    share.imgs = new ArrayList<String>();
                    share.thumbs = new ArrayList<String>();
                    // 顶部轮播图
                    String reg = "attribute:\\s+(.*?)listBanner";
                    // The banner block spans from "attribute:" to the first "listBanner", and
                    // group() takes that whole match so every "img":"..." pair inside it is
                    // scanned.
                    Matcher mTop = AppUtils.compileMatcher(html, reg);
                    if (mTop != null && mTop.find()) {
                        Matcher ms = AppUtils.compileMatcher(mTop.group(),
                                "\\\"img\\\":\\\"(.*?)\\\"");
                        String img = null;
                        if (ms != null) {
                            while (ms.find()) {
                                img = ms.group(1);
                                // 跳过重复的图片
                                if (!share.imgs.contains(img)) {
                                    share.imgs.add(img);
                                    share.thumbs.add(resizeImageUrl(img));
                                    AppUtils.logDebug("Mogujie", img);
                                }
                            }
                            // count reflects the de-duplicated banner images only; detail images
                            // added later are not counted.
                            share.count = share.imgs.size();
                        }
                        // 取得商品id
                        String itemId = AppUtils.findLastGroup(url,
                                "shop.mogujie.com/detail/([^?]+)");
                        // The item id is the path after detail/ up to any '?', e.g.
                        // detail/1abc?x=1 gives 1abc, and it builds the detail-info request
                        // address.
                        if (itemId != null) {
                            url = "http://shop.mogujie.com/ajax/mgj.pc.detailinfo/v1?_ajax=1&itemId="
                                    + itemId;
                            html = HttpHelper.httpGet(url);
                            // 详情图片在返回数据的 "detailImage" 列表中
                            reg = "\"detailImage\":\\[\\{\"list\":\\[(.*?)\\]";
                            // The detail list is split into its quoted strings, e.g.
                            // ["a.jpg","b.jpg"] yields a.jpg then b.jpg; unlike the banner loop,
                            // these are not checked for duplicates.
                            String list = AppUtils.findLastGroup(html, reg);
                            reg = "\"(.*?)\"";
                            Matcher md = AppUtils.compileMatcher(list, reg);
                            if (md != null) {
                                while (md.find()) {
                                    String detailImg = md.group(1);
                                    // 转码，去掉转义字符
                                    detailImg = AppUtils
                                            .unescapeUnicode(detailImg);
                                    // An entry that unescapeUnicode turns into null is skipped,
                                    // though it is still logged.
                                    if (detailImg != null) {
                                        share.imgs.add(detailImg);
                                        share.thumbs.add(resizeImageUrl(detailImg));
                                    }
                                    AppUtils.logDebug("Mogujie", detailImg);
                                }
                            }
                            result = share;
                        }
                    } else {
                        AppUtils.logDebug("Mogujie", "匹配失败");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 又拍图库相册解析：标题取自 id="albumtitle" 的 span，
     * 图片取自每行的 &lt;td class="DayPic"&gt;，缩略图地址将 big 替换为 small
     */
    private Product parseYupooAlbum(String url) {
        Product share = null;
        try {
            // Story style is forced where possible: an address without '?' gets "?style=story"
            // appended, and style=thumbnail or style=detail is rewritten, e.g. "?style=detail"
            // becomes "?style=story"; a query without either value is left unchanged.
            if (!url.contains("?")) {
                // 获取style为story
                url += "?style=story";
            } else {
                // 强制转换成story
                url = url.replaceAll("style=(?:thumbnail|detail)", "style=story");
            }
            String html = fetchHtml(url);
            if (html != null) {
                share = parseHtmlMeta(url, html);
                if (share != null) {
                    // 获取数据
                    String title = AppUtils.findLastGroup(html,
                            "<span[^>]*id=\"albumtitle\"[^>]*>(.*?)</span>");
                    if (title != null) {
                        // The album title is trimmed and overrides the meta title only when the
                        // albumtitle span is found.
                        share.title = title.trim();
                    }
                    // desc is cleared so the page's meta description is not carried into the
                    // product.
                    share.desc = "";
                    share.imgs = new ArrayList<String>();
                    share.thumbs = new ArrayList<String>();
                    Matcher m = AppUtils.compileMatcher(html,
                            "<tr valign=\"top\">(.*?)</tr>");
                    // Each top-aligned table row is narrowed to its DayPic cell and then to the
                    // src of an img inside it; rows where the final lookup gives null are skipped.
                    while (m != null && m.find()) {
                        String tbdy = m.group(1);
                        tbdy = AppUtils.findLastGroup(tbdy,
                                "<td\\s+class=\"DayPic\">(.*?)</td>");
                        tbdy = AppUtils
                                .findLastGroup(tbdy, "<img[^>]*src=\"(.*?)\"[^>]*>");
                        if (tbdy != null) {
                            share.imgs.add(tbdy);
                            // Thumbnails replace every "big" in the address with "small", e.g.
                            // "x/big/a.jpg" becomes "x/small/a.jpg"; count is not set by this
                            // parser.
                            share.thumbs.add(tbdy.replaceAll("big", "small"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            share = null;
        }
        return share;
    }

    /**
     * Arguments are the url, an optional product id and an optional shop id; the shop id is read
     * only when exactly three values are passed, so four values leave it empty and force page
     * parsing.
     */
    protected Product resolveProduct(String... params) {
        Product model = null;
        try {
            String url = null;
            String pid = "", shopid = "";
            // A null argument array returns null without logging.
            if (params != null) {
                url = params[0];
                if (params.length >= 2) {
                    pid = params[1].trim();
                }
                if (params.length == 3) {
                    // 第3个参数表示 shopid
                    shopid = params[2].trim();
                }
                if (url == null || url.equals("")) {
                    return model;
                }
                Log.i(TAG, "pid: " + pid + " shopid: " + shopid + " " + url);
                // The API is used only when both ids are non-empty and not "0"; e.g.
                // ("u","12","0") goes to page parsing and ("u","12","7") to the API, which
                // receives only the product id.
                if (pid.equals("") || pid.equals("0") || shopid.equals("")
                        || shopid.equals("0")) {
                    // Patterns are tried in order and the first match picks the parser; any
                    // address matching none of them falls back to parseGenericPage.
                    if (AppUtils.matchRegex(url, "http://.*?/shenqi/share",
                            true)) {
                        // 解析分享页面
                        model = parseShareUrl(url);
                    } else if (AppUtils.matchRegex(url,
                            "item.taobao.com/item.htm\\?", true)) {
                        // 解析淘宝
                        model = parseTaobao(url);
                    } else if (AppUtils.matchRegex(url,
                            "detail.1688.com/offer/\\d+.html", true)) {
                        // 解析1688
                        model = parse1688(url);
                    } else if (AppUtils.matchRegex(url, "shop.mogujie.com/detail/", true)) {
                        // 解析蘑菇街
                        model = parseMogujie(url);
                    } else if (AppUtils
                            .matchRegex(
                                    url,
                                    "http://v.yupoo.com/photos/\\w+/albums/\\d+/?(?:\\?style=\\w+)?",
                                    true)) {
                        // 解析图库，style为story（查看大图）
                        model = parseYupooAlbum(url);
                    } else {
                        // 解析一般网页
                        model = parseGenericPage(url);
                    }
                } else {
                    // 存在商品id和shopid，通过接口获取
                    model = fetchProductApi(
                            "http://lwapi.liliwaiwai.com/product/index.html",
                            pid, shopid);
                }
            }
        } catch (Exception e) {
            // Exceptions raised here, e.g. from trimming a null id argument, leave model null.
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 显示加载结果
     */
    protected void onResult(Product product) {
        // The dialog is dismissed before the callback, and a null product is still delivered to
        // the listener.
        if (loadingDialog != null)
            loadingDialog.dismiss();
        if (listener != null)
            listener.onProductLoaded(product);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast requires the array passed to execute to be a String[]; this runs off the UI
        // thread, which is what allows the parsers' network calls.
        return resolveProduct((String[]) params);
    }

    @Override
    protected void onCancelled() {
        // When the task is cancelled, onPostExecute is not invoked, so neither onResult nor the
        // listener runs.
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread, so the ProductCallback may update views directly.
        onResult((Product) result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts, so the dialog is visible during the
        // whole download.
        if (loadingDialog != null)
            loadingDialog.show();
    }
}
