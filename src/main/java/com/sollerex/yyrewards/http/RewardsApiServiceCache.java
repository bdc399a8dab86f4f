/*
 * Keeps one RewardsApiService in a static field. get() creates it through RetrofitUtils on its
 * first call and returns the same instance on every later call.
 */
package com.sollerex.yyrewards.http;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

/**
 * The rewards Retrofit service, built on first use against YYConstants.API_BASE_URL.
 */
public class RewardsApiServiceCache {
    public static RewardsApiService rewardsApiService;

    public static RewardsApiService get() {
        if (rewardsApiService == null) {
            // The base URL is read only here, so a later change to API_BASE_URL does not reach the
            // cached service.
            rewardsApiService = RetrofitUtils.get().createService(RewardsApiService.class, YYConstants.API_BASE_URL);
        }
        return rewardsApiService;
    }
}
