/*
 * View callback that receives a loaded BalanceBean from its presenter.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.yywalletcomponent.bean.response.BalanceBean;

public interface IBalanceView extends IBasicView {

    void onBalanceSuccess(BalanceBean bean);
}
