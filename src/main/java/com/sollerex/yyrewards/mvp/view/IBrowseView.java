/*
 * Callback a browse screen implements to receive the loaded rewards list, on top of the loading
 * view.
 */
package com.sollerex.yyrewards.mvp.view;

import com.android.basiclib.base.IBasicLoadingView;
import com.sollerex.yyrewards.bean.RewardsBrowseList;

import java.util.List;

/**
 * Rewards to browse.
 */
public interface IBrowseView extends IBasicLoadingView {

    void onBrowseDataSuccess(List<RewardsBrowseList.ListBean> list);
}
