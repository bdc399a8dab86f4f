/*
 * Holds one withdrawal record as public strings, amount and time included, with no parsing.
 * toString lists all six fields single-quoted in declaration order for logging.
 */
package com.calderio.yywalletcomponent.bean.response;

public class CrashWithdrawalDetailResponseData {
    public String id;
    public String type;
    public String member_id;
    public String processed_time;
    public String salary_amount;
    public String employer;

    @Override
    public String toString() {
        return "CrashWithdrawalDetailResponseData{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", member_id='" + member_id + '\'' +
                ", processed_time='" + processed_time + '\'' +
                ", salary_amount='" + salary_amount + '\'' +
                ", employer='" + employer + '\'' +
                '}';
    }
}
