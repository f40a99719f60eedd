/*
 * Receives the RequestTask response for MenuPopup's dialog submit. On success it closes the dialog
 * and either shows a confirmation toast or opens the shop screen for the returned shop id.
 */
package com.brivanix.app.view;

import android.content.Intent;

import com.brivanix.app.ShopActivity;
import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Response;
import com.brivanix.app.domain.ShopResponse;
import com.brivanix.app.util.AppUtils;

class SubmitCallback implements ITaskCallback {
    final MenuPopup menu;

    SubmitCallback(MenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void Result(Response response) {
        // A null response or a false state does nothing, leaving the dialog open so the user can
        // retry.
        if (response != null) {
            if (response.state) {
                if (menu.dialog != null) {
                    menu.dialog.dismiss();
                }
                if (menu.dialogViews.isFeedback) {
                    AppUtils.showToast("反馈信息提交成功");
                } else {
                    // The shop screen opens only when response.get yields a ShopResponse;
                    // otherwise nothing more happens here.
                    ShopResponse sr = response.get(ShopResponse.class, "无效的里外号");
                    if (sr != null) {
                        Intent intent = new Intent(menu.context, ShopActivity.class);
                        intent.putExtra("shopid", sr.data.id);
                        menu.context.startActivity(intent);
                    }
                }
            }
        }
    }
}
