/*
 * Full detail of one promotion: rating, validity, redemption options, pricing, refund and
 * reservation text, redeem location, resources, redeemable slots, latest reviews, coupons and
 * related deals. The class and every nested type implement Serializable, so the whole object graph
 * can go through Java serialization. A nested type added without Serializable would make
 * serialization throw NotSerializableException once that field is non-null.
 */
package com.calderio.promotionscomponent.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PromotionDetailResponseData implements Serializable {

    public String id;
    public String category_name;
    public String employer_admin_id;
    public String title;
    public String avg_rate;
    public String reviews_count;
    public String notice;
    public String validity;
    public String start_date;
    public String end_date;
    public String status;
    public String status_explain;
    public String redemption_type;
    public String wogi_id;
    public String wogi_redemption_online;
    public String wogi_redemption_store;
    public String wogi_description;
    public String description;
    public RedeemAtData redeem_at;
    public List<ResourceData> resource;
    public String price;
    /**
     * Named origin_price here, where the other responses in this package use original_price; Gson
     * binds by field name, so the name must match the key this payload sends.
     */
    public String origin_price;
    public String price_reduction;
    public String refundable; // 能否退款
    public String refundable_explain; // 退款说明
    public String merchant_contact_no;
    public List<RedeemableOnData> redeemable_on;
    public List<ReviewsData> latest_reviews;
    public String reservation;//是否要预约
    public String reservation_explain; //预约说明
    public List<CouponData> coupon;
    public List<DealsData> deals;

    public String publish_at; //发布的时间
    public String more_redeem_num;
    public String more_redeem_text;

    /**
     * package is a Java keyword and cannot be a field name, so the annotation binds that JSON key
     * to packageStr.
     */
    @SerializedName("package")
    public String packageStr;

    public static class ResourceData implements Serializable{

        public String id;
        public String promotion_id;
        public String href;
    }

    /**
     * Carries the same e_ fields as RedeemDealAtResponseListData.
     */
    public static class RedeemAtData implements Serializable{

        public String e_admin_id;
        public String e_company_logo;
        public String e_company_name;
        public String e_address;
        public String e_zip_code;
        public String e_contact_no;
    }

    public static class RedeemableOnData implements Serializable{

        public String day;
        public String time;
    }

    /**
     * Also used as the item type of the review list response, so changes here affect both.
     */
    public static class ReviewsData implements Serializable{

        public String id;
        public String member_name;
        public String member_avatar;
        public String comment;
        public String created_time;
        public String news_feed_avatar;
        public String rate;
    }

    public static class CouponData implements Serializable{

        public String id;
        public String title;
        public String cover_image;
        public String price;
        public String price_reduction;


    }

    public static class DealsData implements Serializable{

        public String id;
        public String title;
        public String cover_image;
        public String original_price;
        public String price;
        public String price_reduction;
        public String employer_name;
        public String employer_admin_id;


    }
}
