/*
 * Carries what the detail page of one reward needs: text, dates and points, the merchant and its
 * address, redemption outlet and times, images, coupons and the latest reviews with their average
 * and count. Nearly every scalar arrives as a string, counts and rating included.
 */
package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * A reward (GET /new-rewards/detail).
 */
public class PromotionRewardsDetailResponseData implements Serializable {
    public String id;
    public String title;
    public String category_name;
    public String description;
    public String notice;
    public String validity;
    public String start_date;
    public String end_date;
    public String created_at;
    public String point;
    public String original_point;
    public String redeemable_count;
    public String purchase_limit;
    public String redemption_type;
    public String reservation;
    public String merchant_contact_no;
    public String cover_image;
    public String employer_name;
    public String employer_logo;
    public Address employer_address;
    public String packageStr;
    public String wogi_id;
    public String wogi_description;
    public String wogi_redemption_online;
    public String wogi_redemption_store;
    public RedeemAtData redeem_at;
    public List<Resource> resource;
    public List<Redeemable> redeemable;
    public List<CouponData> coupon;
    public List<ReviewsData> latest_reviews;
    public String avg_rate;
    public String reviews_count;

    /**
     * The merchant's street address and postal code.
     */
    public static class Address implements Serializable {
        public String address;
        public String zip_code;
    }

    /**
     * One redeemable slot, given as a day string and a time string.
     */
    public static class Redeemable implements Serializable {
        public String day;
        public String time;
    }

    /**
     * One media resource of the reward, as an id and a link.
     */
    public static class Resource implements Serializable {
        public String id;
        public String href;
    }

    /**
     * The outlet where the reward is redeemed, with its logo, name, address and contact number.
     */
    public static class RedeemAtData implements Serializable {
        public String e_admin_id;
        public String e_company_logo;
        public String e_company_name;
        public String e_address;
        public String e_zip_code;
        public String e_contact_no;
    }

    /**
     * A coupon attached to the reward, with its price and the reduction, both as strings.
     */
    public static class CouponData implements Serializable {
        public String id;
        public String title;
        public String cover_image;
        public String price;
        public String price_reduction;
    }

    /**
     * One review. RewardsReviewAdapter loads the avatar from news_feed_avatar, not member_avatar,
     * and parses rate with Float.valueOf, so rate must be a numeric string. A null or empty
     * member_name is shown as "-".
     */
    public static class ReviewsData implements Serializable {
        public String id;
        public String member_name;
        public String member_avatar;
        public String news_feed_avatar;
        public String comment;
        public String created_time;
        public String rate;
    }
}
