/*
 * Callbacks that deliver a bank card list to this view: the list on success, an error string on
 * failure.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.GetBankCardListResponseData;

import java.util.List;

public interface IAddPaymentMethodView extends IBasicView {

    void getBankCardListSuccess(List<GetBankCardListResponseData> data);

    void getBankCardListFailed(String error);
}
