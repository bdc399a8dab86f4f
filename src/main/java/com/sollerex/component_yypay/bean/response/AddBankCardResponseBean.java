package com.sollerex.component_yypay.bean.response;

/**
 * All fields are strings, so code is compared as text such as "200".
 */
public class AddBankCardResponseBean {

    /**
     * code : 200
     * status : success
     * message : add card success!
     */

    public String code;
    public String status;
    public String message;
}
