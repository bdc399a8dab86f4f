package com.sollerex.yyrewards.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * Points shown with thousands separators: "12345" -> "12,345". Text that is not a whole number is returned as it is.
 */
public class PointFormatUtils {

    public static String formatPoints(String points) {
        if (TextUtils.isEmpty(points)) {
            return "0";
        }
        try {
            long value = Long.parseLong(points.trim());
            return new DecimalFormat("#,###").format(value);
        } catch (NumberFormatException e) {
            return points;
        }
    }
}
