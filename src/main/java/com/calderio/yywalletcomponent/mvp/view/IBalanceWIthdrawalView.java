/*
 * View callbacks for a withdrawal screen: the outcome of payment-password validation and of
 * fetching the cash end time.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;

public interface IBalanceWIthdrawalView extends IBasicView {

    void onValidPasswordSuccess();

    void onValidPasswordFailed(String s);

    void onGetCashEndDateFailed(String msg);

    void onGetCashEndDateSuccess(String endtime);
}
