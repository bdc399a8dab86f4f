package com.sollerex.yyrewards.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.yyrewards.bean.HistoryPointsBean;

import java.util.List;

/**
 * Daily check-in page: check-in state of yesterday, checking in, the latest points records.
 */
public interface IDailyLoginView extends IBasicView {

    void isCheckInSuccess(boolean isContinuous);

    void isCheckInFailed(String reason);

    void checkInSuccess();

    void checkInFailed(String msg);

    void getAllPointsSuccess(List<HistoryPointsBean> historyPointsBeanList);

    void getAllPointFailed(String reason);
}
