/*
 * Shows a wallet screen with four summary amounts, a deposit line, entry rows that open other
 * screens, and a three-tab pager of child list pages. initViews binds the views and decides from
 * BaseApplication.APP_COUNTRY which entry rows are visible; init then reads the title-bar flags,
 * builds the tabs and pages, requests the payment index and attaches the click handlers. The index
 * arrives through mPaymentIndexLD, whose observer ends any running refresh and fills the amounts.
 * A pull-down refresh, or onRefreshPage, requests the index again and refreshes every child page.
 * A bank-info check runs when the fragment is shown again after being hidden, and on every resume
 * after the first.
 */
package com.calderio.yywalletcomponent.ui.fragment.new_ewallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.google.android.material.tabs.TabLayout;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.ui.ifragment.IFragmentTabs;
import com.calderio.componentservice.usecase.CheckBankInfoUserCase;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.router.YYRouterService;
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

public class KoreaEWalletFragment extends BasicFragment<NewEWalletViewModel> implements IFragmentTabs, OnRefreshListener {
    private ViewGroup mLlTitleBox;//自己带身份标题样式
    private View mBackIv;
    private ViewGroup mLlEWalletDeposit;
    private ViewGroup mLlCashPayHistory;
    private ViewGroup mLlPaymentInvoice;
    private ViewGroup mLlSalaryBill;
    /**
     * Row that opens a web page in GlobalWebActivity; initViews makes it visible only when the
     * country code is 1.
     */
    private ViewGroup meEALL;
    private View mTvTitleHistory;
    private TextView mTextSalaryJoined;

    private SmartRefreshLayout mRefreshLayout;
    //累计已提现
    private LinearLayout mPaymentHistoryLl;
    private TextView mTvYYSalaryReviewAmount;
    private TextView mTvHotelSalaryReviewAmount;
    private TextView mTvYYSalaryAmount;
    private TextView mTvHotelSalaryAmount;
    //当前保证金
    private TextView mTvPartTimeJobDeposit;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Index of the page last selected in the pager; it is written in onPageSelected.
     */
    private int mCurPagePosition;

