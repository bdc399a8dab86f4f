/*
 * Result callbacks for a top-up detail paid from a bank card: the response data on success, an
 * error string on failure.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.component_yypay.bean.response.TopUpDetailFromBankCardResponseData;

public interface ITopUpDetailFromBankCardView extends IBasicView {
    void getTopUpDetailFromBankCardSuccess(TopUpDetailFromBankCardResponseData data);

    void getTopUpDetailFromBankCardFailed(String error);
}
