/*
 * Builds top-up requests paid from a bank card or an e-wallet and passes them to the service from
 * NewYYPayApiServiceCache.get() with the v8 media type. Both methods put the amount first, then
 * choose the verification fields by verifyType. A value of 1 adds the payment password; any other
 * value adds avoidKey and the device id. The access token is prefixed with "bearer" here, so
 * callers pass it without that prefix.
 */
package com.sollerex.component_yypay.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DeviceUtils;
import com.sollerex.component_yypay.bean.response.TopUpByBankCard;
import com.sollerex.component_yypay.bean.response.TopUpByEWalletResponseData;
import com.sollerex.component_yypay.http.NewYYPayApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * YYpay充值相关Model
 */

public class TopUpModel {

    //充值-银行卡
    public Observable<BaseBean<TopUpByBankCard>> topUpByBankCard(String amount, String cardId, String paymentPassword, String accessToken, int verifyType, String avoidKey) {
        Map<String, String> postDataMap = new HashMap<>();
        postDataMap.put("amount", amount);
        // The card id is sent under the key "token", which is separate from the access token
        // passed as the last argument.
        postDataMap.put("token", cardId);
        if (verifyType == 1) {
            postDataMap.put("verify_type", verifyType + "");
            postDataMap.put("payment_password", paymentPassword);
        } else {
            // The device id is read only in the non-password branch. verify_type is sent as text,
            // so 2 becomes "2".
            String deviceId = DeviceUtils.getDeviceId(CommUtils.getContext());
            postDataMap.put("verify_type", verifyType + "");
            postDataMap.put("avoid_key", avoidKey);
            postDataMap.put("device_id", deviceId);
        }
        // The prefix is joined with no space, so "abc" is sent as "bearerabc".
        accessToken = "bearer" + accessToken;
        return NewYYPayApiServiceCache.get().topUpByBankCard(postDataMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", accessToken);
    }

    //充值-电子钱包
    public Observable<BaseBean<TopUpByEWalletResponseData>> topUpByEWallet(String amount, String paymentPassword, String accessToken, int verifyType, String avoidKey) {
        // Builds the same map as the bank-card top-up, but without a card key.
        Map<String, String> postDataMap = new HashMap<>();
        postDataMap.put("amount", amount);
        if (verifyType == 1) {
            postDataMap.put("verify_type", verifyType + "");
            postDataMap.put("payment_password", paymentPassword);
        } else {
            String deviceId = DeviceUtils.getDeviceId(CommUtils.getContext());
            postDataMap.put("verify_type", verifyType + "");
            postDataMap.put("avoid_key", avoidKey);
            postDataMap.put("device_id", deviceId);
        }
        accessToken = "bearer" + accessToken;
        return NewYYPayApiServiceCache.get().topUpByEWallet(postDataMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", accessToken);
    }

}
