/*
 * Wraps a transaction detail reply around one YYPayTransactionDetailResponseData.
 */
package com.sollerex.component_yypay.bean.response;

public class YYPayTransactionDetailResponseBean {

    public String code;
    public String status;
    public String message;
    public YYPayTransactionDetailResponseData data;
}
