/*
 * Lazily builds one Retrofit MalayApiService on YYConstants.API_BASE_URL and returns that same
 * instance on later calls.
 */
package com.sollerex.app_malay.http;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

/**
 * 马来模块网络请求类
 */
public class MalayApiServiceCache {

    private static MalayApiService malayApiService;

    /**
     * 获取接口服务的单例
     */
    public static MalayApiService get() {
        if (malayApiService == null) {
            malayApiService = RetrofitUtils.get().createService(MalayApiService.class, YYConstants.API_BASE_URL);
        }
        return malayApiService;
    }
}
