/*
 * Wraps the notification calls of the service from MalayApiServiceCache.get(): a paged list,
 * marking all or one message as read, and removing one, each returning the service's Observable
 * unchanged. The list call reads the stored token itself, while the other three take the caller's
 * token string as is.
 */
package com.sollerex.app_malay.mvvm.model;

import android.app.Activity;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.commBean.NotifiMessageInfo;
import com.sollerex.app_malay.http.MalayApiServiceCache;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class NotificationModel {
    private Activity mActivity;

    public NotificationModel(Activity context) {
        this.mActivity = context;
    }


    /**
     * 获取所有通知消息列表
     */
    public Observable<BaseBean<NotifiMessageInfo.PageDataes>> getAllNotifiMessageByRetrofit(int index, int num) {
        // index and num are sent as strings; the bearer prefix is always added, even when the
        // stored token is empty.
        String authToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return MalayApiServiceCache.get().getNotificationList(index + "", num + "", "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", "bearer" + authToken);
    }

    /**
     * 标记所有通知消息为已读
     */
    public Observable<ErrorBean> readAllNotification(String authToken) {
        return MalayApiServiceCache.get().readAllNotification("application/x-www-form-urlencoded", "application/x.yyjobs-api.v11+json", authToken);
    }

    /**
     * 移除通知消息接口
     */
    public Observable<ErrorBean> removeNotifMessage(String authToken, String msgId, String type) {
        Map<String, String> map = new HashMap<>();
        // A blank msgId is sent as "0" rather than left out, while a blank type is left out
        // entirely.
        if (CheckUtil.isEmpty(msgId)) {
            map.put("msg_id", "0");
        } else {
            map.put("msg_id", msgId);
        }
        if (!CheckUtil.isEmpty(type)) {
            map.put("type", type);
        }
        return MalayApiServiceCache.get().removeNotification(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", authToken);
    }

    /**
     * 已读某条通知消息
     */
    public Observable<ErrorBean> readNotifMessage(String authToken, String msgId, String type) {
        // Same msg_id and type rules as removeNotifMessage, sent to the read call instead.
        Map<String, String> map = new HashMap<>();
        if (CheckUtil.isEmpty(msgId)) {
            map.put("msg_id", "0");
        } else {
            map.put("msg_id", msgId);
        }
        if (!CheckUtil.isEmpty(type)) {
            map.put("type", type);
        }
        return MalayApiServiceCache.get().readNotification(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", authToken);
    }


}
