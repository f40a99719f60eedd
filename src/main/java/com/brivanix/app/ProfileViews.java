/*
 * Holder for the profile page's views, read by ProfileClickListener, which copies a value view's
 * text into the editor.
 */
package com.brivanix.app;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View references of the profile page. The rows open the editor; the value views show the result.
 */
class ProfileViews {

    /**
     * Not final and not set by the constructor; LogoutConfirmListener calls showPage on it, so it
     * must be assigned before a logout is confirmed.
     */
    UserFragment userFragment;

    ImageView photoView;

    TextView nickView;
    TextView usernameView;
    TextView qqView;
    TextView weixinView;
    TextView wangwangView;
    TextView phoneView;
    TextView emailView;
    TextView updateInfoView;

    LinearLayout rowQq;
    LinearLayout rowWeixin;
    LinearLayout rowWangwang;
    LinearLayout rowPhone;
    LinearLayout rowEmail;
    LinearLayout rowUpdate;

    Button logoutButton;

    final UserProfileFragment profileFragment;

    ProfileViews(UserProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }
}
