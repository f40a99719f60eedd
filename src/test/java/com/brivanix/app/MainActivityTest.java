/*
 * Checks that a freshly set-up MainActivity shows its three tab buttons and that its ViewPager
 * adapter holds three pages.
 */
package com.brivanix.app;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @Test
    public void startShowsTabsAndPager() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.btn_follow, R.id.btn_shop, R.id.btn_user}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Three pages match the three tab buttons above, and AppShellTest relies on pages 0 to 2
        // for them.
        assertEquals(3, pager.getAdapter().getCount());
    }
}
