/*
 * Holds one voucher in a redemption list, plus a selection flag.
 */
package com.sollerex.component_yypay.bean.response;

public class VoucherRedemptionListResponseData {

    /**
     * Defaults to false, so an item starts unselected when the reply has no isSelected key.
     */
    public boolean isSelected = false;
    public String redeem_start;
    public String redeem_end;
    public String redeem_at;
    public String activity_id;
    public String member_id;
    public String member_name;
    public String member_voucher_id;
    public String use_status;
    public String title;
    public String image;
    public String price;
    public String supplier_id;
}
