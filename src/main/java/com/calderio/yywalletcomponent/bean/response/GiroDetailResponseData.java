/*
 * Carries a GIRO withdrawal's detail as string fields: amount, transfer date, processing time,
 * employer, bank account, holder and status.
 */
package com.calderio.yywalletcomponent.bean.response;

/**
 * Detail of a GIRO (bank transfer) withdrawal.
 */
public class GiroDetailResponseData {
    public String processed_time;
    public String salary_amount;
    public String giro_date;
    public String employer;
    public String account_type;
    public String fps_number;
    public String bank_account;
    public String bank_receive_name;
    public String status;
}
