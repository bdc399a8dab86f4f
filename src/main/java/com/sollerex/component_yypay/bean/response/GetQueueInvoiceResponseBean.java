/*
 * Envelope of code, message and status strings around one GetQueueInvoiceResponseData payload.
 */
package com.sollerex.component_yypay.bean.response;

public class GetQueueInvoiceResponseBean {

    /**
     * code : 200
     * message : success
     */

    public String code;
    public String message;
    public String status;
    public GetQueueInvoiceResponseData data;
}
