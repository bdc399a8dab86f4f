package com.sollerex.app_uae.http;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

/**
 * The one UaeApiService of the app, made on first use against YYConstants.API_BASE_URL.
 */
public class UaeApiServiceCache {

    private static UaeApiService uaeApiService;

    public static UaeApiService get() {
        if (uaeApiService == null) {
            uaeApiService = RetrofitUtils.get().createService(UaeApiService.class, YYConstants.API_BASE_URL);
        }
        return uaeApiService;
    }
}
