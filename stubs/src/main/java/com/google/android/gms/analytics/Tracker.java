// Stand-in for Google Analytics' Tracker (play-services-analytics, see GoogleAnalytics): analytics is an
// outside service, so a hit is taken and nothing is sent.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void send(Map<String, String> params) {
    }
}
