/*
 * One listener for all profile rows. Each editable row fills a Bundle with an editor title and the
 * row's current value text, then shared code adds the row id as key and starts EditActivity from
 * the fragment. The update and logout cases hand off to the fragment's updater and logout dialog
 * and return early, as do unknown ids, so only the five edit rows reach the launch.
 */
package com.brivanix.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Click handler for the profile page. Edit rows open EditActivity for a result (request code 100);
 * the update row checks for a new version; the logout button asks for confirmation.
 */
class ProfileClickListener implements View.OnClickListener {

    final UserProfileFragment fragment;

    ProfileClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Filled by the edit cases; it is only used when the switch breaks instead of returning.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.row_qq:
                bundle.putString("toolbar_title", "QQ");
                // Concatenating with "" turns the shown CharSequence into a String, so a row
                // showing nothing passes an empty string.
                bundle.putString("val", "" + this.fragment.views.qqView.getText());
                break;
            case R.id.row_weixin:
                bundle.putString("toolbar_title", "微信");
                bundle.putString("val", "" + this.fragment.views.weixinView.getText());
                break;
            case R.id.row_wangwang:
                bundle.putString("toolbar_title", "旺旺");
                bundle.putString("val", "" + this.fragment.views.wangwangView.getText());
                break;
            case R.id.row_phone:
                bundle.putString("toolbar_title", "手机");
                bundle.putString("val", "" + this.fragment.views.phoneView.getText());
                break;
            case R.id.row_email:
                bundle.putString("toolbar_title", "邮箱");
                bundle.putString("val", "" + this.fragment.views.emailView.getText());
                break;
            case R.id.row_update:
                this.fragment.updater.checkForUpdate();
                return;
            case R.id.btn_logout:
                this.fragment.showLogoutDialog();
                return;
            default:
                return;
        }

        // The clicked row id goes back as "key", so onActivityResult knows which row to update.
        Intent intent = new Intent(this.fragment.getActivity(), EditActivity.class);
        bundle.putInt("key", v.getId());
        intent.putExtras(bundle);
        // Started from the fragment rather than the activity, so the result comes back to the
        // fragment's onActivityResult with request code 100.
        this.fragment.startActivityForResult(intent, 100);
    }
}
