/*
 * Shows the part-time job deposit in the wallet and lets the user ask for a refund of it. initData
 * asks the view model for the deposit detail. The mDepositLiveData observer stops the
 * pull-to-refresh spinner, shows the amount and sets the refund button and status block for the
 * returned status. A refund goes through a confirmation dialog, then a bank-info check, then the
 * view model. A successful refund or a top-up bus event calls autoRefresh, which reloads the
 * detail through the refresh listener. The view fields are bound in initViews, and the listeners
 * and observers need them to be set.
 */
package com.calderio.yywalletcomponent.ui.fragment.deposit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.usecase.CheckBankInfoUserCase;
import com.calderio.yywalletcomponent.bean.response.PartTimeJobDepositResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.PartTimeJobDepositViewModel;
import com.calderio.yywalletcomponent.ui.fragment.topup.EWalletTopUpFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.concurrent.TimeUnit;

/**
 * @Description 钱包--零工押金界面
 */
public class PartTimeJobDepositFragment extends BasicSupportFragment<PartTimeJobDepositViewModel> {
    private TextView mDepositAmountTv;


    private LinearLayout mDepositStatusLl;

    private TextView mRefundTv;
    private ImageView mStatusIv;
    private TextView mRefundSubmitTimeTv;
    private TextView mRefundStatusTv;
    private TextView mRejectTimeTv;
    private TextView mRefundReasonTv;
    private SmartRefreshLayout mRefreshLayout;
    private EasyTitleBar mEasyTitleBar;
    private LinearLayout mLlDepositHisotry;

    /**
     * Static accessor for the refresh layout, used by the refund-result observer to start
     * autoRefresh.
     */
    public static SmartRefreshLayout getRefreshLayout(PartTimeJobDepositFragment fragment){
        return fragment.mRefreshLayout;
    }

    /**
     * Takes no parameters, so the argument bundle is always empty.
     */
    public static PartTimeJobDepositFragment newInstance() {
        Bundle args = new Bundle();

        PartTimeJobDepositFragment fragment = new PartTimeJobDepositFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_part_time_job_deposit;
    }

    @Override
    public void init() {
        // Registers the listeners before the first load so a pull-down refresh started at any time
        // reruns the same detail request.
        initListener();
        initData();
    }

    private void initData() {
        // Nothing is returned here; the result arrives through mDepositLiveData, which is observed
        // in initObserver.
        mPresenter.getPartTimeJobDepositDetail();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst drops further taps for one second, so a quick double tap opens only one
        // dialog; the refund only goes on if the user picks yes.
        RxView.clicks(mRefundTv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.setTitle(CommUtils.getString(R.string.alert)).setMessage(CommUtils.getString(R.string.do_take_note_that_to_apply))
                    .setNegativeButton(CommUtils.getString(R.string.no), v -> dialog.dismiss())
                    .setPositiveButton(CommUtils.getString(R.string.yes), v -> {
                        // The refund is applied inside checkBankInfo only when the user already
                        // has bank info.
                        checkBankInfo();
                        dialog.dismiss();
                    })
                    .show();
        });

