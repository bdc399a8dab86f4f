package com.android.basiclib.uitls;

/**
 * Hides card data on screen.
 */
public class StringReplaceStarUtils {

    /**
     * Every digit of the CVV becomes "*".
     */
    public static String CVVReplaceWithStar(String cvv) {
        if (cvv == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cvv.length(); i++) sb.append('*');
        return sb.toString();
    }

    /**
     * All but the last four digits become "*", e.g. "4242424242424242" gives "************4242".
     */
    public static String bankCardReplaceWithStar(String cardNum) {
        if (cardNum == null) return "";
        if (cardNum.length() <= 4) return cardNum;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardNum.length() - 4; i++) sb.append('*');
        return sb.append(cardNum.substring(cardNum.length() - 4)).toString();
    }
}
