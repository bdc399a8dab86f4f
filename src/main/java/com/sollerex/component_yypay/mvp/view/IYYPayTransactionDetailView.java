/*
 * Result callbacks for a single transaction detail: the response data on success, a message on
 * failure.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.component_yypay.bean.response.YYPayTransactionDetailResponseData;

public interface IYYPayTransactionDetailView extends IBasicView {
    void getYYPayTransactionDetailSuccess(YYPayTransactionDetailResponseData data);
    void getYYPayTransactionDetailFailed(String msg);
}
