package com.fenridor.yyjobs.util;

import android.app.Application;

/**
 * Stand-in for the app-open ad manager: app-open ads come from the ad network, which is not part
 * of this build, so no ad is loaded or shown. It only keeps the application it was made for.
 */
public class AppOpenManager {

    private final Application myApplication;

    public AppOpenManager(Application application) {
        this.myApplication = application;
    }
}
