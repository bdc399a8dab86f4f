/*
 * Every value comes from the resources' current DisplayMetrics, so it follows the context's
 * configuration, such as orientation.
 */
package com.android.basiclib.uitls;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static int getScreenW(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Multiplies dp by the display density, e.g. 16 dp at density 2.0 gives 32.0 px; the float
     * result is not rounded.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
