/*
 * Shows a salary wallet's balance and opens the scan, history, payment-password, balance and
 * top-up screens. The user bean comes from the arguments or from SalaryCardPresenter. The
 * presenter's onUserProfileSuccess callback stores the bean in mUserBean and redraws the screen
 * through showData2Views. A manual pull, the LiveEventBus "2005" event and the local
 * "action_point_refresh" broadcast all pass through the refresh layout's listener into
 * refreshUserProfile. The receiver is registered in onCreate and unregistered in onDestroy, using
 * the same mLocalBroadcastManager and mPointReceiver.
 */
package com.calderio.yywalletcomponent.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.yyWalletComponent.IYYWalletComponentService;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.mvp.presenter.SalaryCardPresenter;
import com.calderio.yywalletcomponent.mvp.view.ISalaryCardVIew;
import com.calderio.yywalletcomponent.ui.fragment.history.SalaryHistoryFragment;
import com.calderio.yywalletcomponent.ui.fragment.topup.EWalletTopUpFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class SalaryCardFragment extends BasicSupportFragment<SalaryCardPresenter> implements ISalaryCardVIew {

    /**
     * 余额区域
     */
    private ConstraintLayout mClBalance;
    /**
     * 顶部区域
     */
    private EasyTitleBar mEasyTitleBar;
    /**
     * 扫码布局
     */
    private RelativeLayout mLayoutScan;
    /**
     * 记录布局
     */
    private RelativeLayout mLayoutHistory;
    /**
     * 设置密码布局
     */
    private RelativeLayout mLayoutSetPsd;
    /**
     * 余额
     */
    private TextView mTvMoney;
    /**
     * 刷新布局
     */
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Latest profile. It is null until the arguments or a successful refresh supply one, and the
     * set-password click does nothing while it is null.
     */
    private UserProfile.UserBean mUserBean;

    /**
     * Created on the first prompt and then reused, so repeated refreshes don't stack dialogs.
     */
    private CustomDialog mPasswordTipDialog;

    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Listens for "action_point_refresh" from onCreate until onDestroy.
     */
    private PointReceiver mPointReceiver;

    /**
     * A null user is not stored, so init reads null under "userprofile" and starts with a refresh
     * instead of drawing data.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean userBean) {
        SalaryCardFragment fragment = new SalaryCardFragment();
        Bundle bundle = new Bundle();
        if (userBean != null) {
            bundle.putSerializable("userprofile", userBean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_salary_card;
    }

    @Override
    public void init() {
        // Reads the key written by newInstance, which always sets the bundle.
        mUserBean = (UserProfile.UserBean) getArguments().getSerializable("userprofile");
        if (mUserBean == null) {
            // With no profile passed in, this shows the refresh spinner, and the data arrives
            // later through onUserProfileSuccess.
            mRefreshLayout.autoRefresh();
        } else {
            showData2Views(mUserBean);
        }
        // Creates the presenter on demand if none exists yet, before the first fetch.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // Fetches a fresh profile even when the arguments supplied one, so the shown values are
        // replaced once the presenter answers.
        mPresenter.refreshUserProfile();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Only a true payload refreshes; null or false is ignored.
        LiveEventBus.get("2005", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean) {
                mRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void initViews(View view) {
        mClBalance = view.findViewById(R.id.cl_balance);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mLayoutScan = view.findViewById(R.id.ll_scan);
        mLayoutHistory = view.findViewById(R.id.ll_history);
        mLayoutSetPsd = view.findViewById(R.id.ll_set_psd);
        mTvMoney = view.findViewById(R.id.tv_money);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        TextView tv_currency_sign = view.findViewById(R.id.tv_currency_sign);
        // The sign is set once here with argument true and is not updated on later refreshes.
        tv_currency_sign.setText(SalaryUtils.getCurrencySignByCountry(true));
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst keeps the first click and drops the rest for 2 seconds, so a double tap
        // opens one scanner; the other entries use 1 second.
        RxView.clicks(mLayoutScan).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {

            // The scanner is started through the router service, and if no service is set the
            // click does nothing.
            IYYWalletComponentService iyyWalletComponentService = YYRouterService.salaryCardComponentService;
            if (iyyWalletComponentService != null) {
                iyyWalletComponentService.startSalaryScanActivity(mActivity);
            }
        });
        RxView.clicks(mLayoutHistory).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            start(SalaryHistoryFragment.newInstance(""));
        });

        RxView.clicks(mLayoutSetPsd).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (mUserBean == null) {
                return;
            }
            // Passes 0 when no payment password is stored and 1 when one is; for example, an empty
            // string gives 0.
            start(SetPaymentPsdFragment.newInstance(CheckUtil.isEmpty(mUserBean.getMember_payment_password()) ? 0 : 1));
        });
        RxView.clicks(mClBalance).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            start(SalaryBalanceFragment.newInstance(null));
        });
        // Only pull-down refresh is used; paging is switched off.
        mRefreshLayout.setEnableLoadMore(false);
        // Manual pulls and autoRefresh both end here, so this listener is the path into
        // refreshUserProfile after init.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.refreshUserProfile();
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(CommUtils.getContext());
        mPointReceiver = new PointReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_point_refresh");
        mLocalBroadcastManager.registerReceiver(mPointReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver stops reaching mRefreshLayout
        // after the fragment is gone.
        mLocalBroadcastManager.unregisterReceiver(mPointReceiver);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Posts -1 on the "2001" channel each time this fragment becomes visible.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }

    @Override
    public void onUserProfileSuccess(UserProfile.UserBean userBean) {
        // Stops the spinner before the null check, so a fetch that returns null still ends the
        // refresh.
        mRefreshLayout.finishRefresh(true);

        if (userBean == null) {
            // 更新用户信息失败
            return;
        } else {
            // 保存用户信息
            mUserBean = userBean;

            // Redraws the balance, the password prompt and the Top Up entry from the new bean.
            showData2Views(mUserBean);
        }
    }

    /**
     * 将数据展示在控件上
     */
    private void showData2Views(UserProfile.UserBean userBean) {
        // With no bean, falls back to the profile cached under "cache_user_profile_v7".
        if (userBean == null) {
            UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            if (userProfile != null && userProfile.getData() != null) userBean = userProfile.getData();

        }
        // Salary and frozen salary must be numeric strings; an empty deposit counts as 0.
        // Example: "10.50" + "2" + "30" shows 42.5.
        double pointBalance = Double.parseDouble(userBean.getSalary()) + Double.parseDouble(userBean.getFrozen_salary()) + (CheckUtil.isEmpty(userBean.deposit) ? 0 : Double.parseDouble(userBean.deposit));
        // The sum is turned into a string by concatenation before NumberUtils formats it.
        mTvMoney.setText(NumberUtils.formatMoney(pointBalance + ""));

        //未设置支付密码时弹窗提示
        if (CheckUtil.isEmpty(userBean.getMember_payment_password())) {
            // Runs on every redraw, so each refresh that finds no password opens the prompt again.
            tip2SetPassword();
        }

        // An empty deposit or one below 25 shows Top Up. For example, "24.99" shows it and "25"
        // clears the right side. Because of short-circuiting, an empty deposit is never parsed.
        if (CheckUtil.isEmpty(userBean.deposit) || Double.parseDouble(userBean.deposit) < 25) {
            showTopupTitle();
        } else {
            mEasyTitleBar.getRightLayout().removeAllViews();
        }
    }

    private void showTopupTitle() {
        // Clears the right side first so repeated refreshes leave a single Top Up entry.
        mEasyTitleBar.getRightLayout().removeAllViews();
        mEasyTitleBar.addRightText("Top Up", () -> start(EWalletTopUpFragment.newInstance("")));
    }

    private void tip2SetPassword() {
        if (mPasswordTipDialog == null) {
            mPasswordTipDialog = new CustomDialog(mActivity);
        }
        // The buttons are set again on each call. Yes opens SetPaymentPsdFragment with 0, the same
        // value the settings click uses when no password is stored.
        mPasswordTipDialog.setTitle("Set Payment Password")
                .setMessage("Please Set Your Payment Password.")
                .setNegativeButton("No", (View v) -> {
                    mPasswordTipDialog.dismiss();
                }).setPositiveButton("Yes", (View v) -> {
            mPasswordTipDialog.dismiss();
            start(SetPaymentPsdFragment.newInstance(0));
        });
        // Prevents a second show when a refresh arrives while the prompt is already up.
        if (!mPasswordTipDialog.isShowing()) {
            mPasswordTipDialog.show();
        }
    }

    @Override
    public SalaryCardPresenter createPresenters() {
        return new SalaryCardPresenter(this);
    }


    /**
     * An inner, non-static class so it can update mUserBean and mRefreshLayout directly.
     */
    public class PointReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Gives the payment password a non-empty value in memory. Later redraws then skip the
            // prompt, and the settings click passes 1 instead of 0.
            if (mUserBean != null) mUserBean.setMember_payment_password("abc");
            UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            if (userProfile != null && userProfile.getData() != null) {
                userProfile.getData().setMember_payment_password("abc");
                // Writes the changed profile back under the same key so the cache fallback in
                // showData2Views sees it too.
                ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile);
            }
            // Then fetches a fresh profile through the refresh listener.
            mRefreshLayout.autoRefresh();
        }
    }
}
