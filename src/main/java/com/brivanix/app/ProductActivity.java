/*
 * Shows a product detail page. onCreate binds the views and sends a product request through
 * RequestTask, and the reply goes to taskCallback. bindView fills the text fields from product,
 * hides fields that have no data and swaps ProductDescFragment into the content area. Every button
 * shares one click listener. Add-to-cart and buy-now only show a placeholder toast, while
 * addFavorite sends its own authorised request.
 */
package com.brivanix.app;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.app.domain.Color;
import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.LogLevel;
import com.brivanix.app.domain.Product;
import com.brivanix.app.domain.Request;
import com.brivanix.app.domain.Size;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.RequestTask;
import com.brivanix.app.view.SlideShowView;

import java.util.ArrayList;

public class ProductActivity extends AppCompatActivity implements OnFragmentInteractionListener {
    //当前商品对象
    Product product;
    ProductViews views;
    /**
     * Read from the "isshop" extra; when true, bindView hides the more and open buttons.
     */
    boolean isShop;
    boolean shopClosed;

    View.OnClickListener clickListener = new ProductClickListener(this);
    private ITaskCallback taskCallback = new ProductResultCallback(this);

    /**
     * 显示商品信息
     */
    final void bindView() {

        // Does nothing without a product. Each optional field is hidden first and shown only when
        // it has data, so binding again never leaves a stale value visible.
        if (product != null) {
            if (product.title != null)
                setTitle(product.title);

            if (product.imgs != null && product.imgs.size() > 0) {
                // Only the first image goes to the slideshow, as the cover; the slideshow is
                // hidden when there are no images.
                ArrayList<String> images = new ArrayList<>();
                images.add(product.imgs.get(0));//存放第一张图片，作为商品的封面
                views.slideshow.init(images);
            } else {
                views.slideshow.setVisibility(View.GONE);
            }

            views.title.setText(product.title);
            views.subTitle.setVisibility(View.GONE);
            // The price text is the rmb string resource followed by the number.
            views.price.setText("" + getText(R.string.rmb) + product.price);

            views.itemNo.setVisibility(View.GONE);
            if (product.no != null && !product.no.equals("")) {
                views.itemNo.setVisibility(View.VISIBLE);
                views.itemNo.setText("货号: " + product.no);
            }

            views.sold.setVisibility(View.GONE);
            if (product.sale > 0) {
                views.sold.setVisibility(View.VISIBLE);
                views.sold.setText("销量: " + product.sale);
            }

            views.time.setVisibility(View.GONE);
            if (product.time > 0) {
                views.time.setVisibility(View.VISIBLE);
                // time is in seconds and is multiplied by 1000L for milliseconds, e.g. 1500000000
                // becomes 1500000000000.
                views.time.setText(AppUtils.formatDate(product.time * 1000L));
            }

            if (product.colors != null) {
                // Names are joined with a trailing space, e.g. "Red Blue ".
                StringBuilder stringBuilder = new StringBuilder();
                for (Color color : product.colors)
                    stringBuilder.append(color.name + " ");
                views.colors.setText(stringBuilder.toString());
            }

            if (product.sizes != null) {
                StringBuilder stringBuilder = new StringBuilder();
                for (Size size : product.sizes)
                    stringBuilder.append(size.name + " ");
                views.sizes.setText(stringBuilder.toString());
            }

            if (product.shop != null) {
                views.shopName.setText(product.shop.name);
                views.address.setText(product.shop.address);
            }

            //如果从商店进来的，隐藏商店信息
            if (isShop) {
                views.btnMore.setVisibility(View.GONE);
                views.btnOpen.setVisibility(View.GONE);
            }

            // The fragment gets all images and the description. The access log is sent only here,
            // so a product without images is never logged. A failing transaction is caught and
            // printed, and the log call still runs.
            if (product.imgs != null && product.imgs.size() != 0) {
                try {
                    android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content, ProductDescFragment.newInstance("tab1", "图文详情", product.imgs, product.desc));
                    transaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtils.sendLog(LogLevel.Access, product.id + "", "product", product.title);
            }
        }

    }

    final void addToCart() {
        AppUtils.showToast("该功能正在开发中...");
    }

    final void buyNow() {
        AppUtils.showToast("该功能正在开发中...");
    }

    void addFavorite(int productid) {
        // An authorised, non-paged request carrying the product id; ProductFavoriteCallback
        // handles the reply.
        Request request = new Request(true);
        request.ispager = false;
        request.isauthorize = true;
        request.url = "http://api.demo.example/user_favor/add.html";
        request.args.put("productid", productid + "");
        request.callback = new ProductFavoriteCallback(this);
        RequestTask task = new RequestTask(this);
        task.execute(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ProductBackClickListener(this));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        setTitle("商品详情");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing ids default to 0.
            int id = bundle.getInt("id", 0);
            int shopid = bundle.getInt("shopid", 0);
            isShop = bundle.getBoolean("isshop", false);
            // Views are collected in a local and assigned to the field only after their listeners
            // are set. Without extras, no view is looked up and no request is sent.
            ProductViews views = new ProductViews(this);
            views.slideshow = (SlideShowView) findViewById(R.id.slideshow);
            views.title = (TextView) findViewById(R.id.title);
            views.subTitle = (TextView) findViewById(R.id.sub_title);
            views.price = (TextView) findViewById(R.id.price);
            views.itemNo = (TextView) findViewById(R.id.item_no);
            views.sold = (TextView) findViewById(R.id.sold);
            views.time = (TextView) findViewById(R.id.time);
            views.region = (TextView) findViewById(R.id.region);
            views.colors = (TextView) findViewById(R.id.colors);
            views.sizes = (TextView) findViewById(R.id.sizes);

            views.shopInfo = (LinearLayout) findViewById(R.id.shop_info);
            views.shopName = (TextView) findViewById(R.id.shop_name);
            views.address = (TextView) findViewById(R.id.address);
            views.btnMore = (ImageView) findViewById(R.id.btn_more);
            views.btnFollow = (LinearLayout) findViewById(R.id.btn_follow);
            views.btnOpen = (LinearLayout) findViewById(R.id.btn_open);
            views.content = (FrameLayout) findViewById(R.id.content);

            views.btnShare = (LinearLayout) findViewById(R.id.btn_share);
            views.btnChat = (LinearLayout) findViewById(R.id.btn_chat);
            views.btnFavorite = (LinearLayout) findViewById(R.id.btn_favorite);
            views.btnAddBuycart = (TextView) findViewById(R.id.btn_add_buycart);
            views.btnBuy = (TextView) findViewById(R.id.btn_buy);

            views.shopInfo.setOnClickListener(clickListener);
            views.btnOpen.setOnClickListener(clickListener);
            views.btnFollow.setOnClickListener(clickListener);
            views.btnShare.setOnClickListener(clickListener);
            views.btnChat.setOnClickListener(clickListener);
            views.btnFavorite.setOnClickListener(clickListener);
            views.btnAddBuycart.setOnClickListener(clickListener);
            views.btnBuy.setOnClickListener(clickListener);

            views.subTitle.setVisibility(View.GONE);

            this.views = views;

            //加载商品
            Request request = new Request(true);
            request.callback = taskCallback;
            request.isauthorize = true;
            request.url = "http://api.demo.example/product/index.html";
            request.args.put("shopid", shopid + "");
            request.args.put("productid", id + "");
            // Shop id 0 makes the request anonymous; any other shop id sends it authorised.
            if (shopid == 0)
                request.isauthorize = false;
            RequestTask task = new RequestTask(this);
            task.execute(request);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the toolbar shows no menu actions.
        return true;
    }
}
