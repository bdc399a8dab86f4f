package com.sollerex.yyrewards.mvp.view;

import com.android.basiclib.base.IBasicView;

import java.util.List;

/**
 * Redeeming a reward with its code.
 */
public interface IRewardsRedeemView extends IBasicView {

    void onRedeemSuccess();

    void onRedeemFailed(String message);
}
