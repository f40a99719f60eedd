/*
 * Robolectric tests cover sharing products and albums. The path goes from a share popup menu to
 * ShareActivity and on to WeChat, QQ and Qzone, or to copy, favourite and download actions. The
 * static lists WXAPIFactory.sentRequests, Tencent.sharedToQQ and Tencent.sharedToQzone keep what
 * each send passed, so setUp clears them before every test. setUp also resets the stub server,
 * mounts external storage, installs a package named com.tencent.mm, and logs in by posting the
 * login form through HttpHelper. It then stores the parsed User in AppConfig.currentUser. Most
 * tests open a screen, tap a share anchor with popup, choose an entry with pick, take the started
 * ShareActivity through openShare, and confirm.
 */
package com.brivanix.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivanix.app.domain.Product;
import com.brivanix.app.domain.User;
import com.brivanix.app.util.HttpHelper;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import stub.server.StubServer;

import static com.brivanix.app.TestSupport.clip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Once installed, the package manager reports WeChat's package as present when the share
        // paths look it up.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // These lists are static and outlive a single test. Without clearing, the size waits below
        // would count sends from earlier tests.
        WXAPIFactory.sentRequests.clear();
        Tencent.sharedToQQ.clear();
        Tencent.sharedToQzone.clear();
        HashMap<String, String> form = new HashMap<>();
        form.put("username", "13800000000");
        form.put("password", "123456");
        AppConfig.currentUser = new Gson().fromJson(HttpHelper.postForm("http://api.demo.example/login/index.html", form, false), User.class);
    }

    static ProductActivity openProduct(int id) throws Exception {
        ProductActivity p = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("id", id).putExtra("shopid", 1)).setup().get();
        // The test waits for the product, because the share menu needs its data.
        TestSupport.waitFor(() -> p.product != null);
        return p;
    }

    /** Taps the anchor and returns the menu grid of the popup it opened. */
    static GridView popup(View anchor) {
        anchor.performClick();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test at once if the tap opened no visible popup.
        assertTrue(w.isShowing());
        return w.getContentView().findViewById(R.id.gridView);
    }

    static void pick(GridView menu, int index) {
        // The index is passed as both position and id of the item click.
        menu.performItemClick(menu.getAdapter().getView(index, null, menu), index, index);
    }

    static ShareActivity openShare(Intent intent) throws Exception {
        ShareActivity s = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // shareInfo.status becomes non-null once the share screen has prepared its data. Tests
        // read shareInfo and the title only after that.
        TestSupport.waitFor(() -> s.shareInfo.status != null);
        return s;
    }

    /** The product screen's share button, then menu entry mid, then the share screen's confirm. */
    static ShareActivity shareFromProduct(int id, int mid) throws Exception {
        ProductActivity p = openProduct(id);
        pick(popup(p.findViewById(R.id.btn_share)), mid);
        // getNextStartedActivity hands back the intent the product screen started and removes it
        // from the queue.
        ShareActivity s = openShare(shadowOf(p).getNextStartedActivity());
        s.findViewById(R.id.btn_confirm).performClick();
        return s;
    }

    static void waitToast(String text) throws Exception {
        // Waiting for one exact text means earlier toasts need no reset.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void menuCopiesAndFavourites() throws Exception {
        ProductActivity p = openProduct(103);
        GridView menu = popup(p.findViewById(R.id.btn_share));
        // The menu has nine entries: 0 is WeChat friend, 6 copies the link, 7 copies the title and
        // 8 adds a favourite.
        assertEquals(9, menu.getAdapter().getCount());
        assertEquals("分享微信好友", ((TextView) menu.getAdapter().getView(0, null, menu)).getText());
        assertEquals("收藏商品", ((TextView) menu.getAdapter().getView(8, null, menu)).getText());
        pick(menu, 6);
        waitToast("复制成功");
        assertEquals("http://shop.example/product/103.html", clip());
        // The share button is tapped again for each entry, and each time the latest popup's grid
        // is used.
        pick(popup(p.findViewById(R.id.btn_share)), 7);
        assertEquals("碎花连衣裙", clip());
        pick(popup(p.findViewById(R.id.btn_share)), 8);
        waitToast("收藏成功");
        // The favourite is sent as a POST to user_favor/add, seen in the stub server's request
        // log.
        assertTrue(StubServer.requests().contains("POST http://api.demo.example/user_favor/add.html"));
    }

    @Test
    public void wechatFriendAndMomentsGetWebPageCards() throws Exception {
        shareFromProduct(101, 0);
        TestSupport.waitFor(() -> WXAPIFactory.sentRequests.size() == 1);
        shareFromProduct(101, 1);
        TestSupport.waitFor(() -> WXAPIFactory.sentRequests.size() == 2);
        SendMessageToWX.Req friend = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("纯棉短袖T恤", friend.message.title);
        // The description joins colors and sizes with commas, each group in parentheses, followed
        // by the price with ¥. The moments card puts the title and this description together as
        // its title.
        assertEquals(" (白色,黑色) (M,L,XL) ¥59.0", friend.message.description);
        assertEquals("http://shop.example/product/101.html", ((WXWebpageObject) friend.message.mediaObject).webpageUrl);
        // Non-empty thumbData shows a thumbnail image was fetched and attached.
        assertTrue(friend.message.thumbData.length > 0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals("纯棉短袖T恤 (白色,黑色) (M,L,XL) ¥59.0", moments.message.title);
    }

    @Test
    public void qqAndQzoneGetTheirBundles() throws Exception {
        ShareActivity qq = shareFromProduct(102, 2);
        TestSupport.waitFor(() -> Tencent.sharedToQQ.size() == 1);
        shareFromProduct(102, 3);
        TestSupport.waitFor(() -> Tencent.sharedToQzone.size() == 1);
        // QQ gets a single imageUrl string, while Qzone gets an imageUrl list.
        assertEquals("高腰牛仔裤 (浅蓝,深蓝) (26,27,28) ¥129.", Tencent.sharedToQQ.get(0).getString("title"));
        assertEquals("http://img.demo.example/p/102/1.jpg", Tencent.sharedToQQ.get(0).getString("imageUrl"));
        assertEquals("http://shop.example/product/102.html", Tencent.sharedToQzone.get(0).getString("targetUrl"));
        assertEquals(Arrays.asList("http://img.demo.example/p/102/1.jpg"), Tencent.sharedToQzone.get(0).getStringArrayList("imageUrl"));
        // The QQ share screen finishes itself after sending.
        assertTrue(qq.isFinishing());
    }

    /** Opened with a product id and shop id only: the product comes through the API. */
    @Test
    public void shareScreenLoadsProductTogglesAndRefusesEmpty() throws Exception {
        Product caller = new Product();
        caller.id = 104;
        caller.shopid = 1;
        caller.url = "http://shop.example/product/104.html";
        // mid 5 is the moments upload. The caller passes only id, shopid and url, so the title and
        // four images must come from the API.
        ShareActivity s = openShare(new Intent().putExtra("mid", 5).putExtra("product", caller));
        assertEquals("针织开衫 (米色,灰色) (均码) ¥99.0", s.shareInfo.title);
        assertEquals(4, s.shareInfo.imgs.size());
        // The count reads selected out of nine. It starts at two, because cells 0 and 1 begin
        // selected.
        assertEquals("传到朋友圈(2/9)", s.getTitle());
        GridView grid = s.findViewById(R.id.gridView);
        assertTrue(grid.getChildAt(1).findViewById(R.id.btn_select).isSelected());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertFalse(grid.getChildAt(1).findViewById(R.id.btn_select).isSelected());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("传到朋友圈(0/9)", s.getTitle());
        s.findViewById(R.id.btn_confirm).performClick();
        // With nothing selected, confirm only shows a toast asking for images.
        waitToast("请选择一张或多张图片");
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        s.findViewById(R.id.btn_confirm).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent. getNextStartedActivity removes it
        // from the queue, so it must be captured on the call that finds it.
        TestSupport.waitFor(() -> (started[0] = shadowOf(s).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", started[0].getComponent().getClassName());
        // Only cell 3 is selected, so one stream Uri goes to the timeline share screen.
        assertEquals(1, started[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.startsWith("POST http://lwapi.")));
    }

    /** As UrlRouter opens it for an album-site link. */
    static ShareMainActivity openAlbums(String user) throws Exception {
        // The user segment of the album path picks which stub album set loads, and page 0 asks for
        // the first page.
        Intent intent = new Intent().putExtra("url", "http://v.yupoo.com/photos/" + user + "/albums/").putExtra("page", 0);
        ShareMainActivity a = Robolectric.buildActivity(ShareMainActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> a.adapter != null);
        return a;
    }

    static String title(ShareMainActivity a, int i) {
        return a.adapter.getProduct(i).title;
    }

    @Test
    public void albumGridPagesSearchesAndOpensPopup() throws Exception {
        // The demoalbums set shows as a grid that pages, filters and opens a share popup.
        ShareMainActivity a = openAlbums("demoalbums");
        GridView grid = a.views.gridView;
        assertEquals("云图相册", a.getTitle());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(5, a.adapter.getCount());
        ((ViewGroup) grid.getAdapter().getView(grid.getAdapter().getCount() - grid.getNumColumns(), null, grid)).getChildAt(0).performClick();
        TestSupport.waitFor(() -> a.adapter.getCount() == 7);
        assertEquals("春季新款 连衣裙", title(a, 0));
        assertEquals("鞋子 到货", title(a, 5));
        // The events share a real uptime base 200 ms apart. Going down at y 5 and up at y 600 is a
        // downward drag, which reports that there are no more pages.
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 600, 0));
        waitToast("已到最后一页");
        SearchView search = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // Searching filters the loaded albums. A query with no match leaves zero, and the empty
        // query restores all seven.
        search.setQuery("T恤", false);
        TestSupport.waitFor(() -> a.adapter.getCount() == 1);
        assertEquals("夏季T恤 合集", title(a, 0));
        search.setQuery("无此相册", false);
        TestSupport.waitFor(() -> a.adapter.getCount() == 0);
        search.setQuery("", false);
        TestSupport.waitFor(() -> a.adapter.getCount() == 7);
        // Scrolling back to the top and waiting for more than two laid-out children makes
        // getChildAt(2) exist.
        grid.setSelection(0);
        TestSupport.waitFor(() -> grid.getChildCount() > 2);
        // The third child of the grid holds the first album, and entry 7 copies its title.
        pick(popup(grid.getChildAt(2).findViewById(R.id.title)), 7);
        waitToast("复制成功");
        assertEquals("春季新款 连衣裙", clip());
    }

    @Test
    public void albumListShowsThumbnailsAndShares() throws Exception {
        // The demodetail set shows as a list instead of a grid.
        ShareMainActivity a = openAlbums("demodetail");
        ListView list = a.views.listView;
        assertEquals("细节相册", a.getTitle());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, a.adapter.getCount());
        View row = list.getChildAt(1);
        assertEquals("共12张图片", ((TextView) row.findViewById(R.id.info)).getText());
        GridView thumbs = row.findViewById(R.id.gridiew);
        // The row reports twelve images but lays out nine thumbnail children.
        assertEquals(9, thumbs.getChildCount());
        thumbs.performItemClick(thumbs.getChildAt(2), 2, 2);
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager gets the big-image URLs, and tapping thumbnail 2 opens the pager at index 2.
        assertEquals("http://photo.yupoo.com/1002/a501p3/big.jpg", pager.getStringArrayExtra("image_urls")[2]);
        assertEquals(2, pager.getIntExtra("image_index", -1));
        GridView menu = popup(row.findViewById(R.id.btn_share));
        assertEquals(9, menu.getAdapter().getCount());
        // Entry 4 opens the download share, which lists all twelve images and selects nine, as its
        // title shows.
        pick(menu, 4);
        ShareActivity s = openShare(shadowOf(a).getNextStartedActivity());
        assertEquals(12, s.shareInfo.imgs.size());
        assertEquals("下载图片(9)", s.getTitle());
        s.findViewById(R.id.btn_confirm).performClick();
        waitToast("下载成功");
        assertEquals(9, s.shareInfo.files.size());
        // Every downloaded Uri's last path segment names a file that must exist in
        // AppConfig.photoDir.
        for (Uri file : s.shareInfo.files) assertTrue(new File(AppConfig.photoDir, file.getLastPathSegment()).isFile());
        assertTrue(s.isFinishing());
    }
}
