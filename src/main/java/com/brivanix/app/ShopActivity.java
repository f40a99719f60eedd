/*
 * Shows one shop's header (photo, name, number, address, notice, type badge, follow button) above
 * either a product grid or a product list. onCreate requests the shop info by "shopid", or by "no"
 * when the id is 0, unless a cached Shop can be shown. showShop picks the grid for type
 * "shop_other" and the list otherwise, seeds it from the product cache and requests a reload
 * unless that cache is fresh. Following and unfollowing go through changeFollow and
 * ShopFollowCallback. The static helpers let separate callback classes reach the private showShop
 * and changeFollow.
 */
package com.brivanix.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liang.scancode.CommonScanActivity;
import com.brivanix.app.adapter.ProductAdapter;
import com.brivanix.app.adapter.ShareAdapter;
import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.LogLevel;
import com.brivanix.app.domain.Product;
import com.brivanix.app.domain.Request;
import com.brivanix.app.domain.Shop;
import com.brivanix.app.domain.ShopResponse;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.view.ChatLauncher;
import com.brivanix.app.view.DynamicGridView;
import com.brivanix.app.view.DynamicListView;
import com.brivanix.app.view.OnGridPullListener;
import com.brivanix.app.view.OnListActionListener;
import com.brivanix.app.view.SearchPopup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ShopActivity extends AppCompatActivity {
    View headerView;
    ShopViews shopViews;
    /**
     * Null until showShop runs; the click listener and the menu methods check for that.
     */
    Shop shop;
    /**
     * The product paging request; each showShop call replaces it.
     */
    Request request;
    ProductAdapter listAdapter;
    ShareAdapter gridAdapter;
    ITaskCallback infoCallback = new ShopInfoCallback(this);
    /**
     * Starts as the "shopid" extra and is replaced by shop.id for list-type shops. It is also used
     * by listCallback's cache key.
     */
    int shopId;
    int pageIndex;
    OnListActionListener listListener = new ShopListPullListener(this);

    OnGridPullListener gridListener = new ShopGridPullListener(this);
    ITaskCallback listCallback = new ShopProductListCallback(this);

    ITaskCallback gridCallback = new ShopProductsCallback(this);
    int pendingCount;
    /**
     * One listener serves the header photo, follow button and name, branching on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.photo && shop != null) {
                String[] urls = new String[1];
                urls[0] = shop.picture;
                Intent intent = new Intent(getApplicationContext(), ImagePagerActivity.class);
                intent.putExtra("image_urls", urls);
                intent.putExtra("image_index", 0);
                startActivity(intent);
                return;
            }
            if (view.getId() == R.id.btn_follow) {
                // The header button only ever follows; changeFollow just shows a toast if the shop
                // is already followed.
                changeFollow(true);
                return;
            }
            if (view.getId() == R.id.name) {
                if (shop != null) AppUtils.copyToClipboard(shop.name, true);
            }
        }
    };

    private void showShop(Shop obj) {
        setTitle(obj.name);
        if (obj.type == null) obj.type = "";
        // Normalises the type so the comparisons below match, e.g. " Shop_Other " becomes
        // "shop_other".
        obj.type = obj.type.trim().toLowerCase();
        Log.i("Shop", "type " + obj.type);
        shop = obj;
        // The default image is set first, so it stays when there is no picture or while the
        // picture loads.
        shopViews.photo.setImageResource(R.mipmap.ic_shop_default);
        if (shop.picture != null && !shop.picture.trim().equals(""))
            ImageLoader.getInstance().displayImage(shop.picture, shopViews.photo);
        shopViews.name.setText(obj.name);
        shopViews.no.setText("里外号 " + obj.no);
        shopViews.address.setText(obj.address);
        if (shop.summary != null && !shop.summary.equals("")) {
            shopViews.desc.setText(shop.summary);
        } else {
            shopViews.desc.setText("未设置公告");
        }
        // The button is hidden once the shop is followed; unfollowing is done from the options
        // menu.
        if (shop.isfollowed) {
            shopViews.followButton.setVisibility(View.GONE);
        } else {
            shopViews.followButton.setVisibility(View.VISIBLE);
        }
        switch (shop.type) {
            case "shop_other":
                shopViews.shopType.setText("第三方");
                shopViews.shopType.setTextColor(Color.parseColor("#46c01b"));
                shopViews.shopType.setVisibility(View.VISIBLE);
                break;
            case "platform_other":
            case "platform":
                shopViews.shopType.setText("公众");
                shopViews.shopType.setTextColor(Color.parseColor("#5daffd"));
                shopViews.shopType.setVisibility(View.VISIBLE);
                break;
            default:
                shopViews.shopType.setVisibility(View.GONE);
                break;
        }
        // The header goes on whichever view is used, and that view gets the matching listener and
        // adapter.
        if (shop.type.equals("shop_other")) {
            if (shopViews.gridView != null) {
                shopViews.gridView.setVisibility(View.VISIBLE);
                shopViews.gridView.addHeaderView(headerView);
                shopViews.gridView.setDoMoreWhenBottom(false);
                shopViews.gridView.setOnRefreshListener(gridListener);
                shopViews.gridView.setOnMoreListener(gridListener);
                gridAdapter = new ShareAdapter(this);
                shopViews.gridView.setAdapter(gridAdapter);
            }
        } else {
            if (shopViews.listView != null) {
                shopViews.listView.setVisibility(View.VISIBLE);
                shopViews.listView.addHeaderView(headerView);
                shopViews.listView.setDoMoreWhenBottom(false);
                shopViews.listView.setOnRefreshListener(listListener);
                shopViews.listView.setOnMoreListener(listListener);
                listAdapter = new ProductAdapter(this, shop);
                shopViews.listView.setAdapter(listAdapter);
            }
        }

        // Both branches use the same key, e.g. the ProductList key plus "-7" for shop 7.
        String cacheKey = CacheKeys.ProductList + "-" + shop.id;
        if (shop.type.equals("shop_other")) {
            request = new Request();
            request.ispager = true;
            request.callback = gridCallback;
            request.url = shop.url;
            if (shop.type.equals("platform_other")) {
                request.ispost = true;
                request.isauthorize = true;
                request.url = "http://api.demo.example/business/pro.html";
                request.args.put("shopid", "" + shop.id);
            }
            Type listType = new ShopGridProductsTypeToken(this).getType();
            ArrayList<Product> list = CacheStore.get(cacheKey, listType);
            // Cached products are shown at once. A fresh cache returns here, which skips both the
            // reload and the access log at the end.
            if (list != null && list.size() > 0) {
                if (gridAdapter != null) gridAdapter.addProducts(list, true);
                // cached list is still fresh: no reload
                if (!CacheStore.isExpired(cacheKey)) return;
            }
            request.isrefresh = true;
            new com.brivanix.app.util.RequestTask(this, false).execute(request);
        } else {
            // List-type shops replace the id from the extra with the loaded shop's id, which is
            // the id listCallback's cache key uses.
            shopId = shop.id;
            request = new Request(true);
            request.ispager = true;
            request.isauthorize = true;
            request.callback = listCallback;
            request.url = "http://api.demo.example/business/pro.html";
            request.args.put("shopid", "" + shop.id);
            Type listType = new ProductListCacheTypeToken(this).getType();
            ArrayList<Product> list = CacheStore.get(cacheKey, listType);
            if (list != null && list.size() > 0) {
                listAdapter.addProducts(list, true);
                // cached list is still fresh: no reload
                if (!CacheStore.isExpired(cacheKey)) return;
            }
            // Runs when there is no cached list or the cache has expired.
            request.isrefresh = true;
            new com.brivanix.app.util.RequestTask(this, false).execute(request);
        }
        AppUtils.sendLog(LogLevel.Access, "" + shop.id, "shop", obj.name);
    }

    private void changeFollow(final boolean isFollow) {
        // A request is sent only when isFollow differs from the current state; the other two cases
        // just show a toast.
        if (isFollow && shop.isfollowed) {
            AppUtils.showToast("你已经关注了该商家");
        } else if (!isFollow && !shop.isfollowed) {
            AppUtils.showToast("成功取消关注");
        } else {
            Request request = new Request(true);
            request.isauthorize = true;
            if (isFollow) {
                request.url = "http://api.demo.example/shop_favor/add.html";
            } else {
                request.url = "http://api.demo.example/shop_favor/del.html";
            }
            request.args.put("shopid", "" + shop.id);
            // The callback receives the direction too, since one callback type serves both the add
            // and the delete endpoint.
            request.callback = new ShopFollowCallback(this, isFollow);
            new com.brivanix.app.util.RequestTask(this).execute(request);
        }
    }

    /**
     * Packs the direction flag under "isadd" and the current shop under "shop" into a Message
     * marked MainHandler.SHOP_UPDATE, then passes it to AppUtils.showMessage.
     */
    final void onFollowChanged(boolean boolIsAdd) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isadd", boolIsAdd);
        bundle.putSerializable("shop", shop);
        message.setData(bundle);
        message.what = MainHandler.SHOP_UPDATE;
        AppUtils.showMessage(message);
    }

    /**
     * Used by the menu item, so it flips the current state, unlike the header button, which only
     * follows.
     */
    private void toggleFollow() {
        if (shop != null) changeFollow(!shop.isfollowed);
    }

    static void showShop(ShopActivity activity, Shop shop) {
        activity.showShop(shop);
    }

    static void setFollow(ShopActivity activity, boolean isFollow) {
        activity.changeFollow(isFollow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
        }
        Bundle extras = getIntent().getExtras();
        // A missing id reads as 0, and the shop is then looked up by its "no" extra instead.
        int shopid = extras.getInt("shopid", 0);
        String title = extras.getString("title");
        String no = extras.getString("no");
        shopId = shopid;
        setTitle(title == null ? "店铺详情" : title);
        shopViews = new ShopViews(ShopActivity.this);
        // The header is inflated apart from the content layout; showShop later attaches it to the
        // grid or the list.
        View view = View.inflate(this, R.layout.layout_shop_header, null);
        if (view != null) {
            headerView = view;
            shopViews.photo = (ImageView) view.findViewById(R.id.photo);
            shopViews.name = (TextView) view.findViewById(R.id.name);
            shopViews.shopType = (TextView) view.findViewById(R.id.shop_type);
            shopViews.no = (TextView) view.findViewById(R.id.no);
            shopViews.address = (TextView) view.findViewById(R.id.address);
            shopViews.followButton = (TextView) view.findViewById(R.id.btn_follow);
            shopViews.desc = (TextView) view.findViewById(R.id.desc);
            shopViews.name.setOnClickListener(clickListener);
            shopViews.photo.setOnClickListener(clickListener);
            shopViews.followButton.setOnClickListener(clickListener);
            shopViews.listView = (DynamicListView) findViewById(R.id.listview);
            shopViews.gridView = (DynamicGridView) findViewById(R.id.gridview);

            Request request = new Request(true);
            request.callback = infoCallback;
            request.isauthorize = true;
            request.url = "http://api.demo.example/business/index.html";
            if (shopid > 0) {
                request.args.put("shopid", "" + shopid);
            } else {
                request.args.put("no", "" + no);
            }
            // The Shop cache is used only when an id is known. A cached Shop is shown unless it
            // has expired while a network is available, in which case fresh info is requested.
            // Offline, even an expired cache is shown.
            if (shopid > 0) {
                Shop obj = CacheStore.get(CacheKeys.Shop + "-" + shopid, Shop.class);
                if (obj != null) {
                    if (CacheStore.isExpired(CacheKeys.Shop + "-" + shopid, true) && AppUtils.isNetworkAvailable()) {
                        new com.brivanix.app.util.RequestTask(this).execute(request);
                    } else {
                        showShop(obj);
                    }
                } else {
                    new com.brivanix.app.util.RequestTask(this).execute(request);
                }
            } else {
                new com.brivanix.app.util.RequestTask(this).execute(request);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shop, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Before the shop loads, every item is consumed and does nothing.
        if (shop == null) return true;
        // Guards the type comparison in the search case.
        if (shop.type == null) shop.type = "";
        switch (item.getItemId()) {
            case R.id.scan:
                Intent intent = new Intent(ShopActivity.this, CommonScanActivity.class);
                intent.putExtra("ScanMode", 768);
                startActivity(intent);
                return true;
            case R.id.contact:
                new ChatLauncher(ShopActivity.this, shop.id).show(shopViews.photo);
                return true;
            case R.id.search:
                // The search target is chosen by shop type, matching the grid/list split in
                // showShop.
                int target = shop.type.equals("shop_other") ? 2 : 1;
                new SearchPopup(ShopActivity.this, target, shop.id).toggle(shopViews.photo);
                return true;
            case R.id.follow:
                toggleFollow();
                return true;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The follow item's title follows the current state; before the shop loads, the item is
        // left as inflated.
        if (shop != null) {
            MenuItem follow = menu.findItem(R.id.follow);
            if (follow != null) {
                follow.setEnabled(true);
                if (shop.isfollowed) {
                    follow.setTitle("取消关注");
                } else {
                    follow.setTitle("关注商家");
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
