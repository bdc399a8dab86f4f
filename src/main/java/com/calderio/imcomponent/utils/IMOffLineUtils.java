/*
 * Singleton that shows the other-device-login and token-expired dialogs on the activity that
 * ActivityManage reports as current. Both methods do nothing when that activity is null, destroyed
 * or finishing. Otherwise they cast it to the first matching class among three base activities and
 * call its dialog method. An activity of any other class gets no dialog.
 */
package com.calderio.imcomponent.utils;

import android.app.Activity;

import com.android.basiclib.uitls.ActivityManage;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.base.BasicSupportActivityWithPlaceholder;
import com.calderio.componentservice.base.BasicYYActivity;

/**
 * 单例
 */
public class IMOffLineUtils {

    private static final IMOffLineUtils ourInstance = new IMOffLineUtils();

    /**
     * 私有化构造器
     */
    private IMOffLineUtils() {
    }

    public static IMOffLineUtils getInstance() {
        return ourInstance;
    }

    /**
     * 显示异地登陆的提示框
     */
    public void showOtherDeviceDialog() {
        Activity activity = ActivityManage.currentActivity();
        // The destroyed and finishing checks keep a dialog from being attached to a window that is
        // going away.
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            // The first instanceof match wins, so if one of these classes extended another, only
            // the earlier branch would run.
            if (activity instanceof BasicYYActivity) {
                ((BasicYYActivity) activity).otherDeviceDialog();
            } else if (activity instanceof BasicSupportActivity) {
                ((BasicSupportActivity) activity).otherDeviceDialog();
            } else if (activity instanceof BasicSupportActivityWithPlaceholder) {
                ((BasicSupportActivityWithPlaceholder) activity).otherDeviceDialog();
            }
        }
    }

    /**
     * token过期
     */
    public void showTokenExpiredDialog() {
        Activity activity = ActivityManage.currentActivity();
        if (null != activity && !activity.isDestroyed() && !activity.isFinishing()) {
            if (activity instanceof BasicYYActivity) {
                ((BasicYYActivity) activity).tokenExpiredDialog();
            } else if (activity instanceof BasicSupportActivity) {
                ((BasicSupportActivity) activity).tokenExpiredDialog();
            } else if (activity instanceof BasicSupportActivityWithPlaceholder) {
                ((BasicSupportActivityWithPlaceholder) activity).tokenExpiredDialog();
            }
        }
    }
}
