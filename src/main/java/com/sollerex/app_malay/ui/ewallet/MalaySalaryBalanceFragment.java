/*
 * Shows the e-wallet balance screen: a total figure, frozen and available amounts, a list of
 * recent transactions, and entry rows that open other wallet screens. On start it fills the
 * figures from the cached user profile, then asks the presenter for the balance; onBalanceSuccess,
 * the IBalanceView callback, refills the figures and rebuilds the list. Pull-to-refresh,
 * scrollTopRefresh and two true-valued bus events all reach onRefresh through autoRefresh.
 * onRefresh sets the shared isRefresh flag, which onBalanceSuccess reads to close the refresh
 * animation and then clears; the rows shown and the amount and date formats depend on
 * BaseApplication.APP_COUNTRY.
 */
package com.sollerex.app_malay.ui.ewallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.PartTimeJobReportIssueResponseData;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.popup.ReportIssueAlertPopup;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.yyWalletComponent.IYYWalletComponentService;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.BalanceBean;
import com.calderio.yywalletcomponent.mvp.model.BalanceModel;
import com.calderio.yywalletcomponent.mvp.presenter.BalancePresenter;
import com.calderio.yywalletcomponent.mvp.view.IBalanceView;
import com.calderio.yywalletcomponent.ui.activity.EWalletParentActivity;
import com.calderio.yywalletcomponent.ui.fragment.details.CashWithdrawalDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.ChargeYYPayDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.EWalletCommonTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.GiroDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.JobIncentiveTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.MCApproveDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartJobInvoiceDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartTimeJobReportIssueTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.earning.EarningPaymentInvoiceFragment;
import com.calderio.yywalletcomponent.ui.fragment.history.CashPayHistoryFragment;
import com.calderio.yywalletcomponent.ui.fragment.history.SalaryHistoryFragment;
import com.calderio.yywalletcomponent.ui.fragment.tax.WHTCerificateFragment;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.BalanceWithdrawalFragment;
import com.calderio.yywalletcomponent.ui.fragment.withdraw.MyAppointmentFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 马来主页-账户明细，ewallet
 */
public class MalaySalaryBalanceFragment extends BasicSupportFragment<BalancePresenter> implements IBalanceView, OnRefreshListener {

    private EasyTitleBar mEasyTitleBar;
    private View mCl_recent_more, mLl_with_drawn, mLl_appointments, mLlCashPayHistory;
    private TextView mTvGiro, mTvAvailable, mTvMoney, mTvChangePsd, mTvGiroText;
    private ViewGroup mLl_item_root, mLl_EWalletHistory, mChangePasswordRl, mLlWhtCerificate;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mEWalletTaxVietnamLl, mAvailableLl;
    private View mLlPaymentInvoice;
    /**
     * Last known available salary as a string, taken first from the cached profile and then from
     * each balance response that has a salary block. The withdraw row reads it to choose between
     * opening the withdrawal screen and showing the no-balance dialog.
     */
    private String mAllMoney = "";
    /**
     * Cached profile, reloaded from ACache in setPaymentPasswordText. The change-password row
     * reads it to pick set or change mode and does nothing while it or its data is null.
     */
    private UserProfile mUserProfile;
    private TextView mMonthlyTaxTv;

    /**
     * 是否刷新状态，用于标记刷新状态
     */
    private boolean isRefresh = false;

    /**
     * Both flags are stored as arguments and read back in init, where each falls back to false if
     * absent. needStatusBar sets the title bar's status padding, and needBackLayout shows or hides
     * its back button.
     */
    public static MalaySalaryBalanceFragment newInstance(boolean needStatusBar, boolean needBackLayout) {
        MalaySalaryBalanceFragment fragment = new MalaySalaryBalanceFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("needStatusBar", needStatusBar);
        bundle.putBoolean("needBackLayout", needBackLayout);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        // The screen layout comes from the app_malay module's resources, while initItems inflates
        // its transaction rows from the wallet component's R.
        return com.sollerex.app_malay.R.layout.fragment_malay_salary_balance;

    }

