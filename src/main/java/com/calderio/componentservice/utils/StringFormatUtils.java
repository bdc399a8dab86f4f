package com.calderio.componentservice.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Text formatting helpers.
 */
public class StringFormatUtils {

    private static final String RED_POINT = " *";

    /**
     * Marks a label as required by appending a red "*".
     */
    public static void requireTextViewRedPoint(TextView textView) {
        if (textView == null) return;
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        int start = builder.length();
        builder.append(RED_POINT);
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    public static boolean hasRedPoint(TextView textView) {
        return textView != null && textView.getText().toString().endsWith(RED_POINT);
    }

    /**
     * The single edit that turns previous into current: the common prefix and suffix are skipped
     * and what lies between is what was inserted (current longer) or deleted (current shorter).
     */
    public static DiffResult findDifference(String previous, String current) {
        String before = previous == null ? "" : previous;
        String after = current == null ? "" : current;
        if (before.equals(after)) return new DiffResult(-1, "", "");
        int prefix = 0;
        int minLength = Math.min(before.length(), after.length());
        while (prefix < minLength && before.charAt(prefix) == after.charAt(prefix)) prefix++;
        int suffix = 0;
        while (suffix < minLength - prefix
                && before.charAt(before.length() - 1 - suffix) == after.charAt(after.length() - 1 - suffix)) {
            suffix++;
        }
        if (after.length() >= before.length()) {
            return new DiffResult(prefix, after.substring(prefix, after.length() - suffix), "insert");
        }
        return new DiffResult(prefix, before.substring(prefix, before.length() - suffix), "delete");
    }
}
