// Stand-in for the JPush Android SDK (not served by Maven Central): push is an outside service, so nothing is
// registered. With no push service the device never gets a registration id, so getRegistrationID answers "",
// as the SDK does before registration.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
