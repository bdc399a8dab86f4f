/*
 * View callbacks that receive one withdrawal's detail as CrashWithdrawalDetailResponseData, or a
 * message when loading it failed.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.yywalletcomponent.bean.response.CrashWithdrawalDetailResponseData;

public interface ICrashWithdrawalDetailView extends IBasicView {

    void onGetCrashWithdrawalDetailSuccess(CrashWithdrawalDetailResponseData responseData);

    void onGetCrashWithdrawalDetailFailed(String msg);
}
