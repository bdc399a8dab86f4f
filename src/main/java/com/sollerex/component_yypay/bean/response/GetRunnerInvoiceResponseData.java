/*
 * Runner invoice payload with from and to point names, timestamps, amount, description and one
 * nested order.
 */
package com.sollerex.component_yypay.bean.response;

public class GetRunnerInvoiceResponseData {

    public String to_point_name;
    public String description;
    public String created_at;
    public String total_amount;
    public GetRunnerInvoiceResponseOrder order;
    public String from_point_name;
    public String updated_at;
}
