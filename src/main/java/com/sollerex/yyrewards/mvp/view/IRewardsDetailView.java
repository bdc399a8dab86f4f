/*
 * Callbacks for a reward's detail and for converting points into it. A detail failure carries no
 * message, while a conversion failure does.
 */
package com.sollerex.yyrewards.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.sollerex.yyrewards.bean.RewardsDetail;

import java.util.List;

/**
 * A reward and converting points into it.
 */
public interface IRewardsDetailView extends IBasicView {

    void onRewardsDetailSuccess(RewardsDetail rewardsDetail);

    void onRewardsFailed();

    void onConvertSuccess();

    void onConvertFailed(String msg);
}
