/*
 * Completes sign-up on a successful response: the parsed user becomes the app's current user, is
 * cached under the account key, and an access log entry tagged reg is sent with the user's id and
 * name.
 */
package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.LogLevel;
import com.brivanix.app.domain.Response;
import com.brivanix.app.domain.User;
import com.brivanix.app.util.AppUtils;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;

/*
 * 反应结果
 */
class RegResultCallback implements ITaskCallback {
    final RegActivity activity;

    RegResultCallback(RegActivity a) {
        activity = a;
    }

    @Override
    public void Result(Response response) {
        if (response.state) {
            User user = response.get(User.class, "注册失败");
            if (user != null) {
                AppConfig.currentUser = user;
                CacheStore.put(CacheKeys.Account, user);
                AppUtils.sendLog(LogLevel.Access, user.uid + "", "reg", user.username);
                // The caller receives result code 1 with no data; a failed or unparsable response
                // leaves the screen open.
                activity.setResult(1, null);
                activity.finish();
            }
        }
    }
}
