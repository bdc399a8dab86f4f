package com.calderio.componentservice.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.basiclib.uitls.CheckUtil;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keyboard, snackbar and date-range helpers.
 */
public class Utility {

    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Shows the "no connection" snackbar while offline and hides it once connected; the pull to
     * refresh is allowed only while connected.
     */
    public static void showHideSnack(Snackbar snackbar, SwipeRefreshLayout swipeRefreshLayout, boolean isConnected) {
        if (snackbar != null) {
            if (isConnected) {
                snackbar.dismiss();
            } else {
                snackbar.show();
            }
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(isConnected);
            if (!isConnected) swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Whether the start date ("yyyy-M-d") is not after the end date. True when either is empty.
     */
    public static boolean isStartDateBeforeEndDate(String startDate, String endDate) {
        return notAfter(startDate, endDate, "yyyy-MM-dd");
    }

    /**
     * Whether the start ("yyyy-MM-dd HH:mm") is not after the end. True when either is empty.
     */
    public static boolean isStartDateBeforeEndDateTime(String startDateTime, String endDateTime) {
        return notAfter(startDateTime, endDateTime, "yyyy-MM-dd HH:mm");
    }

    private static boolean notAfter(String start, String end, String pattern) {
        if (CheckUtil.isEmpty(start) || CheckUtil.isEmpty(end)) return true;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);
            return !startDate.after(endDate);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * An amount with thousands separators and two decimals: 1234.5 -> "1,234.50".
     */
    public static String getFormattedAmount(double amount) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(amount);
    }
}
