package com.calderio.employeeprofilecomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.InviteInfo;

/**
 * Invite friends: the user's invite code and rewards.
 */
public interface IInviteFriendsView extends IBasicView {

    void onInviteInfoSuccess(InviteInfo.DataBean dataBean);

    void onInviteInfoFailed(String msg);
}
