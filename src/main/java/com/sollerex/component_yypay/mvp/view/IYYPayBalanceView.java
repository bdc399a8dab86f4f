/*
 * Callbacks for a balance view: balance data or an error string, then a PaymentConfig on success.
 * The config failure callback carries no message.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.PaymentConfig;
import com.sollerex.component_yypay.bean.response.GetBalanceResponseData;

public interface IYYPayBalanceView extends IBasicView {

   void getBalanceDataSuccess(GetBalanceResponseData data);

   void getBalanceDataFailed(String error);
   void onPaymentConfigSuccess(PaymentConfig data);

    void setPaymenetConfigFailed();
}
