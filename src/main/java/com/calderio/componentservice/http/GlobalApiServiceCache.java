/*
 * Keeps one GlobalApiService built by RetrofitUtils against YYConstants.API_BASE_URL. The first
 * get() creates it and later calls return that same object, so the base URL is read only once.
 */
package com.calderio.componentservice.http;

import android.util.Log;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

/**
 * 全局网络请求类
 */

public class GlobalApiServiceCache {

    public static GlobalApiService globalApiService;

    /**
     * 获取接口服务的单例
     */
    public static GlobalApiService get() {
        if (globalApiService == null) {
            String baseUrlTemp = YYConstants.API_BASE_URL;
            Log.d("ServiceCache", "uRL:" + baseUrlTemp);
            globalApiService = RetrofitUtils.get().createService(
                    GlobalApiService.class, baseUrlTemp);
        }
        return globalApiService;
    }

}
