package com.calderio.yywalletcomponent.bean.response;

/**
 * Status, code and message envelope of the pay-merchant answer.
 */
public class PaymentFromBusinessResponseBean {
    public String status;
    public PaymentFromBusinessResponseData data;
    public String code;
    public String message;
}
