/*
 * Shows a product's title and images as a static HTML page in a WebView, and offers a share action
 * once a product has been shown. A Product passed in the intent is displayed directly. Otherwise
 * the "url" extra is resolved through ShareTask, whose result goes to loadCallback. showProduct
 * stores the product, and onOptionsItemSelected needs it before it will open the share popup.
 */
package com.brivanix.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brivanix.app.domain.LogLevel;
import com.brivanix.app.domain.Product;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.ProductCallback;
import com.brivanix.app.util.ShareTask;
import com.brivanix.app.view.SharePopupWindow;

public class PreviewActivity extends AppCompatActivity {
    PreviewViewHolder views;
    Product product;
    /**
     * Holds the site prefix after the split in onCreate, or the whole URL when it does not match
     * the pattern.
     */
    String url;

    ProductCallback loadCallback = new PreviewProductListener(this);

    /**
     * 显示商品信息
     *
     * @param product 商品对象
     */
    void showProduct(Product product) {

        // A product without images is rejected with a toast and is not stored, so sharing stays
        // unavailable.
        if(product == null || product.imgs == null  || product.imgs.size() == 0) {
            AppUtils.showToast("获取商品失败");
            return;
        }

        this.product = product;
        StringBuilder html = new StringBuilder();
        if(product.title != null) {
            String title = product.title;
            // The price comes from "p" followed by digits in the title; every such run is removed
            // and the price is appended. Example: "Coat p199", with "199" found, becomes "Coat
            // <br /> 价格: ￥199".
            String price = AppUtils.findLastGroup(title, "p(\\d+)");
            if(price != null)
                title = title.replaceAll("p(\\d+)", "") + " <br /> 价格: ￥" + price;
            html.append("<p align=\"left\" style=\"margin:20px 0px\">" + title + "</p>");
        }

        // Adds one full-width, centred img tag per image source, in list order.
        for(String src: product.imgs)
            html.append("<p align=\"center\" style=\"margin:2px 0px\"><img src=\"" + src + "\" style=\"width:100%\" /></p>");
        // Loads with a null base URL; JavaScript is turned off in onCreate, so the page is only
        // markup and images.
        views.webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
        AppUtils.sendLog(LogLevel.Access,"" + this.product.id, "product-other", this.product.title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new PreviewBackClickListener(this));

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        setTitle("图文详情");

        views = new PreviewViewHolder(this);
        views.webView = (WebView) findViewById(R.id.webView);
        if(views.webView != null) {
            WebSettings settings = views.webView.getSettings();
            settings.setJavaScriptEnabled(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setLoadsImagesAutomatically(true);
        }

        //加载初始商品
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            Product product = (Product) bundle.getSerializable("product");
            // Only a product with a positive id is shown directly; any other case falls back to
            // the "url" extra.
            if(product != null && product.id > 0)
                showProduct(product);
            else {
                url = bundle.getString("url");
                if(url == null) {
                    AppUtils.showToast("加载商品失败");
                } else {
                    String target = url;
                    if(AppUtils.containsRegex(url, "(http://[^/\\s]+/site/\\d+)\\?url\\=([^\\s]+)")) {
                        target =  AppUtils.findGroup(url, "(http://[^/\\s]+/site/\\d+)\\?url\\=([^\\s]+)", 2);
                        url = AppUtils.findGroup(url, "(http://[^/\\s]+/site/\\d+)\\?url\\=([^\\s]+)", 1);
                        AppUtils.logDebug("preview", url);
                        AppUtils.logDebug("preview", target);
                    }
                    ShareTask task = new ShareTask(this, loadCallback);
                    task.execute((Object[]) new String[]{target});
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item uses R.id.btn_share so that the case in onOptionsItemSelected matches it.
        menu.add(0, R.id.btn_share, 0, "分享");
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        int itemId = menuItem.getItemId();
        switch (itemId) {
            case R.id.btn_share: {
                if (product != null) {
                    SharePopupWindow popupWindow = new SharePopupWindow(this, product, false);
                    popupWindow.toggle(views.webView);
                }
                break;
            }
        }

        // Returns true for every item after calling super; the share item does nothing until
        // showProduct has stored a product.
        return true;

    }
}
