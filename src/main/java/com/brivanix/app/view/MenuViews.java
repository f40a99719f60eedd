/*
 * Holds the six menu item views that MenuPopup finds by id and hooks up to MenuClickListener.
 */
package com.brivanix.app.view;

import android.widget.TextView;

class MenuViews {
    final MenuPopup menu;

    MenuViews(MenuPopup menu) {
        this.menu = menu;
    }

    public TextView btnScan;
    public TextView btnAdd;
    public TextView btnShop;
    public TextView btnFavorite;
    public TextView btnAbout;
    public TextView btnFeedback;
}
