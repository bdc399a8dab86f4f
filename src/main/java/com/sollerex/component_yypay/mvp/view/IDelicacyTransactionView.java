/*
 * Result callbacks for a delicacy transaction: the invoice response data on success, an error
 * string on failure.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.component_yypay.bean.response.GetDelicacyInvoiceResponseData;

public interface IDelicacyTransactionView extends IBasicView {
    void getDelicacyTransactionSuccess(GetDelicacyInvoiceResponseData data);
    void getDelicacyTransactionFailed(String error);
}
