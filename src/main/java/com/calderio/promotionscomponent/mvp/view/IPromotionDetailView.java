/*
 * Callbacks for a promotion detail screen: one pair gives the detail response or an error message,
 * the other reports only whether obtaining a promotion code worked.
 */
package com.calderio.promotionscomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseData;

public interface IPromotionDetailView extends IBasicView {

    void getPromotionDetailSuccess(PromotionDetailResponseData responseData);

    void getPromotionDetailFailed(String errorMsg);

    void getPromotionCodeSuccess();

    void getPromotionCodeFailed(String errorMsg);

}
