/*
 * View callbacks that receive the bank list on success, or an error message on failure.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.BankListResponseData;

import java.util.List;

public interface IBankListView extends IBasicView {

    void getBankListSuccess(List<BankListResponseData> data);

    void getBankListFailed(String msg);
}
