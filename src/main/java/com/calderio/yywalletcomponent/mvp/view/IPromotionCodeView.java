/*
 * View callbacks for redeeming a promotion code: the redeemed result data on success, or the
 * failure message.
 */
package com.calderio.yywalletcomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.yywalletcomponent.bean.response.RedeemPromotionCodeResponseData;

public interface IPromotionCodeView extends IBasicView {

    void redeemPromotionCodeSuccess(RedeemPromotionCodeResponseData responseData);

    void redeemPromotionCodeFailed(String message);
}
