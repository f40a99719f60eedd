/*
 * Dispatches clicks on the login screen's buttons by view id, acting on widgets held in the
 * fragment's views holder. Reset only shows a notice, show toggles password visibility, register
 * opens the registration screen for a result, login hands off to the fragment and clear empties
 * the account field.
 */
package com.brivanix.app;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.brivanix.app.util.AppUtils;

class LoginClickListener implements View.OnClickListener {
    final UserLoginFragment fragment;

    LoginClickListener(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_reset:
                AppUtils.showToast("该功能开发中...");
                break;

            case R.id.btn_show:
                // Switches the password field between hidden and plain text, and changes the eye
                // icon to match.
                if (this.fragment.views.passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    // Taken only when the type is exactly text plus password variation; plain text
                    // or any other type goes to the else branch and hides the password.
                    this.fragment.views.showPasswordButton.setBackgroundResource(R.mipmap.ic_eye_off);
                    this.fragment.views.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    this.fragment.views.showPasswordButton.setBackgroundResource(R.mipmap.ic_eye_on);
                    this.fragment.views.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor back at the end of the text after the input type change.
                this.fragment.views.passwordInput.setSelection(this.fragment.views.passwordInput.getText().toString().length());
                break;

            case R.id.btn_reg:
                intent = new Intent(this.fragment.getActivity(), RegActivity.class);
                // Request code 100 identifies this launch when the result reaches the fragment.
                this.fragment.startActivityForResult(intent, 100);
                break;

            case R.id.btn_login:
                this.fragment.login();
                break;

            case R.id.btn_clear:
                this.fragment.views.accountInput.setText("");
                break;
            default:
                break;
        }
    }
}
