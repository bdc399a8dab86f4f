/*
 * Lazily builds one Retrofit ApiService for the API base URL on the first get() call and returns
 * that same instance afterwards.
 */
package com.fenridor.yyjobs.http;

import android.util.Log;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

/**
 * App模块网络请求类
 */

public class ApiServiceCache {

    /**
     * Public and mutable, so other code can replace or clear it; setting it to null makes the next
     * get() build a new service.
     */
    public static ApiService apiService;

    /**
     * 获取接口服务的单例
     */
    public static ApiService get() {
        if (apiService == null) {
            String baseUrlTemp = YYConstants.API_BASE_URL;
            Log.d("ServiceCache", "uRL:" + baseUrlTemp);
            apiService = RetrofitUtils.get().createService(
                    ApiService.class, baseUrlTemp);
        }
        return apiService;
    }

}
