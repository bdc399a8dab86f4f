/*
 * Status, code and message envelope around one ReviewedResponseData.
 */
package com.calderio.promotionscomponent.bean.response;

public class ReviewedResponseBean {

    public String status;
    public String code;
    public String message;
    public ReviewedResponseData data;

}
