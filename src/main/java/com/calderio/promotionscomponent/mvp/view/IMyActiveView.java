/*
 * Callbacks a view implements to learn whether fetching active promotions succeeded or failed.
 */
package com.calderio.promotionscomponent.mvp.view;

import com.android.basiclib.base.IBasicLoadingView;

public interface IMyActiveView extends IBasicLoadingView {

    void getActivePromotionSuccess();

    void getActivePromotionFailed();

}
