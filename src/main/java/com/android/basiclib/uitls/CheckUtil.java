package com.android.basiclib.uitls;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.Collection;
import java.util.Map;

/**
 * Empty checks and input format checks.
 */
public class CheckUtil {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * A plain decimal number: digits with at most one point, e.g. "12", "12.5", "0.50".
     */
    public static boolean checkNumberPoint(String str) {
        return !isEmpty(str) && str.matches("\\d+(\\.\\d*)?|\\.\\d+");
    }

    /**
     * At least 8 characters holding both letters and digits.
     */
    public static boolean checkPassword(String password) {
        return password != null && password.length() >= 8
                && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
    }

    public static boolean isValidEmail(CharSequence email) {
        return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
