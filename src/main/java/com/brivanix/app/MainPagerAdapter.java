/*
 * FragmentPagerAdapter over the main screen's three fragments; it returns instances that
 * MainActivity already holds instead of creating them.
 */
package com.brivanix.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The three main pages: 0 followed shops, 1 products, 2 user.
 */
class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;

    MainPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return activity.shopFragment;
            case 1:
                return activity.productFragment;
            default:
                // Every position other than 0 and 1 gets the user fragment, and getCount keeps
                // positions in 0 to 2.
                return activity.userFragment;
        }
    }

    @Override
    public int getCount() {
        // Must agree with the three tab buttons and with the position < 2 check in
        // MainPageChangeListener.
        return 3;
    }
}
