/*
 * Lazily creates the shared PromotionApiService through RetrofitUtils with
 * YYConstants.API_BASE_URL on the first get() call, then returns whatever the public static field
 * holds.
 */
package com.calderio.promotionscomponent.http;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

public class PromotionApiServiceCache {

    public static PromotionApiService promotionApiService = null;

    public static PromotionApiService get(){

        if (promotionApiService == null) {
            promotionApiService = RetrofitUtils.get().createService(PromotionApiService.class, YYConstants.API_BASE_URL);
        }

        return promotionApiService;
    }


}
