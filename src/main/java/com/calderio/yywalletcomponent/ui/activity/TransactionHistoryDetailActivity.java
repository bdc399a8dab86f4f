/*
 * Shows the detail of one wallet transaction by routing the "msg_type" extra to one of several
 * detail fragments, each given the "transaction_id" extra. Most types map straight to a fragment.
 * Job, earned-salary and no-show types first ask the presenter for the job invoice, then choose
 * the part-time-job invoice fragment or the generic detail fragment depending on whether data came
 * back. The activity reuses the salary-card layout for its fl_content container and recolors the
 * status bar from bus channel "2001".
 */
package com.calderio.yywalletcomponent.ui.activity;

import android.content.Intent;

import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.TransactionHistoryViewModel;
import com.calderio.yywalletcomponent.ui.fragment.details.CashWithdrawalDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.EWalletCommonTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.GiroDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.JobIncentiveTransactionDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.MCApproveDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartJobInvoiceDetailFragment;
import com.calderio.yywalletcomponent.ui.fragment.details.PartTimeJobReportIssueTransactionDetailFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class TransactionHistoryDetailActivity extends BasicSupportActivity<TransactionHistoryViewModel> {

    private String mMsgType;
    private String mTransactionId;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Both extras are read as plain strings. init routes on mMsgType, and every detail
        // fragment receives mTransactionId unchanged.
        mMsgType = intent.getStringExtra("msg_type");
        mTransactionId = intent.getStringExtra("transaction_id");
        YYLogUtils.e("TransactionHistoryDetailActivity--" + "mMsgType="+mMsgType+",Id="+mTransactionId);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_salary_card;
    }

    @Override
    public void init() {
        // Check order matters. "counter" must match exactly, then any type containing "giro"
        // (case-sensitive) wins before the later checks, so "giro_refund" opens
        // GiroDetailFragment. Each early branch returns so nothing below runs.
        if(mMsgType.equals("counter")){
            CashWithdrawalDetailFragment fragment1 = findFragment(CashWithdrawalDetailFragment.class);
            if (fragment1 == null) {
                loadRootFragment(R.id.fl_content, CashWithdrawalDetailFragment.newInstance(mTransactionId));
            }
            return;
        }

        if(mMsgType.contains("giro")){
            GiroDetailFragment fragment = findFragment(GiroDetailFragment.class);
            if (fragment == null) {
                loadRootFragment(R.id.fl_content, GiroDetailFragment.newInstance(mTransactionId));
            }
            return;
        }

        // "job" and "earned_salary" match in any case, but the no-show checks are case-sensitive
        // substrings. "JOB" matches, while "NoShow" contains neither "noShow" nor "no_show" and
        // falls through to the generic fragment.
        if(mMsgType.equalsIgnoreCase("job")
                || mMsgType.equalsIgnoreCase("earned_salary")
                || mMsgType.contains("noShow") || mMsgType.contains("no_show")) {/*创建Fragment*/
            //先查询任务详情
            mPresenter.getJobInvoiceByTransaction(mTransactionId).observe(this, (JobDetailResponseData data) -> {
                if (data != null){
                    // custom is only logged. The choice between the two fragments depends solely
                    // on whether data is null.
                    String custom = data.custom;
                    YYLogUtils.w("当前的类型为：" + mMsgType + "当前的 custom 为" + custom);
                    //查找如果不添加
                    PartJobInvoiceDetailFragment invoiceFragment = findFragment(PartJobInvoiceDetailFragment.class);
                    if (invoiceFragment == null) {
                        loadRootFragment(R.id.fl_content, PartJobInvoiceDetailFragment.newInstance(mTransactionId));
                    }
                } else {/*创建Fragment*/
                    EWalletCommonTransactionDetailFragment fragment = findFragment(EWalletCommonTransactionDetailFragment.class);
                    if (fragment == null) {
                        loadRootFragment(R.id.fl_content, EWalletCommonTransactionDetailFragment.newInstance(mTransactionId));
                    }
                }
            });

        } else if (mMsgType.equalsIgnoreCase("JobIncentive")) {
            JobIncentiveTransactionDetailFragment fragment = findFragment(JobIncentiveTransactionDetailFragment.class);
            if (fragment == null) {
                loadRootFragment(R.id.fl_content, JobIncentiveTransactionDetailFragment.newInstance(mTransactionId));
            }
        } else if (mMsgType.equalsIgnoreCase("McAuditApprove")) {
            MCApproveDetailFragment mcApproveDetailFragment = findFragment(MCApproveDetailFragment.class);
            if (mcApproveDetailFragment == null) {
                // This fragment is built through its startInstance factory, which returns the
                // fragment to load like the newInstance calls elsewhere.
                loadRootFragment(R.id.fl_content, MCApproveDetailFragment.startInstance(mTransactionId));
            }
        } else if (mMsgType.equalsIgnoreCase("reportIssues")
                || mMsgType.equalsIgnoreCase("salary_adjustment_approval")) {
            PartTimeJobReportIssueTransactionDetailFragment issueFragment = findFragment(PartTimeJobReportIssueTransactionDetailFragment.class);
            if (issueFragment == null) {
                loadRootFragment(R.id.fl_content, PartTimeJobReportIssueTransactionDetailFragment.newInstance(mTransactionId));
            }
        } else {
            // Catch-all for every type not matched above, compared case-insensitively where
            // equalsIgnoreCase is used.
            EWalletCommonTransactionDetailFragment fragment = findFragment(EWalletCommonTransactionDetailFragment.class);
            if (fragment == null) {
                loadRootFragment(R.id.fl_content, EWalletCommonTransactionDetailFragment.newInstance(mTransactionId));
            }
        }

    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Same handling as in the salary-card activity: null or zero values are dropped before
        // setStatusBarColor.
        LiveEventBus.get("2001", Integer.class)
                .observe(this, (value)->{
                    if (value == null || value == 0) {
                        return;
                    }
                    setStatusBarColor(value);
                });
    }
}
