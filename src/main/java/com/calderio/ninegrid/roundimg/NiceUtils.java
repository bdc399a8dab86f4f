package com.calderio.ninegrid.roundimg;

import android.content.Context;

/**
 * Size conversions for the round image views.
 */
public class NiceUtils {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
