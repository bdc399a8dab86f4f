/*
 * Hands out one lazily created BursaryApiService, built with the shared RetrofitUtils and the
 * app's API base URL.
 */
package com.sollerex.bursary.http;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

public class BursaryApiServiceCache {

    public static BursaryApiService bursaryApiService = null;

    public static BursaryApiService get() {
        // The first call creates the service, and later calls return that same instance for as
        // long as the public field stays set.
        if (bursaryApiService == null) {
            bursaryApiService = RetrofitUtils.get().createService(BursaryApiService.class, YYConstants.API_BASE_URL);
        }
        return bursaryApiService;
    }
}
