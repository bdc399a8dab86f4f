/*
 * Envelope of code, message and status strings around one RunnerPostTransactionResponseData
 * payload.
 */
package com.sollerex.component_yypay.bean.response;

public class RunnerPostTransactionResponseBean {

    /**
     * code : 200
     * message : Post created successfully
     */

    public String code;
    public String message;
    public String status;
    public RunnerPostTransactionResponseData data;
}
