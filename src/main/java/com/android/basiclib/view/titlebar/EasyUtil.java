package com.android.basiclib.view.titlebar;

import android.content.Context;

/**
 * Sizes the title bar needs.
 */
public class EasyUtil {

    /**
     * The status bar height in pixels.
     */
    public static int getStateBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
