/*
 * Reads the active network through ConnectivityManager to tell whether one is connected or
 * available, and opens the system wireless settings. A null context or missing service counts as
 * no network.
 */
package com.android.basiclib.uitls;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Network state checks.
 */
public class NetWorkUtil {

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Whether a network is connected.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // Connected is stricter than available: a network can be available while it is still
        // connecting.
        return info != null && info.isConnected();
    }

    /**
     * Whether a network is there and usable.
     */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isAvailable();
    }

    public static void openWirelessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK lets the settings screen start from a non-activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
