package com.calderio.componentservice;

/**
 * The user's last known position and the position picked on the nearby-merchant map, shared by
 * all components. Coordinates are kept as text as the API takes them.
 */
public class YYLocationConfig {
    public static String myLatitude = "";
    public static String myLongitude = "";
    public static String myLocationStr = "";

    /**
     * 0 = unknown, 1 = the user is in Singapore, 2 = elsewhere.
     */
    public static int isInSingapore = 0;

    public static String nearbyMerchantSelectLatitude = "";
    public static String nearbyMerchantSelectLongitude = "";
    public static String nearbyMerchantSelectLocationStr = "";
}
