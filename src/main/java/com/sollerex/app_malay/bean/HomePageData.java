/*
 * Holds the parsed payload of the home page endpoint. It has top-level lists for banners, food
 * items, job tips, promotions, themes, part-time industries, cooperating merchants and employers,
 * a customer service string, a `prepare` flag, and one `AdHocJobBean` that groups short job lists.
 * All fields are public and mutable and have no getters. Every nested type declared here
 * implements `Serializable`, so an instance can go through Java serialization only if the imported
 * `CooperateMerchantData` and `YYPayPromotionInfo` types allow it too.
 */
package com.sollerex.app_malay.bean;

import com.calderio.componentservice.commBean.YYPayPromotionInfo;
import com.sollerex.component_parttime.bean.CooperateMerchantData;

import java.io.Serializable;
import java.util.List;

public class HomePageData implements Serializable {


    public String customer_service;
    public List<BannerBean> banner;
    public List<FoodBean> food;
    public List<JobTipsBean> job_tips;
    public List<PromotionBean> promotion;
    public AdHocJobBean ad_hoc_job;
    public List<ThemeBean> theme;
    public List<ParttimeIndustry> part_time_industry;
    public List<CooperateMerchantData> cooperating_merchant;
    public List<EmployerBean> yypay_employer;
    /**
     * Kept as a raw int. Nothing in this class limits it to particular values.
     */
    public int prepare;

    /**
     * Each field is a separate list of the same `SimplePartJob` shape. A list is null when its key
     * is absent from the response, so callers check each one on its own.
     */
    public static class AdHocJobBean implements Serializable {
        public List<SimplePartJob> london;
        public List<SimplePartJob> downtown;
        public List<SimplePartJob> sentosa_area;
        public List<SimplePartJob> safe_entry_ambassador;
        public List<SimplePartJob> popular;
        public List<SimplePartJob> industry;
    }

    public static class ParttimeIndustry implements Serializable {
        public String industry_name;
        public String industry_id;
        public String industry_image;
        public String industry_image_new;

    }

    /**
     * `sort` is a number carried from the response. The list is not reordered here, so any
     * ordering by it is up to the caller.
     */
    public static class ThemeBean implements Serializable {
        public String image;
        public int sort;
        public String title;
        public String type;
    }

    /**
     * `type` and `full_screen` are ints, while every id, including employer, group, advertise,
     * promotion and job ids, is a String. The one bean can therefore carry the target of whichever
     * kind of banner it is.
     */
    public static class BannerBean implements Serializable {

        public String id;
        public String title;
        public int type;
        public String image;
        public String href;
        public String employer_admin_id;
        public String employer_name;
        public String employer_id;
        public int full_screen;
        public String group_id;
        public String advertise_id;
        public String promotions_id;
        public String job_id;
    }

    public static class FoodBean implements Serializable {

        public String goods_image;
        public String goods_name;
        public String price;
        public String goods_id;
        public String store_id;
    }

    public static class JobTipsBean implements Serializable {

        public String id;
        public boolean liked;
        /**
         * The counts are Strings, so they must be parsed before any arithmetic or comparison.
         */
        public String likes_count;
        public String comments_count;
        public String title;
        public String description;
        public String cover_image;
        public String url;
        public String comment_url;
    }

    public static class PromotionBean implements Serializable {

        public String cover_image;
        public String original_price;
        public String price;
        public String price_reduction;
        public String pro_title;
        public String pro_id;
    }

    /**
     * Rates, estimated salary and even `is_full` are held as Strings. A numeric or boolean reading
     * needs explicit parsing by the consumer.
     */
    public static class SimplePartJob implements Serializable {

        public String job_id;
        public String job_title;
        public String job_image;
        public String job_date;
        public String job_hour_rate;
        public String job_unit;
        public String estimated_salary;
        public String client;
        public String is_full;
        public String tag;
    }

    public static class EmployerBean implements Serializable {

        public String code;
        public String employer_logo;
        public String employer_name;
        public String employer_address;
        /**
         * Distance arrives as text, and no unit is stored alongside it.
         */
        public String distance;
        public String employer_id;
        public YYPayPromotionInfo promotion;
    }
}
