/*
 * Builds request parameters for the bank-card actions: listing, adding, editing, deleting and
 * setting a default card, plus the two-step card binding and top-up calls. Each method passes its
 * parameters to the service from NewYYPayApiServiceCache.get() and returns that call's Observable
 * unchanged. Each call fills a fresh HashMap, so no state is shared between calls. The v8 methods
 * add the "bearer" prefix to the token themselves, but the v11 methods pass the token through
 * exactly as given. The second step of the binding and top-up calls sends the same card fields as
 * its first step, plus a paymentIntentId.
 */
package com.sollerex.component_yypay.mvp.model;

import android.text.TextUtils;

import com.android.basiclib.entity.BaseBean;
import com.calderio.componentservice.commBean.GetBankCardListResponseBean;
import com.calderio.componentservice.commBean.Stripe3DBind;
import com.calderio.componentservice.commBean.Stripe3DRequest;
import com.sollerex.component_yypay.bean.response.AddBankCardResponseBean;
import com.sollerex.component_yypay.bean.response.TopUpByBankCard;
import com.sollerex.component_yypay.http.NewYYPayApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行卡相关Model
 */
public class BankCardModel {

    //获取银行卡列表
    public Observable<GetBankCardListResponseBean> getBankCardList(String token) {
        // The token becomes "bearer" followed directly by the caller's value, with no separator,
        // so "abc" is sent as "bearerabc". Passing a value that already has the prefix would send
        // it twice.
        token = "bearer" + token;
        // There is no body map here; only the two media-type strings and the prefixed token are
        // passed.
        return NewYYPayApiServiceCache.get().getBankCardList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", token);
    }

    //添加银行卡
    public Observable<AddBankCardResponseBean> submitBankCard(String cardNum, String expiry, String cvv,String cardType, String cardCountry, String token) {
        // The expiry argument goes in whole under "month". This method has no separate year field,
        // unlike the v11 binding calls below.
        Map<String, String> postData = new HashMap<>();
        postData.put("number", cardNum);
        postData.put("month", expiry);
        postData.put("cvv", cvv);
        postData.put("type",cardType);
        // cardCountry is sent under the key "status", the same key the binding and top-up calls
        // use for it.
        postData.put("status",cardCountry);
        token = "bearer" + token;
        return NewYYPayApiServiceCache.get().addBankCard(postData, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", token);
    }

    //修改银行卡
    public Observable<AddBankCardResponseBean> editBankCard(String id,String cardNum, String expiry, String cvv,String cardType, String token) {
        // Sends the same fields as submitBankCard plus "id" to select the card, but has no
        // cardCountry "status" entry.
        Map<String, String> postData = new HashMap<>();
        postData.put("id",id);
        postData.put("number", cardNum);
        postData.put("month", expiry);
        postData.put("cvv", cvv);
        postData.put("type",cardType);
        token = "bearer" + token;
        return NewYYPayApiServiceCache.get().editBankCard(postData, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", token);
    }

    //删除银行卡
    public Observable<BaseBean> deleteBankCard(String bankCardId, String token) {
        // Only the card id goes in the map.
        Map<String, String> postData = new HashMap<>();
        postData.put("id", bankCardId);
        token = "bearer" + token;
        return NewYYPayApiServiceCache.get().deleteBankCard(postData, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", token);
    }

    //设置默认银行卡
    public Observable<BaseBean> setDefaultBankCard(String bankCardKey, String defaultOption, String token) {
        Map<String, String> postData = new HashMap<>();
        postData.put("id", bankCardKey);
        // defaultOption is forwarded as given under "status" and is not checked here.
        postData.put("status", defaultOption);
        token = "bearer" + token;
        return NewYYPayApiServiceCache.get().setDefaultBankCard(postData, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", token);
    }

    //绑定3D卡之前
    public Observable<Stripe3DRequest> stripeBind3DBefore(String token, String cardNum, String expYear, String expMonth, String cvv, String cardType, String cardCountry) {
        // Expiry is split into exp_year and exp_month here. No cvv filtering happens, so a null or
        // empty cvv is still put into the map.
        Map<String, String> postData = new HashMap<>();
        postData.put("number", cardNum);
        postData.put("exp_year", expYear);
        postData.put("exp_month", expMonth);
        postData.put("cvv", cvv);
        postData.put("type", cardType);
        postData.put("status", cardCountry);
        // Uses the v11 media type and passes the token unchanged, with no "bearer" prefix added,
        // unlike the v8 methods above.
        return NewYYPayApiServiceCache.get().stripeBind3DBefore(postData, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v11+json", token);
    }

    //绑定3D卡
    public Observable<Stripe3DBind> stripeBind3D(String token, String cardNum, String expYear, String expMonth, String cvv, String cardType, String cardCountry, String paymentIntentId) {
        // Sends exactly the stripeBind3DBefore fields plus paymentIntentId, so the two maps differ
        // only in that key.
        Map<String, String> postData = new HashMap<>();
        postData.put("number", cardNum);
        postData.put("exp_year", expYear);
        postData.put("exp_month", expMonth);
        postData.put("cvv", cvv);
        postData.put("type", cardType);
        postData.put("status", cardCountry);
        postData.put("paymentIntentId", paymentIntentId);
        return NewYYPayApiServiceCache.get().stripeBind3D(postData, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v11+json", token);
    }


    //充值3D卡之前
    public Observable<BaseBean<TopUpByBankCard>> stripePay3DBefore(String token, String cardNum, String expYear, String expMonth,
                                                                   String cvv, String cardType, String cardCountry, String amount, String saveCard) {
        // Unlike the binding calls, cvv is optional here, and amount and save_card are added.
        // saveCard is forwarded as a string without any check.
        Map<String, String> postData = new HashMap<>();
        postData.put("number", cardNum);
        postData.put("exp_year", expYear);
        postData.put("exp_month", expMonth);
        // cvv is left out when there is none (a saved card).
        if (!TextUtils.isEmpty(cvv)) {
            postData.put("cvv", cvv);
        }
        postData.put("type", cardType);
        postData.put("status", cardCountry);
        postData.put("amount", amount);
        postData.put("save_card", saveCard);
        return NewYYPayApiServiceCache.get().stripePay3DBefore(postData, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v11+json", token);
    }

    //充值3D卡
    public Observable<BaseBean<TopUpByBankCard>> stripePay3D(String token, String cardNum, String expYear, String expMonth,
                                                             String cvv, String cardType, String cardCountry, String amount, String saveCard, String paymentIntentId) {
        // Builds the same map as stripePay3DBefore with paymentIntentId added, using the same
        // optional-cvv rule.
        Map<String, String> postData = new HashMap<>();
        postData.put("number", cardNum);
        postData.put("exp_year", expYear);
        postData.put("exp_month", expMonth);
        // cvv is left out when there is none (a saved card).
        if (!TextUtils.isEmpty(cvv)) {
            postData.put("cvv", cvv);
        }
        postData.put("type", cardType);
        postData.put("status", cardCountry);
        postData.put("amount", amount);
        postData.put("save_card", saveCard);
        postData.put("paymentIntentId", paymentIntentId);
        return NewYYPayApiServiceCache.get().stripePay3D(postData, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v11+json", token);
    }

}
