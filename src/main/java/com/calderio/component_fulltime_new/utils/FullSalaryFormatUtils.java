/*
 * Turns a stored minimum and maximum salary into display text, reusing the picker's minimum list
 * for the negotiable label and the top amount. Both methods have the same body and follow the same
 * rules.
 */
package com.calderio.component_fulltime_new.utils;

import com.android.basiclib.uitls.CheckUtil;
import com.calderio.component_fulltime_new.ui.widget.FullJobSalaryPicker;
import com.calderio.componentservice.utils.SalaryUtils;

import java.util.List;

/**
 * Description: 全职格式化工具
 */
public class FullSalaryFormatUtils {

    /**
     * Either value empty gives "". Both values are trimmed before comparing. Both "0" gives the
     * negotiable label. A minimum of "0" with the top amount, 60000, as the maximum gives the
     * currency sign plus 60000 alone. Anything else gives a signed range, so "3000" and "8000"
     * become the sign with 3000, then " - ", then the sign with 8000.
     */
    public static String formatSalary(String minSalary, String maxSalary) {
        if (CheckUtil.isEmpty(maxSalary) || CheckUtil.isEmpty(minSalary))
            return "";
        String formatMinSalary = minSalary.trim();
        String formatMaxSalary = maxSalary.trim();
        // Creates the picker singleton if needed, only to read its list; no picker is shown.
        List<String> minSalaryList = FullJobSalaryPicker.getInstance().getMinSalaryList();
        if (formatMinSalary.equals("0") && formatMaxSalary.equals("0")) {
            return minSalaryList.get(0);
        } else if (formatMinSalary.equals("0") && formatMaxSalary.equals(minSalaryList.get(minSalaryList.size() - 1))) {
            return SalaryUtils.getCurrencySignByCountry(false) + minSalaryList.get(minSalaryList.size() - 1);
        } else {
            return SalaryUtils.getCurrencySignByCountry(false)
                    + formatMinSalary + " - " + SalaryUtils.getCurrencySignByCountry(false) + formatMaxSalary;
        }
    }
    /**
     * Applies the same checks and produces the same output as formatSalary.
     */
    public static String formatSalaryWithSymbol(String minSalary, String maxSalary) {
        if (CheckUtil.isEmpty(maxSalary) || CheckUtil.isEmpty(minSalary))
            return "";
        String formatMinSalary = minSalary.trim();
        String formatMaxSalary = maxSalary.trim();
        List<String> minSalaryList = FullJobSalaryPicker.getInstance().getMinSalaryList();
        if (formatMinSalary.equals("0") && formatMaxSalary.equals("0")) {
            return minSalaryList.get(0);
        } else if (formatMinSalary.equals("0") && formatMaxSalary.equals(minSalaryList.get(minSalaryList.size() - 1))) {
            return SalaryUtils.getCurrencySignByCountry(false) + minSalaryList.get(minSalaryList.size() - 1);
        } else {
            return SalaryUtils.getCurrencySignByCountry(false)
                    + formatMinSalary + " - " + SalaryUtils.getCurrencySignByCountry(false) + formatMaxSalary;
        }
    }
}
