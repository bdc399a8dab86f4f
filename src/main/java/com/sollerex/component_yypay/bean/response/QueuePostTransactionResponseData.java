/*
 * Flat record of string fields: amount, demand start and end times, point name, id and creation
 * time.
 */
package com.sollerex.component_yypay.bean.response;

public class QueuePostTransactionResponseData {

    public String name;
    public String description;
    public String final_amount;
    public String demand_start_time;
    public String demand_end_time;
    public String point_name;
    public String id;
    public String created_at;
}
