/*
 * View callbacks for a Giro withdrawal screen: the bank list loaded or failed, and a successful
 * withdraw application with its response. No failure callback is declared for the application.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.yywalletcomponent.bean.response.GiroWithdrawResponseData;

import java.util.List;

public interface IGiroWithdrawView extends IBasicView {

    void getBankListSuccess(List<BankListResponseData> bankList);

    void getBankListFailed(String message);

    void applyGiroWithdrawSuccess(GiroWithdrawResponseData data);
}
