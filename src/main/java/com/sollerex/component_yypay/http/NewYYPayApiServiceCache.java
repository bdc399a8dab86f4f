/*
 * Lazily builds one NewYYPayApiService through RetrofitUtils for YYConstants.API_BASE_URL on the
 * first get(), then returns that cached instance.
 */
package com.sollerex.component_yypay.http;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

public class NewYYPayApiServiceCache {
    public static NewYYPayApiService newYYPayApiService;

    public static NewYYPayApiService get() {
        // A stored value is reused, even one assigned directly to the public field.
        if (newYYPayApiService == null) {
            newYYPayApiService = RetrofitUtils
                    .get()
                    .createService(NewYYPayApiService.class, YYConstants.API_BASE_URL);
        }
        return newYYPayApiService;
    }

}
