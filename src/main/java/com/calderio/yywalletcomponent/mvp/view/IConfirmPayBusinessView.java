/*
 * Extends the business-payment view with a callback for a refused payment password and with the
 * outcome of fetching the pay amount.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.calderio.yywalletcomponent.bean.response.PayAmountResponseData;

public interface IConfirmPayBusinessView extends IPayBusinessView {

    /**
     * The payment password was refused.
     */
    void onPasswordError(String error);

    void getPayAmountSuccess(PayAmountResponseData responseData);

    void getPayAmountFailed(String msg);
}
