/*
 * Robolectric tests that drive MainActivity and the screens it opens against StubServer. They
 * cover startup tab choice, cache clearing and the one-time device log, tab fading, the update
 * check and install, crash handling, the "+" menu with and without a user, feedback, adding a
 * shop, scan routing, share results, and RequestTask paging and authorization. Results that arrive
 * later are polled with waitFor, and idle() drains posted main-looper work before a check. Tests
 * that need a signed-in user call login() before start().
 */
package com.brivanix.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivanix.app.domain.Request;
import com.brivanix.app.domain.Response;
import com.brivanix.app.domain.User;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.HttpHelper;
import com.brivanix.app.util.RequestTask;
import com.brivanix.app.wxapi.WXEntryActivity;
import com.liang.scancode.CommonScanActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static com.brivanix.app.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /**
     * setup() runs create, start and resume, so MainActivity's startup work has begun by the time
     * this returns.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Only the most recent toast counts, so an earlier toast with the same text cannot satisfy a
     * later wait.
     */
    static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent next(Activity a) throws Exception {
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the intent it returns, so each call yields the next started activity exactly
        // once.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** Opens the "+" menu and taps one entry. */
    static void menu(MainActivity a, int id) {
        a.findViewById(R.id.btn_plus).performClick();
        // The popup is found as the application's latest popup window, so this lookup must follow
        // the btn_plus click that shows it.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(id).performClick();
    }

    static void idle() {
        // Runs every task already queued on the main looper, so UI updates posted by a click land
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartOpensUserTabClearsCacheSendsDeviceLogOnce() throws Exception {
        // Seeding the named ShopList key and an arbitrary shop key lets the test see that startup
        // clears both kinds.
        CacheStore.put(CacheKeys.ShopList, "old");
        CacheStore.put("shop-42", "old");
        MainActivity a = start();
        // Page 2 is the user tab, the start page with no signed-in user. A signed-in user gets
        // page 1 instead, as the next test shows.
        assertEquals(2, a.viewHolder.viewPager.getCurrentItem());
        // One condition waits for both the log post and the cache clear, so either may finish
        // first.
        waitFor(() -> StubServer.logs().size() == 1 && CacheStore.get("shop-42", String.class) == null);
        // The startup log carries cid 3. The scan test looks for cid 7 in its own log.
        assertTrue(StubServer.logs().get(0).contains("\"cid\":3"));
        assertNull(CacheStore.get(CacheKeys.ShopList, String.class));
        // the silent update check asks, and says nothing when there is no newer version
        waitFor(() -> StubServer.requests().contains("GET http://update.demo.example/update/client_apk.xml"));
        // Sleeping and then idling lets any toast posted by the update reply reach ShadowToast
        // before the null check.
        Thread.sleep(300);
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // A second start with the same wait must not add a device log, so the count stays at 1.
        start();
        Thread.sleep(300);
        assertEquals(1, StubServer.logs().size());
    }

    @Test
    public void startWithUserOpensProductsTabAndKeepsUser() throws Exception {
        login();
        MainActivity a = start();
        assertEquals(1, a.viewHolder.viewPager.getCurrentItem());
        // The stored account survives startup, unlike the cache entries that the first-start test
        // sees cleared.
        assertNotNull(CacheStore.get(CacheKeys.Account, User.class));
    }

    @Test
    public void tabsSelectPagesAndSwipeCrossFades() throws Exception {
        MainActivity a = start();
        MainViews v = a.viewHolder;
        int[] buttons = {R.id.btn_follow, R.id.btn_shop, R.id.btn_user};
        View[] icons = {v.followIcon, v.shopIcon, v.userIcon};
        // Each tab click selects its page, leaves that tab's icon at alpha 1 and sets the other
        // two to 0.3.
        for (int i = 0; i < 3; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(i, v.viewPager.getCurrentItem());
            for (int j = 0; j < 3; j++) assertEquals(i == j ? 1f : 0.3f, icons[j].getAlpha(), 0.01f);
        }
        // The pager returns to page 0 and settles before the drag starts.
        a.findViewById(R.id.btn_follow).performClick();
        idle();
        int before = v.shopTitle.getCurrentTextColor();
        ViewPager pager = v.viewPager;
        pager.beginFakeDrag();
        // A left drag of a quarter width moves the pager 25% toward page 1, so the alphas
        // interpolate linearly between 0.3 and 1. The follow icon gets 0.3 + 0.7 × 0.75 ≈ 0.825
        // and the shop icon 0.3 + 0.7 × 0.25 = 0.475, each within 0.02.
        pager.fakeDragBy(-pager.getWidth() / 4f);
        assertEquals(0.3f + 0.7f * 0.75f, v.followIcon.getAlpha(), 0.02f);
        assertEquals(0.3f + 0.7f * 0.25f, v.shopIcon.getAlpha(), 0.02f);
        // The shop title's colour also changes mid-drag, so titles fade along with the icons.
        assertNotEquals(before, v.shopTitle.getCurrentTextColor());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // Update version 3 makes the update check find a newer version, which brings up the
        // AlertDialog the test waits for.
        StubServer.setUpdateVersion(3);
        ShadowEnvironment.setExternalStorageState("mounted");
        MainActivity a = start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the dialog starts the download, whose ProgressDialog appears once the posted
        // work runs.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The install intent points at the downloaded file. Reading it back and finding "version
        // 3" ties the file to the version that was offered.
        Intent install = next(a);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apkFile = new File(install.getData().getPath());
        String apk = new String(Files.readAllBytes(apkFile.toPath()), "UTF-8");
        assertTrue(apk.contains("version 3"));
        // kept in the app's own files, out of the shared storage other apps can write
        assertEquals(a.getFilesDir().getCanonicalFile(), apkFile.getParentFile().getCanonicalFile());
        // The progress dialog is closed by the time the installer is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void manualUpdateCheckWithoutUpdateToasts() throws Exception {
        login();
        MainActivity a = start();
        // Opening the user tab makes row_update reachable. A manual check with no newer version
        // answers with a toast, unlike the silent check at startup.
        a.findViewById(R.id.btn_user).performClick();
        idle();
        a.findViewById(R.id.row_update).performClick();
        waitToast("暂无更新");
    }

    @Test
    public void uncaughtExceptionToastsAndPostsCrashLog() throws Exception {
        start();
        // Throwing on a plain thread and joining it sends the exception to the default
        // uncaught-exception handler in place after start(), not to the test runner.
        Thread t = new Thread(() -> {
            throw new IllegalStateException("test crash");
        });
        t.start();
        t.join();
        // The handler kills its own process. ShadowProcess only records the kill, so the test
        // keeps running.
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        waitToast("很抱歉,程序出现异常,即将退出.");
        // The crash log is the last one posted. It carries a fixed label together with the
        // exception's message.
        String log = StubServer.logs().get(StubServer.logs().size() - 1);
        assertTrue(log.contains("系统异常闪退") && log.contains("test crash"));
    }

    @Test
    public void plusMenuWithoutUserRefusesEveryEntry() throws Exception {
        MainActivity a = start();
        for (int id : new int[]{R.id.btn_scan, R.id.btn_shop, R.id.btn_favorite, R.id.btn_about, R.id.btn_add, R.id.btn_feedback}) {
            // Every entry refuses with the same text, so the toasts are reset each turn. Otherwise
            // the previous turn's toast would satisfy waitToast.
            ShadowToast.reset();
            menu(a, id);
            waitToast("请先登录再进行操作");
            // Nothing may open for any entry: no activity starts, and no dialog appears even for
            // add and feedback, which open dialogs when a user is signed in.
            assertNull(shadowOf(a).getNextStartedActivity());
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void plusMenuWithUserOpensEachEntry() throws Exception {
        login();
        MainActivity a = start();
        menu(a, R.id.btn_scan);
        Intent i = next(a);
        assertEquals(CommonScanActivity.class.getName(), i.getComponent().getClassName());
        // The scan entry passes ScanMode 768, and the test pins that exact value.
        assertEquals(768, i.getIntExtra("ScanMode", 0));
        menu(a, R.id.btn_shop);
        i = next(a);
        assertEquals(ShopActivity.class.getName(), i.getComponent().getClassName());
        // The shop entry sends 13800000000 under the "no" key.
        assertEquals("13800000000", i.getStringExtra("no"));
        menu(a, R.id.btn_favorite);
        assertEquals(FavoriteActivity.class.getName(), next(a).getComponent().getClassName());
        menu(a, R.id.btn_about);
        assertEquals(AboutActivity.class.getName(), next(a).getComponent().getClassName());
        menu(a, R.id.btn_add);
        // Add and feedback open dialogs rather than activities. Only the add dialog has a btn_scan
        // view, which is how the two are told apart.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_scan));
        menu(a, R.id.btn_feedback);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNull(d.findViewById(R.id.btn_scan));
    }

    @Test
    public void feedbackRefusesEmptyTextAndPostsText() throws Exception {
        login();
        MainActivity a = start();
        menu(a, R.id.btn_feedback);
        Dialog d = ShadowDialog.getLatestDialog();
        // An empty submit only shows a toast and leaves the dialog open for another try.
        d.findViewById(R.id.btn_submit).performClick();
        waitToast("请输入反馈信息");
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.content)).setText("很好用");
        d.findViewById(R.id.btn_submit).performClick();
        waitToast("反馈信息提交成功");
        // StubServer keeps the posted feedback, and its content field must equal the typed text
        // exactly. The dialog closes only after this success.
        assertEquals("很好用", StubServer.feedback().get(0).get("content"));
        assertFalse(d.isShowing());
    }

    @Test
    public void addShopOpensShopByNumberAndRefusesOthers() throws Exception {
        login();
        MainActivity a = start();
        menu(a, R.id.btn_add);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText input = (EditText) d.findViewById(R.id.content);
        // Non-numeric input is refused with a toast.
        input.setText("abc");
        d.findViewById(R.id.btn_submit).performClick();
        waitToast("无效的里外号");
        // a number the server does not know: its refusal is shown and nothing opens
        input.setText("99999");
        d.findViewById(R.id.btn_submit).performClick();
        waitToast("店铺不存在");
        assertNull(shadowOf(a).getNextStartedActivity());
        // A known number opens ShopActivity with the matching shop id, here number 10004 giving
        // shopid 4.
        input.setText("10004");
        d.findViewById(R.id.btn_submit).performClick();
        Intent i = next(a);
        assertEquals(ShopActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(4, i.getIntExtra("shopid", 0));
    }

    @Test
    public void aboutShowsTextFromApi() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // loaded as a page, not as a data: address where a '#' or '%' would cut it
        waitFor(() -> shadowOf(about.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(about.webView).getLastLoadDataWithBaseURL().data.contains("关于本应用"));
        // A null getLastLoadData shows the plain loadData path was never taken.
        assertNull(shadowOf(about.webView).getLastLoadData());
        // a reply that is not the about text
        Response bad = new Response();
        // State true passes the request-state check, so the failure toast must come from the
        // empty-array json the callback cannot use as the about text.
        bad.state = true;
        bad.json = "[]";
        new AboutResultCallback(about).Result(bad);
        waitToast("获取失败");
    }

    @Test
    public void favouritesListsTheUsersProducts() throws Exception {
        login();
        start();
        FavoriteActivity f = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = (ListView) f.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Joining both items' string forms checks that the product title appears without fixing
        // which row holds it.
        assertTrue(("" + list.getAdapter().getItem(0) + list.getAdapter().getItem(1)).contains("帆布鞋"));
    }

    /** Hands a text to the scanner stand-in, which passes it to MainActivity. */
    static void scan(String text) {
        Robolectric.buildActivity(CommonScanActivity.class).setup().get().onScanResult(text);
        // Idling lets MainActivity act on the posted scan result before the caller checks.
        idle();
    }

    @Test
    public void scanRoutesAlbumSitesAndOtherPages() throws Exception {
        login();
        MainActivity a = start();
        // Every address of the album account is normalised to the same albums listing and opened
        // in ShareMainActivity at page 0. That covers the account root, albums, collections, a
        // category and the contact page.
        String albums = "http://v.yupoo.com/photos/demoalbums/albums/";
        for (String text : new String[]{"http://demoalbums.v.yupoo.com/", albums,
                "http://v.yupoo.com/photos/demoalbums/collections/", "http://v.yupoo.com/photos/demoalbums/categorys/12/",
                "http://v.yupoo.com/contact/demoalbums/"}) {
            scan(text);
            Intent i = next(a);
            assertEquals(text, ShareMainActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(albums, i.getStringExtra("url"));
            assertEquals(0, i.getIntExtra("page", -1));
        }
        // Opening an album site also posts a log with cid 7.
        waitFor(() -> StubServer.logs().toString().contains("\"cid\":7"));
        // a single album and any other page open the share popup with that page
        String[][] popups = {{albums + "401/?style=thumbnail", albums + "401/?style=story"},
                {"http://example.com/page.html", "http://example.com/page.html"}};
        for (String[] p : popups) {
            scan(p[0]);
            PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(w.isShowing());
            GridView grid = (GridView) w.getContentView().findViewById(R.id.gridView);
            // Tapping the first share cell opens the expected url. A single album's thumbnail view
            // becomes its story view, so 401/?style=thumbnail turns into 401/?style=story, while
            // other pages pass through unchanged.
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            assertEquals(p[1], next(a).getStringExtra("url"));
        }
        // An empty scan result is refused with a toast.
        scan("");
        waitToast("扫描结果无法识别");
    }

    @Test
    public void wxEntryToastsEachResultAndFinishes() throws Exception {
        MainActivity a = start();
        // Sending a request through the SDK factory starts an activity. That intent, handed to
        // WXEntryActivity, yields the success toast and finishes it.
        WXAPIFactory.createWXAPI(a, "id", false).sendReq(new SendMessageToWX.Req());
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, next(a)).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        // Each errCode maps to its own toast, and the activity finishes after every one. The
        // anonymous BaseResp subclass only carries the code into onResp.
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1};
        String[] texts = {"分享取消", "分享被拒绝", "分享返回"};
        for (int k = 0; k < 3; k++) {
            wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            BaseResp r = new BaseResp() {
            };
            r.errCode = codes[k];
            wx.onResp(r);
            assertEquals(texts[k], ShadowToast.getTextOfLatestToast());
            assertTrue(wx.isFinishing());
        }
    }

    @Test
    public void requestTaskPagingStopsAfterTheLastPage() throws Exception {
        MainActivity a = start();
        List<Response> replies = new ArrayList<>();
        Request r = new Request(false);
        r.url = "http://api.demo.example/business/pro.html?shopid=1&page={page}";
        r.ispager = true;
        // The same Request is executed three times with ispager set, so its {page} placeholder
        // advances: replies 1 and 2 succeed, and the third, past the last page, fails.
        r.callback = replies::add;
        for (int page = 1; page <= 3; page++) {
            new RequestTask(a, false).execute(r);
            // n copies page because the lambda needs an effectively final value. Each execute
            // waits for its own reply, so the page requests never overlap.
            int n = page;
            waitFor(() -> replies.size() == n);
        }
        assertTrue(replies.get(0).state && replies.get(1).state);
        assertFalse(replies.get(2).state);
        // Running past the last page also shows a toast, on top of the failed state.
        waitToast("已到最后一页");
    }

    @Test
    public void getRequestSendsItsArgumentsAndTheUsersToken() throws Exception {
        login();
        HttpHelper.clearCookies(); // signed in by uid and token alone
        List<Response> replies = new ArrayList<>();
        Request r = new Request(false);
        r.url = "http://api.demo.example/user_favor/lists.html";
        // The kw argument reaches the server: the reply includes the matching product and leaves
        // out the other. With cookies cleared, isauthorize must supply the user's uid and token
        // for the favourites request to succeed.
        r.args.put("kw", "帆布");
        r.isauthorize = true;
        r.callback = replies::add;
        new RequestTask(RuntimeEnvironment.getApplication(), false).execute(r);
        waitFor(() -> replies.size() == 1);
        assertTrue(replies.get(0).state);
        assertTrue(replies.get(0).json.contains("帆布鞋"));
        assertFalse(replies.get(0).json.contains("纯棉短袖T恤"));
    }
}
