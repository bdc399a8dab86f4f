package com.sollerex.yyrewards.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.LevelPoints;

import java.util.List;

/**
 * Rewards main / daily page: the member's level and points, and whether they checked in yesterday.
 */
public interface IRewardsMainView extends IBasicView {

    void onLevelPointSuccess(LevelPoints levelPoints);

    void isCheckInSuccess(boolean isCheckIn);

    void isCheckInFailed(String msg);
}
