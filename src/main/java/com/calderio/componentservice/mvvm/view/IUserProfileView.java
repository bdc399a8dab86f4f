/*
 * Callbacks a screen receives before and after failed requests, for loading and uploading the
 * profile, and for the unread news feed count.
 */
package com.calderio.componentservice.mvvm.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.router.bean.UserProfile;

/**
 * Screens that show the user's own profile (UserProfilePresenter).
 */
public interface IUserProfileView extends IBasicView {

    void RequestBefore();

    void RequestFailed();

    void getUserProfileSuccess(UserProfile.UserBean profile);

    void getUserProfileFailed(String error);

    void uploadProfileSuccess();

    void uploadProfileFailed(String error);

    void getNewsFeedUnreadSuccess(Integer count);
}
