/*
 * Callbacks for the earned points history. A first page and a further page each have their own
 * success and failure method, so the view knows which request finished.
 */
package com.sollerex.yyrewards.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.yyrewards.bean.HistoryPointsBean;

import java.util.List;

/**
 * Earned points history (paged).
 */
public interface IEarnedPointsView extends IBasicView {

    void getEarnedPointsSuccess(List<HistoryPointsBean> datas);

    void getEarnPointFailed(String msg);

    void loadMoreEarnedPointsSuccess(List<HistoryPointsBean> datas);

    void loadMoreEarnPointFailed(String msg);
}
