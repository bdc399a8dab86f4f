/*
 * Wraps a reply whose data field is directly a list of redeemable vouchers.
 */
package com.sollerex.component_yypay.bean.response;

import java.util.List;

public class VoucherRedemptionListResponseBean {

    public String code;
    public String status;
    public String message;
    public List<VoucherRedemptionListResponseData> data;
}
