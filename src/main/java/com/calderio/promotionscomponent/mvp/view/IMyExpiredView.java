/*
 * Callbacks a view implements to learn whether fetching expired promotions succeeded or failed.
 */
package com.calderio.promotionscomponent.mvp.view;

import com.android.basiclib.base.IBasicLoadingView;

public interface IMyExpiredView extends IBasicLoadingView {

    void getExpiredPromotionSuccess();

    void getExpiredPromotionFailed();

}
