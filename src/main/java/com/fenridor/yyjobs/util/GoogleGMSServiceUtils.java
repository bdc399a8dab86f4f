package com.fenridor.yyjobs.util;

import android.content.Context;

import com.android.basiclib.uitls.Log.YYLogUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Google Play services check made at start, before the ads are set up.
 */
public class GoogleGMSServiceUtils {

    /**
     * Whether Google Play services are usable on this device; the answer is also logged.
     */
    public static boolean checkGooglePlayServices(Context context) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        YYLogUtils.w("Google Play services: " + result);
        return result == ConnectionResult.SUCCESS;
    }
}
