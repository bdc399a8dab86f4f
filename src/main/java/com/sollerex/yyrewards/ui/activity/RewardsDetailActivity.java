/*
 * Opens one reward's detail screen. startInstance puts the id in the "rewards_id" extra, init
 * copies it onto RewardsDetailViewModel.mRewardsId, and only then starts
 * getPromotionRewardsDetail. The result comes back through mDetailLiveData. The observer picks the
 * fragment from it: a non-empty wogi_id selects ThirdPartRewardsDetailFragment, and anything else
 * selects PromotionRewardsDetailFragment.
 */
package com.sollerex.yyrewards.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsDetailResponseData;
import com.sollerex.yyrewards.mvp.presenter.RewardsDetailViewModel;
import com.sollerex.yyrewards.ui.fragment.newpromotion.PromotionRewardsDetailFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.ThirdPartRewardsDetailFragment;

public class RewardsDetailActivity extends BasicSupportActivity<RewardsDetailViewModel> {

    private void initData() {
        mPresenter.getPromotionRewardsDetail();
    }

    public static void startInstance(String rewardsId) {
        Intent intent = new Intent(CommUtils.getContext(),RewardsDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("rewards_id",rewardsId);
        CommUtils.getContext().startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_rewards_detail;
    }

    @Override
    public void init() {
        // The id goes onto the view model before initData starts the fetch.
        mPresenter.mRewardsId = getIntent().getStringExtra("rewards_id");
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mDetailLiveData.observe(this, new Observer<PromotionRewardsDetailResponseData>() {
            @Override
            public void onChanged(PromotionRewardsDetailResponseData promotionRewardsDetailResponseData) {
                // A null value is skipped, so the container stays empty.
                if(promotionRewardsDetailResponseData != null){
                    // TextUtils.isEmpty treats both null and "" as empty. In either case the
                    // promotion detail fragment is used.
                    if(!TextUtils.isEmpty(promotionRewardsDetailResponseData.wogi_id)){
                        // Each new value calls loadRootFragment again with a fragment built from
                        // that value.
                        loadRootFragment(R.id.fl_rewards_detail, ThirdPartRewardsDetailFragment.newInstance(promotionRewardsDetailResponseData));
                    }else {
                        loadRootFragment(R.id.fl_rewards_detail, PromotionRewardsDetailFragment.newInstance(promotionRewardsDetailResponseData));
                    }
                }
            }
        });
    }
}
