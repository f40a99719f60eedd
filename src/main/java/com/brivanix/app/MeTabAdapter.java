/*
 * Pager adapter for the member page. The tab count and titles both come from the fragment's titles
 * array, and getItem builds a new fragment on each call.
 */
package com.brivanix.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The member page tabs: 0 member centre (UserFragment), 1 shop management (ShopManagerFragment).
 */
class MeTabAdapter extends FragmentPagerAdapter {

    final MeFragment fragment;

    MeTabAdapter(MeFragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gets a ShopManagerFragment.
        if (position == 0)
            return UserFragment.newInstance("", "");
        return ShopManagerFragment.newInstance("", "");
    }

    @Override
    public int getCount() {
        // getPageTitle indexes the same array, so every position it receives falls inside it.
        return fragment.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.titles[position];
    }
}
