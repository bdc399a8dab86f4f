/*
 * Groups banners, merchants and industry categories into one serializable object for the nearby
 * view.
 */
package com.sollerex.component_yypay.bean.response;

import java.io.Serializable;
import java.util.List;

public class YYPayNearbyIndex implements Serializable {
    public List<YYPayNearbyBanner> banner;
    public List<YYPayEmployerResponse> employer;
    public List<YYPayMerchantIndustory> industry;
}
