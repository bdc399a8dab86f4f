/*
 * Envelope of code, message and status strings around one GetBalanceResponseData payload.
 */
package com.sollerex.component_yypay.bean.response;

public class GetBalanceResponseBean {


    /**
     * code : 200
     * message : success
     */

    public String code;
    public String message;
    public String status;
    public GetBalanceResponseData data;
}
