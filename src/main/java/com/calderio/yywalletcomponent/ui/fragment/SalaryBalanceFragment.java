/*
 * Shows a wallet balance screen with a total, a frozen amount, an available amount, a deposit and
 * a list of recent transactions, where each row opens a detail screen chosen by its type. Amounts
 * come either from a UserBean passed in the arguments, which is shown at once without requesting
 * the balance, or from BalancePresenter.getBalance, whose result comes back through
 * onBalanceSuccess. Two fields are shared across these paths. isRefresh marks a pull-to-refresh in
 * progress so that onBalanceSuccess can end the refresh animation, and mAllMoney holds the latest
 * available salary, which the withdrawal button depends on. Event bus messages and presenter
 * LiveData trigger automatic refreshes or a report-issue popup.
 */
package com.calderio.yywalletcomponent.ui.fragment;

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

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.PartTimeJobReportIssueResponseData;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.popup.ReportIssueAlertPopup;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.BalanceBean;
import com.calderio.yywalletcomponent.mvp.model.BalanceModel;
import com.calderio.yywalletcomponent.mvp.presenter.BalancePresenter;
import com.calderio.yywalletcomponent.mvp.view.IBalanceView;
import com.calderio.yywalletcomponent.ui.activity.EWalletParentActivity;
import com.calderio.yywalletcomponent.ui.fragment.deposit.PartTimeJobDepositFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.CashWithdrawalDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.ChargeYYPayDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.EWalletCommonTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.GiroDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.HomecookPaymentDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.JobIncentiveTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.MCApproveDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartJobInvoiceDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartTimeJobReportIssueTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.QueueCancelDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.QueuePaymentDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.RunnerCancelDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.RunnerPaymentDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.earning.EarningPaymentInvoiceFragment;
import com.calderio.yywalletcomponent.ui.fragment.history.CashPayHistoryFragment;
import com.calderio.yywalletcomponent.ui.fragment.history.SalaryHistoryFragment;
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

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Acts both as the view callback for BalancePresenter and as the pull-to-refresh listener, so
 * presenter results and pull-to-refresh reloads end up in the same rendering code.
 */
public class SalaryBalanceFragment extends BasicSupportFragment<BalancePresenter> implements IBalanceView, OnRefreshListener {

