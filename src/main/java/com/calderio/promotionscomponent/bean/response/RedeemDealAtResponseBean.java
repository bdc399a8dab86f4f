/*
 * Status, code and message envelope around one RedeemDealAtResponseData page.
 */
package com.calderio.promotionscomponent.bean.response;

public class RedeemDealAtResponseBean {

    public String status;
    public String code;
    public String message;
    public RedeemDealAtResponseData data;

}
