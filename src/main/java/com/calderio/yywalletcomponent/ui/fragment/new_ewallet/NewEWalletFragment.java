/*
 * Shows the wallet page: a header of earning figures loaded through the view model, entry buttons
 * that vary by country, and three tabbed child lists inside a pull-to-refresh layout. initViews
 * binds the views and picks which entries show by BaseApplication.APP_COUNTRY. init then reads the
 * arguments set by newInstance, builds the tabs and pager, requests the payment index and wires
 * the click and refresh listeners. The view model holds the shared state: tab titles, child
 * fragments, the adapter, and the mPaymentIndexLD live data whose values popPaymentIndexData
 * writes into the header. A pull or onRefreshPage requests the index again and tells every child
 * to refresh, and the bank-info check runs when the page is shown again.
 */
package com.calderio.yywalletcomponent.ui.fragment.new_ewallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.google.android.material.tabs.TabLayout;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.ui.ifragment.IFragmentTabs;
import com.calderio.componentservice.usecase.CheckBankInfoUserCase;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.ICountryPageJump;
import com.calderio.router.appMalay.IAppMalayService;
import com.calderio.router.yyWalletComponent.IYYWalletComponentService;
import com.calderio.yywalletcomponent.bean.response.NewEwalletPaymentIndex;
import com.calderio.yywalletcomponent.mvp.presenter.NewEWalletViewModel;
import com.calderio.yywalletcomponent.ui.activity.EWalletParentActivity;
import com.calderio.yywalletcomponent.ui.fragment.earning.EarningPaymentInvoiceFragment;
import com.calderio.yywalletcomponent.ui.fragment.earning.SalaryBillFragment;
import com.calderio.yywalletcomponent.ui.fragment.history.CashPayHistoryFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

/**
 * 新版 -- eWallet 钱包
 */
public class NewEWalletFragment extends BasicFragment<NewEWalletViewModel> implements IFragmentTabs, OnRefreshListener {

    private View mBackIv;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private SmartRefreshLayout mRefreshLayout;
    private ViewGroup mLlTitleBox;
    /**
     * 标题，工资结算历史界面
     */
    private View mTvTitleHistory;
    private TextView mPendingDeductionsTv;
    private int mCurPagePosition;

    /**
     * E angbao 历史记录
     */
    private ConstraintLayout mEAngbaoHistoryCl;
    /**
     * 平台保证金金额
     */
    private TextView mTvPartTimeJobDeposit, mTextSalaryJoined;
    /**
     * 时薪已入账数，本月已赚取金额，待发放数
     */
    private TextView mTvSalaryJoinedAmount, mTvSalaryMonthAmount, mTvSalaryReviewAmount;
    /**
     * 各国家显示的入口不同：新加坡显示eWallet充值入口，马来隐藏
     */
    private ViewGroup mLlEWalletDeposit, mLlCashPayHistory, mLlPaymentInvoice, mLlSalaryBill, meEALL;

    /**
     * Created at the end of init; the show and resume hooks check it for null, so a hook that
     * fires earlier skips the check.
     */
    private CheckBankInfoUserCase mCheckBankInfoUserCase;
    /**
     * Lets onResume skip the bank-info check on the first resume and run it on every later one.
     */
    private boolean isFirstResume = true;

    /**
     * 获取工资领取信息
     */
    private void initData() {
        // The answer arrives through mPaymentIndexLD, observed in initObserver, which also ends
        // the pull-to-refresh animation.
        mPresenter.fetchPaymentIndex();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        /*e angbao历史记录*/
        RxView.clicks(mEAngbaoHistoryCl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            ICountryPageJump countryPageService = YYRouterService.countryPageService;
            // The router field may be null, and the jump is then skipped, but the tracker call
            // below runs either way and is not null-checked.
            if(countryPageService != null){
                countryPageService.startPartTimeJobRedPacketHistoryList();
            }
            // 埋点
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_eAngBao_Click");
        });

