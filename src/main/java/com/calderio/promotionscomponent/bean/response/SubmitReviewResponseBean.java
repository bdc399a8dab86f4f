/*
 * Carries only status, code and message, with no data payload.
 */
package com.calderio.promotionscomponent.bean.response;

public class SubmitReviewResponseBean {

    public String status;
    public String code;
    public String message;

}
