/*
 * Callbacks a home presenter drives: request start and failure, then home data, unread news-feed
 * count, and whether the location is in Singapore.
 */
package com.sollerex.app_malay.mvvm.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.app_malay.bean.HomePageData;

/**
 * Callbacks of the country home pages (OtherHomePresenter).
 */
public interface IHomeView extends IBasicView {

    void RequestBefore();

    void RequestFailed();

    void onHomePageDataSuccess(HomePageData data);

    void getNewsFeedUnreadSuccess(Integer count);

    void onLocationInSingapore(boolean isInSingapore);
}
