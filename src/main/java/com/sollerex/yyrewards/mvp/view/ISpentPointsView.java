/*
 * Callbacks a presenter uses to hand a view the first page of spent-points history or a later
 * page, each with its own failure message.
 */
package com.sollerex.yyrewards.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.yyrewards.bean.HistoryPointsBean;

import java.util.List;

/**
 * Spent points history (paged).
 */
public interface ISpentPointsView extends IBasicView {

    void getSpentPointsSuccess(List<HistoryPointsBean> list);

    void getSpentPointsFailed(String msg);

    void loadMoreSpentPointsSuccess(List<HistoryPointsBean> list);

    void loadMoreSpentPointsFailed(String msg);
}
