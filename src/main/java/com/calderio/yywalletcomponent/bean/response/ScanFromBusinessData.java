package com.calderio.yywalletcomponent.bean.response;

import java.io.Serializable;

/**
 * The merchant read from a scanned business code, with the payer's balances.
 */
public class ScanFromBusinessData implements Serializable {
    public String employer_id;
    public String employer_name;
    public String logo;
    /** 可用余额 */
    public String balance;
    /** 工资余额 */
    public String salary;
}
