/*
 * Order serial plus member avatar, name and average rate, all strings.
 */
package com.sollerex.component_yypay.bean.response;

public class GetRunnerInvoiceResponseOrder {

    public String sn;
    public String member_avatar;
    public String member_name;
    public String member_rate_avg;
}
