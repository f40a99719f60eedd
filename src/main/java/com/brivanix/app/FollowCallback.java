/*
 * Handles the follow request's reply: on success it sets the "isfollow" flag in the given
 * preferences and completes authentication for the user passed in; a failed reply does nothing.
 */
package com.brivanix.app;

import android.content.SharedPreferences;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Response;
import com.brivanix.app.domain.User;

class FollowCallback implements ITaskCallback {
    final UserLoginFragment fragment;
    final SharedPreferences preferences;
    final User user;

    FollowCallback(UserLoginFragment fragment, SharedPreferences preferences, User user) {
        this.fragment = fragment;
        this.preferences = preferences;
        this.user = user;
    }

    @Override
    public void Result(Response response) {
        if (response.state) {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putBoolean("isfollow", true);
            // apply writes to disk asynchronously but updates the in-memory preferences at once.
            editor.apply();

            this.fragment.finishAuth(this.user);
        }
    }
}
