/*
 * Envelope of code, message and status strings around one GetDelicacyInvoiceResponseData payload.
 */
package com.sollerex.component_yypay.bean.response;

public class GetDelicacyInvoiceResponseBean {


    /**
     * code : 200
     * message : success
     * status:success
     */

    public String code;
    public String message;
    public String status;
    public GetDelicacyInvoiceResponseData data;
}
