/*
 * Supplies one product list fragment per tab title to a view pager. Fragments are cached in the
 * activity's map under "p" plus the one-based position, so position 0 returns the fragment tagged
 * "p1" once it exists.
 */
package com.brivanix.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class ProductPagerAdapter extends FragmentPagerAdapter {
    String[] titles;

    final UserProductActivity activity;

    public ProductPagerAdapter(UserProductActivity activity, FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names the fragment it keeps from this id, so a position keeps its
        // fragment.
        return position;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        String tag = "p" + (position + 1);

        if (this.activity.fragments.containsKey(tag)) {
            fragment = this.activity.fragments.get(tag);
        } else {
            fragment = UserProductFragment.newInstance(tag, "http://api.demo.example/shop_favor/pro_lists.html");
            this.activity.fragments.put(tag, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles != null ? this.titles[position] : null;
    }
}
