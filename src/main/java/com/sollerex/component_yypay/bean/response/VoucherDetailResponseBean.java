/*
 * Wraps a voucher detail reply: code, status and message around one VoucherDetailResponseData.
 */
package com.sollerex.component_yypay.bean.response;

public class VoucherDetailResponseBean {
    public String code;
    public String status;
    public String message;
    public VoucherDetailResponseData data;
}
