package com.calderio.router.promotionsComponent;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Provider for the promotions component, looked up through ARouter, so callers can open promotion
 * screens and fragments without depending on its classes.
 */
public interface IPromotionsComponentService extends IProvider {

    /**
     * start Promotions List Activity
     */
    void startPromotionsActivity();

    /**
     * get promotions Fragment
     * @return
     */
    Fragment obtainPromotionsFragment();

    /**
     * start Promotion Detail Activity
     * @param promoId
     */
    void startPromotionDetailActivity(String promoId);

    /**
     * start Promotion Redeem Location
     * @param code
     */
    void startPromotionRedeemLocation(String code);

    /**
     * start my Promotion Activity
     * @param context
     */
    void startMyPromotionActivity(Activity context);
}
