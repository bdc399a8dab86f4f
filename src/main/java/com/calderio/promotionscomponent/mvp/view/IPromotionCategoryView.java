/*
 * Callbacks for a promotion category list in two success/failure pairs, get and load, each giving
 * either a list of promotions or an error string.
 */
package com.calderio.promotionscomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.promotionscomponent.bean.PromotionBean;

import java.util.List;

public interface IPromotionCategoryView extends IBasicView {

    void getCategoryDetailSuccess(List<PromotionBean> list);

    void getCategoryDetailFailed(String error);

    void loadCategoryDetailSuccess(List<PromotionBean> list);

    void loadCategoryDetailFailed(String e);

}
