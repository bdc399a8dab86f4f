/*
 * Carries only status, code and message, with no data payload.
 */
package com.calderio.promotionscomponent.bean.response;

public class PromotionCodeResponseBean {

    public String status;
    public String code;
    public String message;

}
