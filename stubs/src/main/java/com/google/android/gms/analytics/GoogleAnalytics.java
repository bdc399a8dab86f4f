// Stand-in for Google Analytics (play-services-analytics): no working version is served (8.4.0 needs
// play-services-basement 8.4.0, which the other Play services here replace; later ones are shells around
// unserved implementations). Analytics is an outside service, so the trackers made here send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    /**
     * The one instance of the app, as the library keeps it.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * A tracker configured by the given XML resource (ga_trackingId and so on).
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
