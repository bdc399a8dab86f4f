/*
 * Callbacks for the promotions home screen in three success/failure pairs: home data as one
 * response object, and a promotion list sent through separate get and load pairs. Every failure
 * carries only an error message string.
 */
package com.calderio.promotionscomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.promotionscomponent.bean.PromotionBean;
import com.calderio.promotionscomponent.bean.response.HomePromotionResponseData;

import java.util.List;

public interface IPromotionView extends IBasicView {

    void getPromotionHomeDataSuccess(HomePromotionResponseData responseData);

    void getPromotionHomeDataFailed(String errorMsg);

    void getPromotionListSuccess(List<PromotionBean> list);

    void getPromotionListFailed(String errorMsg);

    void loadPromotionListSuccess(List<PromotionBean> list);

    void loadPromotionListFailed(String errorMsg);

}
