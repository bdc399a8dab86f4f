// Stand-in for the JCore part of the JPush SDK (not served by Maven Central): push is an outside service, so the
// country code has no service to go to.
package cn.jiguang.api;

import android.content.Context;

public final class JCoreInterface {

    private JCoreInterface() {
    }

    public static void testCountryCode(Context context, String code) {
    }
}
