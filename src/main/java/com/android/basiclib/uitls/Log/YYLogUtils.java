/*
 * Writes log lines at error, warning or debug level; String.valueOf turns a null message into
 * "null" instead of failing.
 */
package com.android.basiclib.uitls.Log;

import android.util.Log;

/**
 * App-wide logging under one tag.
 */
public class YYLogUtils {
    private static final String TAG = "YYJobs";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * The one overload that logs under the caller's own tag.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
