/*
 * Lazily builds one ProfileApiService against YYConstants.API_BASE_URL on the first get() and
 * returns that same instance afterwards, logging the base URL only when it is created.
 */
package com.calderio.employeeprofilecomponent.http;

import android.util.Log;

import com.android.basiclib.uitls.RetrofitUtils;
import com.calderio.componentservice.YYConstants;

public class ProfileApiServiceCache {
    public static ProfileApiService profileApiService;

    public static ProfileApiService get() {

        if (profileApiService == null) {
            Log.d("ServiceCache", "uRL:" + YYConstants.API_BASE_URL);
            profileApiService = RetrofitUtils.get().createService(ProfileApiService.class, YYConstants.API_BASE_URL);
        }
        return profileApiService;
    }
}
