/*
 * Shows the detail of one issue report for a part-time job, identified by a report id passed in
 * the fragment arguments. init hands that id to the IssueDetailViewModel and starts the request,
 * initObserver subscribes to the model's detail LiveData, and each non-null value is drawn by
 * popupDetailData. initViews binds every view field and sets the fixed texts before any data
 * arrives, so popupDetailData depends on it having run. popupDetailData then shows or hides the
 * optional sections from the response (CPF, unit wording, reply, status, appeal type, image, tax),
 * with some rows also depending on BaseApplication.APP_COUNTRY.
 */
package com.calderio.yywalletcomponent.ui.fragment.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.yywalletcomponent.bean.response.PartTimeJobIssueDetailResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.IssueDetailViewModel;

public class PartTimeJobIssueDetailFragment extends BasicSupportFragment<IssueDetailViewModel> {

    /**
     * The view fields are all bound in initViews; the data-driven ones are written only by
     * popupDetailData.
     */
    private TextView mEmployerNameTv, mUnitTv, mHourlyRateDesTv,
            mJobDateTv, mStartTimeTv, mEndTimeTv, mHourlyRateTv, mTotalHoursDesTv,
            mTotalAmountTv, mPaymentTv, mSubmitDateTv, mSubmitDesTv, mReplyDateTv, mReplyTv, mTvIssueAppealStatus, mTvWaitTime;
    private LinearLayout mTotalHoursLl;
    private ViewGroup mReplyDateLl, mSubmitDateLl, mLlWaitTime;
    private TextView mTvIssueTopTotalHours, mTvIssueAppealType, mTvIssueReviseHourlyRate, mTvCpfDeduction, mTvCpfShortage, mTvTax, mTvTaxShortage;
    private ViewGroup mLlAppealType, mLlAppealTypeBox, mLlCpfDeduction, mLlCpfShortage, mLlIssueImgTitle, mLlTaxBox, mLlTaxShortage;
    private ViewGroup mLl_issue_img_title, mFlIssueImgBox;
    private ImageView mIvIssueImg, mIvUploadEmpty, mIssueImgDelete;

