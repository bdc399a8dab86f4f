package com.calderio.componentservice.utils;

import android.view.View;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;

import java.util.Locale;

/**
 * Currency signs and salary texts of the app's country.
 */
public class SalaryUtils {

    // Index = APP_COUNTRY (0 SG ... 20 AU-Perth).
    private static final String[] LONG_SIGNS = {"S$", "RM", "HK$", "฿", "Rp", "₱", "A$", "AED", "₫", "US$", "₩",
            "¥", "US$", "€", "€", "€", "€", "£", "C$", "€", "A$"};
    private static final String[] SHORT_SIGNS = {"$", "RM", "$", "฿", "Rp", "₱", "$", "AED", "₫", "$", "₩",
            "¥", "$", "€", "€", "€", "€", "£", "$", "€", "$"};

    /**
     * @param isLong true for the sign that names the country's dollar ("S$", "HK$"), false for the
     *               short sign ("$")
     */
    public static String getCurrencySignByCountry(boolean isLong) {
        int country = BaseApplication.APP_COUNTRY;
        if (country < 0 || country >= LONG_SIGNS.length) country = 0;
        return isLong ? LONG_SIGNS[country] : SHORT_SIGNS[country];
    }

    /**
     * Like {@link #getCurrencySignByCountry(boolean)}, followed by a space when withSpace is true.
     */
    public static String getCurrencySignByCountry(boolean isLong, boolean withSpace) {
        return getCurrencySignByCountry(isLong) + (withSpace ? " " : "");
    }

    /**
     * The display name of a country as the links name it ("singapore", "hongkong", ...).
     */
    public static String getCurCountryName(String countryKey) {
        if (CheckUtil.isEmpty(countryKey)) return getCurCountryName();
        switch (countryKey.toLowerCase(Locale.ROOT)) {
            case "singapore": return CommUtils.getString(R.string.cs_country_singapore);
            case "malaysia": return CommUtils.getString(R.string.cs_country_malaysia);
            case "hongkong": return CommUtils.getString(R.string.cs_country_hongkong);
            case "thailand": return CommUtils.getString(R.string.cs_country_thailand);
            case "indonesia": return CommUtils.getString(R.string.cs_country_indonesia);
            case "philippine": return CommUtils.getString(R.string.cs_country_philippines);
            case "australia": return CommUtils.getString(R.string.cs_country_australia);
            case "uae": return CommUtils.getString(R.string.cs_country_uae);
            case "vietnam": return CommUtils.getString(R.string.cs_country_vietnam);
            case "cambodia": return CommUtils.getString(R.string.cs_country_cambodia);
            case "korea": return CommUtils.getString(R.string.cs_country_korea);
            case "japan": return CommUtils.getString(R.string.cs_country_japan);
            case "america": return CommUtils.getString(R.string.cs_country_america);
            case "italy": return CommUtils.getString(R.string.cs_country_italy);
            case "spain": return CommUtils.getString(R.string.cs_country_spain);
            case "france": return CommUtils.getString(R.string.cs_country_france);
            case "germany": return CommUtils.getString(R.string.cs_country_germany);
            case "britain": return CommUtils.getString(R.string.cs_country_britain);
            case "canada": return CommUtils.getString(R.string.cs_country_canada);
            case "netherlands": return CommUtils.getString(R.string.cs_country_netherlands);
            default: return countryKey;
        }
    }

    /**
     * The display name of the app's country.
     */
    public static String getCurCountryName() {
        return getCurCountryName(InterNationalUtils.obtainCurrentCountryEnName());
    }

    /**
     * A full-time salary as text: "S$1,000 - S$2,000 /month", one amount when min equals max or
     * one is missing, "Negotiable" when both are missing.
     */
    public static String getFullTimeSalaryFormatStr(Object maxSalary, Object minSalary, Object salaryType) {
        String range = formatRange(maxSalary, minSalary);
        if (range == null) return CommUtils.getString(R.string.cs_salary_negotiable);
        return range + " " + getSalaryTypeText(salaryType);
    }

    /**
     * Shows a full-time salary over its views: the currency sign in prefixTv, the (lowest) amount in
     * salaryTv, " - " and the highest amount in sectionTv for a range, and the pay period in typeTv.
     * Without amounts salaryTv shows "Negotiable" and the other views are hidden.
     */
    public static void setFullTimeSalary(TextView prefixTv, TextView salaryTv, Object maxSalary, Object minSalary,
                                         TextView sectionTv, TextView typeTv, Object salaryType) {
        String max = amountOrNull(maxSalary);
        String min = amountOrNull(minSalary);
        if (max == null && min == null) {
            if (prefixTv != null) prefixTv.setVisibility(View.GONE);
            if (sectionTv != null) sectionTv.setVisibility(View.GONE);
            if (typeTv != null) typeTv.setVisibility(View.GONE);
            if (salaryTv != null) salaryTv.setText(R.string.cs_salary_negotiable);
            return;
        }
        boolean isRange = min != null && max != null && !min.equals(max);
        if (prefixTv != null) {
            prefixTv.setVisibility(View.VISIBLE);
            prefixTv.setText(getCurrencySignByCountry(false));
        }
        if (salaryTv != null) salaryTv.setText(NumberUtils.formatNum(min != null ? min : max));
        if (sectionTv != null) {
            sectionTv.setVisibility(isRange ? View.VISIBLE : View.GONE);
            if (isRange) sectionTv.setText(" - " + getCurrencySignByCountry(false) + NumberUtils.formatNum(max));
        }
        if (typeTv != null) {
            typeTv.setVisibility(View.VISIBLE);
            typeTv.setText(getSalaryTypeText(salaryType));
        }
    }

    private static String formatRange(Object maxSalary, Object minSalary) {
        String max = amountOrNull(maxSalary);
        String min = amountOrNull(minSalary);
        String sign = getCurrencySignByCountry(false);
        if (max == null && min == null) return null;
        if (max == null || max.equals(min)) return sign + NumberUtils.formatNum(min);
        if (min == null) return sign + NumberUtils.formatNum(max);
        return sign + NumberUtils.formatNum(min) + " - " + sign + NumberUtils.formatNum(max);
    }

    private static String amountOrNull(Object amount) {
        if (amount == null) return null;
        String text = String.valueOf(amount).trim();
        if (CheckUtil.isEmpty(text) || !NumberUtils.isNumber(text) || Double.parseDouble(text) == 0) return null;
        return text;
    }

    /**
     * salary_type: 1 hourly, 2 daily, 3 yearly, anything else monthly.
     */
    private static String getSalaryTypeText(Object salaryType) {
        String type = salaryType == null ? "" : String.valueOf(salaryType);
        switch (type) {
            case "1": return CommUtils.getString(R.string.cs_salary_per_hour);
            case "2": return CommUtils.getString(R.string.cs_salary_per_day);
            case "3": return CommUtils.getString(R.string.cs_salary_per_year);
            default: return CommUtils.getString(R.string.cs_salary_per_month);
        }
    }
}
