/*
 * Wraps a voucher list reply around one page of VoucherListResponseData.
 */
package com.sollerex.component_yypay.bean.response;

public class VoucherListResponseBean {

    public String code;
    public String status;
    public String message;
    public VoucherListResponseData data;
}
