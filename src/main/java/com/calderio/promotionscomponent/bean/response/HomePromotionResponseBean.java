/*
 * Status, code and message envelope wrapping the home-page promotion data.
 */
package com.calderio.promotionscomponent.bean.response;

public class HomePromotionResponseBean {

    public String status;
    public String code;
    public String message;
    public HomePromotionResponseData data;


}
