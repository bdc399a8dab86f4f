/*
 * View callbacks for a counter withdrawal application, which returns a queue number, and for
 * password validation.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;

public interface ICounterWithdrawalView extends IBasicView {

    void onApplySuccess(int queueNum);

    void onValidPasswordSuccess();

    void onValidPasswordFailed(String errorMsg);
}
