/*
 * Robolectric tests that drive the app's shop screens against StubServer and check that what the
 * screens show matches the server and the on-disk cache. They cover the followed-shops tab, a shop
 * page opened by id or by number, follow and unfollow, the shop menu, shop and product search, and
 * the shop manager rows. The static helpers reach the UI the way a user would: tapping rows found
 * by their text, pulling a list down, pressing its load-more footer and reading popups and toasts.
 * They also read state directly through the server's request log, the API and the cache files.
 * setUp resets the server before each test, so every test starts logged out and with the server's
 * seed data.
 */
package com.brivanix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.brivanix.app.domain.*;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.HttpHelper;
import com.google.gson.Gson;
import com.liang.scancode.CommonScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;


import static com.brivanix.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Followed shops, the shop screen, follow, search, chat, shop manager and the list/grid widgets. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        // Gives each test a restarted, reset server and clears the logged-in user and profile,
        // which are static and would otherwise carry over between tests.
        TestSupport.freshServer();
    }

    /**
     * Calls an API path directly, bypassing the UI, so a test can change or read server state. It
     * sends the authorization flag only while a user is logged in.
     */
    static String api(String path, String... args) throws Exception {
        Request r = new Request(true);
        r.isauthorize = AppConfig.currentUser != null;
        r.url = "http://api.demo.example/" + path;
        // The varargs are read as name/value pairs: ("shopid", "2") adds one argument. An odd
        // count throws ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < args.length; i += 2) r.args.put(args[i], args[i + 1]);
        return HttpHelper.sendRequest(r);
    }

    /** The shops the server lists as followed. */
    static String followed() throws Exception {
        String names = "";
        // Each name gets a leading space and the final trim removes the first one, so three shops
        // give "A B C" and an empty list gives "".
        for (Shop s : new Gson().fromJson(api("shop_favor/lists.html"), ShopListResponse.class).data) names += " " + s.name;
        return names.trim();
    }

    static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocks until the followed-shops adapter holds the three shops the server seeds, so
        // callers can assert on a loaded list.
        waitFor(() -> main.shopFragment.adapter.getCount() == 3);
        return main;
    }

    static ShopActivity shop(String extra, java.io.Serializable value) {
        // Builds and sets up the shop screen with one intent extra, either "shopid" with an int or
        // "no" with a string.
        return Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra(extra, value)).setup().get();
    }

    /** The shop names the followed-shops list shows, top down. */
    static String names(ShopFragment f) {
        // Runs the looper's queued work for 100 ms first, so rows added by the adapter are laid
        // out before the children are read.
        shadowOf(f.getActivity().getMainLooper()).idleFor(Duration.ofMillis(100));
        String out = "";
        for (int i = 0; i < f.views.listView.getChildCount(); i++) {
            TextView v = (TextView) f.views.listView.getChildAt(i).findViewById(R.id.shop_name);
            // Rows without a shop_name view, such as the load-more footer, add nothing, so only
            // shop rows end up in the string.
            out += v == null ? "" : " " + v.getText();
        }
        return out.trim();
    }

    /** The list's row showing this text, or with view, the view showing it. */
    static View row(ViewGroup list, String text, boolean... view) {
        // Only children that are currently laid out are searched, so a row scrolled off screen is
        // not found and the helper throws.
        shadowOf(list.getContext().getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // Only the presence of the flag is checked, so passing false also returns the matching
            // view rather than the row.
            if (!found.isEmpty()) return view.length > 0 ? found.get(0) : list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Scrolls to the bottom and taps the load-more row. */
    static TextView more(AbsListView list) {
        // Moves the selection near the end so the footer row is laid out and row can find it by
        // its text. The footer is returned so tests can read its text after the tap.
        list.setSelection(list.getCount() - 2);
        TextView footer = (TextView) row(list, "加载更多", true);
        footer.performClick();
        return footer;
    }

    static void pullDown(AbsListView list) {
        // Twenty scrolls of -1000 px bring the list to its top from any position the tests reach.
        // The drag below then starts at the first row.
        for (int i = 0; i < 20; i++) list.scrollListBy(-1000);
        // A down at y 0 followed by an up at y 600, with no move events in between, is the gesture
        // the tests use for a pull-to-refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    static MenuItem item(Activity a, int id) {
        // Menu items are looked up on the activity's Toolbar, so this works only for screens whose
        // layout has R.id.toolbar.
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** The latest popup's view with this id, or with 0 its content. */
    static View popup(int id) {
        // Reads whichever popup window the application shadow saw last, so callers must open the
        // popup just before calling this.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return id == 0 ? content : content.findViewById(id);
    }

    static String toast() throws Exception {
        // Waits for a toast, returns its text and then resets the record, so the next call waits
        // for a new toast and cannot return this one again.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    static void age(String key, int days) {
        Context app = RuntimeEnvironment.getApplication();
        // Keys containing a hyphen, such as "ProductList-1", are looked for in the cache
        // directory; other keys, such as "ShopList", in the files directory. The file name is the
        // lowercased key.
        File dir = key.contains("-") ? app.getCacheDir() : app.getFilesDir();
        // Pushes the file's modification time back by whole days. For 4 days that is 345,600,000
        // ms. The long literal keeps days * 86400000 from overflowing int, which would happen from
        // 25 days on.
        new File(dir, key.toLowerCase()).setLastModified(System.currentTimeMillis() - days * 86400000L);
    }

    @Test
    public void followedShopsTab() throws Exception {
        login();
        Shop old = new Shop();
        old.id = 5;
        old.name = "东门杂货";
        // Seeds the cache with a single local shop that the server does not list, so the first
        // screen's contents show whether the cache or the server was read.
        CacheStore.put(CacheKeys.ShopList, Arrays.asList(old));
        // Stores the current versionCode under "Version" in the app's preferences before
        // MainActivity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("brivanix", 0).edit().putInt("Version", AppConfig.versionCode).commit();
        // a fresh cache is all the tab shows; an expired one is replaced by the server's list
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("东门杂货", names(first.shopFragment));
        // Zero list requests shows that the fresh cache alone filled the tab. After the cache file
        // is aged four days, the next start fetches the server's three shops.
        assertEquals(0, requests("shop_favor/lists.html"));
        age("ShopList", 4);
        MainActivity main = main();
        assertEquals("云图相册 小林工作室 城南服饰", names(main.shopFragment));
        // pull down: a shop followed elsewhere shows up
        api("shop_favor/add.html", "shopid", "2");
        pullDown(main.shopFragment.views.listView);
        // The server now follows four shops, and the refreshed list puts the newly followed shop
        // first.
        waitFor(() -> main.shopFragment.adapter.getCount() == 4);
        assertEquals("晨光鞋包", main.shopFragment.adapter.getShop(0).name);
        // load-more on the last page: no request, loading ends
        int sent = requests("shop_favor/lists.html");
        TextView footer = more(main.shopFragment.views.listView);
        assertEquals("已到最后一页", toast());
        // Both the request count and the footer text go into one string, so a single assertion
        // checks that no request was sent and that the footer went back to its idle label.
        assertEquals(sent + " 加载更多", requests("shop_favor/lists.html") + " " + footer.getText());
        row(main.shopFragment.views.listView, "云图相册").findViewById(R.id.panel).performClick();
        // Tapping a row's panel opens the shop screen with that shop's id, here 4.
        assertEquals(4, next(main, ShopActivity.class).getIntExtra("shopid", 0));
        // unfollow from a row's menu
        row(main.shopFragment.views.listView, "小林工作室").findViewById(R.id.btn_del).performClick();
        popup(R.id.btn_cancel).performClick();
        assertEquals("取消成功", toast());
        assertEquals("晨光鞋包 云图相册 城南服饰", names(main.shopFragment));
        assertEquals("晨光鞋包 云图相册 城南服饰", followed());
        // After unfollowing, the list, the server and the ShopList cache all agree on three shops.
        assertEquals(3, CacheStore.get(CacheKeys.ShopList, ArrayList.class).size());
    }

    @Test
    public void platformShopById() throws Exception {
        login();
        ShopActivity a = shop("shopid", 1);
        // The shop page creates listAdapter only once its data arrives, so the null check comes
        // before the count check. The first page holds 10 products.
        waitFor(() -> a.listAdapter != null && a.listAdapter.getCount() == 10);
        ShopViews v = a.shopViews;
        assertEquals("城南服饰 公众 里外号 10001 城南路 18 号 2 楼 每周一、周四上新，支持拿货。", v.name.getText() + " " + v.shopType.getText()
                + " " + v.no.getText() + " " + v.address.getText() + " " + v.desc.getText());
        // The follow button is hidden for this shop, which the seeded user already follows.
        assertEquals(View.GONE, v.followButton.getVisibility());
        // load-more: the row shows the load and ignores taps until it ends
        TextView footer = more(v.listView);
        assertEquals("正在加载...", footer.getText().toString());
        footer.performClick();
        waitFor(() -> a.listAdapter.getCount() == 12);
        // Twelve products with only two product-list requests and no toast shows that the second
        // tap during loading was ignored and the footer reset afterwards.
        assertEquals("加载更多 2 null", footer.getText() + " " + requests("business/pro.html") + " " + ShadowToast.getTextOfLatestToast());
        more(v.listView);
        assertEquals("已到最后一页", toast());
        // pull down over an expired cache: page 1 again, then load-more gives page 2
        age("ProductList-1", 4);
        pullDown(v.listView);
        waitFor(() -> a.listAdapter.getCount() == 10);
        more(v.listView);
        waitFor(() -> a.listAdapter.getCount() == 12);
        v.photo.performClick();
        // Tapping the shop photo opens the image pager, and the first URL in image_urls is the
        // shop's picture.
        assertEquals("http://img.demo.example/shop/1.png", next(a, ImagePagerActivity.class).getStringArrayExtra("image_urls")[0]);
        v.name.performClick();
        // Tapping the shop name copies it to the clipboard.
        assertEquals("城南服饰", clip());
        // opened again: shop and products from the cache, no request
        int sent = requests("business/");
        assertEquals(12, shop("shopid", 1).listAdapter.getCount());
        // A second screen for the same shop shows all 12 products while the "business/" request
        // count stays the same, so both the shop and its pages came from the cache.
        assertEquals(sent, requests("business/"));
    }

    @Test
    public void albumShopByNumber() throws Exception {
        login();
        ShopActivity a = shop("no", "10004");
        // Opening by number gives this shop a grid of products instead of a list, so gridAdapter
        // is the one that fills up.
        waitFor(() -> a.gridAdapter != null && a.gridAdapter.getCount() == 5);
        assertEquals("第三方 春季新款 连衣裙", a.shopViews.shopType.getText() + " " + a.gridAdapter.getProducts().get(0).title);
        // The header view is sized to the grid's width.
        assertEquals(a.shopViews.gridView.getWidth(), a.headerView.getWidth());
        more(a.shopViews.gridView);
        waitFor(() -> a.gridAdapter.getCount() == 7);
        more(a.shopViews.gridView);
        // Two pages give 5 + 2 = 7 items. The third load-more finds no more pages and only shows
        // the last-page toast.
        assertEquals("已到最后一页", toast());
    }

    @Test
    public void unfollowAndFollow() throws Exception {
        login();
        MainActivity main = main();
        ShopActivity a = shop("no", "10004");
        waitFor(() -> a.shop != null);
        View button = a.shopViews.followButton;
        // onPrepareOptionsMenu is called by hand so the follow item's title reflects the loaded
        // shop before it is read.
        a.onPrepareOptionsMenu(((Toolbar) a.findViewById(R.id.toolbar)).getMenu());
        assertEquals("取消关注", item(a, R.id.follow).getTitle().toString());
        a.onOptionsItemSelected(item(a, R.id.follow));
        assertEquals("成功取消关注", toast());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("小林工作室 城南服饰", followed());
        // MainActivity was started before the unfollow and is never refreshed by the test, yet its
        // list follows the server after each change.
        assertEquals("小林工作室 城南服饰", names(main.shopFragment));
        button.performClick();
        assertEquals("关注成功", toast());
        // Following from the button hides it again, and the shop comes back at the head of both
        // the server's list and the main tab.
        assertEquals(View.GONE, button.getVisibility());
        assertEquals("云图相册 小林工作室 城南服饰", followed());
        assertEquals("云图相册 小林工作室 城南服饰", names(main.shopFragment));
    }

    @Test
    public void shopMenuAndChat() throws Exception {
        login();
        ShopActivity a = shop("shopid", 1);
        waitFor(() -> a.shop != null);
        a.onOptionsItemSelected(item(a, R.id.scan));
        assertEquals(768, next(a, CommonScanActivity.class).getIntExtra("ScanMode", 0));
        a.onOptionsItemSelected(item(a, R.id.contact));
        // The contact popup lists one row per contact. Tapping a phone contact starts an
        // ACTION_DIAL intent with a tel: URI, and tapping a chat-account contact copies the
        // account name.
        row((ViewGroup) popup(0), "王店长  电话: 13900000001").performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13900000001", dial.getAction() + " " + dial.getData());
        a.onOptionsItemSelected(item(a, R.id.contact));
        row((ViewGroup) popup(0), "客服小李  阿里旺旺: csfs_aliww").performClick();
        assertEquals("csfs_aliww", clip());
        a.onOptionsItemSelected(item(a, R.id.search));
        assertEquals("请输入商品名称", ((EditText) popup(R.id.keyword)).getHint().toString());
        ((EditText) popup(R.id.keyword)).setText("衬衫");
        popup(R.id.btn_submit).performClick();
        Search s = (Search) next(a, SearchActivity.class).getSerializableExtra("search");
        // The search started from a shop page carries cid 1, the shop's id and the typed keyword.
        // keywrod is the field's name as declared.
        assertEquals("1 1 衬衫", s.cid + " " + s.shopid + " " + s.keywrod);
        ShopActivity empty = shop("shopid", 5);
        waitFor(() -> empty.shop != null);
        ShopViews v = empty.shopViews;
        // Shop 5 has no announcement, so the placeholder text shows; its type label is GONE (8)
        // and its follow button VISIBLE (0).
        assertEquals("未设置公告 8 0", v.desc.getText() + " " + v.shopType.getVisibility() + " " + v.followButton.getVisibility());
        empty.onOptionsItemSelected(item(empty, R.id.contact));
        // With no contacts, the contact item shows a toast instead of opening a popup.
        assertEquals("该商家暂无联系方式", toast());
    }

    @Test
    public void searchShops() throws Exception {
        login();
        MainActivity main = main();
        // btn_follow switches the main screen to the followed-shops tab, whose search button asks
        // for a shop name.
        main.findViewById(R.id.btn_follow).performClick();
        main.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入店铺名称", ((EditText) popup(R.id.keyword)).getHint().toString());
        ((EditText) popup(R.id.keyword)).setText("  ");
        popup(R.id.btn_submit).performClick();
        // A keyword made only of spaces starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.btn_search).performClick();
        ((EditText) popup(R.id.keyword)).setText("城南");
        popup(R.id.btn_submit).performClick();
        // The SearchActivity is built from the intent that MainActivity started, so it receives
        // the same search extras.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, next(main, SearchActivity.class)).setup().get();
        waitFor(() -> s.shopFragment.adapter.getCount() == 1);
        assertEquals("城南服饰", names(s.shopFragment));
        // the title searches again in place
        s.views.titleView.performClick();
        ((EditText) popup(R.id.keyword)).setText("云图");
        popup(R.id.btn_submit).performClick();
        // Searching again from the title reloads the same screen in place: the list now holds only
        // shop 4, and no new activity is started.
        waitFor(() -> s.shopFragment.adapter.getCount() == 1 && s.shopFragment.adapter.getShop(0).id == 4);
        assertEquals("云图", s.views.titleView.getText().toString());
        assertNull(shadowOf(s).getNextStartedActivity());
        // a keyword no followed shop matches empties the list
        int sent = requests("shop_favor/lists.html");
        s.views.titleView.performClick();
        ((EditText) popup(R.id.keyword)).setText("东门");
        popup(R.id.btn_submit).performClick();
        // The server's followed list does not include 东门杂货, so the search sends one more list
        // request and then shows no rows.
        waitFor(() -> requests("shop_favor/lists.html") == sent + 1);
        assertEquals("", names(s.shopFragment));
    }

    static SearchActivity search(int cid, int shopid, String keyword) {
        Search s = new Search();
        s.cid = cid;
        s.shopid = shopid;
        s.keywrod = keyword;
        // The Search object goes in as a Serializable extra under "search", the same key the shop
        // page uses when it starts a search.
        return Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("search", s)).setup().get();
    }

    @Test
    public void searchProductsAndPhotos() throws Exception {
        login();
        // cid picks which fragment shows the results: cid 1 fills productFragment, while cids 2
        // and 3 fill photoFragment. shopid 0 is used together with cid 1.
        SearchActivity one = search(1, 1, "衬衫"), all = search(1, 0, "T恤"), server = search(3, 1, "衬衫");
        waitFor(() -> one.productFragment.adapter.getCount() == 2 && all.productFragment.adapter.getCount() == 2
                && server.photoFragment.adapter.getCount() == 2);
        ShopActivity shop = shop("shopid", 1);
        waitFor(() -> shop.listAdapter != null && shop.listAdapter.getCount() == 10);
        assertEquals(2, search(2, 1, "衬衫").photoFragment.adapter.getCount());
        // The result-count toast comes from the last search built, the cid 2 search that returned
        // two photos.
        assertEquals("查询结果: 2", toast());
    }

    /** Follows the EditActivity the host started, enters the text, saves, and hands the result back. */
    static String edit(Activity host, String text) {
        Intent i = next(host, EditActivity.class);
        EditActivity e = Robolectric.buildActivity(EditActivity.class, i).setup().get();
        ((EditText) e.findViewById(R.id.val)).setText(text);
        e.onOptionsItemSelected(item(e, R.id.btn_save));
        // Passes the editor's result code and intent back to the host through the host's shadow,
        // the way the framework would when the editor finishes.
        shadowOf(host).receiveResult(i, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        // Returns the toolbar title the host asked for, so callers can check which row was edited.
        return i.getStringExtra("toolbar_title");
    }

    @Test
    public void shopManager() throws Exception {
        // Runs without logging in.
        UserShopActivity a = Robolectric.buildActivity(UserShopActivity.class).setup().get();
        a.findViewById(R.id.row_profile).performClick();
        assertEquals("简介", edit(a, "新品每周上架"));
        assertEquals("新品每周上架", ((TextView) a.findViewById(R.id.profile)).getText().toString());
        int[] buttons = {R.id.btn_product_add, R.id.btn_product_list, R.id.btn_product_cate};
        Class<?>[] screens = {UserProductPubActivity.class, UserProductActivity.class, UserProductCateActivity.class};
        for (int i = 0; i < 3; i++) {
            a.findViewById(buttons[i]).performClick();
            // The three buttons open their screens in the order given by the two arrays, and next
            // checks each started class.
            next(a, screens[i]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopManagerFragment f = ShopManagerFragment.newInstance("", "");
        // The manager fragment is attached to MainActivity's content and committed right away, so
        // its view exists for the clicks below and edit results go back to MainActivity.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.getView().findViewById(R.id.row_address2).performClick();
        assertEquals("商场", edit(main, "万达广场 3 楼"));
        assertEquals("万达广场 3 楼", ((TextView) f.getView().findViewById(R.id.address2)).getText().toString());
        f.getView().findViewById(R.id.btn_product_add).performClick();
        next(main, UserProductPubActivity.class);
    }
}
