/*
 * Holds one paid job's invoice from transaction/detail, including amounts, deductions, payment
 * status and bank account, with the nested schedule and report. It is Serializable, and so is the
 * nested Report.
 */
package com.calderio.yywalletcomponent.bean.response;

import java.io.Serializable;

/**
 * Invoice of a paid job, with the shift and any reported issue.
 */
public class JobDetailResponseData implements Serializable {
    public String id;
    public String type;
    public String custom;
    public String invoice_date;
    public String total_amount;
    public String salary_amount;
    public String processed_time;
    public String payment_status;
    public String job_unit;
    public String cpf_note;
    public String cpf_deduction;
    public String tax_amount;
    public String allow_report_type;
    public String bank_account;
    public JobDetailSchedule schedule;
    public Report report;

    /**
     * Report holds the issue reported for this job: its id, description, remark, report time and
     * status.
     */
    public static class Report implements Serializable {
        public String id;
        public String desc;
        public String remark;
        public String report_time;
        public String status;
    }
}
