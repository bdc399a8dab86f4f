/*
 * Callbacks for the earnings tab of job history: a start signal, the earned-money data or an error
 * text, and a bare failure.
 */
package com.fenridor.yyjobs.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.fenridor.yyjobs.entity.HistoryEarned;

/**
 * Job history: money earned.
 */
public interface IEarnedView extends IBasicView {

    void RequestBefore();

    void getHistoryEarnedSuccess(HistoryEarned.DataBeanX history);

    void getHistoryEarnedFailed(String error);

    void RequestFailed();
}
