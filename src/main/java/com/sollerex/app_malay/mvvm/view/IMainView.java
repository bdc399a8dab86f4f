/*
 * Callbacks through which the main-screen presenter hands results to its view: wallet money and
 * points with extra text and a web link, server time, unread counts and the user profile.
 */
package com.sollerex.app_malay.mvvm.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_malay.bean.NewsFeedUnread;

/**
 * Callbacks of the country main screen (MalayMainPresenter).
 */
public interface IMainView extends IBasicView {

    void OnMoneyPointSuccess(String money, String point, String extra, String webUrl);

    void getServiceTimeSuccess(String time);

    void getUnreadCountSuccess(int count);

    void getUnreadTimeSuccess(NewsFeedUnread newsFeedUnread);

    void getUserProfileSuccess(UserProfile.UserBean data);
}
