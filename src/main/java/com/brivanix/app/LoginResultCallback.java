package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.Response;
import com.brivanix.app.domain.User;

/**
 * Handles the login reply. With no channel id, authentication finishes at once; otherwise the
 * follow status is checked first.
 */
class LoginResultCallback implements ITaskCallback {
    final UserLoginFragment fragment;

    LoginResultCallback(UserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void Result(Response response) {
        if (response.state) {
            User user = response.get(User.class, "登录失败");
            if (user != null) {
                if (AppConfig.channelId == null || AppConfig.channelId.equals("")) {
                    fragment.finishAuth(user);
                } else {
                    fragment.getFollowStatus(user);
                }
            }
        }
    }
}
