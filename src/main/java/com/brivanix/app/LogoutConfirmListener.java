/*
 * Positive-button handler of the logout dialog. It clears the in-memory user and profile, their
 * cached copies and the HTTP cookies, posts LOGOUT, and switches the user pane to its login page.
 */
package com.brivanix.app;

import android.content.DialogInterface;

import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.HttpHelper;

/**
 * Logs out: forgets the user and profile, has MainActivity clear its lists, and shows the login
 * page.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final UserProfileFragment fragment;

    LogoutConfirmListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both the static fields and the cached entries are cleared, so neither source still holds
        // the user.
        AppConfig.currentUser = null;
        AppConfig.profile = null;
        CacheStore.remove(CacheKeys.Account);
        CacheStore.remove(CacheKeys.Profile);
        HttpHelper.clearCookies();
        // MainHandler maps LOGOUT to MainActivity.resetData.
        AppUtils.sendEvent(MainHandler.LOGOUT);
        this.fragment.views.userFragment.showPage("login");
    }
}
