/*
 * Envelope of code, message and status strings around one QueuePostTransactionResponseData
 * payload.
 */
package com.sollerex.component_yypay.bean.response;

public class QueuePostTransactionResponseBean {

    /**
     * code : 200
     * message : success
     */

    public String code;
    public String message;
    public String status;
    public QueuePostTransactionResponseData data;
}
