package com.calderio.yywalletcomponent.bean.response;

import java.io.Serializable;

/**
 * One month's salary slip: earnings, deductions (PCB, EPF, SOCSO, EIS, other), net pay and the
 * employer's contributions.
 */
public class SalaryBillMonth implements Serializable {
    public String month;
    public String earning_amount;
    public String pcb_deduction;
    public String epf_deduction;
    public String socso_deduction;
    public String eis_deduction;
    public String other_deduction;
    public String net_pay;
    public String employer_epf;
    public String employer_socso;
    public String employer_eis;
}