    @Override
    public void initViews(View rootView) {
        // The fields bound here are what init, initListener and the result callbacks later write
        // to, so those paths depend on this method having run.
        mEasyTitleBar = rootView.findViewById(com.sollerex.app_malay.R.id.easy_title_bar);
        mLl_item_root = rootView.findViewById(com.sollerex.app_malay.R.id.ll_item_root);
        mRefreshLayout = rootView.findViewById(com.sollerex.app_malay.R.id.refreshLayout);
        mCl_recent_more = rootView.findViewById(com.sollerex.app_malay.R.id.cl_recent_more);
        mLl_with_drawn = rootView.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_withdraw);
        mLl_appointments = rootView.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_appiontments);
        mLlCashPayHistory = rootView.findViewById(com.sollerex.app_malay.R.id.ll_cash_pay_history);
        View mLineCashPayHistory = rootView.findViewById(com.sollerex.app_malay.R.id.line_cash_pay_history);
        mTvGiro = rootView.findViewById(com.sollerex.app_malay.R.id.tv_giro);
        mTvAvailable = rootView.findViewById(com.sollerex.app_malay.R.id.tv_available);
        mTvMoney = rootView.findViewById(com.sollerex.app_malay.R.id.tv_money);
        mLl_EWalletHistory = rootView.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_history);
        mLlPaymentInvoice = rootView.findViewById(com.sollerex.app_malay.R.id.ll_payment_invoice);
        mAvailableLl = rootView.findViewById(com.sollerex.app_malay.R.id.ll_available);
        mChangePasswordRl = rootView.findViewById(com.sollerex.app_malay.R.id.rl_yy_pay_balance_change_payment_password);
        mTvChangePsd = rootView.findViewById(com.sollerex.app_malay.R.id.tv_change_psd);
        mTvGiroText = rootView.findViewById(com.sollerex.app_malay.R.id.tv_giro_text);
        mEWalletTaxVietnamLl = rootView.findViewById(com.sollerex.app_malay.R.id.ll_ewallet_tax);
        mMonthlyTaxTv = rootView.findViewById(com.sollerex.app_malay.R.id.tv_monthly_tax);

        ImageView mLine = rootView.findViewById(com.sollerex.app_malay.R.id.iv_ewallet_withdraw_line);
        ImageView imageView = rootView.findViewById(com.sollerex.app_malay.R.id.iv_ewallet_appointments_line);

        mLlWhtCerificate = rootView.findViewById(com.sollerex.app_malay.R.id.ll_wht_cerificate);
        View mViewWhtCerificate = rootView.findViewById(com.sollerex.app_malay.R.id.iv_divider_wht_cerificate);
        TextView tv_currency_sign_s = rootView.findViewById(com.sollerex.app_malay.R.id.tv_currency_sign_s);
        // The sign beside the total comes from SalaryUtils with true, while onBalanceSuccess
        // builds the monthly tax text with false.
        tv_currency_sign_s.setText(SalaryUtils.getCurrencySignByCountry(true));

        // Only pull-to-refresh is enabled. This fragment is its own listener, so every pull, and
        // every autoRefresh call in this class, lands in onRefresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        //显示的入口按国家区分
        if (BaseApplication.APP_COUNTRY == 1) {
            // Code 1 hides withdrawal, appointments, the WHT certificate and the tax row along
            // with their divider lines, and shows cash pay history.
            mLl_with_drawn.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            mLl_appointments.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            mLlWhtCerificate.setVisibility(View.GONE);
            mViewWhtCerificate.setVisibility(View.GONE);
            mLlCashPayHistory.setVisibility(View.VISIBLE);
            mLineCashPayHistory.setVisibility(View.VISIBLE);
            mEWalletTaxVietnamLl.setVisibility(View.GONE);
        } else if (BaseApplication.APP_COUNTRY == 3) {
            // Code 3 shows the WHT certificate row and relabels the giro caption with
            // ibanking_mao, and hides cash pay history and tax. Withdrawal and appointments keep
            // their layout visibility in this branch and the ones below.
            mLlWhtCerificate.setVisibility(View.VISIBLE);
            mViewWhtCerificate.setVisibility(View.VISIBLE);
            mTvGiroText.setText(com.calderio.componentservice.R.string.ibanking_mao);
            mLlCashPayHistory.setVisibility(View.GONE);
            mLineCashPayHistory.setVisibility(View.GONE);
            mEWalletTaxVietnamLl.setVisibility(View.GONE);
        } else if (BaseApplication.APP_COUNTRY == 8) {
            // Code 8 is the only branch that shows the monthly tax row, which matches
            // onBalanceSuccess filling the tax amount only for code 8. Its giro caption becomes
            // bank_transfer_mao.
            mTvGiroText.setText(com.calderio.componentservice.R.string.bank_transfer_mao);
            mLlWhtCerificate.setVisibility(View.GONE);
            mViewWhtCerificate.setVisibility(View.GONE);
            mLlCashPayHistory.setVisibility(View.VISIBLE);
            mLineCashPayHistory.setVisibility(View.VISIBLE);
            mEWalletTaxVietnamLl.setVisibility(View.VISIBLE);
        } else if (BaseApplication.APP_COUNTRY == 19) {
            // Code 19 hides the certificate, cash pay history and tax rows.
            mLlWhtCerificate.setVisibility(View.GONE);
            mViewWhtCerificate.setVisibility(View.GONE);
            mLlCashPayHistory.setVisibility(View.GONE);
            mLineCashPayHistory.setVisibility(View.GONE);
            mEWalletTaxVietnamLl.setVisibility(View.GONE);
        } else {
            // Any other code shows cash pay history and hides the certificate and tax rows.
            mLlWhtCerificate.setVisibility(View.GONE);
            mViewWhtCerificate.setVisibility(View.GONE);
            mLlCashPayHistory.setVisibility(View.VISIBLE);
            mLineCashPayHistory.setVisibility(View.VISIBLE);
            mEWalletTaxVietnamLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Tied to this fragment's lifecycle. Only a true value triggers a refresh.
        LiveEventBus.get("event_adhoc_salary_topup_success", Boolean.class)
                .observe(this, aBoolean -> {
                    if (aBoolean != null && aBoolean) {
                        mRefreshLayout.autoRefresh();
                    }
                });
        //part time job report issue List
        mPresenter.mReportIssueLiveData.observe(this, new Observer<PartTimeJobReportIssueResponseData>() {
            @Override
            public void onChanged(PartTimeJobReportIssueResponseData responseData) {
                // A null value is ignored. Each non-null report-issue result opens a
                // ReportIssueAlertPopup over a shaded background.
                if (responseData != null) {
                    new XPopup.Builder(mActivity)
                            .hasShadowBg(true)
                            .asCustom(new ReportIssueAlertPopup(mActivity, responseData))
                            .show();
                }
            }
        });
        // Event "2005" carries a Boolean. Null or false is ignored, and true logs and starts the
        // same auto refresh as the top-up event.
        LiveEventBus.get("2005",Boolean.class).observe(this,aBoolean -> {
            if (aBoolean == null || !aBoolean){
                return;
            }
            YYLogUtils.e("收到消息，调用接口刷新用户缓存");
            mRefreshLayout.autoRefresh();
        });
    }

    @Override
    public void init() {
        // Arguments come from newInstance. The bundle is only read further down, after the cached
        // figures are shown and the first request is sent.
        Bundle bundle = getArguments();
        StatusBarUtils.setStatusBarWhiteText(mActivity);

        // The cached profile lets the figures and the password label appear before the balance
        // request returns. If it is missing, the views keep their layout defaults until
        // onBalanceSuccess.
        mUserProfile = (UserProfile) ACache.get(CommUtils.getContext())
                .getAsObject("cache_user_profile_v7");
        if (mUserProfile != null && mUserProfile.getData() != null) {
            mAllMoney = mUserProfile.getData().getSalary();
            showData2Views(mUserProfile.getData().getSalary(),
                    mUserProfile.getData().getFrozen_salary(),
                    mUserProfile.getData().deposit);
            // An empty stored payment password selects the set label, otherwise the change label;
            // setPaymentPasswordText applies the same rule on resume.
            mTvChangePsd.setText(CheckUtil.isEmpty(mUserProfile.getData().getMember_payment_password()) ? com.calderio.componentservice.R.string.set_payment_password : com.calderio.componentservice.R.string.change_payment_password);
        }

        // First request. isRefresh is still false here, so getBalance receives true.
        initData();
        //获取传入的是否显示状态栏的值，默认为false
        boolean needStatusBar = bundle.getBoolean("needStatusBar", false);
        //获取传入的是否显示返回按钮的值，默认为false
        boolean needBackLayout = bundle.getBoolean("needBackLayout", false);
        if (mEasyTitleBar != null) {
            mEasyTitleBar.setHasStatusPadding(needStatusBar);
            mEasyTitleBar.getBackLayout().setVisibility(needBackLayout ? View.VISIBLE : View.GONE);
            mEasyTitleBar.getBackLayout().setOnClickListener(v -> {
                // Code 1 closes this page; other codes post 0 on event_part_time_job_main_switch
                // instead of closing it.
                if (BaseApplication.APP_COUNTRY == 1) {
                    finishPageNow();
                } else {
                    LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
                }
            });
        }

        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Each row uses throttleFirst with one second, so only the first click in any one-second
        // window opens a screen, and a quick double tap does not push it twice.
        RxView.clicks(mEWalletTaxVietnamLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> EWalletParentActivity.startInstance(MonthlyTaxFragment.class, null));
        RxView.clicks(mCl_recent_more).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> EWalletParentActivity.startInstance(SalaryHistoryFragment.class, null));
        RxView.clicks(mLlPaymentInvoice).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> EWalletParentActivity.startInstance(EarningPaymentInvoiceFragment.class, null));
        RxView.clicks(mLl_with_drawn).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            // Nothing happens while mAllMoney is empty or fails checkNumberPoint, for example when
            // no amount has been loaded yet.
            if (CheckUtil.isEmpty(mAllMoney) || !CheckUtil.checkNumberPoint(mAllMoney)) {
                return;
            }
            // A positive amount such as "12.50" opens BalanceWithdrawalFragment with that string
            // under "money". "0" or a negative value shows the no-balance alert instead.
            if (Double.parseDouble(mAllMoney) > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("money", CheckUtil.isEmpty(mAllMoney) ? "0" : mAllMoney);
                EWalletParentActivity.startInstance(BalanceWithdrawalFragment.class, bundle);
            } else {
                CustomDialog dialog = new CustomDialog(mActivity);
                dialog.setTitle(com.calderio.componentservice.R.string.alert);
                dialog.setMessage(com.calderio.componentservice.R.string.no_balance_appointment);
                dialog.setPositiveButton(com.calderio.componentservice.R.string.ok, v -> dialog.dismiss());
                dialog.show();
            }
        });
        RxView.clicks(mLl_appointments).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            Bundle bundle = new Bundle();
            // The appointments screen always gets withdrawal_type 0 from this row.
            bundle.putInt("withdrawal_type", 0);
            EWalletParentActivity.startInstance(MyAppointmentFragment.class, bundle);
        });
        // This row and the recent-more header both open SalaryHistoryFragment with no arguments.
        RxView.clicks(mLl_EWalletHistory).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> EWalletParentActivity.startInstance(SalaryHistoryFragment.class, null));
        RxView.clicks(mLlCashPayHistory).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> EWalletParentActivity.startInstance(CashPayHistoryFragment.class, null));
        RxView.clicks(mChangePasswordRl).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            if (mUserProfile == null || mUserProfile.getData() == null) {
                return;
            }
            // startPaymentPSDActivity gets 1 when a password is stored and 0 when not. Nothing
            // opens when the router has no wallet service.
            boolean hasPsd = !CheckUtil.isEmpty(mUserProfile.getData().getMember_payment_password());
            IYYWalletComponentService salaryCardComponentService = YYRouterService.salaryCardComponentService;
            if (salaryCardComponentService != null) {
                salaryCardComponentService.startPaymentPSDActivity(hasPsd ? 1 : 0);
            }
        });
        RxView.clicks(mLlWhtCerificate).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> EWalletParentActivity.startInstance(WHTCerificateFragment.class, null));
    }

    private void initData() {
        // The presenter is created lazily if absent; onRefresh does the same, so either path can
        // send the first request.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // getBalance gets the inverse of isRefresh: true for the initial load and network retries,
        // false while a pull refresh is pending.
        mPresenter.getBalance(!isRefresh);
    }

    @Override
    public void onSupportVisible() {
        // Each time the fragment becomes visible it posts the app_blue color value on the "2001"
        // event.
        LiveEventBus.get("2001", Integer.class)
                .post(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
    }

    private void showData2Views(String allSalary, String frozenSalary, String deposit) {
        // Each of the three amounts falls back to "0" when empty or when NumberUtils.isNumber
        // rejects it, so the sum below only parses values that passed that check.
        if (CheckUtil.isEmpty(allSalary) || !NumberUtils.isNumber(allSalary)) {
            allSalary = "0";
        }
        if (CheckUtil.isEmpty(frozenSalary) || !NumberUtils.isNumber(frozenSalary)) {
            frozenSalary = "0";
        }
        if (CheckUtil.isEmpty(deposit) || !NumberUtils.isNumber(deposit)) {
            deposit = "0";
        }
        // Code 3 shows the available salary as the total. Other codes show salary plus frozen plus
        // deposit; for example "10", "2.5" and "5" give 17.5, which is passed on as the string
        // "17.5".
        if (BaseApplication.APP_COUNTRY == 3) {
            showMoney2TV(mTvMoney, allSalary);
        } else {
            showMoney2TV(mTvMoney, "" + (Double.parseDouble(allSalary)
                    + Double.parseDouble(frozenSalary) + Double.parseDouble(deposit)));
        }
        // In every code the giro figure is the frozen amount and the available figure is the raw
        // salary.
        showMoney2TV(mTvGiro, frozenSalary);
        showMoney2TV(mTvAvailable, allSalary);
    }

    private void showMoney2TV(TextView textView, String money) {
        // Every figure on this screen goes through NumberUtils.formatMoney, so the display format
        // is set in one place.
        textView.setText(NumberUtils.formatMoney(money));
    }

    @SuppressLint("SetTextI18n")
    private void initItems(List<BalanceBean.ItemBean> objects) {
        // The list is rebuilt from scratch on each call, which removes earlier rows and the empty
        // placeholder.
        mLl_item_root.removeAllViews();
        for (int i = 0; i < objects.size(); i++) {
            View view = CommUtils.inflate(R.layout.item_balance_history);
            final BalanceBean.ItemBean itemBean = objects.get(i);
            ConstraintLayout cl_root = view.findViewById(R.id.cl_root);
            ImageView iv_icon = view.findViewById(R.id.iv_icon);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_time = view.findViewById(R.id.tv_time);
            TextView tv_change = view.findViewById(R.id.tv_change);

            TextView mItemBalanceHistoryJobDate = view.findViewById(R.id.item_balance_history_job_date);
            LinearLayout mLlItemBalanceHistoryJobDate = view.findViewById(R.id.ll_item_balance_history_job_date);
            // Only the job, noShowDeduction and noShowReversal types show the job date row; every
            // other type hides it.
            if (itemBean.getType().equals("job") || itemBean.getType().equals("noShowDeduction") || itemBean.getType().equals("noShowReversal")) {
                mLlItemBalanceHistoryJobDate.setVisibility(View.VISIBLE);
                mItemBalanceHistoryJobDate.setText(itemBean.job_date);
            } else {
                mLlItemBalanceHistoryJobDate.setVisibility(View.GONE);
            }
            GlideImageEngine.get().imageLoad(iv_icon,
                    itemBean.getImage(), com.calderio.componentservice.R.drawable.iv_yy_circle_default_item_picture);
            tv_title.setText(CheckUtil.isEmpty(itemBean.getTitle()) ? "" : itemBean.getTitle());
            // Code 3 giro rows show giro_date. All other rows show processed_time in a per-country
            // format, or an empty string when it is blank.
            if (BaseApplication.APP_COUNTRY == 3 && "giro".equals(itemBean.getType())) {
                tv_time.setText(DateAndTimeUtil.stampToDate6(itemBean.giro_date));
            } else if (BaseApplication.APP_COUNTRY == 10) {
                tv_time.setText(CheckUtil.isEmpty(itemBean.getProcessed_time()) ? "" : DateAndTimeUtil.stampToDate13Korea(itemBean.getProcessed_time()));
            } else if (BaseApplication.APP_COUNTRY == 16) {
                tv_time.setText(CheckUtil.isEmpty(itemBean.getProcessed_time()) ? "" : DateAndTimeUtil.stampToDate13Germany(itemBean.getProcessed_time()));
            } else if (BaseApplication.APP_COUNTRY == 19) {
                tv_time.setText(CheckUtil.isEmpty(itemBean.getProcessed_time()) ? "" : DateAndTimeUtil.stampToDate13Netherlands(itemBean.getProcessed_time()));
            } else {
                tv_time.setText(CheckUtil.isEmpty(itemBean.getProcessed_time()) ? "" : DateAndTimeUtil.stampToDate5(itemBean.getProcessed_time()));
            }
            // A null or empty amount becomes "". Empty amounts and amounts starting with "-" use
            // the blue_giro_detail color, anything else uses red_item_transaction_history; for
            // example "-8.00" is blue and "8.00" is red, and both get the same formatted text.
            String salary_amount = CheckUtil.isEmpty(itemBean.getSalary_amount()) ? "" : itemBean.getSalary_amount();
            if (CheckUtil.isEmpty(salary_amount) || salary_amount.startsWith("-")) {
                tv_change.setText(NumberUtils.formatMoney(salary_amount));
                tv_change.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_giro_detail));
            } else {
                tv_change.setText(NumberUtils.formatMoney(salary_amount));
                tv_change.setTextColor(CommUtils.getColor(R.color.red_item_transaction_history));
            }

            // A tap opens a detail screen chosen by the item's type string, passing the id as a
            // string under transaction_id. Matching is case-sensitive, and any type not listed
            // opens EWalletCommonTransactionDetailFragment.
            cl_root.setOnClickListener(v -> {
                YYLogUtils.w("itemBean.getType():" + itemBean.getType());
                Bundle bundle = new Bundle();
                bundle.putString("transaction_id", "" + itemBean.getId());
                if (itemBean.getType().equals("counter")) {
                    EWalletParentActivity.startInstance(CashWithdrawalDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("giro")) {
                    EWalletParentActivity.startInstance(GiroDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("chargeYYPay")) {
                    EWalletParentActivity.startInstance(ChargeYYPayDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("job") || itemBean.getType().equals("noShowDeduction") || itemBean.getType().equals("noShowReversal")) {
                    EWalletParentActivity.startInstance(PartJobInvoiceDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("JobIncentive")) {
                    EWalletParentActivity.startInstance(JobIncentiveTransactionDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("McAuditApprove")) {
                    EWalletParentActivity.startInstance(MCApproveDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("reportIssues")) {
                    EWalletParentActivity.startInstance(PartTimeJobReportIssueTransactionDetailFragment.class, bundle);
                } else {
                    EWalletParentActivity.startInstance(EWalletCommonTransactionDetailFragment.class, bundle);
                }
            });

            mLl_item_root.addView(view);
        }
    }

    private void showEmptyItem() {
        mLl_item_root.removeAllViews();
        // The placeholder is inflated without a parent, so its params are set here: full width,
        // wrap height and a 35 dp top margin.
        View view = LayoutInflater.from(mActivity).inflate(com.calderio.componentservice.R.layout.item_empty_referrals_list, null);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.topMargin = CommUtils.dip2px(35);
        view.setLayoutParams(params1);
        mLl_item_root.addView(view);
    }

    @Override
    public BalancePresenter createPresenters() {
        // Each presenter gets this fragment as its view and a new BalanceModel; initData and
        // onRefresh call this only when mPresenter is null.
        return new BalancePresenter(this, new BalanceModel());
    }

    @Override
    public void networkRefresh() {
        // Reruns initData, so it sends a request with true unless a pull refresh has left
        // isRefresh set.
        initData();
    }

    @Override
    public void onBalanceSuccess(BalanceBean bean) {
        // The refresh animation is closed with a 500 ms delay, and only when this response answers
        // a pull refresh.
        if (isRefresh) {
            mRefreshLayout.finishRefresh(500);
        }
        if (bean.getSalary() != null) {
            // A response without a salary block leaves mAllMoney and the figures unchanged.
            mAllMoney = bean.getSalary().getSalary();
            showData2Views(bean.getSalary().getSalary(),
                    bean.getSalary().getFrozen_salary(),
                    bean.getSalary().deposit);
            if (BaseApplication.APP_COUNTRY == 8) {
                // The tax text is the sign from the false variant joined directly to
                // current_month_tax as received.
                mMonthlyTaxTv.setText(SalaryUtils.getCurrencySignByCountry(false)+bean.getSalary().current_month_tax);
            }
        }
        // A null or empty transaction list shows the placeholder instead of rows.
        if (!CheckUtil.isEmpty(bean.getTransaction())) {
            initItems(bean.getTransaction());
        } else {
            showEmptyItem();
        }
        // Clearing the flag after each response makes the next initData call pass true again.
        isRefresh = false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The flag is set before the call, so getBalance receives false and onBalanceSuccess knows
        // to close the animation.
        isRefresh = true;
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getBalance(!isRefresh);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both onHiddenChanged and onResume re-read the password label, so it follows the cached
        // profile whenever the fragment is shown again.
        setPaymentPasswordText();
    }

    @Override
    public void onResume() {
        super.onResume();
        setPaymentPasswordText();
    }

    private void setPaymentPasswordText() {
        // This replaces mUserProfile. If the cache now returns null, the field becomes null and
        // the change-password click does nothing, while the label keeps its previous text.
        mUserProfile = (UserProfile) ACache.get(CommUtils.getContext())
                .getAsObject("cache_user_profile_v7");

        if (mUserProfile != null && mUserProfile.getData() != null) {
            if (mTvChangePsd != null) {
                mTvChangePsd.setText(CheckUtil.isEmpty(mUserProfile.getData().getMember_payment_password()) ? com.calderio.componentservice.R.string.set_payment_password : com.calderio.componentservice.R.string.change_payment_password);
            }
        }
    }

    public void scrollTopRefresh() {
        // This is a no-op before initViews has run; otherwise autoRefresh reaches onRefresh
        // through the listener set in initViews.
        if (mRefreshLayout != null)
            mRefreshLayout.autoRefresh();
    }
}
