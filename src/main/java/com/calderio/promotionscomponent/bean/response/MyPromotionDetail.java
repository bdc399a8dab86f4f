/*
 * Detail of a promotion the user bought: purchase data, pricing strings, redeemable day and time
 * slots, and refund and review flags. Gson binds fields by name, and the annotation maps the JSON
 * key package, a Java keyword, onto packageStr.
 */
package com.calderio.promotionscomponent.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyPromotionDetail {
    public String id;//购买后的id
    public String purchase_date;// 日期
    public String purchase_mobile_no;//手机号
    public String promotion_id;
    public String title;
    public String wogi_card_url;
    public String wogi_id;
    public String notice;
    public List<RedeemableTimeData> redeemable_on;
    public String cover_image;
    public String vaild_till;
    public String price;
    public String original_price;
    public String price_reduction;
    public String pay_method;
    /**
     * quantity and refundable are ints; a non-numeric JSON value for either makes Gson parsing
     * fail.
     */
    public int quantity;
    @SerializedName("package")
    public String packageStr;
    public String code;//验证码
    public int refundable;
    public String refundable_explain; // 说明
    public String reservation; // 预约
    public String refunded_at; //申请退款日期
    public String used_at; //使用日期
    public boolean is_reviews; //是否可以评论

    public static class RedeemableTimeData {
        public String day;
        public String time;
    }
}
