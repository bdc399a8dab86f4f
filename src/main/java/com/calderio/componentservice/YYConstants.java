package com.calderio.componentservice;

import com.calderio.componentservice.utils.InterNationalUtils;

/**
 * App-wide constants: the backend address, the IM app id and shared web links.
 */
public class YYConstants {

    /**
     * Base address of the backend; every API path ("/index.php/api/...") is appended to it. The
     * start command and the tests point it at the local backend with -Dyyjobs.api.base.url.
     */
    public static String API_BASE_URL = System.getProperty("yyjobs.api.base.url", "https://api.backend.example");

    /**
     * Address of the geocoding service used to turn a position into an address.
     */
    public static String GOOGLE_MAPS_BASE_URL = System.getProperty("yyjobs.google.maps.base.url", "https://maps.googleapis.com");

    /**
     * SDK app id of the IM (chat) service.
     */
    public static int IM_API_KEY = Integer.getInteger("yyjobs.im.sdk.app.id", 0);

    /**
     * Vietnam's terms page, in Vietnamese when the app runs in Vietnamese.
     */
    public static String getUrlVietnamTermsConditions() {
        return "https://vietnam.talent-hub.example/terms.html?lang=" + (InterNationalUtils.currentLanguageIsVietnamese() ? "vi" : "en");
    }

    /**
     * Vietnam's privacy page, in Vietnamese when the app runs in Vietnamese.
     */
    public static String getUrlVietnamPrivacyPolicy() {
        return "https://vietnam.talent-hub.example/privacy.html?lang=" + (InterNationalUtils.currentLanguageIsVietnamese() ? "vi" : "en");
    }
}
