// Stand-in for the app's fork of CameraView (com.cjt2325.cameralibrary, not served by Maven Central): the screen size in pixels.
package com.cjt2325.cameralibrary.util;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
