/*
 * Holds a giro withdrawal request record as public strings: recipient name, bank account, amount,
 * giro date and request time, with id declared last.
 */
package com.calderio.yywalletcomponent.bean.response;

public class GiroWithdrawResponseData {
    public String member_id;
    public String giro_date;
    public String salary_amount;
    public String bank_account;
    public String receive_name;
    public String request_time;
    public String id;

    @Override
    public String toString() {
        // Prints the fields in declaration order, each single-quoted. Null values show as null.
        return "GiroWithdrawResponseData{" +
                "member_id='" + member_id + '\'' +
                ", giro_date='" + giro_date + '\'' +
                ", salary_amount='" + salary_amount + '\'' +
                ", bank_account='" + bank_account + '\'' +
                ", receive_name='" + receive_name + '\'' +
                ", request_time='" + request_time + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
