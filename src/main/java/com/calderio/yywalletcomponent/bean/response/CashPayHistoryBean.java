/*
 * Holds one cash-paid job from the job/cash-pay/list endpoint: employer, job, date, rate, hours,
 * check-in and check-out times, salary, status, allowance and the tax, CPF, SOCSO and EIS
 * deductions, all as strings.
 */
package com.calderio.yywalletcomponent.bean.response;

/**
 * A job paid in cash by the employer.
 */
public class CashPayHistoryBean {
    public String id;
    public String employer_name;
    public String job_title;
    public String job_date;
    public String adjusted_hourly_rate;
    public String total_hours;
    public String checkin_time;
    public String checkout_time;
    public String job_salary;
    public String status;
    public String tax_deduction;
    public String cpf_deduction;
    public String socso_deduction;
    public String eis_deduction;
    public String travel_allowance;
    public String job_unit;
}
