/*
 * Envelope of code, message and status strings around one GetRunnerInvoiceResponseData payload.
 */
package com.sollerex.component_yypay.bean.response;

public class GetRunnerInvoiceResponseBean {


    /**
     * code : 200
     * message : success
     */

    public String code;
    public String message;
    public String status;
    public GetRunnerInvoiceResponseData data;
}
