/*
 * Status, code and message envelope around a single promotion's detail.
 */
package com.calderio.promotionscomponent.bean.response;

public class PromotionDetailResponseBean {

    public String status;
    public String code;
    public String message;
    public PromotionDetailResponseData data;

}
