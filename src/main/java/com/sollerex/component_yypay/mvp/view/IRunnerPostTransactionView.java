/*
 * Result callbacks for a runner post transaction detail: the response data on success, an error
 * string on failure.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.component_yypay.bean.response.RunnerPostTransactionResponseData;

public interface IRunnerPostTransactionView extends IBasicView {
    void getRunnerPostTransactionDetailSuccess(RunnerPostTransactionResponseData data);
    void getRunnerPostTransactionDetailFailed(String error);
}
