package com.calderio.router.app;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;

/**
 * Opens the screens that differ per country (BaseApplication.APP_COUNTRY): each call goes to the
 * chosen country's own page. Reached through YYRouterService.countryPageService.
 */
public interface ICountryPageJump extends IProvider {

    /**
     * The country's main screen.
     */
    void startMainActivity();

    void startPartJobDetailActivity(String jobId);

    /**
     * The part-time job list, opened on the given tab.
     */
    void startPartJobMainActivity(int position);

    /**
     * The part-time job list filtered by industry ids and the three home-page flags.
     */
    void startPartJobMainActivity(ArrayList<String> industryIds, boolean isSafeEntryAmbassador, boolean isDowntown, boolean isPopular);

    void startEditAdditionalActivity();

    void startPartTimeJobRedPacketHistoryList();

    void startNewsFeedMainActivity();
}
