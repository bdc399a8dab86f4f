package com.calderio.componentservice.utils;

import java.util.Calendar;

/**
 * Helpers for the "MM/YY" expiry date of a bank card.
 */
public class BankCardDateUtils {

    /**
     * Whether the text is a month: "1".."12" or "01".."12"; a single "0" counts as a month being
     * typed.
     */
    public static boolean isValidMonth(String month) {
        if (month == null || month.isEmpty() || month.length() > 2) return false;
        try {
            int value = Integer.parseInt(month);
            return (month.length() == 1 && value >= 0) || (value >= 1 && value <= 12);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Splits typed text into its month and year digits: "12/25" and "1225" -> {"12", "25"}.
     */
    public static String[] separateDateStringParts(CharSequence text) {
        String digits = text == null ? "" : text.toString().replaceAll("[^0-9]", "");
        String[] parts = new String[2];
        if (digits.length() >= 2) {
            parts[0] = digits.substring(0, 2);
            parts[1] = digits.substring(2);
        } else {
            parts[0] = digits;
            parts[1] = "";
        }
        return parts;
    }

    /**
     * "25" -> 2025, in the century that puts the year nearest to now.
     */
    public static int convertTwoDigitYearToFour(int twoDigitYear) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int century = currentYear / 100 * 100;
        int year = century + twoDigitYear;
        if (year < currentYear - 50) year += 100;
        return year;
    }

    /**
     * Whether a card expiring at the end of month/year (four digits) is still valid.
     */
    public static boolean isExpiryDataValid(int month, int year) {
        if (month < 1 || month > 12) return false;
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        return year > currentYear || (year == currentYear && month >= currentMonth);
    }
}
