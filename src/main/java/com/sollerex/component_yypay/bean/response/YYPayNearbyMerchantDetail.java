/*
 * Holds one merchant's full detail: location, contact, counts, promotions and photos.
 */
package com.sollerex.component_yypay.bean.response;

import com.google.gson.annotations.SerializedName;
import com.calderio.componentservice.commBean.YYPayPromotionInfo;

import java.util.List;

public class YYPayNearbyMerchantDetail {

    public String employer_id;
    public String lat;
    /**
     * The JSON key is long, a Java keyword, so it maps to longX; lat and long both stay strings.
     */
    @SerializedName("long")
    public String longX;
    public String employer_name;
    public int industry_id;
    public String industry_name;
    public String logo;
    public String about;
    public String contact_no;
    public int pay_count;
    public int use_count;
    /**
     * Keeps "-" when the reply has no distance key, so a missing distance shows as a dash.
     */
    public String distance = "-";
    public String address;
    public String code;
    public List<PromotionBean> promotion;
    /**
     * Carries a second promotion list using the shared YYPayPromotionInfo type, separate from the
     * local PromotionBean list above.
     */
    public List<YYPayPromotionInfo> yypay_promotion;
    public List<PhotosBean> photos;

    public static class PromotionBean {
        public String id;
        public String title;
        public String cover_image;
        public String original_price;
        public String price;
        public String price_reduction;
    }

    /**
     * Links a photo link to the id of the promotion it belongs to.
     */
    public static class PhotosBean {
        public String href;
        public String promotion_id;
    }
}
