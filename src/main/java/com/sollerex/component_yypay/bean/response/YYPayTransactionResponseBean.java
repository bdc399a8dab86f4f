/*
 * Wraps a transaction list reply around one page of YYPayTransactionResponseData.
 */
package com.sollerex.component_yypay.bean.response;

public class YYPayTransactionResponseBean {

    public String code;
    public String status;
    public String message;
    public YYPayTransactionResponseData data;
}
