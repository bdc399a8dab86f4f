/*
 * Turns the app's country index (BaseApplication.APP_COUNTRY), the device language and server
 * codes into display texts, mostly from string resources. Country-dependent methods switch on that
 * index and fall back to the Singapore-style text for any index they don't list. Code values from
 * the server (statuses, units, marital codes) that match no case come back unchanged, so callers
 * always get something to show.
 */
package com.calderio.componentservice.utils;

import android.content.Context;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.router.bean.UserProfile;

import java.util.Locale;

/**
 * Texts that differ by the app's country or language.
 */
public class InterNationalUtils {

    /**
     * Indexed by APP_COUNTRY and holds 21 entries, 0 to 20; index 6 and index 20 both read
     * "Australia", matching the way obtainCPFText and obtainDisplayName treat 6 and 20 alike.
     */
    private static final String[] COUNTRY_EN_NAMES = {"Singapore", "Malaysia", "HongKong", "Thailand", "Indonesia",
            "Philippine", "Australia", "UAE", "Vietnam", "Cambodia", "Korea", "Japan", "America", "Italy", "Spain",
            "France", "Germany", "Britain", "Canada", "Netherlands", "Australia"};

    /**
     * Returns the language code of the configured locale, or "" when there is none, so every
     * currentLanguageIs method then answers false rather than throwing.
     */
    private static String currentLanguage() {
        Context context = CommUtils.getContext();
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? "" : locale.getLanguage();
    }

    public static boolean currentLanguageIsDutch() {
        return "nl".equals(currentLanguage());
    }

    public static boolean currentLanguageIsGerman() {
        return "de".equals(currentLanguage());
    }

    public static boolean currentLanguageIsThai() {
        return "th".equals(currentLanguage());
    }

    public static boolean currentLanguageIsVietnamese() {
        return "vi".equals(currentLanguage());
    }

    public static boolean currentLanguageIsKhmer() {
        return "km".equals(currentLanguage());
    }

    /**
     * The English name of the app's country as the invite links carry it ("Singapore", ...).
     */
    public static String obtainCurrentCountryEnName() {
        // An index outside 0..20, for example -1 or 21, yields COUNTRY_EN_NAMES[0] ("Singapore")
        // instead of an ArrayIndexOutOfBoundsException.
        int country = BaseApplication.APP_COUNTRY;
        if (country < 0 || country >= COUNTRY_EN_NAMES.length) return COUNTRY_EN_NAMES[0];
        return COUNTRY_EN_NAMES[country];
    }

    /**
     * Name of the retirement-fund deduction in the app's country.
     */
    public static String obtainCPFText() {
        // Index 1 gives EPF, 2 gives MPF, 6 and 20 give superannuation, and every other index,
        // including 0, gives CPF.
        switch (BaseApplication.APP_COUNTRY) {
            case 1:
                return CommUtils.getString(R.string.cs_epf);
            case 2:
                return CommUtils.getString(R.string.cs_mpf);
            case 6:
            case 20:
                return CommUtils.getString(R.string.cs_superannuation);
            default:
                return CommUtils.getString(R.string.cs_cpf);
        }
    }

    public static String obtainOfficePhoneText() {
        switch (BaseApplication.APP_COUNTRY) {
            case 1:
                return CommUtils.getString(R.string.cs_office_phone_malaysia);
            case 2:
                return CommUtils.getString(R.string.cs_office_phone_hongkong);
            default:
                return CommUtils.getString(R.string.cs_office_phone_singapore);
        }
    }

    /**
     * The invoice status text from the server in the app's language.
     */
    public static String obtainJobInvoiceStatus(String statusText) {
        if (CheckUtil.isEmpty(statusText)) return "";
        // Matching ignores case and surrounding spaces, so " Paid " maps to cs_status_paid;
        // unmatched text is returned as it arrived, untrimmed.
        switch (statusText.trim().toLowerCase(Locale.ROOT)) {
            case "pending":
                return CommUtils.getString(R.string.cs_status_pending);
            case "processing":
                return CommUtils.getString(R.string.cs_status_processing);
            case "completed":
                return CommUtils.getString(R.string.cs_status_completed);
            case "paid":
                return CommUtils.getString(R.string.cs_status_paid);
            case "approved":
                return CommUtils.getString(R.string.cs_status_approved);
            case "rejected":
                return CommUtils.getString(R.string.cs_status_rejected);
            case "cancelled":
                return CommUtils.getString(R.string.cs_status_cancelled);
            default:
                return statusText;
        }
    }

