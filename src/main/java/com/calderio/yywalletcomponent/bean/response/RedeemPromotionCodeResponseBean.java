package com.calderio.yywalletcomponent.bean.response;

/**
 * Status, code and message envelope of the redeem-promotion-code answer.
 */
public class RedeemPromotionCodeResponseBean {
    public String status;
    public RedeemPromotionCodeResponseData data;
    public String code;
    public String message;
}
