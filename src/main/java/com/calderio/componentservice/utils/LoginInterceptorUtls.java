/*
 * Runs the callback only when the user is not a tourist and a login token is saved; otherwise it
 * opens the login page through the router's app service.
 */
package com.calderio.componentservice.utils;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;

/**
 * Runs an action only for a logged-in user; a tourist is sent to the login page instead.
 */
public class LoginInterceptorUtls {

    public interface ILoginCallback {
        void onLogin();
    }

    public static void checkLogin(ILoginCallback callback) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // Both conditions must hold: a missing token reads as "" and counts as logged out, even
        // for a non-tourist.
        if (!BaseApplication.isTourist && !CheckUtil.isEmpty(token)) {
            if (callback != null) callback.onLogin();
        } else {
            IAppService appService = YYRouterService.appService;
            // If the app service is not registered, nothing happens and the callback is not run.
            if (appService != null) {
                appService.startYYJobLoginActivity();
            }
        }
    }
}
