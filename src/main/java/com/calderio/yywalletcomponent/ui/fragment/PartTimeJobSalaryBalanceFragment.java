/*
 * Shows a wallet balance made of total, locked and available amounts and a deposit, plus a list of
 * recent transactions that each open a detail page when tapped. The figures come from the UserBean
 * passed to newInstance when one is given, and otherwise from BalancePresenter.getBalance, whose
 * result arrives in onBalanceSuccess. onBalanceSuccess updates the figures and rebuilds the list.
 * Pull-to-refresh, onRefreshPage and two LiveEventBus events request the balance again, and the
 * isRefresh flag links each request to its result. Buttons are wired in initListener, each opening
 * a page through EWalletParentActivity. BaseApplication.APP_COUNTRY decides which rows are shown,
 * the title, one label and the date format.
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

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.PartTimeJobReportIssueResponseData;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.ui.ifragment.IFragmentTabs;
import com.calderio.componentservice.usecase.CheckBankInfoUserCase;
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

/*
 * <p>计件工余额页面</p>
 */

public class PartTimeJobSalaryBalanceFragment extends BasicFragment<BalancePresenter>
        implements IBalanceView,
        OnRefreshListener, IFragmentTabs {

    private EasyTitleBar mEasyTitleBar;
    private LinearLayout mLl_item_root;
    private SmartRefreshLayout mRefreshLayout;
    private View mLl_with_drawn;
    private View mLl_appointments;
    private View mLlPaymentInvoice;
    private TextView mTvGiro;
    private TextView mTvAvailable;
    private TextView mTvMoney;
    private ViewGroup mLlCashPayHistory;
    private View mLl_pay;
    private LinearLayout mDepositLl;
    private TextView mDepositTv;
    private View mCl_recent_more;
    private ViewGroup mLl_EWalletHistory;
    private ViewGroup mLlParttimeBonus;
    /**
     * Available balance from whichever source filled the figures last. The withdraw button reads
     * it. It stays empty until init gets a profile or onBalanceSuccess receives salary data.
     */
    private String mAllMoney = "";
    /**
     * Profile from the first newInstance factory. When it is present, init shows its figures
     * directly and makes no balance request.
     */
    private UserProfile.UserBean mUserBean;
    /**
     * Set to true only in onRefresh and reset at the end of onBalanceSuccess. It flips the flag
     * passed to getBalance and tells onBalanceSuccess whether to stop the refresh spinner.
     */
    private boolean isRefresh = false;

    /**
     * Stores the profile under "userprofile". A null bean leaves that key absent, so init loads
     * the balance instead. No back-icon flag is written here, so init uses its default of true.
     */
    public static PartTimeJobSalaryBalanceFragment newInstance(UserProfile.UserBean userBean) {
        PartTimeJobSalaryBalanceFragment partTimeJobHelpFragment = new PartTimeJobSalaryBalanceFragment();
        Bundle bundle = new Bundle();
        if (userBean != null)
            bundle.putSerializable("userprofile", userBean);
        partTimeJobHelpFragment.setArguments(bundle);
        return partTimeJobHelpFragment;
    }

    /**
     * Stores only the back-icon flag. With no profile in the arguments, init always takes the
     * presenter loading path.
     */
    public static PartTimeJobSalaryBalanceFragment newInstance(boolean isNeedBackIcon) {
        PartTimeJobSalaryBalanceFragment partTimeJobHelpFragment = new PartTimeJobSalaryBalanceFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedBackIcon", isNeedBackIcon);
        partTimeJobHelpFragment.setArguments(bundle);
        return partTimeJobHelpFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_salary_balance;
    }

    @Override
    public void init() {
        // The arguments come from a newInstance factory. getSerializable returns null when the
        // bean was null or the boolean factory was used.
        Bundle arguments = getArguments();
        mUserBean = (UserProfile.UserBean) arguments.getSerializable("userprofile");
        // The default is true, so only newInstance(false) hides the title bar and its back image.
        boolean isNeedBackIcon = arguments.getBoolean("isNeedBackIcon", true);
        if (isNeedBackIcon) {
            mEasyTitleBar.setVisibility(View.VISIBLE);
            mEasyTitleBar.backImage.setVisibility(View.VISIBLE);
        } else {
            mEasyTitleBar.setVisibility(View.GONE);
            mEasyTitleBar.backImage.setVisibility(View.GONE);
        }
        // With a profile, its salary, frozen salary and deposit fill the figures at once.
        // mAllMoney is set so the withdraw button can use it. The deposit text view is left
        // unchanged on this path.
        if (mUserBean != null) {
            mAllMoney = mUserBean.getSalary();
            showData2Views(mUserBean.getSalary(), mUserBean.getFrozen_salary(), mUserBean.deposit);
        } else {
            initData();
        }

        // The bank info check runs only when APP_COUNTRY is 0. It gets the activity, this fragment
        // and null as the third argument.
        if (BaseApplication.APP_COUNTRY == 0) {
            new CheckBankInfoUserCase().invoke(requireActivity(), this, null);
        }
        // When APP_COUNTRY is 0, both the bonus row and the cash-pay history row are shown and the
        // title is set. When it is 1, only cash-pay history is shown. Any other value hides both
        // rows.
        if (BaseApplication.APP_COUNTRY == 0) {
            mLlParttimeBonus.setVisibility(View.VISIBLE);
            mLlCashPayHistory.setVisibility(View.VISIBLE);
            mEasyTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.balance));
        } else if (BaseApplication.APP_COUNTRY == 1) {
            mLlParttimeBonus.setVisibility(View.GONE);
            mLlCashPayHistory.setVisibility(View.VISIBLE);
        } else {
            mLlParttimeBonus.setVisibility(View.GONE);
            mLlCashPayHistory.setVisibility(View.GONE);
        }
        initListener();

    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A true value triggers autoRefresh, which runs this fragment's onRefresh, so the reload
        // takes the pull-to-refresh path. False or null values are ignored.
        LiveEventBus.get("event_adhoc_salary_topup_success", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean) {
                mRefreshLayout.autoRefresh();
            }
        });

        // 订阅页面数据
        mPresenter.mReportIssueLiveData.observe(this, new Observer<PartTimeJobReportIssueResponseData>() {
            @Override
            public void onChanged(PartTimeJobReportIssueResponseData partTimeJobReportIssueResponseData) {
                // Each non-null report-issue value opens a popup with a shadow background over
                // mActivity. Null values show nothing.
                if (partTimeJobReportIssueResponseData != null) {
                    new XPopup.Builder(mActivity)
                            .hasShadowBg(true)
                            .asCustom(new ReportIssueAlertPopup(mActivity, partTimeJobReportIssueResponseData))
                            .show();
                }
            }
        });

        // Event "2005" with true reloads through initData. A false or null value is ignored.
        LiveEventBus.get("2005", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean) {
                initData();
            }
        });
    }

    @Override
    public BalancePresenter createPresenters() {
        // Binds a new presenter to this view with a fresh BalanceModel. initData and onRefresh
        // also call this when mPresenter is still null.
        return new BalancePresenter(this, new BalanceModel());
    }

    private void initData() {
        // Creates the presenter here when none exists yet, so the getBalance call below always has
        // a target.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // Passes !isRefresh to getBalance. This is true unless a pull refresh is still waiting for
        // its result.
        mPresenter.getBalance(!isRefresh);
    }

    private void initItems(List<BalanceBean.ItemBean> transaction) {
        // Clears the old rows first, so each call shows only the list it is given, in list order.
        mLl_item_root.removeAllViews();
        for (int i = 0; i < transaction.size(); i++) {
            View item = CommUtils.inflate(R.layout.item_balance_history);
            final BalanceBean.ItemBean itemBean = transaction.get(i);
            ConstraintLayout cl_root = item.findViewById(R.id.cl_root);
            ImageView iv_icon = item.findViewById(R.id.iv_icon);
            TextView tv_title = item.findViewById(R.id.tv_title);
            TextView tv_time = item.findViewById(R.id.tv_time);
            TextView tv_change = item.findViewById(R.id.tv_change);
            TextView tv_date_job = item.findViewById(R.id.item_balance_history_job_date);
            LinearLayout ll_item_balance_history_job_date = item.findViewById(R.id.ll_item_balance_history_job_date);
            // The job, noShowDeduction and noShowReversal types show the job date row, and every
            // other type hides it. getType() is dereferenced directly, so each item needs a
            // non-null type.
            if (itemBean.getType().equals("job")
                    || itemBean.getType().equals("noShowDeduction")
                    || itemBean.getType().equals("noShowReversal")) {
                ll_item_balance_history_job_date.setVisibility(View.VISIBLE);
                tv_date_job.setText(itemBean.job_date);
            } else {
                ll_item_balance_history_job_date.setVisibility(View.GONE);
            }

            // Loads the icon from the item image, with the default circle picture as the
            // placeholder.
            GlideImageEngine.get().imageLoad(iv_icon, itemBean.getImage(),
                    com.calderio.componentservice.R.drawable.iv_yy_circle_default_item_picture);
            // An empty title is shown as empty text.
            tv_title.setText(CheckUtil.isEmpty(itemBean.getTitle()) ? "" : itemBean.getTitle());
            // The time format depends on APP_COUNTRY. For 3, giro rows format giro_date. For 10,
            // 16 and 19, processed_time gets its own format. Every other case, including non-giro
            // rows under 3, uses stampToDate5. An empty processed_time shows as blank.
            if (BaseApplication.APP_COUNTRY == 3
                    && "giro".equals(itemBean.getType()))
                tv_time.setText(DateAndTimeUtil.stampToDate6(itemBean.giro_date));
            else if (BaseApplication.APP_COUNTRY == 10) {
                tv_time.setText(CheckUtil.isEmpty(itemBean.getProcessed_time()) ? "" : DateAndTimeUtil.stampToDate13Korea(itemBean.getProcessed_time()));
            } else if (BaseApplication.APP_COUNTRY == 16) {
                tv_time.setText(CheckUtil.isEmpty(itemBean.getProcessed_time()) ? "" : DateAndTimeUtil.stampToDate13Germany(itemBean.getProcessed_time()));
            } else if (BaseApplication.APP_COUNTRY == 19) {
                tv_time.setText(CheckUtil.isEmpty(itemBean.getProcessed_time()) ? "" : DateAndTimeUtil.stampToDate13Netherlands(itemBean.getProcessed_time()));
            } else {
                tv_time.setText(CheckUtil.isEmpty(itemBean.getProcessed_time()) ? "" : DateAndTimeUtil.stampToDate5(itemBean.getProcessed_time()));
            }
            // An empty or negative amount is colored blue_giro_detail, and any other amount
            // red_item_transaction_history. For example, "-12.50" shows in blue and "12.50" in
            // red. Both go through formatMoney.
            final String salaryAmount = !CheckUtil.isEmpty(itemBean.getSalary_amount()) ? itemBean.getSalary_amount() : "";
            if (CheckUtil.isEmpty(salaryAmount) || salaryAmount.startsWith("-")) {
                tv_change.setText(NumberUtils.formatMoney(salaryAmount));
                tv_change.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_giro_detail));
            } else {
                tv_change.setText(NumberUtils.formatMoney(salaryAmount));
                tv_change.setTextColor(CommUtils.getColor(R.color.red_item_transaction_history));
            }
            // Each type opens its own detail page, with the id passed as the string
            // transaction_id, so id 42 becomes "42". job, noShowDeduction and noShowReversal share
            // the invoice page. Any type not matched here falls back to the common transaction
            // detail page.
            cl_root.setOnClickListener(v -> {

                if (itemBean.getType().equals("counter")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("transaction_id", "" + itemBean.getId());
                    EWalletParentActivity.startInstance(CashWithdrawalDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("giro")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("transaction_id", "" + itemBean.getId());
                    EWalletParentActivity.startInstance(GiroDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("queuePayment")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("transaction_id", "" + itemBean.getId());
                    EWalletParentActivity.startInstance(QueuePaymentDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("runnerPayment")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("transaction_id", "" + itemBean.getId());
                    EWalletParentActivity.startInstance(RunnerPaymentDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("homeCookPayment")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("transaction_id", "" + itemBean.getId());
                    EWalletParentActivity.startInstance(HomecookPaymentDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("queueReceiverCancel")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("transaction_id", "" + itemBean.getId());
                    EWalletParentActivity.startInstance(QueueCancelDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("runnerReceiverCancel")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("transaction_id", "" + itemBean.getId());
                    EWalletParentActivity.startInstance(RunnerCancelDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("chargeYYPay")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("transaction_id", "" + itemBean.getId());
                    EWalletParentActivity.startInstance(ChargeYYPayDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("job") || itemBean.getType().equals("noShowDeduction")
                        || itemBean.getType().equals("noShowReversal")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("transaction_id", "" + itemBean.getId());
                    EWalletParentActivity.startInstance(PartJobInvoiceDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("JobIncentive")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("transaction_id", "" + itemBean.getId());
                    EWalletParentActivity.startInstance(JobIncentiveTransactionDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("McAuditApprove")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("transaction_id", "" + itemBean.getId());
                    EWalletParentActivity.startInstance(MCApproveDetailFragment.class, bundle);
                } else if (itemBean.getType().equals("reportIssues")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("transaction_id", "" + itemBean.getId());
                    EWalletParentActivity.startInstance(PartTimeJobReportIssueTransactionDetailFragment.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("transaction_id", "" + itemBean.getId());
                    EWalletParentActivity.startInstance(EWalletCommonTransactionDetailFragment.class, bundle);
                }
            });
            // Rows are appended in the order the list gives them.
            mLl_item_root.addView(item);
        }
    }

    @Override
    public void initViews(View mainView) {
        ((TextView) mainView.findViewById(R.id.tv_currency_sign)).setText(SalaryUtils.getCurrencySignByCountry(true));
        // init reads mEasyTitleBar and the other views bound here, so this method must run before
        // init.
        mEasyTitleBar = mainView.findViewById(R.id.easy_title_bar);
        mEasyTitleBar.setHasStatusPadding(true);
        // The back area gets this listener only when the host activity's class name contains
        // PartTimeJobMainActivity. It then posts 0 on event_part_time_job_main_switch.
        final String clickFragmentName = requireActivity().getClass().getName();
        YYLogUtils.w("localClassName:" + clickFragmentName);
        if (clickFragmentName.contains("PartTimeJobMainActivity")) {
            mEasyTitleBar.getBackLayout().setOnClickListener(v -> {
                // 推出首页
                LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
            });
        }

        mLl_item_root = mainView.findViewById(R.id.ll_item_root);
        mRefreshLayout = mainView.findViewById(R.id.refreshLayout);
        mCl_recent_more = mainView.findViewById(R.id.cl_recent_more);
        mLl_pay = mainView.findViewById(R.id.ll_pay);
        mLl_with_drawn = mainView.findViewById(R.id.ll_with_drawn);
        mLl_appointments = mainView.findViewById(R.id.ll_appointments);
        mTvGiro = mainView.findViewById(R.id.tv_giro);
        mTvAvailable = mainView.findViewById(R.id.tv_available);
        mTvMoney = mainView.findViewById(R.id.tv_money);
        mLl_EWalletHistory = mainView.findViewById(R.id.ll_ewallet_history);
        mLlParttimeBonus = mainView.findViewById(R.id.ll_parttime_bonus);
        mDepositLl = mainView.findViewById(R.id.ll_e_wallet_deposit);
        mDepositTv = mainView.findViewById(R.id.tv_part_time_job_deposit);
        mLlPaymentInvoice = mainView.findViewById(R.id.ll_payment_invoice);
        mLlCashPayHistory = mainView.findViewById(R.id.ll_cash_pay_history);
        TextView labelGiro = mainView.findViewById(R.id.giro_text);
        // Only when APP_COUNTRY is 8 does the giro label get the bank transfer text. Otherwise it
        // keeps the layout text.
        if (BaseApplication.APP_COUNTRY == 8) {
            labelGiro.setText(com.calderio.componentservice.R.string.bank_transfer_mao);
        }

        // Load-more is off and only pull-to-refresh is on. Pulls are delivered to this fragment's
        // onRefresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        //监听刷新
        mRefreshLayout.setOnRefreshListener(this);
    }

    @SuppressLint({"CheckResult", "RxLeakedSubscription", "RxSubscribeOnError"})
    private void initListener() {
        // Every click stream uses throttleFirst of one second, so repeated taps within that second
        // open a page only once.
        RxView.clicks(mDepositLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                EWalletParentActivity.startInstance(PartTimeJobDepositFragment.class, null));
        // The recent-more row and the history row both open SalaryHistoryFragment.
        RxView.clicks(mCl_recent_more).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                EWalletParentActivity.startInstance(SalaryHistoryFragment.class, null));
        RxView.clicks(mLlPaymentInvoice).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                EWalletParentActivity.startInstance(EarningPaymentInvoiceFragment.class, null));
        //支付
        RxView.clicks(mLl_pay).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Opens the salary scan screen only when the salary card service is registered.
            // Otherwise the tap does nothing.
            if (YYRouterService.salaryCardComponentService != null) {
                YYRouterService.salaryCardComponentService.startSalaryScanActivity(mActivity);
            }
        });
        //提款
        RxView.clicks(mLl_with_drawn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {

            // Withdrawal depends on mAllMoney. A numeric value above zero opens
            // BalanceWithdrawalFragment with it as "money". Zero or a negative value shows an
            // alert. An empty or non-numeric value does nothing. For example, "15.00" opens the
            // page and "0" shows the alert.
            if (!CheckUtil.isEmpty(mAllMoney) && CheckUtil.checkNumberPoint(mAllMoney)) {
                double moneyDouble = Double.parseDouble(mAllMoney);
                if (moneyDouble > 0) {

                    Bundle bundle = new Bundle();
                    bundle.putString("money", !CheckUtil.isEmpty(mAllMoney) ? mAllMoney : "0");
                    EWalletParentActivity.startInstance(BalanceWithdrawalFragment.class, bundle);
                } else {
                    CustomDialog customDialog = new CustomDialog(mActivity);
                    customDialog.setTitle(com.calderio.componentservice.R.string.alert);
                    customDialog.setMessage(com.calderio.componentservice.R.string.no_balance_appointment);
                    // The OK button only dismisses the dialog.
                    customDialog.setPositiveButton(com.calderio.componentservice.R.string.ok, v -> customDialog.dismiss());
                    customDialog.show();
                }

            }
        });
        //预约提款
        RxView.clicks(mLl_appointments).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            Bundle bundle = new Bundle();
            // The appointment page is opened with withdrawal_type set to 0.
            bundle.putInt("withdrawal_type", 0);
            EWalletParentActivity.startInstance(MyAppointmentFragment.class, bundle);
        });
        //历史
        RxView.clicks(mLl_EWalletHistory).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                EWalletParentActivity.startInstance(SalaryHistoryFragment.class, null));

        // This row is hidden in init unless APP_COUNTRY is 0 or 1, so it can only be tapped in
        // those cases.
        RxView.clicks(mLlCashPayHistory).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                EWalletParentActivity.startInstance(CashPayHistoryFragment.class, null));

        RxView.clicks(mLlParttimeBonus).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Opens the bonus history only when the country page service is registered. The
            // tracker event is sent on every tap whether or not the page opened.
            if (YYRouterService.countryPageService != null) {
                YYRouterService.countryPageService.startPartTimeJobRedPacketHistoryList();
            }
            YYRouterService.trackerService.initSelf(CommUtils.getContext())
                    .sendActionTracker("Me_eAngBao_Click");
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBalanceSuccess(BalanceBean data) {
        // The refresh spinner is finished, after 500 ms, only for results that answer a pull
        // refresh.
        if (isRefresh)
            mRefreshLayout.finishRefresh(500);
        // A null salary section leaves the figures, mAllMoney and the deposit text as they were.
        if (data.getSalary() != null) {
            mAllMoney = data.getSalary().getSalary();
            showData2Views(data.getSalary().getSalary(), data.getSalary().getFrozen_salary(), data.getSalary().deposit);
            String deposit = data.getSalary().deposit;
            // The deposit text is the currency sign followed by the formatted deposit. An empty
            // deposit shows as formatted "0".
            mDepositTv.setText(SalaryUtils.getCurrencySignByCountry(true) + NumberUtils.formatMoney(CheckUtil.isEmpty(deposit) ? "0" : deposit));
        }
        // A non-empty transaction list rebuilds the rows. An empty or missing list shows the empty
        // placeholder instead.
        if (!CheckUtil.isEmpty(data.getTransaction())) {
            initItems(data.getTransaction());
        } else {
            showEmptyItem();
        }
        // Reset last, so the next initData or event-driven load passes true to getBalance.
        isRefresh = false;
    }

    /**
     * Replaces any empty or non-numeric part with "0", then sums the three parts. For example,
     * "100.5", "20" and "" give 120.5. The deposit counts toward the total but gets no text view
     * here.
     */
    private void showData2Views(String available, String locked, String deposit) {
        double allMoneyDouble;
        available = CheckUtil.isEmpty(available) || !NumberUtils.isNumber(available) ? "0" : available;
        locked = CheckUtil.isEmpty(locked) || !NumberUtils.isNumber(locked) ? "0" : locked;
        deposit = CheckUtil.isEmpty(deposit) || !NumberUtils.isNumber(deposit) ? "0" : deposit;

        // Double addition can carry binary rounding, so formatMoney gets the raw sum, e.g. "120.5"
        // from 120.5.
        allMoneyDouble = Double.parseDouble(available) + Double.parseDouble(locked) + Double.parseDouble(deposit);

        // Total, locked and available are written to their views in turn, each through
        // formatMoney.
        showMoney2TV(mTvMoney, "" + allMoneyDouble);
        showMoney2TV(mTvGiro, locked);
        showMoney2TV(mTvAvailable, available);
    }

    /**
     * Writes to whatever TextView is passed in. The parameter name hides the field of the same
     * name.
     */
    private void showMoney2TV(TextView mTvMoney, String money) {
        mTvMoney.setText(NumberUtils.formatMoney(money));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // isRefresh is set before the request, so getBalance gets false and onBalanceSuccess later
        // finishes the spinner.
        isRefresh = true;
        if (mPresenter == null) {
            // Same lazy creation as initData, for a pull that arrives before any presenter exists.
            mPresenter = createPresenters();
        }
        mPresenter.getBalance(!isRefresh);
    }

    /**
     * 空页面
     */
    private void showEmptyItem() {
        // Old rows are removed before the placeholder is added, so rows and the empty view never
        // show together.
        mLl_item_root.removeAllViews();
        View emptyView = LayoutInflater.from(mActivity).inflate(com.calderio.componentservice.R.layout.item_empty_referrals_list, null);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The 35dp top margin is
        // converted to pixels before it is set.
        final LinearLayout.LayoutParams emptyViewLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        emptyViewLayoutParams.topMargin = CommUtils.dip2px(35f);
        emptyView.setLayoutParams(emptyViewLayoutParams);
        mLl_item_root.addView(emptyView);
    }

    @Override
    public void onRefreshPage() {
        // A tab-level refresh reuses the pull-to-refresh path through autoRefresh.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume posts the app_blue color on event "2001".
        LiveEventBus.get("2001", Integer.class).post(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
    }
}
