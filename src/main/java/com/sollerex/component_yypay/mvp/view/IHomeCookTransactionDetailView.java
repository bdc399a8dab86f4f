/*
 * Result callbacks for a home cook transaction detail request: the detail response data on
 * success, an error string otherwise.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.component_yypay.bean.response.HomeCookTransactionDetailResponseData;

public interface IHomeCookTransactionDetailView extends IBasicView {
    void getHomeCookTransactionDetailSuccess(HomeCookTransactionDetailResponseData data);
    void getHomeCookTransactionDetailFailed(String error);
}
