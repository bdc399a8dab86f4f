/*
 * The same pair of callbacks as the add-payment-method view: a bank card list on success, an error
 * string on failure.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.GetBankCardListResponseData;

import java.util.List;

public interface IChoosePaymentMethodView extends IBasicView {

    void getBankCardListSuccess(List<GetBankCardListResponseData> data);

    void getBankCardListFailed(String error);
}
