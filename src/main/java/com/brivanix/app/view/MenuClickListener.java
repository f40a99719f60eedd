/*
 * Dispatches taps on the main menu's items. Each tap needs a context and a logged-in user, then
 * opens the scan, shop, favorites or about screen, or one of MenuPopup's two input dialogs.
 */
package com.brivanix.app.view;

import android.content.Intent;
import android.view.View;

import com.brivanix.app.AboutActivity;
import com.brivanix.app.AppConfig;
import com.brivanix.app.FavoriteActivity;
import com.brivanix.app.R;
import com.brivanix.app.ShopActivity;
import com.brivanix.app.util.AppUtils;

class MenuClickListener implements View.OnClickListener {
    final MenuPopup menu;

    MenuClickListener(MenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Without a context nothing can be started, so the menu just closes.
        if (menu.context == null) {
            menu.dismiss();
            return;
        }

        // AppConfig.currentUser gates every item, including about. The check also covers the
        // username read in the shop case.
        if (AppConfig.currentUser == null) {
            AppUtils.showToast("请先登录再进行操作");
            menu.dismiss();
            return;
        }

        switch (v.getId()) {
            case R.id.btn_scan:
                menu.startScan();
                break;
            case R.id.btn_shop: {
                Intent intent = new Intent(menu.context, ShopActivity.class);
                // The shop screen receives the current username under the extra key "no".
                intent.putExtra("no", AppConfig.currentUser.username);
                menu.context.startActivity(intent);
                break;
            }
            case R.id.btn_favorite:
                Intent intentFavorite = new Intent(menu.context, FavoriteActivity.class);
                menu.context.startActivity(intentFavorite);
                break;
            case R.id.btn_add:
                menu.showShopAddDialog();
                break;
            case R.id.btn_about:
                menu.context.startActivity(new Intent(menu.context, AboutActivity.class));
                break;
            case R.id.btn_feedback:
                menu.showFeedbackDialog();
                break;
        }
        // Reached for every id, handled or not, so the menu never stays open after a tap.
        menu.dismiss();
    }
}
