/*
 * Callbacks for a top-up view across three requests: loading bank cards, e-wallet top-up and bank
 * card top-up, each with success data or a failure message. need3DVerity takes the same
 * TopUpByBankCard type as the card success callback, for when 3D verification is required.
 */
package com.sollerex.component_yypay.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.GetBankCardListResponseData;
import com.sollerex.component_yypay.bean.response.TopUpByBankCard;
import com.sollerex.component_yypay.bean.response.TopUpByEWalletResponseData;

import java.util.List;

public interface ITopUpView extends IBasicView {

    void getBankCardListSuccess(List<GetBankCardListResponseData> data);

    void getBankCardListFailed(String error);

    void topUpByEWalletSuccess(TopUpByEWalletResponseData data);

    void topUpByEWalletFailed(String errorMsg);

    void topUpByBankCardSuccess(TopUpByBankCard data);

    void topUpByBankCardFailed(String errorMsg);

    void need3DVerity(TopUpByBankCard topUpByBankCard);


}
