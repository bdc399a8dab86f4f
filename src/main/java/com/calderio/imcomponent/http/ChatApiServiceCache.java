/*
 * Lazily builds one ChatApiService through RetrofitUtils against the API base URL and returns that
 * same instance on later calls.
 */
package com.calderio.imcomponent.http;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

public class ChatApiServiceCache {

    public static ChatApiService apiService;

    public static ChatApiService get() {
        if (apiService == null)
            apiService = RetrofitUtils.get().createService(ChatApiService.class, YYConstants.API_BASE_URL);

        return apiService;
    }
}
