/*
 * Status, code and message envelope whose data is a plain list of banners.
 */
package com.calderio.promotionscomponent.bean.response;

import java.util.List;

public class PromotionBannerResponseBean {

    public String status;
    public String code;
    public String message;
    public List<PromotionBannerData> data;

}
