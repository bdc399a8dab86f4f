package com.calderio.componentservice.utils;

import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number, money and phone-number formatting.
 */
public class NumberUtils {

    /**
     * Country calling codes a stored mobile ("+6591234567" or "+65 91234567") may start with,
     * longest first so that "+852" wins over "+85".
     */
    private static final String[] MOBILE_CODES = {"+971", "+852", "+855", "+60", "+61", "+62", "+63", "+65", "+66",
            "+84", "+82", "+81", "+86", "+39", "+34", "+33", "+49", "+44", "+31", "+1"};

    private static DecimalFormat format(String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    private static BigDecimal toDecimal(String value) {
        if (CheckUtil.isEmpty(value)) return BigDecimal.ZERO;
        try {
            return new BigDecimal(value.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static boolean isNumber(String value) {
        if (CheckUtil.isEmpty(value)) return false;
        try {
            new BigDecimal(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Two decimals with thousands separators: "1,234.50".
     */
    public static String formatMoney(String money) {
        return format("#,##0.00").format(toDecimal(money));
    }

    /**
     * Two decimals without separators: "1234.50".
     */
    public static String formatMoneyNoComma(String money) {
        return format("0.00").format(toDecimal(money));
    }

    /**
     * Thousands separators, decimals only when there are any: "1,234", "1,234.5".
     */
    public static String formatNum(String num) {
        return format("#,##0.##").format(toDecimal(num));
    }

    /**
     * Rounded to a whole number, without separators.
     */
    public static String formatZhengNum(String num) {
        return format("0").format(toDecimal(num));
    }

    /**
     * One decimal: "4.5".
     */
    public static String formatPoint1(String num) {
        return format("0.0").format(toDecimal(num));
    }

    /**
     * At most two decimals, no trailing zeros: "12.5", "12".
     */
    public static String formatPointMax2(String num) {
        return format("0.##").format(toDecimal(num));
    }

    /**
     * Large amounts shortened: 12,500 -> "12.5K", 3,200,000 -> "3.2M"; smaller ones as money.
     */
    public static String amountConversion(String amount) {
        BigDecimal value = toDecimal(amount);
        BigDecimal abs = value.abs();
        if (abs.compareTo(BigDecimal.valueOf(1_000_000)) >= 0) {
            return format("0.#").format(value.divide(BigDecimal.valueOf(1_000_000))) + "M";
        } else if (abs.compareTo(BigDecimal.valueOf(10_000)) >= 0) {
            return format("0.#").format(value.divide(BigDecimal.valueOf(1_000))) + "K";
        }
        return formatMoney(amount);
    }

    /**
     * The calling code of a stored mobile ("+65"), or "" when it has none.
     */
    public static String getMobileCode(String mobile) {
        if (CheckUtil.isEmpty(mobile)) return "";
        String trimmed = mobile.trim();
        int space = trimmed.indexOf(' ');
        if (trimmed.startsWith("+") && space > 0) return trimmed.substring(0, space);
        for (String code : MOBILE_CODES) {
            if (trimmed.startsWith(code)) return code;
        }
        return "";
    }

    /**
     * The local number of a stored mobile, without its calling code.
     */
    public static String getRealMobile(String mobile) {
        if (CheckUtil.isEmpty(mobile)) return "";
        String trimmed = mobile.trim();
        String code = getMobileCode(trimmed);
        return trimmed.substring(code.length()).trim();
    }

    /**
     * Flag icons paired by index with the calling-code list of the phone pickers (country_code_arr:
     * +1 US, +1 CA, +31 NL, +33 FR, +34 ES, +39 IT, +44 UK, +49 DE, +60 MY, +61 AU, +62 ID, +63 PH, +65 SG,
     * +66 TH, +81 JP, +82 KR, +84 VN, +86 CN, +852 HK, +855 KH, +971 UAE). Countries without a flag
     * picture get the plain flag.
     */
    public static int[] getPhoneCountryCodeIconArr() {
        int plain = R.drawable.cs_phone_country_flag;
        return new int[]{R.drawable.meiguo, plain, plain, plain, plain, plain, R.drawable.yinguo, plain,
                R.drawable.malaixiya, R.drawable.aodaliya, R.drawable.yindunixiya, R.drawable.feilvbing,
                R.drawable.xinjiapo, R.drawable.taiguo, plain, plain, R.drawable.yuenan,
                R.drawable.zhongguo, R.drawable.xianggang, plain, R.drawable.dibai};
    }

    /**
     * A Korean resident number as typed, shown "YYMMDD-G******": the first seven digits stay, the
     * rest are masked.
     */
    public static String formatKoreaNricInput(String input) {
        String digits = koreaNricDigits(input);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 6) builder.append('-');
            builder.append(i < 7 ? digits.charAt(i) : '*');
        }
        return builder.toString();
    }

    /**
     * A Korean resident number as typed, shown in full "YYMMDD-GNNNNNN".
     */
    public static String formatKoreaNricInputWithReveal(String input) {
        String digits = koreaNricDigits(input);
        if (digits.length() <= 6) return digits;
        return digits.substring(0, 6) + "-" + digits.substring(6);
    }

    private static String koreaNricDigits(String input) {
        if (CheckUtil.isEmpty(input)) return "";
        String digits = input.replaceAll("[^0-9]", "");
        return digits.length() > 13 ? digits.substring(0, 13) : digits;
    }
}
