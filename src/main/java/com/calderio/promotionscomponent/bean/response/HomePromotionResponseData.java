/*
 * Home-page payload grouped into seven lists: banners, categories, featured items, featured
 * brands, two promotion lists that share one item type, and settled brands. Each nested type is a
 * plain field holder; CategoryData is the only one that implements Serializable, so it is the only
 * one of them that can go into a Bundle or Intent as a Serializable.
 */
package com.calderio.promotionscomponent.bean.response;

import java.io.Serializable;
import java.util.List;

public class HomePromotionResponseData {
    public List<BannerData> banners;
    public List<CategoryData> categories;
    public List<FeatureData> features;
    public List<FeatureBrandData> featureBrands;
    /**
     * dealsDay and oneForOne both use HomePromotionData, so a field added to that type appears in
     * both lists.
     */
    public List<HomePromotionData> dealsDay;
    public List<HomePromotionData> oneForOne;
    public List<BrandSettledData> brandSettled;


    public static class BannerData {

        public String id;
        public String type;
        public String type_name;
        public String data;
        public String image;
        public String title;
    }

    /**
     * Serializable lets a category be passed through Java serialization; its fields are all
     * strings, so they serialize with no extra handling.
     */
    public static class CategoryData implements Serializable{

        public String id;
        public String name;
        public String image;
    }

    public static class FeatureData {

        public String id;
        public String type;
        public String image;
        public String title;
        public String data;
        public String type_name;
    }

    public static class FeatureBrandData {

        public String employer_name;
        public String employer_admin_id;
        public String employer_logo;
    }

    public static class HomePromotionData {

        public String id;
        public String title;
        public String original_price;
        public String price;
        public String price_reduction;
        public String cover_image;
        public String category_name;
        public String employer_name;
    }

    public static class BrandSettledData {

        public String employer_name;
        public String employer_admin_id;
        public String industry;
        public String distant;
        public String employer_logo;
    }
}
