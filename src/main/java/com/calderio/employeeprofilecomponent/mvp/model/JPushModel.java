/*
 * Prepares form POSTs to the auth/registration endpoint with OkHttpUtils. registerJPush sends the
 * given registration ID, and unregisterJPush sends an empty one. Both read the token stored under
 * user_token_v3, send a v1 Accept header and tag the request with the Activity given to the
 * constructor. The caller must execute the returned RequestCall.
 */
package com.calderio.employeeprofilecomponent.mvp.model;

import android.app.Activity;
import android.content.Context;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class JPushModel {
    private Activity mActivity;

    public JPushModel(Activity activity) {
        mActivity = activity;
    }

    public RequestCall registerJPush(String registrationID) {
        Context context = CommUtils.getContext();
        final String token = SPUtils.getInstance(context).getString("user_token_v3", "");

        // addParams puts registration_id in the form body. Tagging with mActivity lets pending
        // requests be cancelled by that tag through OkHttpUtils.
        return OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/auth/registration")
                .addParams("registration_id", registrationID)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v1+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity)
                .build();

    }

    public RequestCall unregisterJPush() {
        Context context = CommUtils.getContext();
        final String token = SPUtils.getInstance(context).getString("user_token_v3", "");

        // Same URL and headers as registerJPush; only the registration_id value differs.
        return OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/auth/registration")
                .addParams("registration_id", "")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v1+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity)
                .build();
    }
}
