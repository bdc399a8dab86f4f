/*
 * Sets up the IM SDK for the application. It starts foreground tracking, then initializes the V2
 * SDK with a listener that logs connection changes and shows dialogs when the session is kicked
 * offline or the user signature expires. Offline push is configured only after initSDK reports
 * success.
 */
package com.calderio.imcomponent.router;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.imcomponent.utils.Foreground;
import com.calderio.imcomponent.utils.IMOffLineUtils;
import com.calderio.router.imComponent.IMInitService;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;

/**
 * 初始化IM
 *
 */
@Route(path = "/iminit/path/service", name = "模块路由服务")
public class IMInitServiceImpl implements IMInitService {
    /**
     * Foreground.init runs before the SDK is initialized, so
     * IMComponentServiceImpl.appIsForeground has state even if the SDK setup fails.
     */
    @Override
    public void IMInit(Application application) {
        //初始化前后台监听
        Foreground.init(application);

        //通过V2TIMSDKConfig配置信息
        V2TIMSDKConfig v2TIMSDKConfig = new V2TIMSDKConfig();
        //设置SDK日志级别
        v2TIMSDKConfig.setLogLevel(4);
        //初始化sdk
        boolean initSuccess = V2TIMManager.getInstance().initSDK(application.getApplicationContext(), YYConstants.IM_API_KEY, v2TIMSDKConfig, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
            }

            @Override
            public void onConnectSuccess() {
                YYLogUtils.w("TIM成功连接到腾讯云服务器");
            }

            @Override
            public void onConnectFailed(int i, String s) {
                YYLogUtils.w("TIM连接失败：code:" + i + " error:" + s);
            }

            @Override
            public void onKickedOffline() {
                super.onKickedOffline();
                YYLogUtils.w("TIM连接 被挤下线");
                // Being kicked offline shows the other-device dialog through IMOffLineUtils.
                IMOffLineUtils.getInstance().showOtherDeviceDialog();
            }

            @Override
            public void onUserSigExpired() {
                super.onUserSigExpired();
                YYLogUtils.w("TIM连接 用户登录信息过期");
                // An expired user signature shows the token-expired dialog instead.
                IMOffLineUtils.getInstance().showTokenExpiredDialog();
            }
        });
        // When initSDK returns false, the method returns early and skips all offline push setup
        // and the success log.
        if (!initSuccess) {
            YYLogUtils.e("IMSDK初始化失败");
            return;
        }

        //创建程序离线推送配置对象
        TIMOfflinePushSettings timOfflinePushSettings  = new TIMOfflinePushSettings();
        //开启离线推送
        timOfflinePushSettings.setEnabled(true);
        //设置离线推送的配置
        TIMManager.getInstance().setOfflinePushSettings(timOfflinePushSettings);

        // 只在主进程中设置离线推送监听
        if (SessionWrapper.isMainProcess(application.getApplicationContext())) {
            // 设置接收离线推送的监听
            TIMManager.getInstance().setOfflinePushListener(notification -> {
                //群消息设置为接收并提示
                if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                    // This listener only logs group notifications set to receive and notify; other
                    // notifications are ignored.
                    YYLogUtils.e("在Application中收到群组离线消息：需要提示");
                }
            });
        }
        // This is logged once initSDK has returned success. The connection result arrives later through
        // onConnectSuccess or onConnectFailed.
        YYLogUtils.w("IMSDK初始化成功");
    }

    /**
     * The router initialization hook is empty; setup happens in IMInit.
     */
    @Override
    public void init(Context context) {

    }
}
