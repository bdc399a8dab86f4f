/*
 * Holds a help center report record as public strings. It carries two transaction references,
 * salary_transaction_id and transaction_id, alongside the ticket number, report time and
 * description.
 */
package com.calderio.yywalletcomponent.bean.response;

public class HelpCenterResponseData {

    public String member_id;
    public String salary_transaction_id;
    public String transaction_id;
    public String report_salary;
    public String ticket_num;
    public String report_time;
    public String desc;
    public String id;

    @Override
    public String toString() {
        // Lists all eight fields single-quoted in declaration order. A null field prints as null.
        return "HelpCenterResponseData{" +
                "member_id='" + member_id + '\'' +
                ", salary_transaction_id='" + salary_transaction_id + '\'' +
                ", transaction_id='" + transaction_id + '\'' +
                ", report_salary='" + report_salary + '\'' +
                ", ticket_num='" + ticket_num + '\'' +
                ", report_time='" + report_time + '\'' +
                ", desc='" + desc + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
