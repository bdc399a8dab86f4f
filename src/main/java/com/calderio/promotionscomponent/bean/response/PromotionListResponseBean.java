/*
 * Status, code and message envelope around one page of promotions.
 */
package com.calderio.promotionscomponent.bean.response;

public class PromotionListResponseBean {

    public String status;
    public String code;
    public String message;
    public PromotionListResponseData data;

}
