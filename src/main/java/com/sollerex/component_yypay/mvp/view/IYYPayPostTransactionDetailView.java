/*
 * Callbacks for a post transaction detail view that loads two invoice kinds, queue and runner.
 * Each has its own response type on success and a message on failure.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.component_yypay.bean.response.GetQueueInvoiceResponseData;
import com.sollerex.component_yypay.bean.response.GetRunnerInvoiceResponseData;

public interface IYYPayPostTransactionDetailView extends IBasicView {
    void getQueueInvoiceSuccess( GetQueueInvoiceResponseData data);
    void getQueueInvoiceFailed(String msg);

    void getRunnerInvoiceSuccess( GetRunnerInvoiceResponseData data);
    void getRunnerInvoiceFailed(String msg);
}
