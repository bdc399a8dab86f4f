package com.calderio.yywalletcomponent.bean.response;

/**
 * The user's part-time job deposit (deposit/withdraw/detail).
 */
public class PartTimeJobDepositResponseData {
    public String amount;
    public String status;
    /**
     * When the refund was asked for.
     */
    public String created_at;
    public String reject_at;
    public String reject_reason;
}
