/*
 * Hosts the app's three-tab home screen. onCreate records device and cached account state into
 * AppConfig, keeps the stored version and channel in the "brivanix" preferences, fills MainViews,
 * then builds the pager through initFragments. Tab highlighting lives in two parallel lists,
 * iconViews and textViews, whose positions are the pager indexes that selectTab and updateTabAlpha
 * work on. The handler, click listener and page-change listener are separate objects built with a
 * reference to this activity, and the package-private methods are left open for them.
 */
package com.brivanix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.app.domain.LogLevel;
import com.brivanix.app.domain.Profile;
import com.brivanix.app.domain.Shop;
import com.brivanix.app.domain.User;
import com.brivanix.app.util.AppUpdater;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.UrlRouter;
import com.brivanix.app.view.GradientIconView;
import com.brivanix.app.view.GradientTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MainActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    /**
     * Null until onCreate fills it field by field.
     */
    MainViews viewHolder;
    ShopFragment shopFragment;
    ProductFragment productFragment;
    UserFragment userFragment;

    private android.support.v4.app.FragmentPagerAdapter pagerAdapter;
    /**
     * Index i holds the icon of pager page i (0 follow, 1 shop, 2 user) and textViews keeps the
     * same order; selectTab checks idx against the pager count and then indexes these lists, so
     * both must hold at least as many entries as the pager has pages.
     */
    private List<GradientIconView> iconViews = new ArrayList<>();
    private List<GradientTextView> textViews = new ArrayList<>();

    /**
     * Created with the instance, so it already exists when onCreate hands it to App.setHandler.
     */
    private Handler handler = new MainHandler(this);
    View.OnClickListener clickListener = new MainClickListener(this);
    ViewPager.OnPageChangeListener pageChangeListener = new MainPageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        App.setHandler(handler);

        // ANDROID_ID is read again on every creation and stored as AppConfig.account; it is not
        // cached.
        String deviceID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        AppConfig.account = deviceID;

        // Restores the signed-in user and profile from CacheStore; a null user later makes
        // initFragments open tab 2 instead of tab 1.
        AppConfig.currentUser = CacheStore.get(CacheKeys.Account, User.class);
        AppConfig.profile = CacheStore.get(CacheKeys.Profile, Profile.class);

        SharedPreferences setting = getSharedPreferences("brivanix", Context.MODE_PRIVATE);
        // Defaults to 0, so a first install with no stored Version counts as a version change
        // below unless versionCode is itself 0.
        int ldVersion = setting.getInt("Version", 0);
        AppUtils.logDebug("Main", "Ver. " + AppConfig.versionCode + " " + ldVersion);
        SharedPreferences.Editor edt = setting.edit();

        // The channel is read from the APK once and then from preferences; an empty result is not
        // stored, so an APK with no channel entry is scanned again on each launch.
        AppConfig.channelId = setting.getString("ChannelId", null);
        if(AppConfig.channelId == null) {
            AppConfig.channelId = getChannel(this);
            if(AppConfig.channelId != null && !AppConfig.channelId.equals("")) {
                edt.putString("ChannelId", "" + AppConfig.channelId);
                edt.apply();
            }
        }

        // Any change of versionCode, up or down, fully clears the cache with clear(true)
        // (resetData uses clear(false)), saves the new code and sends one Update log, tagged with
        // the channel or, when that is empty, the SDK level such as "28".
        if(AppConfig.versionCode != ldVersion) {
            CacheStore.clear(true);

            edt.putInt("Version", AppConfig.versionCode);
            edt.apply();

            String sdkLevel = "" + Build.VERSION.SDK_INT;
            AppUtils.sendLog(LogLevel.Update, (AppConfig.channelId != null && !AppConfig.channelId.equals("")) ? AppConfig.channelId : sdkLevel, Build.BRAND,
                    Build.MODEL + " " + Build.PRODUCT + " " + Build.HARDWARE + " " + Build.SERIAL);
        }

        // All views must be assigned before initFragments, because selectTab reads viewPager and
        // the two alpha lists.
        viewHolder = new MainViews(this);

        viewHolder.title = (TextView) findViewById(R.id.title);
        viewHolder.clearButton = (ImageView) findViewById(R.id.btn_clear);
        viewHolder.searchButton = (ImageButton) findViewById(R.id.btn_search);
        viewHolder.plusButton = (ImageButton) findViewById(R.id.btn_plus);
        viewHolder.followButton = (LinearLayout) findViewById(R.id.btn_follow);
        viewHolder.shopButton = (LinearLayout) findViewById(R.id.btn_shop);
        viewHolder.userButton = (LinearLayout) findViewById(R.id.btn_user);

        viewHolder.viewPager = (ViewPager) findViewById(R.id.viewpager);

        viewHolder.followIcon = (GradientIconView) findViewById(R.id.ic_follow);
        viewHolder.shopIcon = (GradientIconView) findViewById(R.id.ic_shop);
        viewHolder.userIcon = (GradientIconView) findViewById(R.id.ic_user);

        viewHolder.followTitle = (GradientTextView) findViewById(R.id.ic_follow_title);
        viewHolder.shopTitle = (GradientTextView) findViewById(R.id.ic_shop_title);
        viewHolder.userTitle = (GradientTextView) findViewById(R.id.ic_user_title);

        iconViews.add(viewHolder.followIcon);
        iconViews.add(viewHolder.shopIcon);
        iconViews.add(viewHolder.userIcon);

        textViews.add(viewHolder.followTitle);
        textViews.add(viewHolder.shopTitle);
        textViews.add(viewHolder.userTitle);

        viewHolder.title.setOnClickListener(clickListener);
        viewHolder.clearButton.setOnClickListener(clickListener);
        viewHolder.searchButton.setOnClickListener(clickListener);
        viewHolder.plusButton.setOnClickListener(clickListener);

        viewHolder.followButton.setOnClickListener(clickListener);
        viewHolder.shopButton.setOnClickListener(clickListener);
        viewHolder.userButton.setOnClickListener(clickListener);

        // Runs only after the alpha lists are filled, since initFragments selects a tab at once.
        initFragments();

        // The update check runs on every creation of this activity, after the UI is built.
        AppUpdater au = new AppUpdater(this);
        au.checkForUpdate(true);
    }

    // Reads the channel id from the first META-INF/channel entry of the installed APK.
    private String getChannel(Context ctx) {
        String apkPath = ctx.getApplicationInfo().sourceDir;
        String channel = "";
        ZipFile zf = null;
        try {
            zf = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("META-INF/channel")) {
                    channel = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure gives the same empty channel as an APK with no matching entry.
            channel = "";
        } finally {
            // The zip is closed in finally whether an entry was found or reading failed.
            if(zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Keeps everything after the first underscore: "META-INF/channel_abc_1" splits into 3
        // parts, so the result is "abc_1"; with no match, channel is "", which splits into one
        // part and yields "".
        String[] array = channel.split("_");
        return array.length >= 2 ? channel.substring(array[0].length() + 1) : "";
    }

    /**
     * Ignored before initFragments creates the adapter and for indexes outside the pager. All tabs
     * are dimmed first so only tab idx ends fully lit, and the pager jumps there without
     * animation.
     */
    void selectTab(int idx) {
        if(pagerAdapter == null)
            return;
        if(idx < 0 || idx >= pagerAdapter.getCount())
            return;
        resetAlphas();
        iconViews.get(idx).setIconAlpha(1f);
        textViews.get(idx).setTextViewAlpha(1f);
        viewHolder.viewPager.setCurrentItem(idx, false);
    }

    /**
     * Cross-fades two neighbouring tabs by scroll offset pos: with pos 0.25, tab idx gets alpha
     * 0.75 and tab idx+1 gets 0.25. idx must be below the last tab, since idx+1 is read.
     */
    void updateTabAlpha(int idx, float pos) {
        GradientIconView left = iconViews.get(idx);
        GradientIconView right = iconViews.get(idx+1);
        GradientTextView leftTitle = textViews.get(idx);
        GradientTextView rightTitle = textViews.get(idx+1);

        left.setIconAlpha(1-pos);
        leftTitle.setTextViewAlpha(1-pos);
        right.setIconAlpha(pos);
        rightTitle.setTextViewAlpha(pos);
    }

    /**
     * A null bundle or a missing "info" key does nothing; otherwise the text is shown as a long
     * toast and logged.
     */
    private void showInfoToast(Bundle bundle) {
        if (bundle == null)
            return;
        String info = bundle.getString("info");
        if (info == null)
            return;

        Toast.makeText(this, info, Toast.LENGTH_LONG).show();
        Log.i("*TipInfo", info);
    }

    /**
     * A null bundle returns silently; a missing or empty "result" shows an unrecognised-scan
     * toast; any other text goes to UrlRouter along with the pager.
     */
    void handleScanResult(Bundle bundle) {
        if (bundle == null)
            return;
        String result = bundle.getString("result");
        if (result == null || result.equals("")) {
            AppUtils.showToast("扫描结果无法识别");
            return;
        }

        UrlRouter.route(this, result, viewHolder.viewPager);
    }

    /**
     * Ignored before shopFragment exists or when the bundle has no "shop". "isadd" defaults to
     * false, so a bundle without it updates an existing shop instead of adding one.
     */
    final void handleShopUpdate(Bundle bundle) {
        if (bundle == null)
            return;
        if(shopFragment == null)
            return;
        boolean isAdd = bundle.getBoolean("isadd", false);
        Shop shop = (Shop) bundle.getSerializable("shop");
        if(shop == null)
            return;
        if(isAdd)
            shopFragment.addShop(shop);
        else
            shopFragment.updateShop(shop);
    }

    /**
     * All three fragment fields are filled before the adapter is built from this activity. Opens
     * tab 2 when no user was cached, otherwise tab 1.
     */
    private void initFragments() {
        shopFragment = ShopFragment.newInstance("", "");
        productFragment = ProductFragment.newInstance("product", "");
        userFragment = UserFragment.newInstance("", "");

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());

        viewHolder.viewPager.setAdapter(pagerAdapter);
        viewHolder.viewPager.addOnPageChangeListener(pageChangeListener);

        if(AppConfig.currentUser == null)
            selectTab(2);
        else
            selectTab(1);
    }

    /**
     * Each fragment decides for itself whether to load; the null checks cover calls made before
     * initFragments.
     */
    final void refreshFragments() {
        if(shopFragment != null)
            shopFragment.loadIfEmpty();
        if(productFragment != null)
            productFragment.loadIfNeeded();
    }

    /**
     * Clears the cache with clear(false), then empties the shop and product lists; the user
     * fragment is left untouched.
     */
    final void resetData() {
        CacheStore.clear(false);

        if(shopFragment != null)
            shopFragment.resetList();
        if(productFragment != null)
            productFragment.resetList();
    }

    private void resetAlphas() {
        resetIconAlpha();
        resetTextAlpha();
    }

    private void resetIconAlpha() {
        for(int i=0; i<iconViews.size(); i++)
            iconViews.get(i).setIconAlpha(0f);
    }

    private void resetTextAlpha() {
        for(int i=0; i<textViews.size(); i++)
            textViews.get(i).setTextViewAlpha(0f);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
