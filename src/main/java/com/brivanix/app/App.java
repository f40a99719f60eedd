/*
 * Holds process-wide statics: the application instance, set in the constructor, and a Handler that
 * receives app-wide messages. On create it installs CrashHandler as the default uncaught-exception
 * handler and sets up the image loader with its default configuration. The toast helpers post to
 * the main looper, so background threads can call them.
 */
package com.brivanix.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.brivanix.app.util.CrashHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application. Its instance is set in the constructor, before AppConfig first loads.
 */
public class App extends Application {
    private static App instance;
    /**
     * Static, so it keeps pointing at whatever was last passed to setHandler until it is set
     * again.
     */
    private static Handler handler;

    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static void setHandler(Handler h) {
        handler = h;
    }

    /**
     * Hands the message to the handler set by MainActivity; dropped while there is none.
     */
    public static void sendMessage(Message message) {
        if (handler != null)
            handler.sendMessage(message);
    }

    /**
     * Shows a toast on the main thread, so it may be called from any thread.
     */
    public static void showToast(final String text) {
        // A new Handler bound to the main looper is made on each call; text is final so the
        // Runnable can capture it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(int id) {
        // Resolves the string resource through the application instance at call time, then takes
        // the same main-thread path.
        showToast(instance.getString(id));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // CrashHandler is initialised with the context before it becomes the default handler, so
        // it is ready before any crash can reach it.
        CrashHandler.getInstance().init(this);
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        // ImageLoader must be initialised before any displayImage call, such as those in
        // ImagePagerActivity and ShareMainAdapter.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
