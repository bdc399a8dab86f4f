package com.calderio.yywalletcomponent.bean.response;

/**
 * Income of one month ("yyyy-MM").
 */
public class TransactionHistoryMonthIncomeData {
    public String month;
    public String total;
}