    /**
     * The job title, followed by the client it is done for when there is one.
     */
    public static String getJobTitle(String jobTitle, String client) {
        // A null title becomes "", so getJobTitle(null, "Hotel A") gives " (Hotel A)", while
        // ("Waiter", "") gives just "Waiter".
        String title = jobTitle == null ? "" : jobTitle;
        if (CheckUtil.isEmpty(client)) return title;
        return title + " (" + client + ")";
    }

    /**
     * The pay unit of a job ("hour", "room", "event", "day", ...) in the app's language.
     */
    public static String getJobUnit(String jobUnit) {
        // A missing unit counts as hourly; unlike the invoice status, matching is case-sensitive,
        // so "Room" is returned unchanged.
        if (CheckUtil.isEmpty(jobUnit)) return CommUtils.getString(R.string.cs_unit_hr);
        switch (jobUnit) {
            case "room":
                return CommUtils.getString(R.string.cs_unit_room);
            case "event":
                return CommUtils.getString(R.string.cs_unit_event);
            case "day":
                return CommUtils.getString(R.string.cs_unit_day);
            case "hour":
            case "hr":
                return CommUtils.getString(R.string.cs_unit_hr);
            default:
                return jobUnit;
        }
    }

    /**
     * The name shown for a member: the UK shows the "known as" name, Australia the preferred
     * name, and both fall back to first name and surname; other countries show member_name.
     */
    public static String obtainDisplayName(UserProfile.UserBean bean) {
        if (bean == null) return "";
        switch (BaseApplication.APP_COUNTRY) {
            // Index 17 is the UK: "known as" first, otherwise forename then surname.
            case 17:
                if (!CheckUtil.isEmpty(bean.member_known_as)) return bean.member_known_as;
                return getBritainFullName(bean.member_surname, bean.member_forename);
            case 6:
            case 20:
                if (!CheckUtil.isEmpty(bean.preferred_name)) return bean.preferred_name;
                // The middle name is passed as null, which joinNames skips, so ("Jane", null,
                // "Lee") gives "Jane Lee".
                return getAustraliaFullName(bean.member_firstname, null, bean.member_surname);
            default:
                return bean.getMember_name() == null ? "" : bean.getMember_name();
        }
    }

    /**
     * Parameters come surname first, but the output puts the forename first: ("Tan", "John") gives
     * "John Tan".
     */
    public static String getBritainFullName(String surname, String forename) {
        return joinNames(forename, surname);
    }

    public static String getAustraliaFullName(String firstName, String middleName, String surname) {
        return joinNames(firstName, middleName, surname);
    }

    /**
     * Skips empty names, trims the rest and joins them with a single space, so ("John", null, "
     * Tan ") gives "John Tan"; if all are empty the result is "".
     */
    private static String joinNames(String... names) {
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            if (CheckUtil.isEmpty(name)) continue;
            if (builder.length() > 0) builder.append(" ");
            builder.append(name.trim());
        }
        return builder.toString();
    }

    /**
     * Marital status code ("0" single, "1" married, "2" divorced, "3" widowed) as text.
     */
    public static String obtainMarriageText(String maritalStatus) {
        // Matching is exact, so " 1" is not trimmed and comes back as it is.
        if (CheckUtil.isEmpty(maritalStatus)) return "";
        switch (maritalStatus) {
            case "0":
                return CommUtils.getString(R.string.cs_marital_single);
            case "1":
                return CommUtils.getString(R.string.cs_marital_married);
            case "2":
                return CommUtils.getString(R.string.cs_marital_divorced);
            case "3":
                return CommUtils.getString(R.string.cs_marital_widowed);
            default:
                return maritalStatus;
        }
    }

    /**
     * Comma-separated language codes ("en,zh,...") as names, comma-separated.
     */
    public static String obtainLanguageText(String languages) {
        if (CheckUtil.isEmpty(languages)) return "";
        StringBuilder builder = new StringBuilder();
        // Empty pieces such as the gap in "en,,fr" are skipped; "en, zh" gives "English, Chinese".
        for (String code : languages.split(",")) {
            String trimmed = code.trim();
            if (trimmed.isEmpty()) continue;
            // Names are always English, whatever the app language, because Locale.ENGLISH is
            // passed; an empty display name falls back to the code itself.
            String name = new Locale(trimmed).getDisplayLanguage(Locale.ENGLISH);
            if (builder.length() > 0) builder.append(", ");
            builder.append(CheckUtil.isEmpty(name) ? trimmed : name);
        }
        return builder.toString();
    }

    /**
     * The weekday on which GIRO withdrawals are paid out.
     */
    public static String getGiroDay() {
        // The same resource for every country; unlike most texts here, it does not switch on
        // APP_COUNTRY.
        return CommUtils.getString(R.string.cs_giro_day);
    }
}
