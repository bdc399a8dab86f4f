/*
 * Holds one voucher row of a paged list; every field, including price and the redeem times, is a
 * string.
 */
package com.sollerex.component_yypay.bean.response;

public class VoucherListBean {

    public String activity_id;
    public String supplier_id;
    public String member_id;
    public String member_name;
    public String member_voucher_id;
    public String use_status;
    public String title;
    public String redeem_start;
    public String redeem_end;
    public String redeem_at;
    public String image;
    public String price;
}
