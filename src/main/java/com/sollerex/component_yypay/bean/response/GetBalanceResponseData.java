/*
 * Payload with two totals as strings, deposit as a double, and employer and transaction lists.
 */
package com.sollerex.component_yypay.bean.response;

import java.util.List;

public class GetBalanceResponseData {

    public String yypay_total; //eWallet余额
    public List<YYPayEmployerResponse> employer;
    public double deposit;
    public String reward_points;
    /**
     * Elements are the same type that YYPayTransactionAdapter binds as rows.
     */
    public List<YYPayTransactionResponseDataList> yypay_transaction;
    public String member_id;
    public String salary_total;
    public boolean typhoid; //是否隐藏余额
    public String popup_url;
}
