/*
 * Wraps the payment-password check and set calls. Each returns a bare ErrorBean, and the
 * presenters compare its code with 200 themselves.
 */
package com.calderio.yywalletcomponent.mvp.model;

import com.android.basiclib.entity.ErrorBean;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import io.reactivex.Observable;

/**
 * 支付密码: 校验和设置
 */
public class PasswordModel {

    public Observable<ErrorBean> validPassword(String token, String password) {
        return SalaryCardApiServiceCache.get().validPaymentPassword(password, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }

    /**
     * Same v9 media type and argument order as validPassword, but this call stores the password
     * instead of checking it.
     */
    public Observable<ErrorBean> setPassword(String token, String password) {
        return SalaryCardApiServiceCache.get().setPaymentPassword(password, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", token);
    }
}
