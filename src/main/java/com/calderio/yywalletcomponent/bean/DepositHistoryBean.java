package com.calderio.yywalletcomponent.bean;

/**
 * A record of the part-time job deposit (deposit/record).
 */
public class DepositHistoryBean {
    public String type;
    public String amount;
    public String created_time;
    /**
     * The day of the record (yyyy-MM-dd), used to group the history by date.
     */
    public String created_date;
    public String remark;
}
