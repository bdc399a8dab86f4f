package com.fenridor.yyjobs.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.NotifiMessageInfo;

/**
 * Notifications page: a page of notifications, reading / removing them, and the state of a runner / queue request
 * a notification is about.
 */
public interface INotificationView extends IBasicView {

    void RequestBefore();

    void getAllNotifiSuccess(NotifiMessageInfo.PageDataes data);

    void getAllNotifiFailed(String message);

    void readAllNotifiSuccess();

    void readNotifiByIdSuccess();

    void removeNotifiByIdSuccess();

    void getRunnerRequestStateSuccess(String state);

    void getRunnerRequestStateFailed(String message);

    void getQueueRequestStateSuccess(String state);

    void getQueueRequestStateFailed(String message);
}
