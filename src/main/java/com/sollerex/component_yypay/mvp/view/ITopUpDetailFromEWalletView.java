/*
 * Result callbacks for a top-up detail paid from the e-wallet: the response data on success, an
 * error string on failure.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.component_yypay.bean.response.TopUpDetailFromEWalletResponseData;

public interface ITopUpDetailFromEWalletView extends IBasicView {
    void getTopUpDetailFromEWalletdSuccess(TopUpDetailFromEWalletResponseData data);

    void getTopUpDetailFromEWalletFailed(String error);
}
