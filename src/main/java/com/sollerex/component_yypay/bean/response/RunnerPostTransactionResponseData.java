/*
 * Flat record of string fields: amount, end time, destination point name and creation time.
 */
package com.sollerex.component_yypay.bean.response;

public class RunnerPostTransactionResponseData {

    public String name;
    public String description;
    public String final_amount;
    public String end_time;
    public String to_point_name;
    public String created_at;
}
