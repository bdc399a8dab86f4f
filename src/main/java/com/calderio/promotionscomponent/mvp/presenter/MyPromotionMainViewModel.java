/*
 * Builds the four tab fragments for the user's promotions screen once, in the constructor, and
 * keeps them both in named fields and in the ordered mFragments list that a pager can use.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.promotionscomponent.ui.fragment.my.MyActivePromotionFragment;
import com.calderio.promotionscomponent.ui.fragment.my.MyExpiredPromotionFragment;
import com.calderio.promotionscomponent.ui.fragment.my.MyRefundPromotionFragment;
import com.calderio.promotionscomponent.ui.fragment.my.MyUsedPromotionFragment;

import java.util.ArrayList;
import java.util.List;

public class MyPromotionMainViewModel extends BasicYYPresenter {

    public List<Fragment> mFragments = new ArrayList<>();
    public MyActivePromotionFragment mMyActivePromotionFragment;
    public MyRefundPromotionFragment mMyRefundPromotionFragment;
    public MyExpiredPromotionFragment mMyExpiredPromotionFragment;
    public MyUsedPromotionFragment mMyUsedPromotionFragment;

    public MyPromotionMainViewModel(Activity activity) {
        super(activity);
        mMyActivePromotionFragment = new MyActivePromotionFragment();
        mMyRefundPromotionFragment = new MyRefundPromotionFragment();
        mMyExpiredPromotionFragment = new MyExpiredPromotionFragment();
        mMyUsedPromotionFragment = new MyUsedPromotionFragment();
        // The add order fixes the tab positions: active at 0, refund at 1, expired at 2, used at
        // 3.
        mFragments.add(mMyActivePromotionFragment);
        mFragments.add(mMyRefundPromotionFragment);
        mFragments.add(mMyExpiredPromotionFragment);
        mFragments.add(mMyUsedPromotionFragment);
    }
}
