/*
 * Status, code and message envelope around a page of reviews.
 */
package com.calderio.promotionscomponent.bean.response;

public class ReviewListResponseBean {

    public String status;
    public String code;
    public String message;
    public ReviewListResponseData data;

}
