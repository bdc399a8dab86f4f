package com.calderio.componentservice.mvvm.view;

import com.android.basiclib.base.IBasicView;

/**
 * Web pages that act on notifications (WebViewModel).
 */
public interface IGlobalWebView extends IBasicView {

    void onDeleteNotificationSuccess(String data);

    void onAcceptNotifyJobuccess(String data);
}
