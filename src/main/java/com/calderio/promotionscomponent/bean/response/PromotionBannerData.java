/*
 * One banner: id, linked promotion id, type, image, title and URL.
 */
package com.calderio.promotionscomponent.bean.response;

public class PromotionBannerData {

    public String id;
    public String promotions_id;
    public String type;
    public String image;
    public String title;
    public String url;
}
