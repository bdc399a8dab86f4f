package com.android.basiclib.uitls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns timestamps into the date texts of the app and date texts into timestamps.
 * <p>
 * The stampToDate* methods take a timestamp as text, in seconds or in milliseconds: values below
 * 100,000,000,000 (before 1973 in milliseconds) are read as seconds, so "1700000000" and
 * "1700000000000" give the same date. Empty or non-numeric text gives "". Texts are English and in
 * the device's time zone.
 */
public class DateAndTimeUtil {
    private static final long SECONDS_LIMIT = 100_000_000_000L;

    /**
     * The timestamp in milliseconds, or null when the text is not a number.
     */
    static Long toMillis(String stamp) {
        if (stamp == null) return null;
        String s = stamp.trim();
        if (s.isEmpty()) return null;
        try {
            long value = Long.parseLong(s);
            return Math.abs(value) < SECONDS_LIMIT ? value * 1000L : value;
        } catch (NumberFormatException e) {
            try {
                double value = Double.parseDouble(s);
                long v = (long) value;
                return Math.abs(v) < SECONDS_LIMIT ? v * 1000L : v;
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    private static String format(String stamp, String pattern) {
        return format(stamp, pattern, Locale.ENGLISH);
    }

    private static String format(String stamp, String pattern, Locale locale) {
        Long millis = toMillis(stamp);
        if (millis == null) return "";
        return new SimpleDateFormat(pattern, locale).format(new Date(millis));
    }

    /**
     * The date text parsed with the pattern, in milliseconds; 0 when it does not parse.
     */
    public static long getTimeStamp(String date, String pattern) {
        return getTimeStamp(date, pattern, Locale.ENGLISH);
    }

    public static long getTimeStamp(String date, String pattern, Locale locale) {
        if (date == null || date.trim().isEmpty()) return 0;
        try {
            Date d = new SimpleDateFormat(pattern, locale).parse(date.trim());
            return d == null ? 0 : d.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Like stampToDate, in the given locale.
     */
    public static String stampToDate(String stamp, Locale locale) {
        return format(stamp, "dd MMM, yyyy", locale);
    }

    /**
     * A date such as "05 Mar, 2024" (the job date, the join date).
     */
    public static String stampToDate(String stamp) {
        return format(stamp, "dd MMM, yyyy");
    }

    /**
     * Check-in and check-out times, e.g. "2024-03-05 09:30".
     */
    public static String stampToDate1(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * The date sent to the server and kept by the date pickers, e.g. "2024-03-05".
     */
    public static String stampToDate2(String stamp) {
        return format(stamp, "yyyy-MM-dd");
    }

    /**
     * A time of day, e.g. "09:30 AM".
     */
    public static String stampToDate3(String stamp) {
        return format(stamp, "hh:mm a");
    }

    /**
     * A time of day in the Netherlands, e.g. "21:30".
     */
    public static String stampToDate3Netherlands(String stamp) {
        return format(stamp, "HH:mm");
    }

    /**
     * A job's start or end time in Korea, e.g. "21:30".
     */
    public static String stampToDate4(String stamp) {
        return format(stamp, "HH:mm");
    }

    /**
     * When a payout was processed, e.g. "05 Mar 2024 09:30 AM".
     */
    public static String stampToDate5(String stamp) {
        return format(stamp, "dd MMM yyyy hh:mm a");
    }

    /**
     * A day as "05/03/2024" (parsed back with "dd/MM/yyyy").
     */
    public static String stampToDate6(String stamp) {
        return format(stamp, "dd/MM/yyyy");
    }

    /**
     * A month label, e.g. "Mar 2024".
     */
    public static String stampToDate7(String stamp) {
        return format(stamp, "MMM yyyy");
    }

    /**
     * A day as digits that sort and parse as a number, e.g. "20240305" (yyyyMMdd).
     */
    public static String stampToDate8(String stamp) {
        return format(stamp, "yyyyMMdd");
    }

    /**
     * A month as sent to the server, e.g. "2024-03".
     */
    public static String stampToDate9(String stamp) {
        return format(stamp, "yyyy-MM");
    }

    /**
     * When an order was made, e.g. "05 Mar 2024 21:30".
     */
    public static String stampToDate10(String stamp) {
        return format(stamp, "dd MMM yyyy HH:mm");
    }

    /**
     * A day, e.g. "05 Mar 2024".
     */
    public static String stampToDate11(String stamp) {
        return format(stamp, "dd MMM yyyy");
    }

    /**
     * A day in the Netherlands, e.g. "05-03-2024".
     */
    public static String stampToDate11Netherlands(String stamp) {
        return format(stamp, "dd-MM-yyyy");
    }

    /**
     * A day in Germany, e.g. "05.03.2024".
     */
    public static String stampToDate11Germany(String stamp) {
        return format(stamp, "dd.MM.yyyy");
    }

    /**
     * A day in Korea, e.g. "2024.03.05".
     */
    public static String stampToDate11Korea(String stamp) {
        return format(stamp, "yyyy.MM.dd");
    }

    /**
     * A job day with its weekday in Korea, e.g. "2024.03.05 (Tue)".
     */
    public static String stampToDate12Korea(String stamp) {
        return format(stamp, "yyyy.MM.dd (E)");
    }

    /**
     * A job day with its weekday in Germany, e.g. "Tue, 05.03.2024".
     */
    public static String stampToDate12Germany(String stamp) {
        return format(stamp, "EEE, dd.MM.yyyy");
    }

    /**
     * A day with its weekday in the Netherlands, e.g. "Tue 05-03-2024".
     */
    public static String stampToDate12Netherlands(String stamp) {
        return format(stamp, "EEE dd-MM-yyyy");
    }

    /**
     * A day, e.g. "5 Mar 2024".
     */
    public static String stampToDate13(String stamp) {
        return format(stamp, "d MMM yyyy");
    }

    /**
     * A day and time in Korea, e.g. "2024.03.05 21:30".
     */
    public static String stampToDate13Korea(String stamp) {
        return format(stamp, "yyyy.MM.dd HH:mm");
    }

    /**
     * A day and time in Germany, e.g. "05.03.2024 21:30".
     */
    public static String stampToDate13Germany(String stamp) {
        return format(stamp, "dd.MM.yyyy HH:mm");
    }

    /**
     * A day and time in the Netherlands, e.g. "05-03-2024 21:30".
     */
    public static String stampToDate13Netherlands(String stamp) {
        return format(stamp, "dd-MM-yyyy HH:mm");
    }

    /**
     * When a withdrawal was processed, e.g. "05 Mar 2024, 09:30 AM".
     */
    public static String stampToDate14(String stamp) {
        return format(stamp, "dd MMM yyyy, hh:mm a");
    }

    /**
     * A job day with its weekday, e.g. "Tue, 05 Mar 2024".
     */
    public static String stampToDate15(String stamp) {
        return format(stamp, "EEE, dd MMM yyyy");
    }

    /**
     * A day, e.g. "05/03/2024".
     */
    public static String stampToDate16(String stamp) {
        return format(stamp, "dd/MM/yyyy");
    }

    /**
     * A day of the daily check-in strip, e.g. "05 Mar".
     */
    public static String stampToDate21(String stamp) {
        return format(stamp, "dd MMM");
    }

    /**
     * When a notification came, e.g. "05 Mar 2024, 09:30 AM".
     */
    public static String stampToDate22(String stamp) {
        return format(stamp, "dd MMM yyyy, hh:mm a");
    }

    /**
     * A day and time, e.g. "05/03/2024 21:30".
     */
    public static String stampToDate23(String stamp) {
        return format(stamp, "dd/MM/yyyy HH:mm");
    }

    /**
     * A month, e.g. "2024-03" (parsed back with "yyyy-MM").
     */
    public static String stampToDate24(String stamp) {
        return format(stamp, "yyyy-MM");
    }

    /**
     * A day, e.g. "05 Mar 2024".
     */
    public static String stampToDate25(String stamp) {
        return format(stamp, "dd MMM yyyy");
    }

    /**
     * A day with its weekday, e.g. "Tuesday, 05 Mar 2024".
     */
    public static String stampToDate26(String stamp) {
        return format(stamp, "EEEE, dd MMM yyyy");
    }

    /**
     * When a transaction happened, e.g. "05 Mar 2024, 09:30 AM".
     */
    public static String stampToDate27(String stamp) {
        return format(stamp, "dd MMM yyyy, hh:mm a");
    }

    /**
     * A month heading, e.g. "March 2024".
     */
    public static String stampToDate28(String stamp) {
        return format(stamp, "MMMM yyyy");
    }

    /**
     * A day as "03/05/2024" (parsed back with "MM/dd/yyyy").
     */
    public static String stampToDate29(String stamp) {
        return format(stamp, "MM/dd/yyyy");
    }

    /**
     * A check-out time, e.g. "05 Mar 2024 09:30 AM".
     */
    public static String stampToDate30(String stamp) {
        return format(stamp, "dd MMM yyyy hh:mm a");
    }

    /**
     * The day a job was updated, e.g. "2024/03/05".
     */
    public static String stampToDate31(String stamp) {
        return format(stamp, "yyyy/MM/dd");
    }

    /**
     * The time of a chat message, e.g. "21:30".
     */
    public static String stampToDate32(String stamp) {
        return format(stamp, "HH:mm");
    }

    /**
     * A giro day with its weekday, e.g. "Tue, 05 Mar 2024".
     */
    public static String stampToDate33(String stamp) {
        return format(stamp, "EEE, dd MMM yyyy");
    }

    /**
     * When a job was paid, e.g. "05 Mar 2024 09:30 AM".
     */
    public static String stampToDate34(String stamp) {
        return format(stamp, "dd MMM yyyy hh:mm a");
    }

    /**
     * A day, e.g. "05.03.2024".
     */
    public static String stampToDate35(String stamp) {
        return format(stamp, "dd.MM.yyyy");
    }

    /**
     * A day and time as the pickers keep it, e.g. "2024-03-05 21:30" (parsed back with "yyyy-MM-dd HH:mm").
     */
    public static String stampToDate36(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * The day a post was made, e.g. "05 Mar 2024".
     */
    public static String stampToDateNewsFeed(String stamp) {
        return format(stamp, "dd MMM yyyy");
    }

    /**
     * A day in the UK, e.g. "05/03/2024".
     */
    public static String stampToDateUK2(String stamp) {
        return format(stamp, "dd/MM/yyyy");
    }

    /**
     * A job start in the UK, e.g. "Tue 05/03/2024 21:30".
     */
    public static String stampToDateUK5(String stamp) {
        return format(stamp, "EEE dd/MM/yyyy HH:mm");
    }

    /** The year, e.g. "2024". */
    public static String getYear(String stamp) {
        return format(stamp, "yyyy");
    }

    /** The short English month, e.g. "Mar". */
    public static String getMonthEN(String stamp) {
        return format(stamp, "MMM");
    }

    /** The day of the month, e.g. "05". */
    public static String getDay(String stamp) {
        return format(stamp, "dd");
    }

    /**
     * How long ago the moment was: "Just now", "5 mins ago", "3 hours ago", "2 days ago".
     */
    public static String getDateDiff(String stamp) {
        Long millis = toMillis(stamp);
        if (millis == null) return "";
        long seconds = Math.max(0, (System.currentTimeMillis() - millis) / 1000);
        if (seconds < 60) return "Just now";
        long minutes = seconds / 60;
        if (minutes < 60) return minutes + (minutes == 1 ? " min ago" : " mins ago");
        long hours = minutes / 60;
        if (hours < 24) return hours + (hours == 1 ? " hour ago" : " hours ago");
        long days = hours / 24;
        return days + (days == 1 ? " day ago" : " days ago");
    }

    /**
     * The whole years from the moment until now, e.g. a birthday gives the age; "" for no stamp.
     */
    public static String getDiffYear(String stamp) {
        Long millis = toMillis(stamp);
        if (millis == null) return "";
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < from.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == from.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return String.valueOf(Math.max(0, years));
    }

    /**
     * The age in whole years of someone born at the stamp.
     */
    public static String calculateAge(String birthdayStamp) {
        return getDiffYear(birthdayStamp);
    }
}
