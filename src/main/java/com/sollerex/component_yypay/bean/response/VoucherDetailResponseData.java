/*
 * Holds the full detail of one member voucher: its supplier, price, redeem window and the days and
 * times it can be redeemed, all as strings.
 */
package com.sollerex.component_yypay.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoucherDetailResponseData {

    public String activity_id;
    public String member_id;
    public String member_name;
    public String member_voucher_id;
    public String use_status;
    public String title;
    public String image;
    public String supplier_logo;
    public String supplier_name;
    public String price;
    public String supplier_address;
    /**
     * The JSON key is package, a Java keyword, so SerializedName tells Gson to fill packageStr
     * instead.
     */
    @SerializedName("package") public String packageStr;
    public String redeem_start;
    public String redeem_end;
    public String redeem_at;
    public String more_location;
    public String redemption_notice;
    public String reservation;
    public List<DayData> redeemable_on;

    /**
     * One redeemable_on entry, pairing a day string with a time string.
     */
    public static class DayData {
        public String day;
        public String time;
    }
}
