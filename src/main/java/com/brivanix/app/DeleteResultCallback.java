/*
 * Receives the reply to the popup's delete request; only on success it removes the row at the
 * position the popup recorded in show, shows a toast, and writes the adapter's list to the cache.
 */
package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Response;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;

class DeleteResultCallback implements ITaskCallback {

     final ShopMenuPopup popup;

    DeleteResultCallback(ShopMenuPopup shopMenuPopup) {
        this.popup = shopMenuPopup;
    }

    @Override
    public void Result(Response response) {
        if (response.state) {
            this.popup.fragment.adapter.removeAt(this.popup.position);
            AppUtils.showToast("取消成功");
            CacheStore.put(CacheKeys.ShopList, this.popup.fragment.adapter.getShops());
        }
    }
}
