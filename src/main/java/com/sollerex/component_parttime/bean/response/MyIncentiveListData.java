package com.sollerex.component_parttime.bean.response;

/**
 * One incentive the user earned: why, how much and when.
 */
public class MyIncentiveListData {
    public String incentive_cause;
    public String amount;
    /**
     * The day it was earned; rows are grouped under it.
     */
    public String created_day;
    public String created_hour;
}
