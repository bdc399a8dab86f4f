/*
 * Envelope of code, message and status strings around one TopUpDetailFromBankCardResponseData.
 * status is absent from the sample above.
 */
package com.sollerex.component_yypay.bean.response;

public class TopUpDetailFromBankCardResponseBean {

    /**
     * code : 200
     * message : success
     * data : {"name":"Top Up","card_brand":"mastercard","last4":"4444","final_amount":"10.00","id":"3","type":"charge_st","created_at":"17-05-2020"}
     */

    public String code;
    public String message;
    public String status;
    public TopUpDetailFromBankCardResponseData data;
}
