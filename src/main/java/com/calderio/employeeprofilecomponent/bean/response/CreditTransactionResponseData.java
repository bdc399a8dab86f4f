/*
 * Holds the credit ledger list, where each row has a title, a credit amount and a creation time,
 * all stored as strings.
 */
package com.calderio.employeeprofilecomponent.bean.response;

import java.util.List;

/**
 * Credit ledger (member/credit).
 */
public class CreditTransactionResponseData {
    public List<CreditTransactionListData> list;

    public static class CreditTransactionListData {
        public String title;
        public String credit;
        public String created_at;
    }
}
