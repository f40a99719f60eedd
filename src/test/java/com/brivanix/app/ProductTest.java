/*
 * Robolectric tests drive the product screens against a stub HTTP server: the followed-shops
 * products tab, product detail, previews of outside links, the image pager, the signed-in user's
 * product management and publishing, and ProductAdapter row rendering. Before each test, setUp
 * resets the server and removes the cached product list and account, so results never leak between
 * tests. The static helpers build activities, read adapter rows, and fetch the latest popup, toast
 * or WebView HTML. cacheProducts plants a product cache of a chosen age. Tests that need a user
 * call login() before building a screen, because the tab only loads for a signed-in user.
 * Background loads land later, so tests block in waitFor until their condition holds.
 */
package com.brivanix.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivanix.app.adapter.ProductAdapter;
import com.brivanix.app.domain.Product;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.view.ChatLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stub.server.StubServer;

import static com.brivanix.app.TestSupport.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        // Without this removal a product list from an earlier test would be shown instead of the
        // server's. Tests that want a cache plant one afterwards with cacheProducts.
        CacheStore.remove(CacheKeys.ProductList);
        CacheStore.remove(CacheKeys.Account);
        // a returning user: the app clears its caches only on the first start of a version
        getApplication().getSharedPreferences("brivanix", 0).edit().putInt("Version", AppConfig.versionCode).commit();
    }

    /**
     * Each call builds a new MainActivity through create, start, resume and visible. A second call
     * therefore starts from whatever cache the first left behind.
     */
    static ProductFragment productsTab() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().productFragment;
    }

    /**
     * setClass targets the given intent at the activity class and returns that same intent, so
     * callers only fill in extras.
     */
    static <T extends Activity> T start(Class<T> c, Intent extras) {
        return Robolectric.buildActivity(c, extras.setClass(getApplication(), c)).setup().get();
    }

    /**
     * Adapter positions count the ListView header rows first, so with one header, row 0 is adapter
     * position 1. A null convertView makes a fresh, detached row whose click listeners still work.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /**
     * The last adapter position is the footer that loads the next page. The first test shows this:
     * clicking it takes the count from 10 to 15.
     */
    static void clickMore(ListView list) {
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
    }

    /**
     * This throws if the id is missing or the view is not a TextView, which fails the test at that
     * point.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the most recently shown popup, so right after a click it is the popup that click
     * opened.
     */
    static PopupWindow popup() {
        return shadowOf(getApplication()).getLatestPopupWindow();
    }

    /**
     * Any toast at all ends the wait. A test expecting a second toast must call ShadowToast.reset
     * first, or it would get the old text back.
     */
    static String toast() throws Exception {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Only pages loaded with loadDataWithBaseURL are seen here. The assertions check substrings of
     * that generated HTML.
     */
    static String webPage(WebView web) {
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The list is stored under the cache key, then the "productlist" file is backdated by
     * ageMillis. The tests depend on the cache's age being read from this file's modification
     * time.
     */
    static void cacheProducts(List<Product> list, long ageMillis) {
        CacheStore.put(CacheKeys.ProductList, list);
        new File(getApplication().getFilesDir(), "productlist").setLastModified(System.currentTimeMillis() - ageMillis);
    }

    /**
     * Only id and title are set, so every other field keeps its default; the adapter tests rely on
     * a null title.
     */
    static Product product(int id, String title) {
        Product p = new Product();
        p.id = id;
        p.title = title;
        return p;
    }

    /**
     * With login(), the first page shows ten rows. Its first row carries shop name, title, price
     * and three thumbnails. The footer appends page two, and every clickable part of a row opens
     * its own screen or popup.
     */
    @Test
    public void productsTabLoadsFollowedShopsMoreAndOpensWhatARowOffers() throws Exception {
        login();
        ProductFragment tab = productsTab();
        waitFor(() -> tab.adapter.getCount() == 10);
        View first = row(tab.listView, 0);
        assertEquals("城南服饰", text(first, R.id.shop_name));
        assertTrue(text(first, R.id.title).startsWith("纯棉短袖T恤"));
        assertEquals("59.0", text(first, R.id.price));
        GridView thumbs = (GridView) first.findViewById(R.id.gridView);
        assertEquals(3, thumbs.getAdapter().getCount());

        // The second page adds five rows after the first ten, so position 14 is its last product.
        clickMore(tab.listView);
        waitFor(() -> tab.adapter.getCount() == 15);
        assertEquals(303, tab.adapter.getProduct(14).id);

        // The rows are detached views, so the activities they start are read off the hosting
        // activity through next().
        Activity main = tab.getActivity();
        first.findViewById(R.id.title).performClick();
        assertEquals(101, next(main, ProductActivity.class).getIntExtra("id", 0));
        // Thumbnail position 2 opens the pager at index 2. The URL array's third entry is image 3,
        // because image files are numbered from 1.
        thumbs.performItemClick(thumbs.getAdapter().getView(2, null, thumbs), 2, 2);
        Intent pager = next(main, ImagePagerActivity.class);
        assertEquals(2, pager.getIntExtra("image_index", 0));
        assertEquals("http://img.demo.example/p/101/3.jpg", pager.getStringArrayExtra("image_urls")[2]);
        first.findViewById(R.id.btn_share).performClick();
        assertTrue(popup().isShowing());
        first.findViewById(R.id.shop_name).performClick();
        // The chat popup appears only after asynchronous work, so the test waits rather than
        // asserting at once.
        waitFor(() -> popup() instanceof ChatLauncher && popup().isShowing());
    }

    @Test
    public void productsTabKeepsItsCacheThreeDaysAndRefreshPutsNewProductsOnTopInOrder() throws Exception {
        login();
        ProductFragment first = productsTab();
        waitFor(() -> first.adapter.getCount() == 10);
        // Adapter positions 2 to 9 make eight products dated two days back. After refresh the two
        // missing products, 101 and 102, must come back above the cached 103.
        cacheProducts(first.adapter.getProducts().subList(2, 10), 2 * 86400_000L);
        // The request count is recorded here so the next tab can be shown to have asked nothing
        // more.
        long asked = requests("shop_favor/pro_lists");

        ProductFragment tab = productsTab();
        waitFor(() -> tab.adapter.getCount() == 8);
        assertEquals(asked, requests("shop_favor/pro_lists"));
        // The arguments of obtain are downTime, eventTime, action, x, y and metaState. Going down
        // at y 10 and up at y 900 is a drag of 890 pixels, which the list takes as
        // pull-to-refresh.
        tab.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tab.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 900, 0));
        waitFor(() -> tab.adapter.getCount() == 10);
        assertEquals(Arrays.asList(101, 102, 103), Arrays.asList(tab.adapter.getProduct(0).id,
                tab.adapter.getProduct(1).id, tab.adapter.getProduct(2).id));
    }

    @Test
    public void productsTabReplacesAnExpiredCache() throws Exception {
        login();
        // Three days and one minute is just past the age the previous test kept. The single stale
        // product 999 must be replaced, not merged.
        cacheProducts(Arrays.asList(product(999, "已下架")), 3 * 86400_000L + 60_000);
        ProductFragment tab = productsTab();
        // Exactly one request, and product 101 at the top, show that the whole first page came
        // from the server.
        waitFor(() -> requests("shop_favor/pro_lists") == 1 && tab.adapter.getProduct(0).id == 101);
        assertEquals(10, tab.adapter.getCount());
    }

    @Test
    public void productsTabShowsNothingWithoutAUser() throws Exception {
        // An age of 0 makes the cache fresh, yet with no user the tab shows nothing and sends no
        // request.
        cacheProducts(Arrays.asList(product(999, "旧缓存")), 0);
        ProductFragment tab = productsTab();
        waitFor(() -> true);
        assertEquals(0, tab.adapter.getCount());
        assertEquals(0, requests("shop_favor/pro_lists"));
    }

    @Test
    public void productDetailShowsTheProductAndItsActions() throws Exception {
        login();
        ProductActivity a = start(ProductActivity.class, new Intent().putExtra("id", 101).putExtra("shopid", 1));
        // load_more is checked separately because it can be found only after the detail page has
        // been built.
        waitFor(() -> a.product != null && a.findViewById(R.id.load_more) != null);
        assertEquals("纯棉短袖T恤", a.views.title.getText().toString());
        assertEquals("￥59.0", a.views.price.getText().toString());
        assertEquals("货号: A101", a.views.itemNo.getText().toString());
        assertEquals("销量: 137", a.views.sold.getText().toString());
        // The time is shown in the default time zone, so the expected text is formatted with the
        // same pattern and zone instead of written out.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1714654800000L)), a.views.time.getText().toString());
        // Each color and each size is followed by a space, the last one too.
        assertEquals("白色 黑色 ", a.views.colors.getText().toString());
        assertEquals("M L XL ", a.views.sizes.getText().toString());
        assertEquals("城南服饰", a.views.shopName.getText().toString());
        assertEquals(1, a.views.slideshow.getCount());
        WebView web = (WebView) a.findViewById(R.id.webView);
        assertTrue(webPage(web).contains("p/101/3.jpg"));
        // The first page HTML already holds product image 3. load_more adds detail image 2.
        a.findViewById(R.id.load_more).performClick();
        assertTrue(webPage(web).contains("d/101/2.jpg"));

        a.views.shopInfo.performClick();
        assertEquals(1, next(a, ShopActivity.class).getIntExtra("shopid", 0));
        a.views.btnShare.performClick();
        assertTrue(popup().isShowing());
        a.views.btnChat.performClick();
        waitFor(() -> popup() instanceof ChatLauncher && popup().isShowing());
        a.views.btnFavorite.performClick();
        assertEquals("收藏成功", toast());
        // Without this reset, toast() would return the favourite toast at once.
        ShadowToast.reset();
        a.views.btnAddBuycart.performClick();
        assertEquals("该功能正在开发中...", toast());

        // The second half has no signed-in user and no shopid extra, and still loads product 102.
        AppConfig.currentUser = null;
        ProductActivity routed = start(ProductActivity.class, new Intent().putExtra("id", 102));
        waitFor(() -> routed.product != null);
        assertEquals("高腰牛仔裤", routed.views.title.getText().toString());
    }

    @Test
    public void previewShowsAnOutsidePageAndAnOutsideShopsProduct() throws Exception {
        login();
        PreviewActivity page = start(PreviewActivity.class, new Intent().putExtra("url", "http://item.taobao.com/item.htm?id=302"));
        waitFor(() -> page.product != null);
        // The (?s) flag lets .* cross line breaks. The title must appear before image 2 of product
        // 302 in the page.
        assertTrue(webPage(page.views.webView).matches("(?s).*定制刺绣T恤.*p/302/2.jpg.*"));
        // The options menu is built on a RoboMenu by hand, because the test calls
        // onCreateOptionsMenu and onOptionsItemSelected itself.
        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        page.onOptionsItemSelected(menu.findItem(R.id.btn_share));
        assertTrue(popup().isShowing());

        ShopActivity shop = start(ShopActivity.class, new Intent().putExtra("shopid", 3));
        waitFor(() -> shop.listAdapter != null && shop.listAdapter.getCount() == 3);
        shop.listAdapter.getView(0, null, null).findViewById(R.id.price).performClick();
        // The intent the shop started is used to build the preview, so the preview gets exactly
        // the extras the shop passed.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, next(shop, PreviewActivity.class)).setup().get();
        assertTrue(webPage(preview.views.webView).contains("p/301/3.jpg"));
    }

    @Test
    public void previewOfAPageWithoutImagesFails() throws Exception {
        // With no login, this page has no images in the stub server's data, so the preview reports
        // failure with a toast.
        start(PreviewActivity.class, new Intent().putExtra("url", "http://item.taobao.com/item.htm?id=999"));
        assertEquals("获取商品失败", toast());
    }

    @Test
    public void previewOfAScannedSiteLinkShowsTheProductOfItsUrlPart() throws Exception {
        // The scanned link carries the product page in its url query parameter. The preview shows
        // product 302, the same as opening that page directly.
        PreviewActivity page = start(PreviewActivity.class, new Intent().putExtra("url", "http://7.shop.example/site/5?url=http://item.taobao.com/item.htm?id=302"));
        waitFor(() -> page.product != null);
        assertTrue(webPage(page.views.webView).contains("定制刺绣T恤"));
    }

    @Test
    public void imagePagerOpensAtTheIndexAndPages() throws Exception {
        String[] urls = {"http://img.demo.example/pager/1.jpg", "http://img.demo.example/pager/2.jpg", "http://img.demo.example/pager/3.jpg"};
        // Three URLs make three pages, and image_index 1 opens the pager on the second.
        ViewPager pager = (ViewPager) start(ImagePagerActivity.class, new Intent().putExtra("image_urls", urls).putExtra("image_index", 1)).findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // requests() entries have the form "METHOD url". Each page's image is fetched once that
        // page is shown.
        waitFor(() -> StubServer.requests().contains("GET " + urls[1]));
        pager.setCurrentItem(2);
        waitFor(() -> StubServer.requests().contains("GET " + urls[2]));
    }

    @Test
    public void manageMyProductsListsTheSessionUsersProducts() throws Exception {
        login();
        UserProductActivity a = Robolectric.buildActivity(UserProductActivity.class).setup().get();
        UserProductFragment tab = (UserProductFragment) a.fragments.get("p1");
        // The loading text is asserted before any wait, so it is the state straight after setup,
        // while the adapter is still null.
        assertEquals("正在加载,请稍候...", tab.views.emptyView.getText().toString());
        waitFor(() -> tab.adapter != null);
        assertEquals(10, tab.adapter.getCount());
        View first = row(tab.views.listView, 0);
        assertEquals("纯棉短袖T恤", text(first, R.id.title));
        assertEquals("价格: 59.0", text(first, R.id.price));
        assertEquals("货号: 101", text(first, R.id.item_no));
        clickMore(tab.views.listView);
        waitFor(() -> tab.adapter.getCount() == 15);
        // After two pages, a further footer click shows the last-page toast instead of loading.
        clickMore(tab.views.listView);
        assertEquals("已经到最后一页", toast());
        // pull down on the last page: page 1 again in place of the rows, then load-more gives page 2
        ShadowToast.reset();
        tab.views.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tab.views.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 900, 0));
        // The null check keeps the condition from throwing while the adapter field is null during
        // the reload.
        waitFor(() -> tab.adapter != null && tab.adapter.getCount() == 10);
        assertEquals("纯棉短袖T恤", text(row(tab.views.listView, 0), R.id.title));
        clickMore(tab.views.listView);
        waitFor(() -> tab.adapter.getCount() == 15);
    }

    @Test
    public void manageMyProductsWithoutASessionFails() throws Exception {
        // There is no login here, so the p4 tab's empty view ends on the load-failure text.
        UserProductActivity a = Robolectric.buildActivity(UserProductActivity.class).setup().get();
        UserProductFragment tab = (UserProductFragment) a.fragments.get("p4");
        waitFor(() -> "加载数据失败".equals(tab.views.emptyView.getText().toString()));
    }

    @Test
    public void categoriesOpenWithTheirTitle() {
        assertEquals("分类管理", Robolectric.buildActivity(UserProductCateActivity.class).setup().get().getTitle().toString());
    }

    @Test
    public void publishAddsPhotosFromTheWallPreviewsThemAndPublishes() throws Exception {
        UserProductPubActivity a = Robolectric.buildActivity(UserProductPubActivity.class).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        // The add button in the grid's first cell opens the photo wall.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.btn_add).performClick();
        Intent wall = next(a, PhotoWallActivity.class);
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        // Delivers the wall's result to the request that started it, with two chosen paths. The
        // grid then counts three cells.
        shadowOf(a).receiveResult(wall, 1, new Intent().putStringArrayListExtra("paths", paths));
        assertEquals(3, grid.getAdapter().getCount());
        // Grid cell 1 opens the preview at index 1. In the passed paths, index 1 is the second
        // chosen photo.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.main_gridView_item_photo).performClick();
        Intent preview = next(a, PhotoPreviewActivity.class);
        assertEquals(1, preview.getIntExtra("index", 0));
        assertEquals("/sdcard/DCIM/b.jpg", preview.getStringArrayListExtra("paths").get(1));

        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        // Publishing goes through the menu item. Success shows a toast and finishes the activity.
        a.onOptionsItemSelected(menu.findItem(R.id.btn_pub));
        assertEquals("发布成功", toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aProductWithoutATitleIsKeptOnceAndTheBatchGoesOn() {
        // Products whose title is null still go into the adapter. When a batch is added again, an
        // id already present is not added a second time, and the rest of the batch is still added.
        ProductAdapter adapter = new ProductAdapter(getApplication(), null);
        adapter.addProducts(new ArrayList<>(Arrays.asList(product(1, null))), false);
        // The second batch repeats id 1 and adds id 2 with the flag true. The result order is 2,
        // then 1, so the new product goes before the one kept.
        adapter.addProducts(new ArrayList<>(Arrays.asList(product(1, null), product(2, "新款"))), true);
        assertEquals(Arrays.asList(2, 1), Arrays.asList(adapter.getProduct(0).id, adapter.getProduct(1).id));
    }

    @Test
    public void rowsShowRelativeTimeAndPriceText() throws Exception {
        // Product.time holds seconds, so "now" is the clock divided by 1000, and the expected date
        // multiplies back by 1000.
        long now = System.currentTimeMillis() / 1000;
        long[] ages = {30, 5 * 60, 2 * 3600, 25 * 3600, 3 * 86400};
        // The first pattern accepts 30 to 39 seconds, because the clock moves between building the
        // list and rendering the row. The 25-hour row reads as yesterday, and the three-day row
        // shows month and day.
        String[] texts = {"3\\d秒前", "5分钟前", "2小时前", "昨天", new SimpleDateFormat("MM月dd日").format(new Date((now - 3 * 86400) * 1000))};
        ArrayList<Product> list = new ArrayList<>();
        for (int i = 0; i < ages.length; i++) {
            list.add(product(i + 1, "t" + i));
            list.get(i).time = now - ages[i];
            list.get(i).price = i * 10;
        }
        ProductAdapter adapter = new ProductAdapter(getApplication(), null);
        adapter.addProducts(list, false);
        for (int i = 0; i < ages.length; i++) {
            View row = adapter.getView(i, null, null);
            assertTrue(text(row, R.id.time).matches(texts[i]));
            // A price of 0 shows "-". Any other price shows as a float, so i = 2 gives 20.0.
            assertEquals(i == 0 ? "-" : i * 10 + ".0", text(row, R.id.price));
        }

        // The title's trailing p128 becomes the price line, and the title text before it stays as
        // the title.
        Product priced = product(7, "新款p128");
        priced.imgs = new ArrayList<>(Arrays.asList("http://img.demo.example/p/x.jpg"));
        assertTrue(webPage(start(PreviewActivity.class, new Intent().putExtra("product", priced)).views.webView).contains("新款 <br /> 价格: ￥128"));
    }
}
