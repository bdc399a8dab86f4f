package com.sollerex.component_yypay.bean.response;

/**
 * Only the card brand and last four digits are carried, never the full card number.
 */
public class TopUpDetailFromBankCardResponseData {
    /**
     * name : Top Up
     * card_brand : mastercard
     * last4 : 4444
     * final_amount : 10.00
     * id : 3
     * type : charge_st
     * created_at : 17-05-2020
     */

    public String name;
    public String card_brand;
    public String last4;
    public String final_amount;
    public String id;
    public String type;
    public String created_at;
}
