/*
 * Checks a payment password by passing the token and password straight to the service with the v4
 * media type. No map is built and no prefix is added to the token.
 */
package com.sollerex.component_yypay.mvp.model;

import com.android.basiclib.entity.ErrorBean;
import com.sollerex.component_yypay.http.NewYYPayApiServiceCache;

import io.reactivex.Observable;

/**
 * YYpay限额相关Model
 */
public class LimitModel {

    //校验支付密码
    public Observable<ErrorBean> validPassword(String token, String paymentPassword) {
        return NewYYPayApiServiceCache.get().validPassword("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v4+json",
                token, paymentPassword);
    }
}
