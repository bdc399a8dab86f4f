/*
 * Wraps a transaction history list reply: status, code and message around a
 * TransactionHistoryListResponseData payload. toString concatenates data, so a null payload prints
 * as null.
 */
package com.calderio.yywalletcomponent.bean.response;

public class TransactionHistoryListResponseBean {
    public String status;
    public TransactionHistoryListResponseData data;
    public String code;
    public String message;

    @Override
    public String toString() {
        return "TransactionHistoryListResponseBean{" +
                "status='" + status + '\'' +
                ", data=" + data +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
