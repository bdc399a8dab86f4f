/*
 * Envelope of code, message and status strings around one TopUpDetailFromEWalletResponseData
 * payload.
 */
package com.sollerex.component_yypay.bean.response;

//充值详情
public class TopUpDetailFromEWalletResponseBean {

    /**
     * code : 200
     * message : success
     */

    public String code;
    public String message;
    public String status;
    public TopUpDetailFromEWalletResponseData data;
}
