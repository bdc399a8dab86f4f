/*
 * Lists the vouchers held for the supplier given as "supplier_id" and lets the user pick one to
 * redeem. The presenter loads the list, and the observer refills mDatas in place and refreshes the
 * adapter built over it. Selection is kept in each item's isSelected flag. setRedeemButton turns
 * those flags into the button state and copies the chosen member_voucher_id into the presenter's
 * mVoucherId. A successful conversion replaces this screen with the success page.
 */
package com.sollerex.component_yypay.ui.fragment.voucher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.adapter.VoucherRedemptionAdapter;
import com.sollerex.component_yypay.bean.response.VoucherRedemptionListResponseData;
import com.sollerex.component_yypay.mvp.present.VoucherRedemptionViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * -兑换券兑换
 */
public class VoucherRedemptionFragment extends BasicSupportFragment<VoucherRedemptionViewModel> {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mRedeemTv;//兑换
    /**
     * Passed to the adapter in initViews. The observer clears and refills this same list and then
     * notifies the adapter.
     */
    private List<VoucherRedemptionListResponseData> mDatas = new ArrayList<>();
    private VoucherRedemptionAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_voucher_redemption;
    }

    @Override
    public void init() {
        mPresenter.mSupplierId = getArguments().getString("supplier_id");
        initListener();
        initData();
    }

    private void initData() {
        mPresenter.getVouchersRedemption();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Only pull-to-refresh is offered, and it reloads the list through
        // refreshVouchersRedemption.
        mRefreshLayout.setEnableLoadMore(false);
        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refreshVouchersRedemption();
            }
        });
        // Throttled to the first tap per second. The button is enabled only once setRedeemButton
        // has found a selected item.
        RxView.clicks(mRedeemTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.convertRedemption();
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row that is already selected does nothing. Otherwise that row is set
                // true and all the others false, keeping at most one selected. For example, a tap
                // at position 2 of four items gives false, false, true, false.
                if (view.getId() == R.id.ll_item_voucher_redemption_root) {
                    if (!mDatas.get(position).isSelected) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (position == i) {
                                mDatas.get(i).isSelected = true;
                            } else {
                                mDatas.get(i).isSelected = false;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        setRedeemButton();
                    }
                }
            }
        });
    }

    public static VoucherRedemptionFragment newInstance(String supplier_id) {
        Bundle args = new Bundle();
        // The "supplier_id" key must match the one init reads.
        args.putString("supplier_id", supplier_id);
        VoucherRedemptionFragment fragment = new VoucherRedemptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mVoucherRedemptionLiveData.observe(this, voucherRedemptionListResponseData -> {
            // Refresh is finished on every emission, including null or empty ones, so the spinner
            // always stops. An empty or null list keeps the previous items and button state.
            mRefreshLayout.finishRefresh();
            if (voucherRedemptionListResponseData != null && voucherRedemptionListResponseData.size() > 0) {
                //如果只有一张券默认选中
                if (voucherRedemptionListResponseData.size() == 1) {
                    // With a single voucher it is preselected, so setRedeemButton enables
                    // redeeming without a tap.
                    voucherRedemptionListResponseData.get(0).isSelected = true;
                }
                mDatas.clear();
                mDatas.addAll(voucherRedemptionListResponseData);
                mAdapter.notifyDataSetChanged();
                setRedeemButton();
            }
        });

        //兑换成功后跳转到兑换成功页
        mPresenter.mConvertRedemptionLiveData.observe(this, convertRedemptionResponseData -> {
            if (convertRedemptionResponseData != null) {
                // startWithPop removes this list as it opens the success page, so going back does
                // not return to a voucher already redeemed.
                startWithPop(VoucherRedemptionSuccessfulFragment.newInstance(convertRedemptionResponseData));
            }
        });
    }

    /**
     * 设置按钮的状态
     */
    private void setRedeemButton() {
        if (mDatas != null && mDatas.size() > 0) {
            Boolean isSelectVoucher = false;
            for (int i = 0; i < mDatas.size(); i++) {
                VoucherRedemptionListResponseData voucherRedemptionListResponseData = mDatas.get(i);
                if (voucherRedemptionListResponseData.isSelected) {
                    mPresenter.mVoucherId = voucherRedemptionListResponseData.member_voucher_id;
                    isSelectVoucher = true;
                    break;
                }
            }
            if (isSelectVoucher) {
                mRedeemTv.setEnabled(true);
                mRedeemTv.setBackgroundColor(CommUtils.getColor(R.color.app_blue));
            } else {
                mRedeemTv.setEnabled(false);
                mRedeemTv.setBackgroundColor(CommUtils.getColor(R.color.voucher_redemption_button_gray));
            }
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_voucher_redemption);
        mRedeemTv = (TextView) view.findViewById(R.id.tv_voucher_detail_redeem);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout_voucher_redemption);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // initListener attaches its child-click listener to this adapter, so the adapter has to
        // exist before that call.
        mAdapter = new VoucherRedemptionAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }
}
