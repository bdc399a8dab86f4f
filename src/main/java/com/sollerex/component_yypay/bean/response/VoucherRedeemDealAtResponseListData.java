/*
 * Holds one supplier's logo, address, name and contact number as strings.
 */
package com.sollerex.component_yypay.bean.response;

public class VoucherRedeemDealAtResponseListData {

    public String supplier_logo;
    public String supplier_address;
    public String supplier_name;
    public String contact_no;
}
