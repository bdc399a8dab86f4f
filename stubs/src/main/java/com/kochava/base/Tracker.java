// Stand-in for the Kochava analytics SDK (not served by Maven Central): analytics is an outside service, so
// configure takes the settings and nothing is sent.
package com.kochava.base;

import android.content.Context;

public final class Tracker {

    private Tracker() {
    }

    public static void configure(Configuration config) {
    }

    public static final class Configuration {

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            return this;
        }
    }
}
