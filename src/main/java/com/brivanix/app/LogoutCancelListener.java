/*
 * Negative-button handler of the logout dialog; it only dismisses the dialog and leaves all user
 * state untouched.
 */
package com.brivanix.app;

import android.content.DialogInterface;

/**
 * Closes the logout dialog and stays logged in.
 */
class LogoutCancelListener implements DialogInterface.OnClickListener {
    final UserProfileFragment fragment;

    LogoutCancelListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
