/*
 * Callbacks for a view that adds, sets as default or deletes bank cards. Each action reports
 * success, or failure with a message, and need3DVerity passes a Stripe3DRequest.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.Stripe3DRequest;

public interface IAddBankCardView extends IBasicView {

    void addBankCardSuccess();

    void addBankCardFailed(String errorMsg);

    void setDefaultBankCardSuccess();

    void setDefaultBankCardFailed(String errorMsg);

    void deleteBankCardSuccess();

    void deleteBankCardFailed(String errorMsg);

    void need3DVerity(Stripe3DRequest need3DVerity);
}
