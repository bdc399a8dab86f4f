/*
 * Callbacks a view implements to learn whether fetching refund promotions succeeded or failed.
 */
package com.calderio.promotionscomponent.mvp.view;

import com.android.basiclib.base.IBasicLoadingView;

public interface IMyRefundView extends IBasicLoadingView {

    void getRefundPromotionSuccess();

    void getRefundPromotionFailed();

}
