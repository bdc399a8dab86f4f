/*
 * Callbacks for the completed-jobs tab of job history: a start signal, the completed-jobs data or
 * an error text, and a bare failure.
 */
package com.fenridor.yyjobs.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.fenridor.yyjobs.entity.HistoryCompleted;

/**
 * Job history: completed jobs.
 */
public interface ICompletedView extends IBasicView {

    void RequestBefore();

    void onHistoryCompletedFailed(String error);

    void onHistoryCompletedSuccess(HistoryCompleted.DataBeanX history);

    void RequestFailed();
}
