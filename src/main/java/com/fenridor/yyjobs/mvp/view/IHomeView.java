package com.fenridor.yyjobs.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.app_malay.bean.HomePageData;

/**
 * A country home page: its page data, whether the member is in Singapore (for the food page) and the
 * news-feed unread count.
 */
public interface IHomeView extends IBasicView {

    void RequestBefore();

    void onHomePageDataSuccess(HomePageData homePageData);

    void onLocationInSingapore(boolean isInSingapore);

    void getNewsFeedUnreadSuccess(Integer count);
}
