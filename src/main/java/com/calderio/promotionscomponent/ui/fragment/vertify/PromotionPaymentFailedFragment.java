/*
 * Shows the payment-failed screen for a promotion purchase; its try-again button pops this
 * fragment to return to the previous screen. init relies on initViews having already looked up
 * that button.
 */
package com.calderio.promotionscomponent.ui.fragment.vertify;

import android.view.View;
import android.widget.TextView;

import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.promotionscomponent.R;

import me.yokeyword.fragmentation.ISupportFragment;

public class PromotionPaymentFailedFragment extends BasicSupportFragment {
    private TextView mTvPromotionTryAgain;

    public static ISupportFragment newInstance() {
        return new PromotionPaymentFailedFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promotion_payment_failed;
    }

    @Override
    public void init() {
        mTvPromotionTryAgain.setOnClickListener(view -> {
            pop();
        });
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTvPromotionTryAgain = rootView.findViewById(R.id.tv_promotion_try_again);
    }
}
