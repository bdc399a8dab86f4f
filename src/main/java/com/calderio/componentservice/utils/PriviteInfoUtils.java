package com.calderio.componentservice.utils;

import com.android.basiclib.uitls.CheckUtil;

/**
 * Masks names and phone numbers of other members before they are shown.
 */
public class PriviteInfoUtils {

    /**
     * Keeps the first character of each word and masks the rest: "John Tan" -> "J*** T**".
     */
    public static String formatName(String name) {
        if (CheckUtil.isEmpty(name)) return "";
        StringBuilder builder = new StringBuilder();
        boolean wordStart = true;
        for (char c : name.trim().toCharArray()) {
            if (Character.isWhitespace(c)) {
                builder.append(c);
                wordStart = true;
            } else {
                builder.append(wordStart ? c : '*');
                wordStart = false;
            }
        }
        return builder.toString();
    }

    /**
     * The nick name followed by the masked real name: "Johnny (J*** T**)"; either alone when the
     * other is empty.
     */
    public static String formatNameWithNiceName(String name, String nickName) {
        String masked = formatName(name);
        if (CheckUtil.isEmpty(nickName)) return masked;
        if (CheckUtil.isEmpty(masked)) return nickName;
        return nickName + " (" + masked + ")";
    }

    /**
     * Shorter form for list rows: the nick name when there is one, otherwise the masked name.
     */
    public static String formatNameWithNiceNameSmall(String name, String nickName) {
        if (!CheckUtil.isEmpty(nickName)) return nickName;
        return formatName(name);
    }

    /**
     * Keeps the calling code and the last four digits: "+6591234567" -> "+65 ****4567".
     */
    public static String formatPhoneNumber(String mobile) {
        if (CheckUtil.isEmpty(mobile)) return "";
        String code = NumberUtils.getMobileCode(mobile);
        String number = NumberUtils.getRealMobile(mobile);
        if (number.length() <= 4) return (code + " " + number).trim();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < number.length() - 4; i++) builder.append('*');
        builder.append(number.substring(number.length() - 4));
        return (code + " " + builder).trim();
    }
}
