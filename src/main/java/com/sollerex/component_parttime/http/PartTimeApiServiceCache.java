/*
 * Lazily creates and caches one Retrofit-generated PartTimeApiService, built against
 * YYConstants.API_BASE_URL through RetrofitUtils.
 */
package com.sollerex.component_parttime.http;

import android.util.Log;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

/**
 * 兼职页面网络请求类
 */

public class PartTimeApiServiceCache {

    public static PartTimeApiService partTimeApiService;

    /**
     * 获取接口服务的单例
     */
    public static PartTimeApiService get() {
        // Builds only while the field is null, so later calls reuse one instance.
        if (partTimeApiService == null) {
            String baseUrlTemp = YYConstants.API_BASE_URL;
            Log.d("ServiceCache", "uRL:"+baseUrlTemp);
            partTimeApiService = RetrofitUtils.get().createService(
                    PartTimeApiService.class, baseUrlTemp);
        }
        return partTimeApiService;
    }

}
