/*
 * Callbacks a view implements to learn whether fetching used promotions succeeded or failed.
 */
package com.calderio.promotionscomponent.mvp.view;

import com.android.basiclib.base.IBasicLoadingView;

public interface IMyUsedView extends IBasicLoadingView {

    void getUsedPromotionSuccess();

    void getUsedPromotionFailed();

}
