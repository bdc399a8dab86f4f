// Stand-in for LitePal (not served by Maven Central): the app only initialises it and uses none of its database
// calls, so this keeps the application context that they would use.
package org.litepal;

import android.content.Context;

public final class LitePal {

    private static Context context;

    private LitePal() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
