/*
 * Envelope of code, message and status strings around one HomeCookTransactionDetailResponseData
 * payload.
 */
package com.sollerex.component_yypay.bean.response;

public class HomeCookTransactionDetailResponseBean {

    /**
     * code : 200
     * message : success
     */

    public String code;
    public String message;
    public String status;
    public HomeCookTransactionDetailResponseData data;
}
