/*
 * Static helper that opens the country's part-time main page at index 0 through the router's
 * country page service.
 */
package com.sollerex.app_malay.ui.parttime;

import com.calderio.router.YYRouterService;

/**
 * "我的 -> 兼职工作": 打开本国的兼职首页(工作列表)
 */
public final class MalayPartTimeJobsActivity {

    private MalayPartTimeJobsActivity() {
    }

    public static void startInstance() {
        YYRouterService.countryPageService.startPartJobMainActivity(0);
    }
}
