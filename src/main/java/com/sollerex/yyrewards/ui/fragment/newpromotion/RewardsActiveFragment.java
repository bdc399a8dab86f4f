/*
 * Lists the member's active promotion rewards in a RecyclerView with pull-to-refresh and
 * adapter-driven paging. The adapter is built over the view model's mDatas list itself, so refresh
 * results replace its contents, load-more results are appended to it, and the adapter is notified
 * after each change. Item clicks open a web page, push the verification code or the transaction
 * detail screen, or start the wallet scan screen. isActiveRedeem ties that scan launch to the
 * later redemption-success bus event, and other bus events trigger an automatic refresh.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.ConvertRedemptionResponseData;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.yyWalletComponent.IYYWalletComponentService;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.adapter.RewardsActiveAdapter;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsActiveResponseData;
import com.sollerex.yyrewards.mvp.presenter.RewardsActiveViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class RewardsActiveFragment extends BasicLazzyLoadingFragment<RewardsActiveViewModel> {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RewardsActiveAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rewards_active;
    }

    @Override
    public void init(View mCurrentView) {
        mRecyclerView = mCurrentView.findViewById(R.id.recycler_view_rewards_active);
        mRefreshLayout = mCurrentView.findViewById(R.id.refresh_layout_rewards_active);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter holds the same list object as mPresenter.mDatas, so the observers change
        // that list in place and then call notifyDataSetChanged instead of handing the adapter a
        // new list.
        mAdapter = new RewardsActiveAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);

        initListener();
    }

    private void initListener() {
        // The refresh layout's own load-more is turned off because paging is handled by the
        // adapter's load-more listener below.
        mRefreshLayout.setEnableLoadMore(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Turns adapter paging off during a refresh and resets the page to 1. Only a
                // non-empty first page turns paging back on, in the mActiveListLiveData observer.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.getRewardsActiveList();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request is made; the result comes back
                // through mLoadActiveListLiveData, not mActiveListLiveData.
                mPresenter.mCurPage++;
                mPresenter.loadRewardsActiveList();
            }
        }, mRecyclerView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes mDatas, which is the same list the adapter displays.
                PromotionRewardsActiveResponseData responseData = mPresenter.mDatas.get(position);
                int id = view.getId();
                if (id == R.id.tv_item_rewards_active_redeem_now) {
                    // 如果 wogi_id 字段不为空，直接跳web页面
                    if (!TextUtils.isEmpty(responseData.wogi_id)) {
                        // A non-empty wogi_id opens the card page on the web; otherwise the
                        // verification code screen is pushed through the parent fragment, using
                        // member_exchange_id.
                        GlobalWebActivity.startInstance("Verification Code", responseData.wogi_card_url);
                    } else {
                        ((BasicSupportFragment) RewardsActiveFragment.this.getParentFragment()).start(VerificationCodeFragment.newInstance(responseData.member_exchange_id));
                    }
                } else if (id == R.id.ll_item_rewards_active_root) {

                    ((BasicSupportActivity) getActivity()).start(PromotionRewardsTransactionDetailFragment.newInstance(responseData.member_exchange_id));

                } else if (id == R.id.ll_item_active_voucher_root) {
                    // Voucher 点击整个条目
                    YYLogUtils.w("Promotion 类型的 Voucher 目前不支持了");

                } else if (id == R.id.tv_item_voucher_active_redeem_now) {
                    // 先跳转 Voucher兑换的 Scan 界面，然后兑换成功后再发起兑换请求
                    IYYWalletComponentService salaryCardComponentService = YYRouterService.salaryCardComponentService;
                    // When the wallet component service is not registered, the tap does nothing.
                    // The flag is set before the scan starts so that the later success event is
                    // accepted.
                    if (salaryCardComponentService != null) {
                        isActiveRedeem = true;
                        salaryCardComponentService.startSalaryScanActivity(mActivity, responseData.member_exchange_id);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getRewardsActiveList();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mActiveListLiveData.observe(this, new Observer<List<PromotionRewardsActiveResponseData>>() {
            @Override
            public void onChanged(List<PromotionRewardsActiveResponseData> responseDataList) {
                // The refresh indicator is finished on every delivery, including an empty or null
                // list.
                showContent();
                mRefreshLayout.finishRefresh();
                // A non-empty first page replaces the list. An empty or null one clears it and
                // installs an empty view, so stale rows never stay on screen.
                if (responseDataList != null && responseDataList.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(responseDataList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(emptyView);
                }

            }
        });

        mPresenter.mLoadActiveListLiveData.observe(this, new Observer<List<PromotionRewardsActiveResponseData>>() {
            @Override
            public void onChanged(List<PromotionRewardsActiveResponseData> responseDataList) {
                // A non-empty page is appended and the load marked complete; an empty or null page
                // calls loadMoreEnd, which tells the adapter there are no more pages.
                if (responseDataList != null && responseDataList.size() > 0) {
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(responseDataList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });

        // autoRefresh goes through the same OnRefreshListener path as a pull, so the page is reset
        // to 1 and the list reloaded.
        LiveEventBus.get("event_promotion_rewards_refresh_myactive", Boolean.class).observe(this, refresh -> {
            if (refresh) {
                mRefreshLayout.autoRefresh();
            }
        });

        LiveEventBus.get("event_voucher_redemption_success", String.class).observe(this, memberExchangeId -> {
            // Acts only when the scan was started from this list. The flag is cleared before
            // converting, so a repeated event does not send a second conversion.
            if (!TextUtils.isEmpty(memberExchangeId) && isActiveRedeem) {
                isActiveRedeem = false;
                mPresenter.convertRedemption(memberExchangeId);
            }
        });

        // A non-null conversion result is only logged; the list is not changed here.
        mPresenter.mConvertRedemptionLiveData.observe(this, new Observer<ConvertRedemptionResponseData>() {
            @Override
            public void onChanged(ConvertRedemptionResponseData convertRedemptionResponseData) {
                if (convertRedemptionResponseData != null) {
                    YYLogUtils.w("Promotion 类型的 Voucher 目前不支持了");
                }
            }
        });

        LiveEventBus.get("event_voucher_redemption_success_from_detail", Boolean.class).observe(this, refresh -> {
            if (refresh) {
                mRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Starts false, is set true just before the scan screen is launched, and is cleared by the
     * first matching redemption-success event.
     */
    private boolean isActiveRedeem; //是否从 ActiveRedeem 停留的界面

}
