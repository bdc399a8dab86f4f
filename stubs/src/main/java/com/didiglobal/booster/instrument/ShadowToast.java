// Stand-in for Booster's toast instrument (not served by Maven Central): shows a Toast, keeping a window-token
// failure of an already closed window from crashing the app.
package com.didiglobal.booster.instrument;

import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

public final class ShadowToast {

    private ShadowToast() {
    }

    public static void show(Toast toast) {
        try {
            toast.show();
        } catch (WindowManager.BadTokenException e) {
            Log.w("ShadowToast", "toast not shown: " + e.getMessage());
        }
    }
}
