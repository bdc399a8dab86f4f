package com.calderio.yywalletcomponent.bean.response;

/**
 * Amounts recalculated for a reported job issue (issues/report/amount/calculate).
 */
public class CalculateCPF {
    public String id;
    public String report_time;
    public String salary;
    public String cpf_shortage;
    public String tax_deduction;
    public String socso_shortage;
    public String eis_shortage;
}
