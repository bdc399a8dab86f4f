package com.android.basiclib.uitls;

import android.content.Context;
import android.provider.Settings;

/**
 * Identifies this device to the server.
 */
public class DeviceUtils {

    /**
     * The device's Android id; it stays the same for this app on this device.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