    /**
     * Created at the end of init, so it is null until then; onHiddenChanged and onResume check for
     * null before using it.
     */
    private CheckBankInfoUserCase mCheckBankInfoUserCase;

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_korea_ewallet;
    }

    @Override
    public void init() {
        // Expects the arguments Bundle set up by newInstance; each flag falls back to false when
        // its key is missing.
        Bundle bundle = getArguments();
        mPresenter.isShowSelfTitleBar = bundle.getBoolean("showSelfTitleBar", false);
        mPresenter.showBackIcon = bundle.getBoolean("showBackIcon", false);

        // Relies on initViews having bound mLlTitleBox and mBackIv already. The back icon is only
        // considered when the fragment shows its own title bar; otherwise the whole box is hidden.
        if (mPresenter.isShowSelfTitleBar) {
            mLlTitleBox.setVisibility(View.VISIBLE);
            mBackIv.setVisibility(mPresenter.showBackIcon ? View.VISIBLE : View.GONE);
        } else {
            mLlTitleBox.setVisibility(View.GONE);
        }
        initTabAndPager();
        initData();
        initListener();

        mCheckBankInfoUserCase = new CheckBankInfoUserCase();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets only the first tap in each one-second window through, so a quick
        // double tap opens one screen, not two. Every click handler below uses the same throttle.
        RxView.clicks(mPaymentHistoryLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KoreaPaymentHistoryActivity.startInstance(mActivity);
        });
        //嵌入式的返回按钮
        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Posts 0 on this event channel; whatever listens for it decides what going back means
            // when this fragment is embedded.
            LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
        });
        RxView.clicks(mTvTitleHistory).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The target of the history title tap depends on the country code. Each router service
            // is checked for null first, so the tap does nothing if that service is not
            // registered.
            if (BaseApplication.APP_COUNTRY == 0) {
                if (YYRouterService.salaryCardComponentService != null) {
                    YYRouterService.salaryCardComponentService.startSalaryBalanceActivity(mActivity);
                }
            } else if (BaseApplication.APP_COUNTRY == 1) {
                if (YYRouterService.appMalayService != null) {
                    YYRouterService.appMalayService.startMalayEwalletPage();
                }
            } else {
                // Any country code other than 0 or 1 only logs on this tap, including 10, whose entry
                // rows are set up in initViews.
                YYLogUtils.w("目前只支持新加坡与马来西亚的自动Giro逻辑");
            }
        });
        RxView.clicks(mLlEWalletDeposit).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (YYRouterService.salaryCardComponentService != null) {
                YYRouterService.salaryCardComponentService.startEWalletTopUpActivity("");
            }
        });
        RxView.clicks(mLlCashPayHistory).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            EWalletParentActivity.startInstance(CashPayHistoryFragment.class, null);
        });
        RxView.clicks(mLlPaymentInvoice).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            EWalletParentActivity.startInstance(EarningPaymentInvoiceFragment.class, null);
        });
        //点击Salary Bill跳转到S:Bill页面
        RxView.clicks(mLlSalaryBill).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            EWalletParentActivity.startInstance(SalaryBillFragment.class, null);
        });
        RxView.clicks(meEALL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            GlobalWebActivity.startInstance("", "https://yycircle.mypayroll.com.my");
        });
        // Only pull-down refresh is used; a pull ends up in onRefresh through the listener
        // registered on the next line.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initTabAndPager() {
        // Both lists are cleared first so that a second call rebuilds them instead of adding
        // duplicates. Titles and fragments pair up by index: tab 0 shows newInstance(1), tab 1
        // shows newInstance(2), and tab 2 shows newInstance(3).
        mPresenter.titleList.clear();
        mPresenter.mFragments.clear();
        mPresenter.titleList.add(getString(R.string.all));
        mPresenter.titleList.add(getString(R.string.new_ewallet_processing));
        mPresenter.titleList.add(getString(R.string.new_ewallet_paid));

        mPresenter.mFragments.add(KoreaEWalletChildFragment.newInstance(1));
        mPresenter.mFragments.add(KoreaEWalletChildFragment.newInstance(2));
        mPresenter.mFragments.add(KoreaEWalletChildFragment.newInstance(3));
        mPresenter.mPageAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mPresenter.mFragments);

        mViewPager.setAdapter(mPresenter.mPageAdapter);
        // With three fragments the limit is 2, so every page stays attached once created and
        // swiping never rebuilds a child page.
        mViewPager.setOffscreenPageLimit(mPresenter.mFragments.size() - 1);

        //删除所有tab防止多次刷新
        mTabLayout.removeAllTabs();
        for (int i = 0; i < mPresenter.titleList.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            // Each tab gets its own inflated custom view whose tab_text shows the matching title.
            // Tabs are added in the same order as the fragments, so tab i stays aligned with page
            // i.
            View inflate = getLayoutInflater().inflate(com.calderio.yywalletcomponent.R.layout.tab_new_ewallet_border_tab, null);
            tab.setCustomView(inflate);
            TextView layout = inflate.findViewById(com.calderio.yywalletcomponent.R.id.tab_text);
            layout.setText(mPresenter.titleList.get(i));
            mTabLayout.addTab(tab);
        }

        // This listener and the tab listener below keep the pager and the tabs in sync. The loop
        // ends on its own: a tab tap calls setCurrentItem, which leads to onPageSelected. There,
        // select() is called on a tab that is already selected, so TabLayout reports it as a
        // reselect, and that handler is empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mCurPagePosition = i;
                // Selects the tab of the page the user swiped to. A tap on a tab goes
                // the other way, through setCurrentItem below.
                TabLayout.Tab selectedTab = mTabLayout.getTabAt(i);
                if (selectedTab != null) {
                    selectedTab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int curTabPosition = tab.getPosition();
                // Passing true animates the change, so a tap on a distant tab scrolls through the
                // pages in between.
                mViewPager.setCurrentItem(curTabPosition, true);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initData() {
        // The result is not returned here; it comes back through mPaymentIndexLD, which
        // initObserver observes.
        mPresenter.fetchPaymentIndex();
    }

    /**
     * The Bundle is attached before it is filled. The fragment keeps that same instance, so the
     * two flags written afterwards are still read by init.
     */
    public static KoreaEWalletFragment newInstance(boolean isShowSelfTitleBar, boolean isShowBackIcon) {
        Bundle args = new Bundle();
        KoreaEWalletFragment fragment = new KoreaEWalletFragment();
        fragment.setArguments(args);
        args.putBoolean("showSelfTitleBar", isShowSelfTitleBar);
        args.putBoolean("showBackIcon", isShowBackIcon);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        View mStatusBarView = rootView.findViewById(com.calderio.yywalletcomponent.R.id.status_view);
        mBackIv = rootView.findViewById(com.calderio.yywalletcomponent.R.id.iv_back);
        mTvTitleHistory = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_title_history);
        mTextSalaryJoined = rootView.findViewById(com.calderio.yywalletcomponent.R.id.text_salary_joined);

        //导航条根据手机刘海高度加边距
        StatusBarUtils.setHeightAndPadding(mActivity, mStatusBarView);

        //下拉刷新控件
        mRefreshLayout = rootView.findViewById(com.calderio.yywalletcomponent.R.id.refresh_layout);
        mLlTitleBox = rootView.findViewById(com.calderio.yywalletcomponent.R.id.ll_title_box);
        mLlEWalletDeposit = rootView.findViewById(com.calderio.yywalletcomponent.R.id.ll_e_wallet_deposit);
        mLlCashPayHistory = rootView.findViewById(com.calderio.yywalletcomponent.R.id.ll_cash_pay_history);
        mLlSalaryBill = rootView.findViewById(com.calderio.yywalletcomponent.R.id.ll_salary_bill);
        meEALL = rootView.findViewById(com.calderio.yywalletcomponent.R.id.ll_eea);
        mTvYYSalaryReviewAmount = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_yy_salary_review_amount);
        mTvHotelSalaryReviewAmount = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_hotel_salary_review_amount);
        mTvYYSalaryAmount = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_yy_salary_amount);
        mTvHotelSalaryAmount = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_hotel_salary_amount);

        mPaymentHistoryLl = rootView.findViewById(com.calderio.yywalletcomponent.R.id.ll_korea_ewallet_payment_history);
        mTvPartTimeJobDeposit = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_deposit);
        mLlPaymentInvoice = rootView.findViewById(com.calderio.yywalletcomponent.R.id.ll_payment_invoice);
        mTabLayout = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tabLayout);
        mViewPager = rootView.findViewById(com.calderio.yywalletcomponent.R.id.view_pager);

        TextView tvSalaryReviewSymbol = rootView.findViewById(com.calderio.yywalletcomponent.R.id.text_salary_review_symbol);
        TextView mTvHotelSalaryReviewSymbol = rootView.findViewById(com.calderio.yywalletcomponent.R.id.text_hotel_salary_review_symbol);
        TextView tvSalarySymbol = rootView.findViewById(com.calderio.yywalletcomponent.R.id.text_yy_salary_symbol);
        TextView mTvHotelSalarySymbol = rootView.findViewById(com.calderio.yywalletcomponent.R.id.text_hotel_salary_symbol);

        // All four currency labels get the same sign, from the same call with false.
        tvSalaryReviewSymbol.setText(SalaryUtils.getCurrencySignByCountry(false));
        mTvHotelSalaryReviewSymbol.setText(SalaryUtils.getCurrencySignByCountry(false));
        tvSalarySymbol.setText(SalaryUtils.getCurrencySignByCountry(false));
        mTvHotelSalarySymbol.setText(SalaryUtils.getCurrencySignByCountry(false));


        // Entry visibility depends on the app's country code
        if (BaseApplication.APP_COUNTRY == 0) {
            // Country code 0 shows the top-up, cash history and invoice rows, and hides the salary
            // bill and web rows.
            mLlEWalletDeposit.setVisibility(View.VISIBLE);
            mLlCashPayHistory.setVisibility(View.VISIBLE);
            mLlPaymentInvoice.setVisibility(View.VISIBLE);
            mLlSalaryBill.setVisibility(View.GONE);
            meEALL.setVisibility(View.GONE);
        } else if (BaseApplication.APP_COUNTRY == 1) {
            mLlEWalletDeposit.setVisibility(View.GONE);
            mLlCashPayHistory.setVisibility(View.VISIBLE);
            mLlPaymentInvoice.setVisibility(View.GONE);
            mLlSalaryBill.setVisibility(View.VISIBLE);
            meEALL.setVisibility(View.VISIBLE);
        } else if (BaseApplication.APP_COUNTRY == 10) {
            mLlEWalletDeposit.setVisibility(View.GONE);
            mLlCashPayHistory.setVisibility(View.VISIBLE);
            mLlPaymentInvoice.setVisibility(View.GONE);
            mLlSalaryBill.setVisibility(View.GONE);
            meEALL.setVisibility(View.GONE);
        } else {
            mLlEWalletDeposit.setVisibility(View.GONE);
            mLlCashPayHistory.setVisibility(View.GONE);
            mLlPaymentInvoice.setVisibility(View.GONE);
            mLlSalaryBill.setVisibility(View.GONE);
            meEALL.setVisibility(View.GONE);
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The observer is tied to this fragment's lifecycle. finishRefresh runs before the null
        // check, so the refresh spinner also stops when the result is null, and in that case the
        // old amounts stay on screen.
        mPresenter.mPaymentIndexLD.observe(this, newEwalletPaymentIndex -> {
            mRefreshLayout.finishRefresh();
            if (newEwalletPaymentIndex != null) {
                popPaymentIndexData(newEwalletPaymentIndex);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void popPaymentIndexData(NewEwalletPaymentIndex newEwalletPaymentIndex) {
        // The four salary amounts go through NumberUtils.amountConversion. The deposit, by
        // contrast, is appended to the currency sign exactly as it arrives.
        mTvYYSalaryReviewAmount.setText(NumberUtils.amountConversion(newEwalletPaymentIndex.yy_review));
        mTvHotelSalaryReviewAmount.setText(NumberUtils.amountConversion(newEwalletPaymentIndex.hotel_review));
        mTvYYSalaryAmount.setText(NumberUtils.amountConversion(newEwalletPaymentIndex.yy_joined_earned));
        mTvHotelSalaryAmount.setText(NumberUtils.amountConversion(newEwalletPaymentIndex.hotel_joined_earned));
        //保证金
        mTvPartTimeJobDeposit.setText(SalaryUtils.getCurrencySignByCountry(false) + newEwalletPaymentIndex.deposit);
        // The field is checked as non-empty before it is compared. The weekly reward dialog is
        // shown only when the field equals "close"; any other value leaves the screen unchanged.
        if (!CheckUtil.isEmpty(newEwalletPaymentIndex.has_week_rewards)) {
            if (newEwalletPaymentIndex.has_week_rewards.equals("close")) {
                YYRouterService.appMalayService.showMalayWeeklyRewardDialog(getChildFragmentManager());
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs the bank-info check each time the fragment becomes visible again through show/hide.
        // Hiding it does nothing.
        if (!hidden) {
            YYLogUtils.w("onHiddenChanged -> 执行银行卡检查用例");
            if (mCheckBankInfoUserCase != null) {
                mCheckBankInfoUserCase.invoke(mActivity, this, null);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Requests the summary again, then asks every child page to reload its own list. The cast
        // holds because initTabAndPager fills mFragments only with KoreaEWalletChildFragment
        // instances.
        initData();
        if (!CheckUtil.isEmpty(mPresenter.mFragments)) {
            for (int i = 0; i < mPresenter.mFragments.size(); i++) {
                ((KoreaEWalletChildFragment) mPresenter.mFragments.get(i)).onPageRefresh();
            }
        }
    }

    @Override
    public void onRefreshPage() {
        // Starts the refresh animation programmatically, which then reaches onRefresh, the same
        // path as a manual pull.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Lets onResume skip its first call. Opening the screen does not run the bank check, but
     * returning to it later, for example from another activity, does.
     */
    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstResume) {
            YYLogUtils.w("onRestart -> 执行银行卡检查用例");
            if (mCheckBankInfoUserCase != null) {
                mCheckBankInfoUserCase.invoke(mActivity, this, null);
            }
        }
        // Cleared after the check so that every later resume runs it.
        isFirstResume = false;
    }
}
