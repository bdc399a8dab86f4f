/*
 * View callbacks for counter payment and withdrawal: balance loaded, counter withdrawal applied or
 * failed, password validated or refused, and the payment outcome. A wrong payment password has its
 * own callback, separate from other failures.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.yywalletcomponent.bean.response.BalanceBean;
import com.calderio.yywalletcomponent.bean.response.CounterAppointmentResponseData;

public interface ICounterPaymentView extends IBasicView {

    void onBalanceSuccess(BalanceBean balanceBean);

    void onCounterWithdrawalSuccess(CounterAppointmentResponseData responseData);

    void onCounterWithdrawalFailed(String msg);

    void onValidPasswordSuccess();

    void onValidPasswordFailed(String msg);

    void onPaymentSuccess();

    void onPaymentPaswordError();

    void onPaymentFailed(String msg);
}
