/*
 * Lazily builds one Retrofit-backed SalaryCardApiService against YYConstants.API_BASE_URL, then
 * hands that same instance to every later get() call from the wallet models and presenters.
 */
package com.calderio.yywalletcomponent.http;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

/**
 * 钱包模块网络请求类
 */
public class SalaryCardApiServiceCache {

    private static SalaryCardApiService salaryCardApiService;

    /**
     * 获取接口服务的单例
     */
    public static SalaryCardApiService get() {
        if (salaryCardApiService == null) {
            salaryCardApiService = RetrofitUtils.get().createService(SalaryCardApiService.class, YYConstants.API_BASE_URL);
        }
        return salaryCardApiService;
    }
}
