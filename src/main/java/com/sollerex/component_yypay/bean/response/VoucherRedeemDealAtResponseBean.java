/*
 * Wraps a reply whose data field is itself a list of supplier entries.
 */
package com.sollerex.component_yypay.bean.response;

import java.util.List;

public class VoucherRedeemDealAtResponseBean {
    public String code;
    public String status;
    public String message;
    public List<VoucherRedeemDealAtResponseListData> data;
}
