/*
 * One listener shared by the main screen's tab buttons and title-bar buttons, dispatching on view
 * id. The tab buttons select pager pages 0 to 2; plus opens a MenuPopup anchored at the button,
 * and search opens a SearchPopup for the current page.
 */
package com.brivanix.app;

import android.view.View;

import com.brivanix.app.view.MenuPopup;
import com.brivanix.app.view.SearchPopup;

/**
 * Title bar and tab buttons of the main screen.
 */
class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_follow:
                activity.selectTab(0);
                break;
            case R.id.btn_shop:
                activity.selectTab(1);
                break;
            case R.id.btn_user:
                activity.selectTab(2);
                break;
            case R.id.btn_plus:
                new MenuPopup(activity).showPopupWindow(v);
                break;
            case R.id.btn_search:
                // The shop tab searches shops (cid 0), the others search products (cid 1).
                int cid = activity.viewHolder.viewPager.getCurrentItem() == 0 ? 0 : 1;
                // A new popup is built on each click, with cid fixed at that moment.
                new SearchPopup(activity, cid).toggle(v);
                break;
            default:
                break;
        }
    }
}
