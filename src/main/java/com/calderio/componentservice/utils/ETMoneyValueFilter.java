package com.calderio.componentservice.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for money amounts: digits with at most one decimal point and two decimals, and no
 * leading point.
 */
public class ETMoneyValueFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) return null;
        if (!result.matches("\\d+(\\.\\d{0," + DECIMAL_DIGITS + "})?")) {
            // Keep the text as it was.
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