        /*顶部title返回事件*/
        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Does not navigate by itself: it posts 0 on this event channel and leaves the switch
            // to whatever observes it.
            LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
        });

        /*eWallet history 事件*/
        RxView.clicks(mTvTitleHistory).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Country 0 opens the salary balance screen and country 1 the Malay eWallet page; any
            // other value throws from inside this click subscriber.
            if (BaseApplication.APP_COUNTRY == 0) {
                // 新加坡
                IYYWalletComponentService salaryCardComponentService = YYRouterService.salaryCardComponentService;
                if(salaryCardComponentService != null){
                    salaryCardComponentService.startSalaryBalanceActivity(mActivity);
                }
            } else if (BaseApplication.APP_COUNTRY == 1) {
                // 跳转马来西亚eWallet页面
                IAppMalayService appMalayService = YYRouterService.appMalayService;
                if(appMalayService != null){
                    appMalayService.startMalayEwalletPage();
                }
            } else {
                throw new RuntimeException("目前只支持新加坡与马来西亚的自动Giro逻辑");
            }
        });

        /*eWallet deposit 事件*/
        RxView.clicks(mLlEWalletDeposit).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            IYYWalletComponentService salaryCardComponentService = YYRouterService.salaryCardComponentService;
            if(salaryCardComponentService != null){
                // Starts top-up with an empty string argument.
                salaryCardComponentService.startEWalletTopUpActivity("");
            }
        });

        /*payment history 事件*/
        RxView.clicks(mLlCashPayHistory).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // 跳转 payment history 页面
            EWalletParentActivity.startInstance(CashPayHistoryFragment.class, null);
        });

        /*payment invoice 事件*/
        RxView.clicks(mLlPaymentInvoice).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // 跳转 payment invoice 页面
            EWalletParentActivity.startInstance(EarningPaymentInvoiceFragment.class, null);
        });

        /*e angbao bill 事件*/
        RxView.clicks(mLlSalaryBill).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // 跳转 salary bill 页面
            EWalletParentActivity.startInstance(SalaryBillFragment.class, null);
        });

        /*eAll 事件*/
        RxView.clicks(meEALL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            GlobalWebActivity.startInstance("", "https://payroll.example");
        });

        // Only pull-down refresh is used; the fragment itself is the listener, so a pull calls
        // onRefresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 初始化tab&viewPager
     * 加载fragment
     */
    private void initTabAndPager() {
        // Both lists are cleared first so that a repeated call does not append a second set.
        // Titles and fragments are parallel by index: 0 is the all tab with child type 1, 1 is
        // processing with type 2, and 2 is paid with type 3.
        mPresenter.titleList.clear();
        mPresenter.mFragments.clear();
        mPresenter.titleList.add(getString(R.string.all));
        mPresenter.titleList.add(getString(R.string.new_ewallet_processing));
        mPresenter.titleList.add(getString(R.string.new_ewallet_paid));

        mPresenter.mFragments.add(NewEWalletChildFragment.newInstance(1));
        mPresenter.mFragments.add(NewEWalletChildFragment.newInstance(2));
        mPresenter.mFragments.add(NewEWalletChildFragment.newInstance(3));

        mPresenter.mPageAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mPresenter.mFragments);
        mViewPager.setAdapter(mPresenter.mPageAdapter);
        // 缓存页面数，缓存所有，使viewPager上的Fragment不会被重复创建
        mViewPager.setOffscreenPageLimit(mPresenter.mFragments.size() - 1);
        // 清理之前存在的tab
        mTabLayout.removeAllTabs();
        // Each tab gets its own inflated custom view, whose tab_text shows the title at the same
        // index.
        for (int i = 0; i < mPresenter.titleList.size(); i++) {
            TabLayout.Tab newTab = mTabLayout.newTab();
            View layoutContent = getLayoutInflater().inflate(com.calderio.yywalletcomponent.R.layout.tab_new_ewallet_border_tab, null);
            newTab.setCustomView(layoutContent);
            TextView tabTitle = layoutContent.findViewById(com.calderio.yywalletcomponent.R.id.tab_text);
            tabTitle.setText(mPresenter.titleList.get(i));
            mTabLayout.addTab(newTab);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mCurPagePosition follows swipes. The tab is selected here because the tab
                // listener below only drives the pager from taps.
                mCurPagePosition = position;
                // Selecting the tab fires onTabSelected, which asks the pager for the page it
                // already shows; ViewPager ignores a request for the current item, so the two
                // listeners do not bounce.
                mTabLayout.selectTab(mTabLayout.getTabAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Smooth-scrolls to the tapped tab; the onPageSelected that follows then records
                // the position.
                mViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Both flags go into the arguments bundle that init reads back. init calls getArguments
     * without a null check, so the fragment must be built through this method.
     */
    public static NewEWalletFragment newInstance(boolean isShowSelfTitleBar, boolean isShowBackIcon) {
        Bundle bundle = new Bundle();
        NewEWalletFragment yyWalletDetailsFragment = new NewEWalletFragment();
        yyWalletDetailsFragment.setArguments(bundle);
        bundle.putBoolean("showSelfTitleBar", isShowSelfTitleBar);
        bundle.putBoolean("showBackIcon", isShowBackIcon);
        return yyWalletDetailsFragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_new_ewallet;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        // Missing keys default to false, which hides the title bar.
        mPresenter.isShowSelfTitleBar = arguments.getBoolean("showSelfTitleBar", false);
        mPresenter.showBackIcon = arguments.getBoolean("showBackIcon", false);
        if (mPresenter.isShowSelfTitleBar) {
            mLlTitleBox.setVisibility(View.VISIBLE);
            // The back icon only matters inside the fragment's own title bar, so it is set only
            // when that bar shows.
            mBackIv.setVisibility(mPresenter.showBackIcon ? View.VISIBLE : View.GONE);
        }else{
            mLlTitleBox.setVisibility(View.GONE);
        }

        // The pager is built before the data request, and the refresh listener is attached last by
        // initListener. Everything here uses views that initViews binds, so those views must
        // already be bound.
        initTabAndPager();
        initData();
        initListener();
        mCheckBankInfoUserCase = new CheckBankInfoUserCase();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initObserver() {
        super.initObserver();

        /**
         * 页面的基础支付信息
         */
        mPresenter.mPaymentIndexLD.observe(this, data -> {
            // finishRefresh runs before the null check, so a null value still stops the refresh
            // animation, just without touching the header.
            mRefreshLayout.finishRefresh();
            if (data != null) {
                popPaymentIndexData(data);
            }
        });
    }

    @SuppressLint({"SetTextI18n", "CheckResult", "ResourceAsColor"})
    @Override
    public void initViews(View baseView) {
        super.initViews(baseView);
        View statusView = baseView.findViewById(com.calderio.yywalletcomponent.R.id.status_view);
        mBackIv = baseView.findViewById(com.calderio.yywalletcomponent.R.id.iv_back);
        mTvTitleHistory = baseView.findViewById(com.calderio.yywalletcomponent.R.id.tv_title_history);
        mTextSalaryJoined = baseView.findViewById(com.calderio.yywalletcomponent.R.id.text_salary_joined);
        // Sizes the status_view placeholder to the status bar.
        StatusBarUtils.setHeightAndPadding(mActivity, statusView);
        mRefreshLayout = baseView.findViewById(com.calderio.yywalletcomponent.R.id.refresh_layout);
        mLlTitleBox = baseView.findViewById(com.calderio.yywalletcomponent.R.id.ll_title_box);
        mLlEWalletDeposit = baseView.findViewById(com.calderio.yywalletcomponent.R.id.ll_e_wallet_deposit);
        mLlCashPayHistory = baseView.findViewById(com.calderio.yywalletcomponent.R.id.ll_cash_pay_history);
        mLlSalaryBill = baseView.findViewById(com.calderio.yywalletcomponent.R.id.ll_salary_bill);
        meEALL = baseView.findViewById(com.calderio.yywalletcomponent.R.id.ll_eea);

        mTvSalaryReviewAmount = baseView.findViewById(com.calderio.yywalletcomponent.R.id.tv_salary_review_amount);
        mTvSalaryJoinedAmount = baseView.findViewById(com.calderio.yywalletcomponent.R.id.tv_salary_joined_amount);
        mTvSalaryMonthAmount = baseView.findViewById(com.calderio.yywalletcomponent.R.id.tv_salary_month_amount);
        mEAngbaoHistoryCl = baseView.findViewById(com.calderio.yywalletcomponent.R.id.cl_payment_e_angbao_history);
        mPendingDeductionsTv = baseView.findViewById(com.calderio.yywalletcomponent.R.id.tv_pending_deductions);
        mTvPartTimeJobDeposit = baseView.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_deposit);
        mLlPaymentInvoice = baseView.findViewById(com.calderio.yywalletcomponent.R.id.ll_payment_invoice);
        mTabLayout = baseView.findViewById(com.calderio.yywalletcomponent.R.id.tabLayout);
        mViewPager = baseView.findViewById(com.calderio.yywalletcomponent.R.id.view_pager);

        TextView tvReviewSymbol = baseView.findViewById(com.calderio.yywalletcomponent.R.id.text_salary_review_symbol);
        TextView tvJoinedSymbol = baseView.findViewById(com.calderio.yywalletcomponent.R.id.text_salary_joined_symbol);
        TextView tvMonthSymbol = baseView.findViewById(com.calderio.yywalletcomponent.R.id.text_salary_month_symbol);
        // The three amount labels share this currency sign. The deposit amount has no symbol
        // label; popPaymentIndexData puts the same sign in front of its text instead.
        tvReviewSymbol.setText(SalaryUtils.getCurrencySignByCountry(false));
        tvJoinedSymbol.setText(SalaryUtils.getCurrencySignByCountry(false));
        tvMonthSymbol.setText(SalaryUtils.getCurrencySignByCountry(false));

        // Entries are chosen per country. Country 0 shows deposit, payment history, invoice and e
        // angbao history. Country 1 shows payment history, salary bill and meEALL. Any other value
        // hides all six.
        if (BaseApplication.APP_COUNTRY == 0) {
            // 如果是新加坡国家，eWallet显示和充值入口
            mLlEWalletDeposit.setVisibility(View.VISIBLE);
            mLlCashPayHistory.setVisibility(View.VISIBLE);
            mLlPaymentInvoice.setVisibility(View.VISIBLE);
            mLlSalaryBill.setVisibility(View.GONE);
            meEALL.setVisibility(View.GONE);
            mEAngbaoHistoryCl.setVisibility(View.VISIBLE);
        } else if (BaseApplication.APP_COUNTRY == 1) {
            // 马来国家，需要屏蔽eWallet，Payment Invoice的显示入口
            mLlEWalletDeposit.setVisibility(View.GONE);
            mLlCashPayHistory.setVisibility(View.VISIBLE);
            mLlPaymentInvoice.setVisibility(View.GONE);
            mLlSalaryBill.setVisibility(View.VISIBLE);
            meEALL.setVisibility(View.VISIBLE);
            mEAngbaoHistoryCl.setVisibility(View.GONE);
        } else {
            mLlEWalletDeposit.setVisibility(View.GONE);
            mLlCashPayHistory.setVisibility(View.GONE);
            mLlPaymentInvoice.setVisibility(View.GONE);
            mLlSalaryBill.setVisibility(View.GONE);
            meEALL.setVisibility(View.GONE);
            mEAngbaoHistoryCl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs the bank-info check each time the fragment goes from hidden to shown.
        if (!hidden){
            YYLogUtils.w("onHiddenChanged -> 执行银行卡检查用例");
            if(mCheckBankInfoUserCase != null){
                mCheckBankInfoUserCase.invoke(mActivity, this, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirstResume is cleared after the first pass, so only the second and later resumes run
        // the check.
        if (!isFirstResume){
            YYLogUtils.w("onRestart -> 执行银行卡检查用例");
            if(mCheckBankInfoUserCase != null){
                mCheckBankInfoUserCase.invoke(mActivity, this, null);
            }
        }
        isFirstResume = false;
    }

    /**
     * 刷新页面
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // 页面刷新
        initData();
        // 刷新卡片位
        if (!CheckUtil.isEmpty(mPresenter.mFragments)) {
            // Every entry is a NewEWalletChildFragment added in initTabAndPager, which is what
            // makes the cast hold; each child reloads its own list alongside the header request.
            for (int i = 0; i < mPresenter.mFragments.size(); i++) {
                ((NewEWalletChildFragment) mPresenter.mFragments.get(i)).onPageRefresh();
            }
        }
    }

    @Override
    public void onRefreshPage() {
        // Shows the refresh animation and, through the listener set in initListener, leads to
        // onRefresh, so outside callers get the same reload as a pull.
        mRefreshLayout.autoRefresh();
    }

    /**
     * 反馈写入页面
     */
    @SuppressLint("SetTextI18n")
    private void popPaymentIndexData(NewEwalletPaymentIndex data) {
        // The three amounts are shown as given; their currency signs sit in the separate labels
        // set in initViews.
        mTvSalaryReviewAmount.setText(data.review);
        mTvSalaryJoinedAmount.setText(data.joined_earned);
        mTvSalaryMonthAmount.setText(data.month_earned);
        mTvPartTimeJobDeposit.setText(SalaryUtils.getCurrencySignByCountry(false) + data.deposit);
        // join_date is converted by DateAndTimeUtil.stampToDate25 and fills the format slot of
        // total_earning_as_of_date.
        mTextSalaryJoined.setText(String.format(getString(R.string.total_earning_as_of_date), DateAndTimeUtil.stampToDate25(data.join_date)));
        if (BaseApplication.APP_COUNTRY == 1) {
            // 马来有扣款项，显示扣款项
            if (!CheckUtil.isEmpty(data.current)) {
                mPendingDeductionsTv.setVisibility(View.VISIBLE);
                mPendingDeductionsTv.setText("Pending Deductions" + "（RM" + data.current + "）");
            }
        }

        // 每周奖励弹窗
        if (!CheckUtil.isEmpty(data.has_week_rewards) && data.has_week_rewards.equals("close")){
            IAppMalayService appMalayService = YYRouterService.appMalayService;
            if (appMalayService != null) {
                appMalayService.showMalayWeeklyRewardDialog(getChildFragmentManager());
            }
        }
    }
}
