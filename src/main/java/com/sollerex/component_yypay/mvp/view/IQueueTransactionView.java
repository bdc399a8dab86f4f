/*
 * Result callbacks for a queue post transaction detail: the response data on success, an error
 * string on failure.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.component_yypay.bean.response.QueuePostTransactionResponseData;

public interface IQueueTransactionView extends IBasicView {
    void getQueuePostTransactionDetailSuccess(QueuePostTransactionResponseData data);
    void getQueuePostTransactionDetailFailed(String error);
}
