/*
 * Dispatches messages to MainActivity by their what code: shop follow changes, a reload after
 * login, a reset after logout, and scan results. For the codes that carry a bundle, msg.getData()
 * is passed through unchanged.
 */
package com.brivanix.app;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the app-wide messages posted through App and hands them to MainActivity.
 * Created on the UI thread, so it runs on the main looper.
 */
public class MainHandler extends Handler {
    /** Bundle {isadd, shop}: a shop was followed or unfollowed. */
    public static final int SHOP_UPDATE = 2;
    /** A user logged in: reload the lists. */
    public static final int REFRESH = 3;
    /** The user logged out: clear the lists. */
    public static final int LOGOUT = 4;
    /** Bundle {result}: a scanned text. */
    public static final int SCAN_RESULT = 5;

    /**
     * The activity whose methods each case calls; it is held for the handler's whole lifetime.
     */
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes without a case, such as 0 or 1, match nothing and are dropped.
        switch (msg.what) {
            case SHOP_UPDATE:
                activity.handleShopUpdate(msg.getData());
                break;
            case REFRESH:
                activity.refreshFragments();
                break;
            case LOGOUT:
                activity.resetData();
                break;
            case SCAN_RESULT:
                activity.handleScanResult(msg.getData());
                break;
        }
    }
}
