// Stand-in for Booster's res-check instrument (not served by Maven Central): checks that the application's
// resources and assets were loaded, and ends the process when they were not (a broken install cannot run).
package com.didiglobal.booster.instrument;

import android.app.Application;
import android.os.Process;

public final class ResChecker {

    private ResChecker() {
    }

    public static void checkRes(Application app) {
        if (app.getResources() == null || app.getAssets() == null) {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }
}
