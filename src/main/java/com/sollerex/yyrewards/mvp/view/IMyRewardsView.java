/*
 * Callback that gives the member's rewards list to a screen with a loading view.
 */
package com.sollerex.yyrewards.mvp.view;

import com.android.basiclib.base.IBasicLoadingView;
import com.sollerex.yyrewards.bean.response.MyRewards;

import java.util.List;

/**
 * The member's rewards.
 */
public interface IMyRewardsView extends IBasicLoadingView {

    void onMyRewardsSuccess(List<MyRewards> list);
}
