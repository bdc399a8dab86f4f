package com.calderio.yywalletcomponent.bean.response;

/**
 * Status, code and message envelope of the pay-amount answer.
 */
public class PayAmountResponseBean {
    public String status;
    public PayAmountResponseData data;
    public String code;
    public String message;
}
