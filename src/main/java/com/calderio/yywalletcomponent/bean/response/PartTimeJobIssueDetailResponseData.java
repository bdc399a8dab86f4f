/*
 * Holds a reported job issue from issues/report/detail: the shift times and hours, the reported
 * and original salary, the hourly and revised rates, the CPF, tax, SOCSO and EIS deductions with
 * their shortages, the appeal type and the latest reply.
 */
package com.calderio.yywalletcomponent.bean.response;

/**
 * Detail of a reported job issue and the latest reply.
 */
public class PartTimeJobIssueDetailResponseData {
    public String status;
    public String cpf;
    public String cpf_deduction;
    public String cpf_shortage;
    public String employer_name;
    public String job_date;
    public String start_time;
    public String end_time;
    public String total_hours;
    public String hour_rate;
    public String report_salary;
    public String job_salary;
    public String unit;
    public String report_date;
    public String desc;
    public String image;
    /**
     * Unlike the string fields, appeal_type is an int, and appeal_type_text carries its text.
     */
    public int appeal_type;
    public String appeal_type_text;
    public String revised_hourly_rate;
    public String tax_deduction;
    public String revised_tax_deduction;
    public String socso_deduction;
    public String eis_deduction;
    public String socso_shortage;
    public String eis_shortage;
    public LatestLog latest_log;

    /**
     * LatestLog holds only the most recent reply and its date.
     */
    public static class LatestLog {
        public String reply;
        public String reply_date;
    }
}
