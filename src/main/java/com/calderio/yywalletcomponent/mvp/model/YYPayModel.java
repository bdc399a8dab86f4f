/*
 * Builds the request parameters for wallet payment calls and hands each one to the service
 * returned by SalaryCardApiServiceCache.get(), returning its Observable without subscribing, so
 * nothing is sent until a caller subscribes. Every method sends a form-encoded body together with
 * a versioned media type string and the caller's token. scanFromBusiness alone uses the v9 string;
 * the rest use v13. Each call builds its own fresh HashMap and no state is kept between calls, so
 * the methods can be called in any order.
 */
package com.calderio.yywalletcomponent.mvp.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DeviceUtils;
import com.calderio.componentservice.commBean.Stripe3DBind;
import com.calderio.componentservice.commBean.Stripe3DRequest;
import com.calderio.componentservice.commBean.YYPayPromotionInfo;
import com.calderio.yywalletcomponent.bean.response.PayAmountResponseBean;
import com.calderio.yywalletcomponent.bean.response.PaymentFromBusinessResponseBean;
import com.calderio.yywalletcomponent.bean.response.RedeemPromotionCodeResponseBean;
import com.calderio.yywalletcomponent.bean.response.ScanFromBusinessResponseBean;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YYPayModel {

    public Observable<BaseBean<List<YYPayPromotionInfo>>> getEmployerProList(String token, String employerId){
       // employerId goes to the service as its own argument rather than inside a parameter map,
       // unlike the other calls here.
       return SalaryCardApiServiceCache.get().getEmployerProList(employerId,"application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    public Observable<RedeemPromotionCodeResponseBean> redeemPromotionCode(String employerId, String promo_code,String token){
        // Both fields are put unconditionally, so a null promo_code still reaches the service as a
        // map entry.
        Map<String,String> params = new HashMap<>();
        params.put("employer_id", employerId);
        params.put("promo_code", promo_code);
        return SalaryCardApiServiceCache.get().redeemPromotionCode(params,"application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    public Observable<PayAmountResponseBean> getPayAmount(String employerId,String amount, String promo_code,String token){
        Map<String,String> params = new HashMap<>();
        params.put("employer_id", employerId);
        params.put("amount", amount);
        // Unlike paymentFromBusiness, promo_code is included here even when it is empty or null.
        params.put("promo_code", promo_code);
        return SalaryCardApiServiceCache.get().getPayAmount(params,"application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    public Observable<ScanFromBusinessResponseBean> scanFromBusiness(String businessId, String token){
        Map<String,String> params = new HashMap<>();
        params.put("code", businessId);
		// The device id is read from the app-wide context at call time and sent together with the
		// scanned code.
		params.put("device_id", DeviceUtils.getDeviceId(CommUtils.getContext()));
        return SalaryCardApiServiceCache.get().scanFromBusiness(params,"application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v9+json",
                token);
		
    }
	
	/**
     * Pay Upload
     * @param employerId
     * @param amount
     * @param promo_code
     * @param password
     * @param token
     * @return
     */
    public Observable<PaymentFromBusinessResponseBean> paymentFromBusiness(String employerId,
                                                                           String amount,
                                                                           String promo_code,
                                                                           String password,String token,
                                                                           int verType, String code){
        Map<String,String> params = new HashMap<>();
        params.put("employer_id", employerId);
        params.put("amount", amount);
        // promo_code is left out entirely when null or empty, so the request carries no such key
        // rather than a blank value.
        if (!TextUtils.isEmpty(promo_code)){
            params.put("promo_code", promo_code);
        }
        // verify_type is always sent with the value passed in. A value of 1 sends the password.
        // Any other value, for example 2, sends code as avoid_key plus the device id instead, and
        // the password argument is then ignored.
        if (verType == 1){
            params.put("verify_type", String.valueOf(verType));
            params.put("payment_password", password);
        }else {
            //验证码支付场景
            String imei = DeviceUtils.getDeviceId(CommUtils.getContext());
            params.put("verify_type", String.valueOf(verType));
            params.put("avoid_key", code);
            params.put("device_id", imei);
        }
        return SalaryCardApiServiceCache.get().paymentFromBusiness(params,"application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    /**
     * Stripe payment request before the 3D Secure check
     * @param
     * @return
     */
    public Observable<BaseBean<Stripe3DRequest>> stripePayment3DBefore(String token,String paymentId,String paymentMethodId, String amount, String ncov){
        Map<String,String> params = new HashMap<>();
        // paymentId is sent under the key job_id, the same key stripePaymentWith3D uses for its
        // paymentId argument.
        params.put("paymentMethodId", paymentMethodId);
        params.put("job_id", paymentId);
        params.put("amount", amount);
        // ncov is only added when CheckUtil reports it non-empty.
        if (!CheckUtil.isEmpty(ncov)){
            params.put("ncov", ncov);
        }
        return SalaryCardApiServiceCache.get().stripePayment3DBefore(params,"application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }


    /**
     * Stripe payment with the 3D Secure payment intent
     * @param
     * @return
     */
    public Observable<BaseBean<Stripe3DBind>> stripePaymentWith3D(String token,String paymentId, String paymentIntentId){
        Map<String,String> params = new HashMap<>();
        params.put("job_id", paymentId);
        params.put("paymentIntentId", paymentIntentId);
        return SalaryCardApiServiceCache.get().stripePaymentWith3D(params,"application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

}
