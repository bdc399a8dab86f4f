/*
 * View callback that receives one EWalletHistoryV8 record for a detail screen.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.yywalletcomponent.bean.response.EWalletHistoryV8;

public interface IRunnerV8DetailView extends IBasicView {

    void onDetailSuccess(EWalletHistoryV8 detail);
}
