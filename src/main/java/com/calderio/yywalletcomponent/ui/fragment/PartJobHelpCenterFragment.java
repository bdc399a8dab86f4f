/*
 * Help-center screen for a part-time job. It shows the job's date, time and salary, and either
 * lets the user submit a reason or, when the job already carries a report, shows that report
 * read-only with its submit date, status and optional remark. init reads the JobDetailResponseData
 * argument set by newInstance, and initData picks the mode, writing into the views bound in
 * initViews. Submission goes through HelpCenterPresenter, which answers through onSubmitSuccess or
 * onSubmitFailed. On success a dialog is shown, and when it is dismissed the report time is
 * returned to the caller as fragment result 201 before the fragment pops itself.
 */
package com.calderio.yywalletcomponent.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.HelpCenterResponseData;
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;
import com.calderio.yywalletcomponent.bean.response.JobDetailSchedule;
import com.calderio.yywalletcomponent.mvp.presenter.HelpCenterPresenter;
import com.calderio.yywalletcomponent.mvp.view.IHelpCenterView;
import com.calderio.yywalletcomponent.widget.HelpCenterSubmitSuccessDialog;

/**
 * @description 兼职帮助中心
 */

public class PartJobHelpCenterFragment extends
        BasicSupportFragment<HelpCenterPresenter> implements View.OnClickListener, IHelpCenterView {

    private TextView mSubmitTv;
    private EditText mReasonEt;
    private TextView mReasonTv;
    private RelativeLayout mSubmitDateRl;
    private ImageView mStatusLineIv;
    private RelativeLayout mStatusRl;
    private ImageView mSubmitDateLineIv;
    private JobDetailResponseData mResponseData;
    private TextView mSubmitDateTv;
    private TextView mStatusTv;
    private TextView mJobDateTv;
    private TextView mJobTimeTv;
    private TextView mSalaryTv;
    private HelpCenterSubmitSuccessDialog mSubmitSuccessDialog;
    private TextView mRemarkTv;
    private View mRemarkRl;

    /**
     * The job data travels as a Serializable argument. A null value is accepted, and init then
     * leaves the date, time and salary fields unfilled.
     */
    public static PartJobHelpCenterFragment newInstance(JobDetailResponseData partJobDetailResponseData) {

        Bundle args = new Bundle();
        args.putSerializable("response_data", partJobDetailResponseData);

        PartJobHelpCenterFragment fragment = new PartJobHelpCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public HelpCenterPresenter createPresenters() {
        return new HelpCenterPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_part_job_help_center;
    }

    @Override
    public void init() {

        // getArguments is non-null only when the fragment was created through newInstance.
        mResponseData = (JobDetailResponseData) getArguments().getSerializable("response_data");
        YYLogUtils.e("mResponseData==" + mResponseData);

        initData();
        initListener();

    }

    private void initData() {

        if (mResponseData != null) {

            // Read-only mode needs both report and schedule. A report without a schedule falls
            // back to the editable form.
            if ((mResponseData.report != null) && (mResponseData.schedule != null)) {
                showReportView();
                initReportData();
            } else {
                initDataBeforeSubmit();
            }

        } else {
            initDataBeforeSubmit();
        }

    }

    private void initListener() {
        mSubmitTv.setOnClickListener(this);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        mSubmitTv = (TextView) rootView.findViewById(R.id.tv_help_center_submit);
        mReasonEt = (EditText) rootView.findViewById(R.id.et_help_center_reason);
        mReasonTv = (TextView) rootView.findViewById(R.id.tv_help_center_reason);
        mSubmitDateRl = (RelativeLayout) rootView.findViewById(R.id.rl_help_center_submit_date);
        mStatusRl = (RelativeLayout) rootView.findViewById(R.id.rl_help_center_status);
        mStatusLineIv = (ImageView) rootView.findViewById(R.id.iv_help_center_status_line);
        mSubmitDateLineIv = (ImageView) rootView.findViewById(R.id.iv_help_center_submit_date_line);
        mJobDateTv = rootView.findViewById(R.id.tv_help_center_job_date);
        mJobTimeTv = rootView.findViewById(R.id.tv_help_center_job_time);
        mSalaryTv = rootView.findViewById(R.id.tv_help_center_salary);
        mSubmitDateTv = (TextView) rootView.findViewById(R.id.tv_help_center_submit_date);
        mStatusTv = (TextView) rootView.findViewById(R.id.tv_help_center_status);
        mRemarkRl = rootView.findViewById(R.id.rl_help_center_remark);
        mRemarkTv = (TextView) rootView.findViewById(R.id.tv_help_center_remark);

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.tv_help_center_submit) {
            // Trimmed first, so a reason made only of spaces is rejected like an empty one.
            String reason = mReasonEt.getText().toString().trim();
            if (TextUtils.isEmpty(reason)) {
                ToastUtils.get().makeText(mActivity, "Please input reason");
                return;
            }

            // Recreates the presenter if it is missing, so the submit call below always has a
            // target.
            if(mPresenter == null) {
                mPresenter = createPresenters();
            }
            if (mResponseData == null) {
                ToastUtils.get().makeText(mActivity, "Job data is missing");
                return;
            }
            // Sends the job id, the job's salary amount and the reason. The outcome returns
            // through onSubmitSuccess or onSubmitFailed.
            mPresenter.submit(mResponseData.id, mResponseData.salary_amount, reason);
        }

    }

    @Override
    public void onSubmitSuccess(HelpCenterResponseData data) {
        showHelpCenterSubmitDialog(data);
    }

    @Override
    public void onSubmitFailed(String msg) {
        ToastUtils.get().makeText(mActivity, msg);
    }

    /**
     * Swaps the editable reason field and submit button for the read-only reason text plus the
     * submit-date and status rows with their divider lines.
     */
    private void showReportView() {
        mReasonEt.setVisibility(View.GONE);
        mSubmitTv.setVisibility(View.GONE);

        mReasonTv.setVisibility(View.VISIBLE);
        mSubmitDateRl.setVisibility(View.VISIBLE);
        mSubmitDateLineIv.setVisibility(View.VISIBLE);
        mStatusRl.setVisibility(View.VISIBLE);
        mStatusLineIv.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void initDataBeforeSubmit() {

        if (mResponseData != null) {

            if (mResponseData.schedule != null) {
                // job_date is parsed with the "yyyy-MM-dd HH:mm:ss" pattern into a timestamp,
                // which is passed as a string to stampToDate16 for display. Start and end times
                // are shown as stored, joined by " - ".
                Long stamp = DateAndTimeUtil.getTimeStamp(mResponseData.schedule.job_date, "yyyy-MM-dd HH:mm:ss");
                mJobDateTv.setText(DateAndTimeUtil.stampToDate16(String.valueOf(stamp)));
                mJobTimeTv.setText(mResponseData.schedule.job_start_date + " - " + mResponseData.schedule.job_end_date);
                // The salary text combines the currency sign from SalaryUtils with the amount
                // formatted by NumberUtils, separated by a space.
                mSalaryTv.setText(SalaryUtils.getCurrencySignByCountry(true) + " " + NumberUtils.formatMoney(mResponseData.salary_amount));
            }
        }

    }

    private void initReportData() {
        // The shared job fields are filled first, then the report-specific ones.
        initDataBeforeSubmit();
        initDataAfterSubmit();
    }

    private void initDataAfterSubmit() {
        // mResponseData.report is non-null here because initData only reaches this path after
        // checking it.
        mReasonTv.setText(mResponseData.report.desc);

        Long stamp = DateAndTimeUtil.getTimeStamp(mResponseData.report.report_time, "yyyy-MM-dd HH:mm:ss");
        mSubmitDateTv.setText(DateAndTimeUtil.stampToDate11(String.valueOf(stamp)));

        // Status "1" shows Pending. Any other value, including null, which "1".equals handles
        // without error, shows Processed, and the remark row appears only when the remark is
        // non-empty.
        if ("1".equals(mResponseData.report.status)) {
            mStatusTv.setText("Pending");
        } else {
            mStatusTv.setText("Processed");

            if (!TextUtils.isEmpty(mResponseData.report.remark)) {
                mRemarkRl.setVisibility(View.VISIBLE);
                mRemarkTv.setVisibility(View.VISIBLE);

                mRemarkTv.setText(mResponseData.report.remark);
            }

        }

    }

    private void showHelpCenterSubmitDialog(HelpCenterResponseData data) {

        mSubmitSuccessDialog = new HelpCenterSubmitSuccessDialog(mActivity);
        // The OK listener does nothing. The result and navigation work lives in the dismiss
        // listener, so it runs however the dialog is closed.
        mSubmitSuccessDialog.setOnClickOkListener(new HelpCenterSubmitSuccessDialog.OnClickListener() {
            @Override
            public void onClickOk() {

            }
        });

        mSubmitSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // The report time from the submit response is turned into a timestamp with the
                // same pattern used for job dates.
                Long stamp = DateAndTimeUtil.getTimeStamp(data.report_time, "yyyy-MM-dd HH:mm:ss");

                Bundle bundle = new Bundle();
                bundle.putLong("report_date", stamp);

                //通知
                setFragmentResult(201, bundle);

                pop();
            }
        });

        mSubmitSuccessDialog.show();
    }

}
