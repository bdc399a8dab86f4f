/*
 * Status, code and message envelope around a promotion payment result.
 */
package com.calderio.promotionscomponent.bean.response;

public class PayPromotionResponseBean {

    public String status;
    public String code;
    public String message;
    public PayPromotionResponseData data;



}
