/*
 * Creates the Retrofit FullJobApiService for the full-job module once and hands the same instance
 * to every caller.
 */
package com.calderio.component_fulltime_new.http;

import android.util.Log;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

public class FullJobApiServiceCache {

    public static FullJobApiService fullJobApiService;



    /**
     * 单例模式创建ApiService
     */
    public static FullJobApiService get() {
        if (fullJobApiService == null) {
            Log.d("ServiceCache","uRL:"+ YYConstants.API_BASE_URL);
            // Built against API_BASE_URL as it is at the first call. Setting fullJobApiService to
            // null makes the next get() build a new service.
            fullJobApiService = RetrofitUtils.get().createService(FullJobApiService.class, YYConstants.API_BASE_URL);
        }
        return fullJobApiService;
    }

}