    /**
     * The "report_id" key must match the key that init reads back.
     */
    public static PartTimeJobIssueDetailFragment newInstance(String reportId) {
        Bundle bundle = new Bundle();
        PartTimeJobIssueDetailFragment fragment = new PartTimeJobIssueDetailFragment();
        bundle.putString("report_id", reportId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @SuppressLint("SetTextI18n")
    private void popupDetailData(PartTimeJobIssueDetailResponseData data) {
        if (data.cpf.equals("1")) {
            mLlCpfDeduction.setVisibility(View.VISIBLE);
            mLlCpfShortage.setVisibility(View.VISIBLE);
            mTvCpfDeduction.setText(SalaryUtils.getCurrencySignByCountry(true, true) + data.cpf_deduction);
            mTvCpfShortage.setText(data.cpf_shortage);
        } else {
            mLlCpfDeduction.setVisibility(View.GONE);
            mLlCpfShortage.setVisibility(View.GONE);
        }
        mEmployerNameTv.setText(data.employer_name);
        mJobDateTv.setText(data.job_date);
        mStartTimeTv.setText(data.start_time);
        mEndTimeTv.setText(data.end_time);
        mTvIssueTopTotalHours.setText(data.total_hours);
        // Each unit branch below replaces this text with a version that ends in the unit.
        mHourlyRateTv.setText(SalaryUtils.getCurrencySignByCountry(false) + data.hour_rate);
        mTotalAmountTv.setText(SalaryUtils.getCurrencySignByCountry(false) + data.report_salary);
        mPaymentTv.setText(SalaryUtils.getCurrencySignByCountry(false) + data.job_salary);

        //room/event
        if (!TextUtils.isEmpty(data.unit) && data.unit.equals("room")) {
            mTotalHoursLl.setVisibility(View.VISIBLE);
            mTotalHoursDesTv.setText(R.string.total_rooms);
            mUnitTv.setText(R.string.rooms);
            mHourlyRateDesTv.setText(R.string.per_room_1);
            mHourlyRateTv.setText(SalaryUtils.getCurrencySignByCountry(false) + data.hour_rate + " /" + CommUtils.getString(R.string.room));
        } else if (!TextUtils.isEmpty(data.unit) && data.unit.equals("event")) {
            mTotalHoursLl.setVisibility(View.GONE);
            mTotalHoursDesTv.setText(CommUtils.getString(R.string.total_hours));
            mHourlyRateDesTv.setText(CommUtils.getString(R.string.salary));
            mHourlyRateTv.setText(SalaryUtils.getCurrencySignByCountry(false) + data.hour_rate + " /" + InterNationalUtils.getJobUnit(data.unit));
        } else {
            mTotalHoursLl.setVisibility(View.VISIBLE);
            mTotalHoursDesTv.setText(CommUtils.getString(R.string.total_hours));
            mUnitTv.setText(R.string.hours);
            mHourlyRateDesTv.setText(CommUtils.getString(R.string.my_hourly_rate));
            mHourlyRateTv.setText(SalaryUtils.getCurrencySignByCountry(false) + data.hour_rate + " " + CommUtils.getString(R.string.hr));
        }
        mSubmitDateTv.setText(CommUtils.getString(R.string.submission_date_mao_blank) + data.report_date);
        mSubmitDesTv.setText(data.desc);

        // A null latest_log hides the reply rows. The other branch only sets their text and leaves
        // their visibility as it is.
        if (data.latest_log == null) {
            mReplyDateLl.setVisibility(View.GONE);
            mReplyTv.setVisibility(View.GONE);
        } else {
            mReplyDateTv.setText(CommUtils.getString(R.string.reply_date_mao_blank) + data.latest_log.reply_date);
            mReplyTv.setText(data.latest_log.reply);
        }

        //status
        String status;
        // An empty status is treated as "Pending Approval". That value turns the label blue and
        // shows the wait-time note. For example, "Rejected" starts with "Reject", so it is shown
        // in red and the wait-time row is hidden.
        if (!CheckUtil.isEmpty(data.status)) {
            status = data.status;
        } else {
            status = "Pending Approval";
        }
        mTvIssueAppealStatus.setText(InterNationalUtils.obtainJobInvoiceStatus(status));
        mTvIssueAppealStatus.setTextColor(status.startsWith("Reject") ?
                CommUtils.getColor(R.color.profile_red) :
                CommUtils.getColor(R.color.app_blue));
        mLlWaitTime.setVisibility(status.equals("Pending Approval") ?
                View.VISIBLE :
                View.GONE);

        //appeal_type
        if (data.appeal_type > 0) {
            mLlAppealType.setVisibility(View.VISIBLE);
            mTvIssueAppealType.setText(!CheckUtil.isEmpty(data.appeal_type_text) ?
                    InterNationalUtils.obtainJobInvoiceStatus(data.appeal_type_text) : "-");
        } else {
            mLlAppealType.setVisibility(View.GONE);
        }
        if (data.appeal_type == 1) {
            mLlAppealTypeBox.setVisibility(View.VISIBLE);
            mTvIssueReviseHourlyRate.setText(data.revised_hourly_rate);
        } else {
            mLlAppealTypeBox.setVisibility(View.GONE);
        }

        //img
        if (!CheckUtil.isEmpty(data.image)) {
            mFlIssueImgBox.setVisibility(View.VISIBLE);
            mLlIssueImgTitle.setVisibility(View.VISIBLE);
            mIvIssueImg.setVisibility(View.VISIBLE);
            mIvUploadEmpty.setVisibility(View.GONE);
            GlideImageEngine.get().imageLoad(mIvIssueImg, data.image);
        }


        // Tax rows need both APP_COUNTRY 3 and a non-empty tax_deduction; otherwise both rows are
        // hidden.
        if (BaseApplication.APP_COUNTRY == 3 && !CheckUtil.isEmpty(data.tax_deduction)) {
            mLlTaxBox.setVisibility(View.VISIBLE);
            mLlTaxShortage.setVisibility(View.VISIBLE);
            mTvTax.setText(SalaryUtils.getCurrencySignByCountry(false) + data.tax_deduction);
            mTvTaxShortage.setText(data.revised_tax_deduction);
        } else {
            mLlTaxBox.setVisibility(View.GONE);
            mLlTaxShortage.setVisibility(View.GONE);
        }

    }

    /**
     * The view model uses the report id that init stored on it just before this call.
     */
    private void initData() {
        mPresenter.getIssueDetail();
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_part_time_job_issue_detail;
    }

    @Override
    public void init() {
        // The id must be set on the view model before initData issues the request.
        mPresenter.mReportId = getArguments().getString("report_id");
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Observing with this fragment as owner ties delivery to its lifecycle, and null values
        // are skipped rather than drawn.
        mPresenter.mDetailLiveData.observe(this, data -> {
            if (data != null) {
                popupDetailData(data);
            }
        });
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);

        ((TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_cpf_text)).setText(String.format(getString(R.string.cpf_deduction), InterNationalUtils.obtainCPFText()));
        ((TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_cpf_shortage_text)).setText(String.format(getString(R.string.cpf_shortage), InterNationalUtils.obtainCPFText()));

        mTotalHoursDesTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_issue_detail_total_hour_des);
        mTotalHoursLl = (LinearLayout) v.findViewById(com.calderio.yywalletcomponent.R.id.ll_part_time_job_issue_detail_total_hours);
        mUnitTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_issue_detail_unit);
        mHourlyRateDesTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_issue_detail_hourly_rate_des);
        mEmployerNameTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_detail_employer_name);
        mJobDateTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_detail_job_date);
        mStartTimeTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_detail_start_time);
        mEndTimeTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_detail_end_time);
        mHourlyRateTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_detail_hourly_rate);
        mTotalAmountTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_detail_total_amount);
        mPaymentTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_detail_my_payment);
        mSubmitDateTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_detail_submission_date);
        mSubmitDesTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_detail_submit_des);
        mSubmitDateLl = (ViewGroup) v.findViewById(com.calderio.yywalletcomponent.R.id.ll_issue_detail_submission_date);
        mReplyDateLl = (ViewGroup) v.findViewById(com.calderio.yywalletcomponent.R.id.ll_issue_detail_reply_date);
        mReplyDateTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_detail_reply_date);
        mReplyTv = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_detail_reply);
        mTvIssueAppealStatus = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_appeal_status);
        mLlWaitTime = (ViewGroup) v.findViewById(com.calderio.yywalletcomponent.R.id.ll_wait_time);
        mTvWaitTime = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_wait_time);
        mTvIssueTopTotalHours = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_top_total_hours);
        mTvIssueAppealType = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_appeal_type);
        mLlAppealType = (ViewGroup) v.findViewById(com.calderio.yywalletcomponent.R.id.ll_appeal_type);
        mTvIssueReviseHourlyRate = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_revise_hourly_rate);
        mLlAppealTypeBox = (ViewGroup) v.findViewById(com.calderio.yywalletcomponent.R.id.ll_appeal_type_box);
        mLlCpfDeduction = (ViewGroup) v.findViewById(com.calderio.yywalletcomponent.R.id.ll_cpf_deduction);
        mTvCpfDeduction = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_cpf_deduction);
        mLlCpfShortage = (ViewGroup) v.findViewById(com.calderio.yywalletcomponent.R.id.ll_cpf_shortage);
        mTvCpfShortage = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_cpf_shortage);
        mLlIssueImgTitle = (ViewGroup) v.findViewById(com.calderio.yywalletcomponent.R.id.ll_issue_img_title);
        mFlIssueImgBox = (ViewGroup) v.findViewById(com.calderio.yywalletcomponent.R.id.fl_issue_img_box);
        mIvIssueImg = (ImageView) v.findViewById(com.calderio.yywalletcomponent.R.id.iv_issue_img);
        mIvUploadEmpty = (ImageView) v.findViewById(com.calderio.yywalletcomponent.R.id.iv_upload_empty);
        mIssueImgDelete = (ImageView) v.findViewById(com.calderio.yywalletcomponent.R.id.iv_issue_img_delete);
        mLlTaxShortage = (ViewGroup) v.findViewById(com.calderio.yywalletcomponent.R.id.ll_tax_shortage);
        mTvTaxShortage = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_tax_shortage);
        mLlTaxBox = (ViewGroup) v.findViewById(com.calderio.yywalletcomponent.R.id.ll_tax_box);
        mTvTax = (TextView) v.findViewById(com.calderio.yywalletcomponent.R.id.tv_tax);

        // The image section starts hidden, so a report without an image never shows an empty box.
        mLlIssueImgTitle.setVisibility(View.GONE);
        mFlIssueImgBox.setVisibility(View.GONE);
        // The same approval-note format string gets "7" when APP_COUNTRY is 3 and "3" otherwise.
        // The result is parsed as HTML before display.
        if (BaseApplication.APP_COUNTRY == 3) {
            mTvWaitTime.setText(Html.fromHtml(String.format(CommUtils.getString(R.string.please_note_the_appeal_approval), "7")));
        } else {
            mTvWaitTime.setText(Html.fromHtml(String.format(CommUtils.getString(R.string.please_note_the_appeal_approval), "3")));
        }
    }
}