    private EasyTitleBar mEasyTitleBar;
    private LinearLayout mLl_item_root;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mDepositLl;
    private TextView mDepositTv;
    private View mLl_pay;
    private View mLl_with_drawn;
    private View mLl_appointments;
    private TextView mTvGiro;
    private TextView mTvAvailable;
    private TextView mTvMoney;
    private ViewGroup mLl_EWalletHistory;
    private ViewGroup mLlParttimeBonus;
    private View mCl_recent_more;
    private View mLlPaymentInvoice;
    private ViewGroup mLlCashPayHistory;
    private TextView mGiroText;
    /**
     * Latest available salary as a string, set from the argument bean or from each successful
     * balance response. It starts empty, so the withdrawal button does nothing until amounts have
     * arrived.
     */
    private String mAllMoney = "";
    /**
     * True only from onRefresh until the next onBalanceSuccess. getBalance receives its negation,
     * so pull-to-refresh passes false and every other load passes true.
     */
    private boolean isRefresh = false;
    private UserProfile.UserBean mUserBean;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_salary_balance;
    }

    @Override
    public void init() {
        // Both newInstance factories set a Bundle, so getArguments is non-null for them; the key
        // is absent when no bean was given, which yields null here.
        mUserBean = (UserProfile.UserBean) getArguments().getSerializable("userprofile");
        if (mUserBean != null) {
            mAllMoney = mUserBean.getSalary();
            // Only the amounts are filled on this path; the transaction list is not loaded until a
            // refresh or a later balance request.
            showData2Views(mUserBean.getSalary(),
                    mUserBean.getFrozen_salary(),
                    mUserBean.deposit

            );
        } else {
            // isRefresh is still false here, so this calls getBalance(true).
            initData();
        }
        // Runs on both paths; the answer arrives through mReportIssueLiveData, which initObserver
        // observes.
        requestSalaryAgreement();
        // Subscribes to click streams of views found in initViews, so those fields must already be
        // assigned.
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        //收到充值余额成功广播之后，刷新余额
        LiveEventBus.get("event_adhoc_salary_topup_success", Boolean.class).observe(this, result -> {
            if (result != null && result){
                mRefreshLayout.autoRefresh();
            }
        });

        // Every non-null value opens a new popup; null values are ignored.
        mPresenter.mReportIssueLiveData.observe(this, new Observer<PartTimeJobReportIssueResponseData>() {
            @Override
            public void onChanged(PartTimeJobReportIssueResponseData responseData) {
                //收到举报提示内容后弹窗显示
                if (responseData != null) {
                    new XPopup.Builder(mActivity)
                            .hasShadowBg(true)
                            .asCustom(new ReportIssueAlertPopup(mActivity, responseData))
                            .show();
                }
            }
        });
        // Same behaviour as the top-up event: only a true value starts an automatic refresh, while
        // null and false are ignored.
        LiveEventBus.get("2005", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean){
                mRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public BalancePresenter createPresenters() {
        // Each call builds a new presenter and model; initData and onRefresh call this only when
        // mPresenter is null.
        return new BalancePresenter(this, new BalanceModel());
    }

    @Override
    public void initViews(View view) {
        TextView tvCurrencySign = view.findViewById(R.id.tv_currency_sign);
        tvCurrencySign.setText(SalaryUtils.getCurrencySignByCountry(true));

        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mLl_item_root = view.findViewById(R.id.ll_item_root);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        mCl_recent_more = view.findViewById(R.id.cl_recent_more);
        mLl_pay = view.findViewById(R.id.ll_pay);
        mLl_with_drawn = view.findViewById(R.id.ll_with_drawn);
        mLl_appointments = view.findViewById(R.id.ll_appointments);

        mTvGiro = view.findViewById(R.id.tv_giro);
        mTvAvailable = view.findViewById(R.id.tv_available);
        mTvMoney = view.findViewById(R.id.tv_money);

        mLl_EWalletHistory = view.findViewById(R.id.ll_ewallet_history);
        mLlParttimeBonus = view.findViewById(R.id.ll_parttime_bonus);
        mDepositLl = view.findViewById(R.id.ll_e_wallet_deposit);
        mDepositTv = view.findViewById(R.id.tv_part_time_job_deposit);
        mLlPaymentInvoice = view.findViewById(R.id.ll_payment_invoice);
        mLlCashPayHistory = view.findViewById(R.id.ll_cash_pay_history);
        mGiroText = view.findViewById(R.id.giro_text);

        // The label is replaced only for APP_COUNTRY value 8; for every other value it keeps the
        // layout text.
        if (BaseApplication.APP_COUNTRY == 8){
            mGiroText.setText(com.calderio.componentservice.R.string.bank_transfer_mao);
        }

        // The title is set from resources only for APP_COUNTRY value 0.
        if (BaseApplication.APP_COUNTRY == 0){
            mEasyTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.balance));
        }

        // Only pull-to-refresh is enabled, and this fragment is the listener, so both a manual
        // pull and autoRefresh end in onRefresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void networkRefresh() {
        // Reloads with whatever value isRefresh has at that moment.
        initData();
    }

    /**
     * Creates the presenter lazily if it is missing, then requests the balance, passing the
     * negation of isRefresh.
     */
    private void initData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }

        mPresenter.getBalance(!isRefresh);
    }

    @SuppressLint("SetTextI18n")
    private void initItems(List<BalanceBean.ItemBean> canList) {
        mLl_item_root.removeAllViews();
        for (int i = 0; i < canList.size(); i++) {
            View view = CommUtils.inflate(R.layout.item_balance_history);
            BalanceBean.ItemBean itemBean = canList.get(i);
            ConstraintLayout mCl_root = view.findViewById(R.id.cl_root);
            ImageView mIv_icon = view.findViewById(R.id.iv_icon);
            TextView mTv_title = view.findViewById(R.id.tv_title);
            TextView mTv_time = view.findViewById(R.id.tv_time);
            TextView mTv_change = view.findViewById(R.id.tv_change);
            TextView mTv_job_date = view.findViewById(R.id.item_balance_history_job_date);
            LinearLayout mLl_job_date = view.findViewById(R.id.ll_item_balance_history_job_date);
            // These three types show the job date row, and the same three types route to
            // PartJobInvoiceDetailFragment when clicked.
            if (itemBean.getType().equals("job") || itemBean.getType().equals("noShowDeduction") || itemBean.getType().equals("noShowReversal")){
                mLl_job_date.setVisibility(View.VISIBLE);
                mTv_job_date.setText(itemBean.job_date);
            }else{
                mLl_job_date.setVisibility(View.GONE);
            }
            GlideImageEngine.get().imageLoad(mIv_icon,itemBean.getImage(), com.calderio.componentservice.R.drawable.iv_yy_circle_default_item_picture);
            mTv_title.setText(CheckUtil.isEmpty(itemBean.getTitle()) ? "" : itemBean.getTitle());
            // An empty processed time leaves the field blank; otherwise the value is formatted by
            // stampToDate5.
            mTv_time.setText(CheckUtil.isEmpty(itemBean.getProcessed_time()) ? "" : DateAndTimeUtil.stampToDate5(itemBean.getProcessed_time()));
            String salaryAmount = CheckUtil.isEmpty(itemBean.getSalary_amount()) ? "" : itemBean.getSalary_amount();
            // The sign picks the colour. For example, "12.50" is shown in the red colour, while
            // "-3.00" or an empty amount takes the else branch and is shown in blue.
            if (!CheckUtil.isEmpty(salaryAmount) && !salaryAmount.startsWith("-")) {
                mTv_change.setText(NumberUtils.formatMoney(salaryAmount));
                mTv_change.setTextColor(CommUtils.getColor(R.color.red_item_transaction_history));
            } else {
                mTv_change.setText(NumberUtils.formatMoney(salaryAmount));
                mTv_change.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_giro_detail));
            }



            // The lambda captures this row's itemBean. Matching is by exact, case-sensitive type
            // string, and any type not listed falls through to
            // EWalletCommonTransactionDetailFragment. The id is turned into a string by appending
            // "".
            mCl_root.setOnClickListener(v -> {
                YYLogUtils.w("itemBean.getType():" + itemBean.getType());
                if (itemBean.getType().equals("counter")) {
                    start(CashWithdrawalDetailFragment.newInstance(itemBean.getId()+""));
                }
                else if(itemBean.getType().equals("giro")){
                    start(GiroDetailFragment.newInstance(itemBean.getId()+""));
                }
                else if (itemBean.getType().equals("queuePayment")) {
                    start(QueuePaymentDetailFragment.startInstance(itemBean.getId() + ""));
                } else if (itemBean.getType().equals("runnerPayment")) {
                    start(RunnerPaymentDetailFragment.startInstance(itemBean.getId() + ""));
                } else if (itemBean.getType().equals("homeCookPayment")) {
                    start(HomecookPaymentDetailFragment.startInstance(itemBean.getId() + ""));
                } else if (itemBean.getType().equals("queueReceiverCancel")) {
                    start(QueueCancelDetailFragment.startInstance(itemBean.getId() + ""));
                } else if (itemBean.getType().equals("runnerReceiverCancel")) {
                    start(RunnerCancelDetailFragment.startInstance(itemBean.getId() + ""));
                } else if (itemBean.getType().equals("chargeYYPay")) {
                    start(ChargeYYPayDetailFragment.startInstance(itemBean.getId() + ""));
                } else if (itemBean.getType().equals("job") || itemBean.getType().equals("noShowDeduction") || itemBean.getType().equals("noShowReversal")) {
                    start(PartJobInvoiceDetailFragment.newInstance(itemBean.getId() + ""));
                } else if (itemBean.getType().equals("JobIncentive")) {
                    start(JobIncentiveTransactionDetailFragment.newInstance(itemBean.getId() + ""));
                } else if (itemBean.getType().equals("McAuditApprove")) {
                    start(MCApproveDetailFragment.startInstance(itemBean.getId() + ""));
                }    else if (itemBean.getType().equals("reportIssues")) {
                    start(PartTimeJobReportIssueTransactionDetailFragment.newInstance(itemBean.getId() + ""));
                } else {
                    start(EWalletCommonTransactionDetailFragment.newInstance(itemBean.getId() + ""));
                }
            });

            mLl_item_root.addView(view);
        }
    }

    /**
     * The placeholder is inflated without a parent, so its layout params are set here: full width,
     * wrap height and a 35dp top margin converted to pixels.
     */
    private void showEmptyItem() {
        mLl_item_root.removeAllViews();
        View view = LayoutInflater.from(mActivity)
                .inflate(com.calderio.componentservice.R.layout.item_empty_referrals_list, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = CommUtils.dip2px(35);
        view.setLayoutParams(layoutParams);
        mLl_item_root.addView(view);
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        // Every button uses throttleFirst over one second, so only the first click in each window
        // goes through and rapid taps cannot open a screen twice. Some buttons open a new
        // EWalletParentActivity hosting the given fragment class, while the others start() a
        // fragment on this fragment's stack.
        RxView.clicks(mDepositLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    EWalletParentActivity.startInstance(PartTimeJobDepositFragment.class,null);
                });

        RxView.clicks(mCl_recent_more)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    start(SalaryHistoryFragment.newInstance(""));
                });


        RxView.clicks(mLlPaymentInvoice)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    EWalletParentActivity.startInstance(EarningPaymentInvoiceFragment.class,null);
                });

        RxView.clicks(mLl_pay)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // When the salary card service is not registered, the click does nothing.
                    if (YYRouterService.salaryCardComponentService != null) {
                        YYRouterService.salaryCardComponentService.startSalaryScanActivity(mActivity);
                    }
                });

        RxView.clicks(mLl_with_drawn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Opens withdrawal with the current available amount, but only when mAllMoney
                    // is non-empty and passes checkNumberPoint; otherwise the click is ignored.
                    if (!CheckUtil.isEmpty(mAllMoney)
                            && CheckUtil.checkNumberPoint(mAllMoney)) {
                        start(BalanceWithdrawalFragment.newInstance(!CheckUtil.isEmpty(mAllMoney) ? mAllMoney : "0"));
                    }
                });

        RxView.clicks(mLl_appointments)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    start(MyAppointmentFragment.newInstance(0));
                });

        RxView.clicks(mLl_EWalletHistory)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    start(SalaryHistoryFragment.newInstance(""));
                });

        RxView.clicks(mLlCashPayHistory)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    EWalletParentActivity.startInstance(CashPayHistoryFragment.class,null);
                });

        RxView.clicks(mLlParttimeBonus)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (YYRouterService.countryPageService != null) {
                        YYRouterService.countryPageService.startPartTimeJobRedPacketHistoryList();
                    }
                    // Sent on every click that passes the throttle, whether or not the history
                    // page could be opened.
                    YYRouterService.trackerService
                            .initSelf(CommUtils.getContext())
                            .sendActionTracker("Me_eAngBao_Click");
                });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBalanceSuccess(BalanceBean bean) {
        if (isRefresh) {
            // Ends the refresh animation after a 500 ms delay, and only when the load came from
            // onRefresh.
            mRefreshLayout.finishRefresh(500);
        }
        // When salary is null, the amounts, the deposit text and mAllMoney keep their previous
        // values, while the transaction list is still updated below.
        if (bean.getSalary() != null) {
            mAllMoney = bean.getSalary().getSalary();
            showData2Views(bean.getSalary().getSalary(),
                    bean.getSalary().getFrozen_salary(),
                    bean.getSalary().deposit
            );
            // An empty deposit is shown as the sign followed by "0".
            String deposit = CheckUtil.isEmpty(bean.getSalary().deposit) ? "0" : bean.getSalary().deposit;
            // The deposit is shown here as the raw string with the country currency sign prefix,
            // not through formatMoney.
            mDepositTv.setText(SalaryUtils.getCurrencySignByCountry(true) + deposit);
        }

        // A non-empty transaction list is rebuilt; otherwise the single empty-state view replaces
        // any previous rows.
        if (!CheckUtil.isEmpty(bean.getTransaction())) {
            initItems(bean.getTransaction());
        } else {
            showEmptyItem();
        }

        // Reset only here, so the flag stays true until a successful response arrives.
        isRefresh = false;
    }

    /**
     * Each input that is empty or not numeric becomes "0" before summing. For example, salary
     * "100.5", frozen "20" and deposit "abc" give 100.5 + 20 + 0 = 120.5. The total is passed on
     * as its Double string "120.5", while the frozen and available fields show their own sanitized
     * strings.
     */
    private void showData2Views(String salary, String frozenSalary, String deposit) {
        if (CheckUtil.isEmpty(salary) || !NumberUtils.isNumber(salary)) salary = "0";
        if (CheckUtil.isEmpty(frozenSalary) || !NumberUtils.isNumber(frozenSalary)) frozenSalary = "0";
        if (CheckUtil.isEmpty(deposit) || !NumberUtils.isNumber(deposit)) deposit = "0";
        //总额
        double totalValue = Double.parseDouble(salary) + Double.parseDouble(frozenSalary) + Double.parseDouble(deposit);
        showMoney2TV(mTvMoney,  totalValue + "");
        showMoney2TV(mTvGiro, frozenSalary);
        showMoney2TV(mTvAvailable, salary);
    }


    private void showMoney2TV(TextView tv, String value) {
        tv.setText(NumberUtils.formatMoney(value));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Set before the call, so getBalance receives false and onBalanceSuccess will finish the
        // animation.
        isRefresh = true;
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getBalance(!isRefresh);
    }

    /**
     * An empty Bundle keeps getArguments non-null in init and leaves no bean, so init fetches the
     * balance.
     */
    public static SalaryBalanceFragment newInstance() {
        SalaryBalanceFragment fragment = new SalaryBalanceFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * A null bean leaves the key unset, so this behaves like the no-argument factory.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean userBean) {
        SalaryBalanceFragment fragment = new SalaryBalanceFragment();
        Bundle bundle = new Bundle();
        if (userBean != null) {
            bundle.putSerializable("userprofile", userBean);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取 举报弹窗信息
     */
    private void requestSalaryAgreement() {
        // Result is delivered through mPresenter.mReportIssueLiveData.
        mPresenter.getPartTimeJobReportIssueAlert();
    }



    @Override
    public void onSupportVisible() {
        // Each time the fragment becomes visible, it posts the resolved app_blue colour as an
        // Integer on the "2001" channel.
        LiveEventBus.get("2001", Integer.class).post(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
    }

}
