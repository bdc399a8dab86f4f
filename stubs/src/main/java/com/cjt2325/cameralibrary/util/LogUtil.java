// Stand-in for the app's fork of CameraView (com.cjt2325.cameralibrary, not served by Maven Central): error logging to logcat.
package com.cjt2325.cameralibrary.util;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "CJT";

    private LogUtil() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
