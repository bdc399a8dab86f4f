/*
 * Holds one wallet history entry: type, title, image, time, GIRO date and amount, salary amount,
 * payer, employer and job date.
 */
package com.calderio.yywalletcomponent.bean.response;

/**
 * A transaction of the wallet history.
 */
public class TransactionHistoryListData {
    public String id;
    public String type;
    public String image;
    public String title;
    public String created_at;
    public String giro_date;
    public String giro_amount;
    public String salary_amount;
    public String employer;
    public String job_date;
    public String salary_pay_from;
    /**
     * These three status fields are int codes, unlike the string fields above.
     */
    public int status;
    public int yy_status;
    public int hotel_status;
}
