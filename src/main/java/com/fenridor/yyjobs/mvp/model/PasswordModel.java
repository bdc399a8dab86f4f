/*
 * Builds form POSTs with OkHttpUtils for resetting the login password and the payment password,
 * returning RequestCall objects that the caller must execute. Each method has two branches chosen
 * by BaseApplication.APP_COUNTRY. When it is 20, the identifier is sent as email; otherwise it is
 * sent as member_mobile. The Accept version also differs between the branches. Requests are tagged
 * with the activity given to the constructor.
 */
package com.fenridor.yyjobs.mvp.model;

import android.app.Activity;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.request.RequestCall;

public class PasswordModel {

    private Activity mActivity;

    public PasswordModel(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 忘记密码
     */
    public RequestCall forgetPsd(String phone, String code, String psd, String confirm) {

        YYLogUtils.e("member_mobile=" + phone);

        // Resetting the login password sends no Authorization header, unlike forgotPaymentPsd.
        if (BaseApplication.APP_COUNTRY == 20) {

            return OkHttpUtils.post().url(YYConstants.API_BASE_URL + "/index.php/api/employee/auth/password/forget")
                    .addParams("verification_code", code)//验证码
                    .addParams("email", phone)//邮箱
                    .addParams("password", psd)//密码
                    .addParams("password_confirmation", confirm)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v3+json")
                    .tag(mActivity)
                    .build();

        } else {
            return OkHttpUtils.post().url(YYConstants.API_BASE_URL + "/index.php/api/employee/auth/password/forget")
                    .addParams("verification_code", code)//验证码
                    .addParams("member_mobile", phone)//手机号
                    .addParams("password", psd)//密码
                    .addParams("password_confirmation", confirm)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v1+json")
                    .tag(mActivity)
                    .build();
        }
    }

    /**
     * 忘记支付密码
     */
    public RequestCall forgotPaymentPsd(String phone, String code, String psd, String confirm) {

        // The token is read before branching so that both branches send the same "bearer" header.
        // When no token is stored, the value is just "bearer".
        String encrypt = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        YYLogUtils.e("member_mobile=" + phone);

        // Splits the same way as forgetPsd but with its own Accept versions: v5 when APP_COUNTRY
        // is 20 and v4 otherwise.
        if (BaseApplication.APP_COUNTRY == 20) {
            return OkHttpUtils.post().url(YYConstants.API_BASE_URL + "/index.php/api/employee/payment/password/forget")
                    .addParams("verification_code", code)//验证码
                    .addParams("email", phone)//邮箱
                    .addParams("password", psd)//密码
                    .addParams("password_confirmation", confirm)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v5+json")
                    .addHeader("Authorization", "bearer" + encrypt)
                    .tag(mActivity)
                    .build();

        } else {
            return OkHttpUtils.post().url(YYConstants.API_BASE_URL + "/index.php/api/employee/payment/password/forget")
                    .addParams("verification_code", code)//验证码
                    .addParams("member_mobile", phone)//手机号
                    .addParams("password", psd)//密码
                    .addParams("password_confirmation", confirm)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Accept", "application/x.yyjobs-api.v4+json")
                    .addHeader("Authorization", "bearer" + encrypt)
                    .tag(mActivity)
                    .build();

        }



    }


}
