package com.calderio.yywalletcomponent.bean.response;

/**
 * The user's part-time job deposit (deposit/withdraw/detail).
 */
public class PartTimeJobDepositResponseData {
    public String amount;
    public String status;
}
