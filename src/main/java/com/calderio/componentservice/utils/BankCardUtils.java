package com.calderio.componentservice.utils;

import com.android.basiclib.uitls.CheckUtil;
import com.stripe.android.CardUtils;

/**
 * Card brand and display name from a card number.
 */
public class BankCardUtils {

    /**
     * The card brand ("Visa", "MasterCard", ...) the number belongs to.
     */
    public static String getCardType(String cardNumber) {
        if (CheckUtil.isEmpty(cardNumber)) return "Unknown";
        return CardUtils.getPossibleCardType(cardNumber.replace(" ", ""));
    }

    /**
     * Brand and last four digits: "Visa **** 4242".
     */
    public static String getCardName(String cardNumber) {
        if (CheckUtil.isEmpty(cardNumber)) return "";
        String digits = cardNumber.replace(" ", "");
        String last4 = digits.length() > 4 ? digits.substring(digits.length() - 4) : digits;
        return getCardType(digits) + " **** " + last4;
    }
}
