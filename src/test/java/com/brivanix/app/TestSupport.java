package com.brivanix.app;

import android.os.Looper;

import java.util.concurrent.Callable;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in with fresh data and waits for the app's background work. */
final class TestSupport {

    static void freshServer() {
        StubServer.start();
        StubServer.reset();
        StubServer.setUpdateVersion(2);
        AppConfig.currentUser = null;
        AppConfig.profile = null;
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
