/*
 * Builds requests for transfers: looking up a recipient, paging through friends, paying by
 * recipient id or by a scanned code, reading a transfer's detail, creating and parsing receive
 * codes, and paging received payments. All methods use the v13 media type and pass the token
 * unchanged to the service from NewYYPayApiServiceCache.get(). Both payment methods follow one
 * rule: verifyType 1 sends the payment password, and any other value sends avoidKey with the
 * device id. A scanned code is handled as three parts, code, iv and tag, which both
 * parseReceiveCodeInfo and transferPayScan take.
 */
package com.sollerex.component_yypay.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DeviceUtils;
import com.calderio.componentservice.commBean.TransferDetail;
import com.calderio.componentservice.commBean.TransferPayReuslt;
import com.sollerex.component_yypay.bean.response.MyFriends;
import com.sollerex.component_yypay.bean.response.ReceiveCodeBean;
import com.sollerex.component_yypay.bean.response.ReceiveCodeInfo;
import com.sollerex.component_yypay.bean.response.TransReceiveHistory;
import com.sollerex.component_yypay.http.NewYYPayApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * YYpay转账相关Model
 */

public class TranserModel {

    //请求转账对象信息
    public Observable<BaseBean<ReceiveCodeInfo>> getTransferMemberInfo(String token, String loginId) {
        // loginId is passed directly as an argument, not in a map.
        return NewYYPayApiServiceCache.get().getTransferMemberInfo(loginId, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json", token);
    }

    //请求所有好友
    public Observable<BaseBean<PageInfo<MyFriends>>> getMyFirends(String accessToken, int currentPage, String searchKey) {
        Map<String, String> postData = new HashMap<>();
        // Friend pages here hold 20 entries, unlike the 10 used by the red-packet friend search.
        postData.put("page_size", "20");
        postData.put("cur_page", String.valueOf(currentPage));
        if (!CheckUtil.isEmpty(searchKey)) {
            postData.put("keyword", searchKey);
        }
        return NewYYPayApiServiceCache.get().getMyFirends(postData, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",
                accessToken);
    }

    //转账支付
    public Observable<BaseBean<TransferPayReuslt>> transferPay(String accessToken, String loginId, String transferAmount,
                                                               String remark, int verifyType, String paymentPassword, String avoidKey) {
        Map<String, String> postMap = new HashMap<>();
        // The recipient id is sent under "identifier", and the remark is left out when it is
        // empty.
        postMap.put("identifier", loginId);
        postMap.put("amount", transferAmount);
        if (!CheckUtil.isEmpty(remark)) {
            postMap.put("remark", remark);
        }

        // With verifyType 1, only the password is sent. Otherwise paymentPassword is ignored, and
        // avoidKey plus the device id read from the app context are sent instead.
        if (verifyType == 1) {
            postMap.put("verify_type", String.valueOf(verifyType));
            postMap.put("payment_password", paymentPassword);
        } else {
            String deviceId = DeviceUtils.getDeviceId(CommUtils.getContext());
            postMap.put("verify_type", String.valueOf(verifyType));
            postMap.put("avoid_key", avoidKey);
            postMap.put("device_id", deviceId);
        }

        return NewYYPayApiServiceCache.get().transferPay(postMap, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                accessToken);
    }

    //扫码转账
    public Observable<BaseBean<TransferPayReuslt>> transferPayScan(String accessToken, String code, String iv, String tag, String amount, int verifyType, String paymentPassword, String avoidKey) {

        Map<String, String> postMap = new HashMap<>();
        // code, iv and tag are put as given with no emptiness check, and scanned payments have no
        // remark field.
        postMap.put("code", code);
        postMap.put("iv", iv);
        postMap.put("tag", tag);
        postMap.put("amount", amount);

        if (verifyType == 1) {
            postMap.put("verify_type", String.valueOf(verifyType));
            postMap.put("payment_password", paymentPassword);
        } else {
            String deviceId = DeviceUtils.getDeviceId(CommUtils.getContext());
            postMap.put("verify_type", String.valueOf(verifyType));
            postMap.put("avoid_key", avoidKey);
            postMap.put("device_id", deviceId);
        }
        return NewYYPayApiServiceCache.get().transferPayScan(postMap, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                accessToken);
    }

    //转账详情
    public Observable<BaseBean<TransferDetail>> getTransferDetail(String accessToken, String transferId) {
        // transferId is passed as its own argument.
        return NewYYPayApiServiceCache.get().getTransferDetail(transferId, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                accessToken);
    }

    //生成收款码
    public Observable<BaseBean<ReceiveCodeBean>> generateReceiveCode(String accessToken, String amount, String remark) {
        Map<String, String> postMap = new HashMap<>();
        // Both amount and remark are optional, so with neither one the map is sent empty.
        if (!CheckUtil.isEmpty(amount)) {
            postMap.put("amount", amount);
        }
        if (!CheckUtil.isEmpty(remark)) {
            postMap.put("remark", remark);
        }
        return NewYYPayApiServiceCache.get().generateReceiveCode(postMap, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json", accessToken);
    }

    //收款码解析
    public Observable<BaseBean<ReceiveCodeInfo>> parseReceiveCodeInfo(String accessToken, String code, String iv, String tag) {
        // The three code parts are passed as separate arguments rather than in a map.
        return NewYYPayApiServiceCache.get().parseReceiveCodeInfo(code, iv, tag, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json", accessToken);
    }

    //收款记录
    public Observable<BaseBean<PageInfo<TransReceiveHistory>>> getReceiveHistory(String token, String month, int currentPage) {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("cur_page", String.valueOf(currentPage));
        // Receive history pages by 10. month is added only when it is not empty, so an empty month
        // sends no month key.
        postMap.put("page_size", "10");
        if (!CheckUtil.isEmpty(month)) {
            postMap.put("month", month);
        }
         return NewYYPayApiServiceCache.get().getReceiveHistory(postMap, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json", token);
    }
}
