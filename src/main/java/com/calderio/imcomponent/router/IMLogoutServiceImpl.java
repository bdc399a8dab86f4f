/*
 * Logs the current user out of the IM SDK and reports the outcome to the caller's callback.
 */
package com.calderio.imcomponent.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calderio.router.imComponent.IMLogoutService;
import com.calderio.router.imComponent.callback.IMLogoutCallback;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * IM 退出登录
 *
 */
@Route(path = "/imlogout/path/service",name = "模块路由服务")
public class IMLogoutServiceImpl implements IMLogoutService {
    @Override
    public void imLogout(IMLogoutCallback imLogoutCallback) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // The SDK error code and message are dropped, so the caller learns only that
                // logout failed.
                imLogoutCallback.logoutFailed();
            }

            @Override
            public void onSuccess() {
                imLogoutCallback.logoutSuccess();
            }
        });
    }

    @Override
    public void init(Context context) {

    }
}
