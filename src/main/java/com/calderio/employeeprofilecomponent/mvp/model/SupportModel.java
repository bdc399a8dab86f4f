/*
 * Prepares the support message POST. The subject and message go as form fields, and the caller's
 * token follows "bearer" in Authorization. The request is tagged with the Activity and returned
 * for the caller to execute.
 */
package com.calderio.employeeprofilecomponent.mvp.model;

import android.app.Activity;

import com.calderio.componentservice.YYConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class SupportModel {
    private Activity mActivity;

    public SupportModel(Activity activity) {
        mActivity = activity;
    }

    /**
     * The token is a caller argument here instead of being read from SPUtils, and the Accept
     * version is v1.
     */
    public RequestCall sendSupport(String token, String subject, String message) {
        return OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/support/send")
                .addParams("subject", subject)
                .addParams("message", message)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v1+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity)
                .build();
    }
}
