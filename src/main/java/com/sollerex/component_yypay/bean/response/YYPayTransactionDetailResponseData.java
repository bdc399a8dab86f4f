/*
 * Holds one transaction's full detail: amounts, points, merchant, times and an optional linked
 * order, all as strings.
 */
package com.sollerex.component_yypay.bean.response;

public class YYPayTransactionDetailResponseData {

    public String id;
    public String name;
    public String type;
    public String description;
    public String points;
    public String discount_amount;
    public String final_amount;
    public String pay_no;
    public String end_time;
    public String created_at;
    public String point_name;
    public String order_amount;
    public String employer_logo;
    public String employer_name;
    public String from_point_name;
    public String to_point_name;
    public String demand_start_time;
    public String demand_end_time;
    /**
     * Nests the linked order's id, name and creation time.
     */
    public OderBean order;

    public static class OderBean {
        public String id;
        public String name;
        public String created_at;
    }
}
