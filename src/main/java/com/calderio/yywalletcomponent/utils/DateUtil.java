/*
 * Pads one-character date parts with a leading zero; null, empty and longer values come back
 * unchanged.
 */
package com.calderio.yywalletcomponent.utils;

/**
 * 日期格式化小工具
 */
public class DateUtil {

    /**
     * 月、日补成两位,例如 "3" -> "03","12" -> "12"
     */
    public static String addZeroToNumber(String number) {
        if (number != null && number.length() == 1) {
            return "0" + number;
        }
        return number;
    }
}
