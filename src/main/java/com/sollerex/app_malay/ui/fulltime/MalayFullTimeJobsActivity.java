/*
 * Opens the full-time module's main page at index 0 through the router service; the private
 * constructor keeps it a static helper.
 */
package com.sollerex.app_malay.ui.fulltime;

import com.calderio.router.YYRouterService;
import com.calderio.router.fulltimeComponent.IFullTimeComponentService;

/**
 * "我的 -> 全职工作": 打开全职模块首页
 */
public final class MalayFullTimeJobsActivity {

    private MalayFullTimeJobsActivity() {
    }

    public static void startInstance() {
        IFullTimeComponentService fullTimeService = YYRouterService.fullTimeComponentService;
        // No call is made when the full-time component is absent.
        if (fullTimeService != null) {
            fullTimeService.startFullTimeMainActivity(0);
        }
    }
}
