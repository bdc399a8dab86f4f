/*
 * Invoice payload of string fields plus a nested home_cook object.
 */
package com.sollerex.component_yypay.bean.response;

public class GetDelicacyInvoiceResponseData {

    public String sn;
    public String total_amount;
    public String created_at;
    public GetDelicacyInvoiceResponseHomeCook home_cook;
}
