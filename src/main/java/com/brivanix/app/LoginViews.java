/*
 * Holds the login screen's input fields and buttons, plus a user fragment reference and the owning
 * fragment, so the click handlers can read and change them.
 */
package com.brivanix.app;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

class LoginViews {

    public EditText accountInput;

    public EditText passwordInput;

    public ImageView showPasswordButton;

    public ImageView clearButton;

    public Button loginButton;

    public TextView registerButton;

    public TextView resetButton;

    UserFragment userFragment;


    final UserLoginFragment fragment;


    LoginViews(UserLoginFragment fragment) {
        this.fragment = fragment;
    }
}
