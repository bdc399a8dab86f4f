/*
 * Queue invoice payload: all string fields plus one nested order carrying the order's member
 * details.
 */
package com.sollerex.component_yypay.bean.response;

public class GetQueueInvoiceResponseData {

    public String description;
    public String created_at;
    public String total_amount;
    public GetQueueInvoiceResponseOrder order;
    public String point_name;
    public String updated_at;
}
