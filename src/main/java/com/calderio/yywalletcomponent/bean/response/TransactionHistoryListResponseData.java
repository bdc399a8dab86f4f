package com.calderio.yywalletcomponent.bean.response;

import java.util.List;

/**
 * A page of the wallet history and the income of each month in it.
 */
public class TransactionHistoryListResponseData {
    public List<TransactionHistoryListData> list;
    public List<TransactionHistoryMonthIncomeData> monthIncome;
}
