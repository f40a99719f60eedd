/*
 * Shared static helpers for the Robolectric tests. freshServer resets StubServer and the app's
 * static login state before each test. login signs the seeded user in through the login API and
 * caches the user as the app does. waitFor advances the main looper until a condition holds. The
 * remaining helpers read the server's request log, the next started activity and the clipboard.
 */
package com.brivanix.app;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brivanix.app.domain.User;
import com.brivanix.app.util.CacheKeys;
import com.brivanix.app.util.CacheStore;
import com.brivanix.app.util.HttpHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in with fresh data, signs in, and waits for the app's background work. */
final class TestSupport {

    static void freshServer() {
        StubServer.start();
        StubServer.reset();
        // Sets the version StubServer reports for the update check to 2.
        StubServer.setUpdateVersion(2);
        AppConfig.currentUser = null;
        AppConfig.profile = null;
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            // Each pass first runs the main looper's queued tasks, so results from background
            // requests reach the UI before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(50);
        }
        // After 400 passes, at least 20 s of sleeping in total, the test fails instead of hanging.
        throw new AssertionError("timed out");
    }

    /** Logs the seeded user in through the login API (the server sets the session cookie) and caches it as the login does. */
    static void login() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("username", "13800000000");
        form.put("password", "123456");
        // Sends the seeded account's form to the login API and parses the reply into the User
        // stored as the current user.
        AppConfig.currentUser = new Gson().fromJson(HttpHelper.postForm("http://api.demo.example/login/index.html", form, false), User.class);
        CacheStore.put(CacheKeys.Account, AppConfig.currentUser);
    }

    /** How many requests the stand-in received whose line holds this text. */
    static int requests(String part) {
        int n = 0;
        // Matches any request line containing the text, so "business/" counts every request under
        // that path. UserTest.count needs the whole line to match.
        for (String r : StubServer.requests()) if (r.contains(part)) n++;
        return n;
    }

    static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Fails unless the next started activity is of the expected class. The intent is also
        // removed from the shadow's queue, so each call sees the next one.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static String clip() {
        ClipboardManager c = (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the primary clip's first item.
        return c.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
