/*
 * Robolectric tests for the user tab, driven through the UI against StubServer. They cover login
 * and its input checks, registration with an SMS code, the profile and its cache, editing a
 * profile row, logout and the member page. start builds MainActivity, and every helper goes
 * through page(), the fragment currently placed in the user tab's container, so the login and
 * profile pages are reached the same way. Assertions read the views, AppConfig's static user and
 * profile, CacheStore and the server's request log, so each check covers the UI, memory, disk and
 * network together.
 */
package com.brivanix.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.app.domain.Profile;
import com.brivanix.app.domain.User;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.HttpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user tab: login, register, profile, edit a row, logout, and the member page's tabs. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    static final String MOBILE = "13800000000", PASSWORD = "123456";
    /**
     * Set by start(), which the tests must call (directly or through loginAsDemo) before any
     * helper that reads the tab.
     */
    MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    // ---- helpers: the user tab as a user sees it

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page (login or profile) the user tab shows. */
    private Fragment page() {
        // Whether the user is logged in decides which fragment sits in main_container: the login
        // page or the profile page.
        return main.userFragment.getChildFragmentManager().findFragmentById(R.id.main_container);
    }

    private View view(int id) {
        return page().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void login(String account, String password) {
        type(R.id.username, account);
        type(R.id.password, password);
        view(R.id.btn_login).performClick();
        // Only queued main-looper tasks run here, so callers that wait for a server reply still
        // call waitFor afterwards.
        idle();
    }

    private void loginAsDemo() throws Exception {
        start();
        login(MOBILE, PASSWORD);
        // The wait ends only once the profile page has replaced the login page and shows the
        // profile's nickname.
        TestSupport.waitFor(() -> page() instanceof UserProfileFragment && page().getView() != null
                && "演示用户".equals(text(R.id.nick)));
    }

    private static int count(String request) {
        int n = 0;
        // Unlike TestSupport.requests, the whole "METHOD URL" line has to match exactly.
        for (String r : StubServer.requests()) if (r.equals(request)) n++;
        return n;
    }

    private static String toast() {
        // Returns the latest toast without waiting and without resetting, so an old toast stays
        // readable until a new one appears.
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- jobs

    @Test
    public void loginShowsProfileAndLoadsTheUsersLists() throws Exception {
        start();
        assertTrue(page() instanceof UserLoginFragment);
        loginAsDemo();
        assertEquals(1, AppConfig.currentUser.uid);
        assertEquals(MOBILE, CacheStore.get(CacheKeys.Account, User.class).username);
        TestSupport.waitFor(() -> main.productFragment.adapter.getCount() == 10);
        main.findViewById(R.id.btn_follow).performClick();
        // The followed-shops list loads only once its tab is opened, which is why its adapter may
        // still be null during the wait.
        TestSupport.waitFor(() -> main.shopFragment.adapter != null && main.shopFragment.adapter.getCount() == 3);
    }

    @Test
    public void emptyFieldsAndWrongPasswordLogNobodyIn() throws Exception {
        start();
        login("", PASSWORD);
        assertEquals("请输入账号", toast());
        login(MOBILE, "  ");
        assertEquals("请输入密码", toast());
        login("1234567890123456789012345678901", PASSWORD);
        assertEquals("无效的账号,请重新输入", toast());
        // An empty account, a password of only spaces and a 31-character account are each refused
        // before any login request is sent.
        assertEquals(0, count("POST http://api.demo.example/login/index.html"));

        login(MOBILE, "wrong");
        TestSupport.waitFor(() -> "用户名或密码错误".equals(toast()));
        assertNull(AppConfig.currentUser);
        assertNull(CacheStore.get(CacheKeys.Account, User.class));
        // A wrong password reaches the server, but the user, the Account cache and the page all
        // stay logged out.
        assertTrue(page() instanceof UserLoginFragment);
    }

    @Test
    public void withAChannelTheChannelShopIsFollowedFirst() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("brivanix", 0);
        // A stored ChannelId makes login follow that shop first: isfollow is set, and the follow
        // request precedes the profile request in the log, which is why four followed shops
        // appear.
        prefs.edit().putString("ChannelId", "2").commit();
        loginAsDemo();
        assertTrue(prefs.getBoolean("isfollow", false));
        List<String> requests = StubServer.requests();
        int follow = requests.indexOf("POST http://api.demo.example/shop_favor/add.html");
        assertTrue(follow >= 0 && follow < requests.indexOf("POST http://api.demo.example/user_member/get_info.html"));
        main.findViewById(R.id.btn_follow).performClick();
        TestSupport.waitFor(() -> main.shopFragment.adapter != null && main.shopFragment.adapter.getCount() == 4);
    }

    @Test
    public void loginFormButtons() {
        start();
        EditText password = (EditText) view(R.id.password);
        view(R.id.btn_show).performClick();
        // Input type 1 is TYPE_CLASS_TEXT (shown); 129 is TYPE_CLASS_TEXT plus
        // TYPE_TEXT_VARIATION_PASSWORD (128), so the second tap hides the password again.
        assertEquals(1, password.getInputType());
        view(R.id.btn_show).performClick();
        assertEquals(129, password.getInputType());

        assertFalse(view(R.id.btn_clear).isShown());
        type(R.id.username, "abc");
        // The clear button is shown only while the username field holds text.
        assertTrue(view(R.id.btn_clear).isShown());
        view(R.id.btn_clear).performClick();
        assertEquals("", text(R.id.username));
        assertFalse(view(R.id.btn_clear).isShown());

        view(R.id.btn_reset).performClick();
        idle();
        assertEquals("该功能开发中...", toast());
    }

    @Test
    public void registerWithTheSmsCodeLogsIn() throws Exception {
        start();
        view(R.id.btn_reg).performClick();
        // Registration opens for a result, so its intent is taken from the started-for-result
        // queue and later delivered back with receiveResult.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        RegActivity reg = Robolectric.buildActivity(RegActivity.class, intent).setup().get();
        String mobile = "13900000009";
        ((EditText) reg.findViewById(R.id.mobile)).setText(mobile);
        reg.findViewById(R.id.btn_create_code).performClick();
        TestSupport.waitFor(() -> StubServer.smsCode(mobile) != null);
        ((EditText) reg.findViewById(R.id.password)).setText("abc123");
        ((EditText) reg.findViewById(R.id.password2)).setText("abc123");
        ((EditText) reg.findViewById(R.id.code)).setText("1" + StubServer.smsCode(mobile));
        reg.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(() -> "短信动态码错误".equals(toast()));
        assertFalse(reg.isFinishing());

        ((EditText) reg.findViewById(R.id.code)).setText(StubServer.smsCode(mobile));
        reg.findViewById(R.id.btn_submit).performClick();
        TestSupport.waitFor(reg::isFinishing);
        shadowOf(main).receiveResult(intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        TestSupport.waitFor(() -> page() instanceof UserProfileFragment && page().getView() != null
                && mobile.equals(text(R.id.username)));
        // After the correct code the screen finishes, the result logs the new account in and the
        // profile page shows its mobile number.
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertEquals(mobile, AppConfig.currentUser.username);
    }

    @Test
    public void registerInputChecksSendNothing() {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        // Each case leaves the fields before the broken one valid, so each row checks the toast
        // for a single rule.
        String[][] cases = {  // mobile, password, confirmation, code, toast
                {"", "a", "a", "1", "请输入手机号码"},
                {"1390000", "a", "a", "1", "无效的手机号码"},
                {"13900000009", "", "", "1", "请输入密码"},
                {"13900000009", "a", "b", "1", "两个输入的密码不一致,请重新输入"},
                {"13900000009", "a", "a", "", "请点击获取短信动态码"},
                {"13900000009", "a", "a", "x", "无效的短信动态码"}};
        for (String[] c : cases) {
            ((EditText) reg.findViewById(R.id.mobile)).setText(c[0]);
            ((EditText) reg.findViewById(R.id.password)).setText(c[1]);
            ((EditText) reg.findViewById(R.id.password2)).setText(c[2]);
            ((EditText) reg.findViewById(R.id.code)).setText(c[3]);
            reg.findViewById(R.id.btn_submit).performClick();
            idle();
            assertEquals(c[4], toast());
        }
        ((EditText) reg.findViewById(R.id.mobile)).setText("1390000");
        reg.findViewById(R.id.btn_create_code).performClick();
        idle();
        assertEquals("无效的手机号码", toast());
        // None of the invalid inputs, including the code request for a short number, may reach any
        // /register/ endpoint; the failure message lists the requests.
        assertTrue(StubServer.requests().toString(), StubServer.requests().stream().noneMatch(r -> r.contains("/register/")));
    }

    @Test
    public void profileIsFetchedOnceThenFromCache() throws Exception {
        loginAsDemo();
        assertEquals(MOBILE, text(R.id.username));
        assertEquals("10001", text(R.id.qq));
        assertEquals("demo_wx", text(R.id.weixin));
        assertEquals("demo_ww", text(R.id.wangwang));
        assertEquals(MOBILE, text(R.id.phone));
        assertEquals("demo@demo.example", text(R.id.email));
        assertEquals("1.0.2", text(R.id.update_info));
        ImageView photo = (ImageView) view(R.id.photo);   // the served photo replaces the 32px placeholder
        // The placeholder image is 32 px wide, so a wider bitmap means the served photo has
        // loaded.
        TestSupport.waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 32);
        assertEquals("演示用户", CacheStore.get(CacheKeys.Profile, Profile.class).nickname);

        AppConfig.profile = null;   // a new start reads the cache
        start();
        TestSupport.waitFor(() -> page() instanceof UserProfileFragment && page().getView() != null
                && "演示用户".equals(text(R.id.nick)));
        // A second start with AppConfig.profile cleared fills the page from the Profile cache, so
        // the profile is still fetched only once.
        assertEquals(1, count("POST http://api.demo.example/user_member/get_info.html"));

        int checks = count("GET http://update.demo.example/update/client_apk.xml");
        view(R.id.row_update).performClick();
        TestSupport.waitFor(() -> "暂无更新".equals(toast()));
        // Tapping the update row sends exactly one more update-check request and ends with the
        // no-update toast.
        assertEquals(checks + 1, count("GET http://update.demo.example/update/client_apk.xml"));
    }

    @Test
    public void editARowReturnsTheNewValue() throws Exception {
        loginAsDemo();
        int[] rows = {R.id.row_qq, R.id.row_weixin, R.id.row_wangwang, R.id.row_phone, R.id.row_email};
        String[] titles = {"QQ", "微信", "旺旺", "手机", "邮箱"};
        String[] values = {"10001", "demo_wx", "demo_ww", MOBILE, "demo@demo.example"};
        Intent intent = null;
        // The loop runs backwards so the intent it leaves behind belongs to the first row, QQ,
        // which is the one then edited. Each click's intent is removed from the queue as it is
        // checked.
        for (int i = rows.length - 1; i >= 0; i--) {
            view(rows[i]).performClick();
            intent = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("toolbar_title"));
            assertEquals(values[i], intent.getStringExtra("val"));
            // The editor receives the row's own view id as "key", so the result can be applied to
            // the row that opened it.
            assertEquals(rows[i], intent.getIntExtra("key", 0));
        }
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle();
        assertEquals("QQ", edit.getTitle().toString());
        assertEquals("10001", ((EditText) edit.findViewById(R.id.val)).getText().toString());
        ((EditText) edit.findViewById(R.id.val)).setText("20002");
        edit.onOptionsItemSelected(((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().findItem(R.id.btn_save));
        assertTrue(edit.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
        assertEquals("20002", text(R.id.qq));
        // Only the edited row changes; weixin keeps its value.
        assertEquals("demo_wx", text(R.id.weixin));
    }

    @Test
    public void logoutAsksThenClearsUserProfileAndLists() throws Exception {
        loginAsDemo();
        main.findViewById(R.id.btn_follow).performClick();
        TestSupport.waitFor(() -> main.shopFragment.adapter != null && main.shopFragment.adapter.getCount() == 3
                && main.productFragment.adapter.getCount() == 10);
        // The product list is first loaded to a second page (15 items) so that after logging in
        // again, page 1's 10 items starting at id 101 show that paging restarted.
        ProductTest.clickMore(main.productFragment.listView);
        TestSupport.waitFor(() -> main.productFragment.adapter.getCount() == 15);
        main.findViewById(R.id.btn_user).performClick();
        idle();

        view(R.id.btn_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNotNull(AppConfig.currentUser);
        // The negative button closes the dialog and changes nothing.
        assertTrue(page() instanceof UserProfileFragment);

        view(R.id.btn_logout).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page() instanceof UserLoginFragment);
        assertNull(AppConfig.currentUser);
        assertNull(AppConfig.profile);
        assertNull(CacheStore.get(CacheKeys.Account, User.class));
        assertNull(CacheStore.get(CacheKeys.Profile, Profile.class));
        assertEquals(0, main.shopFragment.adapter.getCount());
        assertEquals(0, main.productFragment.adapter.getCount());
        // After logout the server's session is gone too: a direct request to the followed-products
        // list gets the please-log-in reply.
        assertTrue(HttpHelper.httpGet("http://api.demo.example/shop_favor/pro_lists.html").contains("请先登录"));

        login(MOBILE, PASSWORD);   // both lists start again at page 1
        TestSupport.waitFor(() -> main.shopFragment.adapter.getCount() == 3 && main.productFragment.adapter.getCount() == 10);
        assertEquals(101, main.productFragment.adapter.getProduct(0).id);
    }

    @Test
    public void memberPageTabsAndUnopenedScreens() {
        start();
        MeFragment me = new MeFragment();
        MallFragment mall = MallFragment.newInstance("a", "b");
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, me).add(android.R.id.content, mall).commitNow();
        idle();
        TabLayout tabs = (TabLayout) me.getView().findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("会员中心", tabs.getTabAt(0).getText());
        assertEquals("商铺管理", tabs.getTabAt(1).getText());
        List<Fragment> pages = me.getChildFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof UserFragment);
        // The member page's two tabs hold the user fragment and the shop manager fragment, in that
        // order.
        assertTrue(pages.get(1) instanceof ShopManagerFragment);
        assertNotNull(mall.getView());

        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class).setup().get();
        assertEquals("忘记密码", reset.getTitle().toString());
        reset.findViewById(R.id.btn_create).performClick();
        reset.findViewById(R.id.btn_submit).performClick();
        // Pressing both buttons without input leaves the reset screen open.
        assertFalse(reset.isFinishing());
    }
}
