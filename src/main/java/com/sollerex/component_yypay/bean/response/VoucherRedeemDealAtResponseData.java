/*
 * Holds a list of supplier entries under a single data field.
 */
package com.sollerex.component_yypay.bean.response;

import java.util.List;

public class VoucherRedeemDealAtResponseData {
    public List<VoucherRedeemDealAtResponseListData> data;
}
