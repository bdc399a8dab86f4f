/*
 * Wraps the notification endpoints for listing, reading and deleting messages, and for polling the
 * state of queue and runner requests. Each method builds form parameters, picks a versioned Accept
 * value and calls the shared API service, returning an RxJava observable the caller must subscribe
 * to. The list call reads the stored token under "user_token_v3" itself. The queue and runner
 * calls prefix the caller's token with "bearer", while the remove, read and read-all calls forward
 * the caller's token unchanged.
 */
package com.fenridor.yyjobs.mvp.model;

import android.app.Activity;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.commBean.NotifiMessageInfo;
import com.fenridor.yyjobs.entity.QueueRequestStateResponseData;
import com.fenridor.yyjobs.entity.RunnerRequestResponseData;
import com.fenridor.yyjobs.http.ApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class NotificationModel {

    private Activity mActivity;


    public NotificationModel(Activity activity) {
        this.mActivity = activity;
    }


    /**
     * 获取消息列表
     */
    public Observable<BaseBean<NotifiMessageInfo.PageDataes>> getAllNotifiMessageByRetrofit(int page, int pageSize) {
        // The token comes from shared preferences rather than from a parameter. When no token is
        // stored the default is an empty string, so the value sent is just "bearer".
        String encrypt = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        return ApiServiceCache.get().getNotificationList(page + "", pageSize + "", "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", "bearer" + encrypt);

    }

    /**
     * repairId is sent under the key queue_id, and the caller's token gets the "bearer" prefix
     * here.
     */
    public Observable<BaseBean<QueueRequestStateResponseData>> getQueueRequestState(String repairId, String encrypt) {

        Map<String, String> parMap = new HashMap<>();
        parMap.put("queue_id", repairId);

        String authorization = "bearer" + encrypt;

        return ApiServiceCache.get().getQueueRequestState(parMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", authorization);
    }

    /**
     * runnerId is sent as runner_id, with the same "bearer" prefixing as getQueueRequestState.
     */
    public Observable<BaseBean<RunnerRequestResponseData>> getRunnerRequestState(String runnerId, String encrypt) {

        Map<String, String> parMap = new HashMap<>();
        parMap.put("runner_id", runnerId);

        String authorization = "bearer" + encrypt;

        return ApiServiceCache.get().geRunnerRequestState(parMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v8+json", authorization);
    }

    /**
     * 删除一个消息
     */

    public Observable<ErrorBean> removeNotifMessage(String token, String msgId, String type) {

        // A null or empty msgId is replaced with "0", so msg_id is always present. type is added
        // only when it is non-empty.
        Map<String, String> parMap = new HashMap<>();
        if (CheckUtil.isEmpty(msgId))
            msgId = "0";
        parMap.put("msg_id", msgId);

        if (!CheckUtil.isEmpty(type)) {
            parMap.put("type", type);
        }

        return ApiServiceCache.get().removeNotification(parMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token);
    }

    /**
     * 阅读单个 notifications
     */
    public Observable<ErrorBean> readNotifMessage(String encrypt, String msgId, String type) {

        // Uses the same parameter rules as removeNotifMessage: msg_id defaults to "0" and type is
        // optional.
        Map<String, String> parMap = new HashMap<>();
        if (CheckUtil.isEmpty(msgId))
            msgId = "0";
        parMap.put("msg_id", msgId);

        if (!CheckUtil.isEmpty(type)) {
            parMap.put("type", type);
        }

        return ApiServiceCache.get().readNotification(parMap, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", encrypt);
    }

    /**
     * 阅读所有notifications
     */
    public Observable<ErrorBean> readAllNotification(String encrypt) {

        return ApiServiceCache.get().readAllNotification("application/x-www-form-urlencoded", "application/x.yyjobs-api.v11+json", encrypt);
    }
}
