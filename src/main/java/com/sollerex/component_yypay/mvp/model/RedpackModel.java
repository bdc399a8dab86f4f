/*
 * Builds request parameters for red-packet features: group and friend lookups, send and receive
 * history, packet detail and status, conversation lists, sending a paid packet and claiming one.
 * Every method uses the v13 media type and passes the token as given to the service from
 * NewYYPayApiServiceCache.get(). redpackPaySend holds the main logic. It picks the target type and
 * the per-packet amount from the chat kind and packet type, fills in a default remark, and adds
 * either password fields or device-based verification fields.
 */
package com.sollerex.component_yypay.mvp.model;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DeviceUtils;
import com.calderio.componentservice.commBean.RedpackPaySend;
import com.sollerex.component_yypay.bean.RedpackConverBean;
import com.sollerex.component_yypay.bean.response.GongXiFaCai;
import com.sollerex.component_yypay.bean.response.MyFriends;
import com.sollerex.component_yypay.bean.response.MyGroups;
import com.sollerex.component_yypay.bean.response.RedpackDetail;
import com.sollerex.component_yypay.bean.response.RedpackInfoStatus;
import com.sollerex.component_yypay.bean.response.RedpackReceive;
import com.sollerex.component_yypay.bean.response.RedpackReceiveResult;
import com.sollerex.component_yypay.bean.response.RedpackSendResult;
import com.sollerex.component_yypay.http.NewYYPayApiServiceCache;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * YYpay 红包 相关Model
 */
public class RedpackModel {

    //请求群聊群列表
    public Observable<BaseBean<List<MyGroups>>> getAllMyGroups(String token) {
        // No parameters are sent beyond the token, and the group list is not paged.
        return NewYYPayApiServiceCache.get().getAllMyGroups("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    //搜索所有好友
    public Observable<BaseBean<PageInfo<MyFriends>>> getAllMyFriends(String token, int currentPage, String keyWord) {
        Map<String, String> postData = new HashMap<>();
        postData.put("cur_page", String.valueOf(currentPage));
        // The friend search pages by 10, while the send and receive histories below use 15.
        postData.put("page_size", "10");
        if (!CheckUtil.isEmpty(keyWord)) {
            postData.put("keyword", keyWord);
        }
        return NewYYPayApiServiceCache.get().getAllMyFriends(postData,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    //红包发送记录
    public Observable<BaseBean<RedpackSendResult>> getRedpackSendHistory(String token, String year, int currentPage) {
        Map<String, String> postData = new HashMap<>();
        // year is put as given, even when null or empty; only the page number is converted from
        // int.
        postData.put("year", year);
        postData.put("cur_page", String.valueOf(currentPage));
        postData.put("page_size", "15");
        return NewYYPayApiServiceCache.get().getRedpackSendHistory(postData,
                "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json",
                token);
    }

    //红包详情
    public Observable<BaseBean<RedpackDetail>> getRedpackDetail(String token, String redpackId) {
        // redpackId is passed as its own argument, not in a map.
        return NewYYPayApiServiceCache.get().getRedpackDetail(redpackId,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    //红包领取记录
    public Observable<BaseBean<RedpackReceiveResult>> getRedpackReceiveHistory(String token, String year, int currentPage) {
        Map<String, String> postData = new HashMap<>();
        postData.put("year", year);
        postData.put("cur_page", String.valueOf(currentPage));
        postData.put("page_size", "15");
        return NewYYPayApiServiceCache.get().getRedpackReceiveHistory(postData,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    //请求所有会话列表
    public Observable<BaseBean<List<RedpackConverBean>>> getAllRedpackConvers(String token, boolean recommend) {
        Map<String, String> postData = new HashMap<>();
        // recommend=1 is added only when the flag is true. When it is false, the map is sent
        // empty.
        if (recommend) {
            postData.put("recommend", "1");
        }
        return NewYYPayApiServiceCache.get().getAllRedpackConvers(postData,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    //获取红包状态
    public Observable<BaseBean<RedpackInfoStatus>> getRedpackInfoStatus(String token, String redpackId) {
        return NewYYPayApiServiceCache.get().getRedpackInfoStatus(redpackId,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    //发红包支付
    public Observable<BaseBean<RedpackPaySend>> redpackPaySend(String token, boolean isGroupChat, String totalAmount, String eangbaoType, int packetCount, String coverId,
                                                               String remark, String targetId,
                                                               int verifyType, String avoidKey, String paymentPassword) {
        Map<String, String> postData = new HashMap<>();
        // Group chats use target_type "2" and compute single_amount only for eangbaoType "1"; any
        // other type sends no single_amount. A null eangbaoType throws NullPointerException at the
        // equals call.
        if (isGroupChat) {
            postData.put("target_type", "2");
            if (eangbaoType.equals("1")) {
                // The per-packet amount is the total divided by the count in decimal, rounded down to
                // two places. For example, "10" over 4 gives "2.50" and over 3 gives "3.33". A
                // non-numeric total throws NumberFormatException, and a count of 0 throws ArithmeticException.
                postData.put("single_amount", new BigDecimal(totalAmount.trim())
                        .divide(BigDecimal.valueOf(packetCount), 2, RoundingMode.DOWN).toPlainString());
            }

        } else {
            // One-to-one chats use target_type "1", and the whole total becomes single_amount. For
            // example, a total of "5" sends both single_amount and amount as "5".
            postData.put("target_type", "1");
            postData.put("single_amount", totalAmount);
        }
        postData.put("amount", totalAmount);
        // quantity is sent from packetCount for both chat kinds, so a count of 1 becomes "1".
        postData.put("quantity", String.valueOf(packetCount));
        postData.put("cover_id", coverId);
        postData.put("eangbao_type", eangbaoType);
        postData.put("target_id", targetId);
        // An empty remark is replaced by "best wishes", so the remark key is always present.
        if (!CheckUtil.isEmpty(remark)) {
            postData.put("remark", remark);
        } else {
            postData.put("remark", "best wishes");
        }
        // verifyType 1 sends the payment password. Any other value, such as 2, sends avoidKey and
        // the device id instead and ignores paymentPassword.
        if (verifyType == 1) {
            postData.put("verify_type", String.valueOf(verifyType));
            postData.put("payment_password", paymentPassword);
        } else {
            // The device id is read from the app context on each call, and only in this branch.
            String deviceId = DeviceUtils.getDeviceId(CommUtils.getContext());
            postData.put("verify_type", String.valueOf(verifyType));
            postData.put("avoid_key", avoidKey);
            postData.put("device_id", deviceId);
        }
        return NewYYPayApiServiceCache.get().redpackPaySend(postData,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    //领取红包
    public Observable<BaseBean<RedpackReceive>> redpackReceive(String token, String redpackId) {
        // Claiming a packet sends only the packet id and the token.
        return NewYYPayApiServiceCache.get().redpackReceive(redpackId,
                "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }

    //请求恭喜发财
    public Observable<BaseBean<GongXiFaCai>> requestGongXiFaCai(String token) {
        // Only the token is passed, with no other parameters.
        return NewYYPayApiServiceCache.get().requestGongXiFaCai("application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v13+json",
                token);
    }
}
