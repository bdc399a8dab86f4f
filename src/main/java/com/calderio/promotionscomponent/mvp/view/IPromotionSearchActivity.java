/*
 * Callbacks for a search screen: one pair gives a promotion list or an error string, the other a
 * list of hot-search strings or an error string.
 */
package com.calderio.promotionscomponent.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.promotionscomponent.bean.PromotionBean;

import java.util.List;

public interface IPromotionSearchActivity extends IBasicView {

    void getPromotionListSuccess(List<PromotionBean> list);

    void getPromotionListFailed(String s);

    void getHotSearchSuccess(List<String> list);

    void getHotSearchFailed(String s);

}
