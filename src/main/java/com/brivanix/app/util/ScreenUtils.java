/*
 * Caches the display's pixel width, height and density in static fields; initMetrics must run with
 * an Activity before the getters are used, because until then they return the int default 0.
 */
package com.brivanix.app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void initMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }
}
