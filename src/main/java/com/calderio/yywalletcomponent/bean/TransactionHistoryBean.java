/*
 * Holds one row of transaction history in public mutable fields that callers set and read
 * directly. Only toString has behaviour.
 */
package com.calderio.yywalletcomponent.bean;

public class TransactionHistoryBean {
    public long groupId;
    public boolean isShowDived;
    public String type;
    public String photoPath;
    public String title;
    public String processTime;
    public String giroDate;
    public String salaryAmount;
    public String id;
    public String employer;
    public String monthIncome;
    public String jobDate;

    @Override
    public String toString()
    {
        // Builds TransactionHistoryBean{groupId=..., type='...', ...} by concatenation. String
        // values are single-quoted and a null prints as null. monthIncome and jobDate are left
        // out.
        return "TransactionHistoryBean{" +
               "groupId=" + groupId +
               ", isShowDived=" + isShowDived +
               ", type='" + type + '\'' +
               ", photoPath='" + photoPath + '\'' +
               ", title='" + title + '\'' +
               ", processTime='" + processTime + '\'' +
               ", giroDate='" + giroDate + '\'' +
               ", salaryAmount='" + salaryAmount + '\'' +
               ", id='" + id + '\'' +
               ", employer='" + employer + '\'' +
               '}';
    }
}
