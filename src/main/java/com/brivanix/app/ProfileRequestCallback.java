/*
 * Callback for the profile request. A successful reply parsed as ProfileResponse updates
 * AppConfig.profile, then the Profile cache entry, then the fragment's views.
 */
package com.brivanix.app;

import com.brivanix.app.domain.ITaskCallback;
import com.brivanix.app.domain.ProfileResponse;
import com.brivanix.app.domain.Response;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;

/**
 * Receives the profile reply: keeps it in memory and in the cache, then shows it.
 */
class ProfileRequestCallback implements ITaskCallback {
    final UserProfileFragment fragment;

    ProfileRequestCallback(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void Result(Response response) {
        // An unsuccessful reply, a failed parse or missing data leaves the previous profile and
        // views unchanged.
        if (response.state) {
            ProfileResponse r = response.get(ProfileResponse.class, "获取用户信息失败");
            if (r != null && r.data != null) {
                AppConfig.profile = r.data;
                CacheStore.put(CacheKeys.Profile, r.data);
                fragment.fillProfile(r.data);
            }
        }
    }
}