        // Only pull-down refresh is used, and each refresh reruns initData.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            initData();
        });

        // Uses the same one-second throttle so one tap pushes only one history screen.
        RxView.clicks(mLlDepositHisotry).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            start(PartTimeJobDepositHistoryFragment.newInstance());
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mDepositLiveData.observe(this, data -> {
            // The spinner is stopped before the null check, so it also stops when no data came
            // back.
            mRefreshLayout.finishRefresh();
            // The right side of the title bar is cleared on every update, so the top-up text from
            // showTopupTitle is not added twice and goes away once the state changes.
            mEasyTitleBar.getRightLayout().removeAllViews();
            if (null == data) {
                return;
            }
            mDepositAmountTv.setText(data.amount);
            if (data.status.equals("0")) {//默认状态
                mDepositStatusLl.setVisibility(View.GONE);
                // Only the exact text "0.00" counts as nothing to refund; in that case the button
                // is greyed out and the top-up entry is offered instead.
                if (data.amount.equals("0.00")) {
                    mRefundTv.setClickable(false);
                    mRefundTv.setBackgroundResource(com.calderio.yywalletcomponent.R.drawable.shape_gray_d2_3round);
                    //当没有可退款零工押金提示充值
                    showTopupTitle();
                } else {
                    mRefundTv.setClickable(true);
                    mRefundTv.setBackgroundResource(R.drawable.shape_blue_3round);
                }
            } else if (data.status.equals("1")) {//退款中
                // While a refund is pending, the status block shows the grey icon and the submit
                // time, the reject rows are hidden, and no new request can be sent.
                mDepositStatusLl.setVisibility(View.VISIBLE);
                mRefundTv.setClickable(false);
                mRefundTv.setBackgroundResource(com.calderio.yywalletcomponent.R.drawable.shape_gray_d2_3round);
                mStatusIv.setImageResource(com.calderio.yywalletcomponent.R.drawable.iv_part_time_job_deposit_gray_icon);
                mRefundSubmitTimeTv.setText(data.created_at);
                mRefundStatusTv.setText(CommUtils.getString(R.string.refund_request_pending));
                mRejectTimeTv.setVisibility(View.GONE);
                mRefundReasonTv.setVisibility(View.GONE);
            } else if (data.status.equals("3")) {//退款已拒绝
                mDepositStatusLl.setVisibility(View.VISIBLE);
                // After a rejection the refund button is enabled again so the user can apply
                // again; the reject time and the reason, after a localized label, are shown.
                mRefundTv.setClickable(true);
                mRefundTv.setBackgroundResource(R.drawable.shape_blue_3round);
                mStatusIv.setImageResource(com.calderio.yywalletcomponent.R.drawable.iv_part_time_job_deposit__red_icon);
                mRefundSubmitTimeTv.setText(data.created_at);
                mRefundStatusTv.setText(CommUtils.getString(R.string.refund_request_rejected));
                mRejectTimeTv.setVisibility(View.VISIBLE);
                mRefundReasonTv.setVisibility(View.VISIBLE);
                mRejectTimeTv.setText(data.reject_at);
                mRefundReasonTv.setText(CommUtils.getString(R.string.reason_mao) + " " + data.reject_reason);
            } else {
                // Any status other than "0", "1" or "3" hides the status block and leaves refund
                // enabled.
                mDepositStatusLl.setVisibility(View.GONE);
                mRefundTv.setClickable(true);
                mRefundTv.setBackgroundResource(R.drawable.shape_blue_3round);
            }
        });

        //申请退款零工押金通知
        mPresenter.mApplyRefundDepositLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                // The null check keeps a null Boolean from being unboxed.
                if (null != isSuccess && isSuccess) {
                    // autoRefresh fires the refresh listener, which calls initData and reloads the
                    // new status.
                    getRefreshLayout(PartTimeJobDepositFragment.this).autoRefresh();
                    // Posts true under bus key "2005" so that other observers of that key can
                    // react to the refund request.
                    LiveEventBus.get("2005", Boolean.class).post(true);
                }
            }

        });


        //eventbus监听充值
        LiveEventBus.get("event_adhoc_salary_topup_success", Boolean.class).observe(this, data -> {
            // A top-up success posted as true reloads the deposit so the new amount shows.
            if (null != data && data) {
                mRefreshLayout.autoRefresh();
            }
        });
    }

    //checkBank
    private CheckBankInfoUserCase mCheckBankInfoUserCase;

    /**
     * The use case is created once, on first use, and reused on later refund attempts.
     */
    private void checkBankInfo() {
        if (null == mCheckBankInfoUserCase) {
            mCheckBankInfoUserCase = new CheckBankInfoUserCase();
        }
        mCheckBankInfoUserCase.invoke(requireActivity(), this, haveBankInfo -> {
            if (haveBankInfo) {
                // The view model gets the amount from the text on screen, so the refund uses the
                // last amount that was shown.
                mPresenter.mAmountStr = mDepositAmountTv.getText().toString().trim();
                mPresenter.applyRefundPartTimeJobDeposit();
            }
        });
    }


    //充值按钮文案显示 当没有可退款零工押金提示充值
    private void showTopupTitle() {
        // Adds the top-up text to the title bar; it opens the top-up screen with an empty string
        // argument.
        mEasyTitleBar.addRightText(getString(R.string.top_up), () -> {
            start(EWalletTopUpFragment.newInstance(""));
        });
    }


    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mDepositAmountTv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_deposit_frozen_amount);
        mDepositStatusLl = rootView.findViewById(com.calderio.yywalletcomponent.R.id.ll_part_time_job_deposit_status);
        mRefundTv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_deposit_refund);
        mStatusIv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.iv_part_time_job_deposit_refund_status);
        mRefundSubmitTimeTv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_deposit_refund_submit_time);
        mRefundStatusTv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_deposit_refund_status);
        mRejectTimeTv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_deposit_refund_reject_time);
        mRefundReasonTv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_deposit_refund_reason);
        mRefreshLayout = rootView.findViewById(com.calderio.yywalletcomponent.R.id.refresh_layout_part_time_job_deposit);
        mEasyTitleBar = rootView.findViewById(com.calderio.yywalletcomponent.R.id.easy_title_bar);
        mLlDepositHisotry = rootView.findViewById(com.calderio.yywalletcomponent.R.id.ll_deposit_hisotry);
    }
}
