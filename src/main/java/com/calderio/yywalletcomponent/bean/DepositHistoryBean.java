package com.calderio.yywalletcomponent.bean;

/**
 * A record of the part-time job deposit (deposit/record).
 */
public class DepositHistoryBean {
    public String type;
    public String amount;
    public String created_time;
    public String remark;
}
