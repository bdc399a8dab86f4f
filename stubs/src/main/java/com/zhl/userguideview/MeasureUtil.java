// Stand-in for the userguideview library (not served by Maven Central): the height of the system status bar, read
// from the framework's status_bar_height dimension (0 when the system has none).
package com.zhl.userguideview;

import android.content.Context;
import android.content.res.Resources;

public final class MeasureUtil {

    private MeasureUtil() {
    }

    public static int getStatuBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
