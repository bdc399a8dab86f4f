/*
 * Shows the details of one part-time job issue report, chosen by a report id passed in the
 * fragment arguments. newInstance stores the id in a Bundle, init copies it into the view model's
 * mReportId and starts the detail load, and initObserver hands each non-null value emitted by
 * mDetailLiveData to popupDetailData. popupDetailData fills the text fields bound in initViews and
 * shows or hides the CPF, reply, appeal, image and tax sections for that response. initViews also
 * hides the image section up front and writes the wait-time notice, whose number depends on the
 * app country.
 */
package com.sollerex.app_thailand.ui.ewallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * mPresenter is the IssueDetailViewModel supplied by the base class; it carries the report id in
 * and the detail data out through mDetailLiveData.
 */
public class ThailandPartTimeJobIssueDetailFragment extends BasicSupportFragment<IssueDetailViewModel> {
    private TextView mTotalHoursDesTv;
    private TextView mUnitTv;
    private TextView mHourlyRateDesTv;
    private TextView mEmployerNameTv;
    private TextView mJobDateTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mHourlyRateTv;
    private TextView mTotalAmountTv;
    private TextView mPaymentTv;
    private TextView mSubmitDateTv;
    private TextView mSubmitDesTv;
    private ViewGroup mSubmitDateLl;
    private ViewGroup mReplyDateLl;
    private TextView mReplyDateTv;
    private TextView mReplyTv;
    private TextView mTvIssueAppealStatus;
    private TextView mTvIssueAppealType;
    private TextView mTvIssueReviseHourlyRate;
    /**
     * Wait-time notice row; popupDetailData shows it only while the effective status is exactly
     * "Pending Approval".
     */
    private ViewGroup mLlWaitTime;
    private TextView mTvWaitTime;
    private TextView mTvIssueTopTotalHours;
    /**
     * Revised hourly rate section, shown only for appeal_type 1.
     */
    private ViewGroup mLlAppealTypeBox;
    private TextView mTvCpfDeduction;
    private TextView mTvCpfShortage;
    private ViewGroup mFlIssueImgBox;
    private ViewGroup mLlIssueImgTitle;
    private ViewGroup mLl_issue_img_title;
    private ImageView mIvIssueImg;
    private ImageView mIvUploadEmpty;
    private ImageView mIssueImgDelete;
    /**
     * Appeal type row, shown for any appeal_type above zero.
     */
    private ViewGroup mLlAppealType;
    private ViewGroup mLlCpfDeduction;
    private ViewGroup mLlCpfShortage;
    private ViewGroup mLlTaxBox;
    private TextView mTvTax;
    private ViewGroup mLlTaxShortage;
    private TextView mTvTaxShortage;

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_thailand.R.layout.fragment_thailand_part_time_job_issue_detail;
    }

    @Override
    public void init() {
        // Needs arguments holding "report_id", as newInstance builds them, because getArguments()
        // returns null when none were set. The id is assigned before initData so it is already in
        // place when getIssueDetail is called.
        mPresenter.mReportId = getArguments().getString("report_id");

        initData();
    }

    private void initData() {
        // Nothing is returned here; the screen fills only when mDetailLiveData emits, which
        // initObserver handles.
        mPresenter.getIssueDetail();
    }

    public static ThailandPartTimeJobIssueDetailFragment newInstance(String reportId) {
        Bundle bundle = new Bundle();
        ThailandPartTimeJobIssueDetailFragment partTJobIssueDetailFragment = new ThailandPartTimeJobIssueDetailFragment();
        // The key must match the one read back in init.
        bundle.putString("report_id", reportId);

        partTJobIssueDetailFragment.setArguments(bundle);

        return partTJobIssueDetailFragment;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Observing with the fragment as lifecycle owner delivers values only while it is active
        // and drops the observer on destroy. A null value is ignored, so the screen keeps whatever
        // it showed last.
        mPresenter.mDetailLiveData.observe(this, partTimeJobIssueDetailResponseData -> {
            if (partTimeJobIssueDetailResponseData != null) {
                popupDetailData(partTimeJobIssueDetailResponseData);
            }

        });
    }

    @SuppressLint("SetTextI18n")
    private void popupDetailData(PartTimeJobIssueDetailResponseData partTimeJobIssueDetailResponseData) {
        // The CPF rows appear only when cpf is exactly "1"; any other value hides both. The
        // deduction gets a currency sign prefix, while the shortage is shown as sent.
        if (partTimeJobIssueDetailResponseData.cpf.equals("1")) {
            mLlCpfDeduction.setVisibility(View.VISIBLE);
            mLlCpfShortage.setVisibility(View.VISIBLE);
            mTvCpfDeduction.setText(SalaryUtils.getCurrencySignByCountry(true, true) + partTimeJobIssueDetailResponseData.cpf_deduction);
            mTvCpfShortage.setText(partTimeJobIssueDetailResponseData.cpf_shortage);
        } else {
            mLlCpfDeduction.setVisibility(View.GONE);
            mLlCpfShortage.setVisibility(View.GONE);
        }

        mEmployerNameTv.setText(partTimeJobIssueDetailResponseData.employer_name);
        mJobDateTv.setText(partTimeJobIssueDetailResponseData.job_date);
        mStartTimeTv.setText(partTimeJobIssueDetailResponseData.start_time);
        mEndTimeTv.setText(partTimeJobIssueDetailResponseData.end_time);
        mTvIssueTopTotalHours.setText(partTimeJobIssueDetailResponseData.total_hours);
        // This raw rate is overwritten just below by a version with a unit suffix, in both
        // branches of the unit check.
        mHourlyRateTv.setText(partTimeJobIssueDetailResponseData.hour_rate);
        mTotalAmountTv.setText(partTimeJobIssueDetailResponseData.report_salary);
        mPaymentTv.setText(partTimeJobIssueDetailResponseData.job_salary);

        // Only unit "room" switches the labels to rooms, and null, empty or any other unit falls
        // back to hours. For example hour_rate "50" becomes "50 /" plus the room string for rooms,
        // or "50 " plus the hr string otherwise.
        if (!TextUtils.isEmpty(partTimeJobIssueDetailResponseData.unit) && partTimeJobIssueDetailResponseData.unit.equals("room")) {
            mTotalHoursDesTv.setText(R.string.total_rooms);
            mUnitTv.setText(R.string.rooms);
            mHourlyRateDesTv.setText(R.string.per_room_1);
            mHourlyRateTv.setText(partTimeJobIssueDetailResponseData.hour_rate + " /" + getString(R.string.room));
        } else {
            mTotalHoursDesTv.setText(CommUtils.getString(R.string.total_hours));
            mUnitTv.setText(R.string.hours);
            mHourlyRateDesTv.setText(CommUtils.getString(R.string.my_hourly_rate));
            mHourlyRateTv.setText(partTimeJobIssueDetailResponseData.hour_rate + " " + getString(R.string.hr));
        }
        // The label resource is joined directly to report_date, so any spacing has to come from
        // the string resource.
        mSubmitDateTv.setText(CommUtils.getString(R.string.submission_date_mao_blank) + partTimeJobIssueDetailResponseData.report_date);
        mSubmitDesTv.setText(partTimeJobIssueDetailResponseData.desc);
        // With no latest_log, the reply date row and reply text are hidden. The else branch only
        // sets text and leaves their visibility as the layout defines it.
        if (partTimeJobIssueDetailResponseData.latest_log == null) {
            mReplyDateLl.setVisibility(View.GONE);
            mReplyTv.setVisibility(View.GONE);
        } else {
            mReplyDateTv.setText(CommUtils.getString(R.string.reply_date_mao_blank) + partTimeJobIssueDetailResponseData.latest_log.reply_date);
            mReplyTv.setText(partTimeJobIssueDetailResponseData.latest_log.reply);
        }
        // An empty status is treated as "Pending Approval", so that value also drives the blue
        // colour and the wait-time row below.
        String issueStatus;
        if (!CheckUtil.isEmpty(partTimeJobIssueDetailResponseData.status)) {
            issueStatus = partTimeJobIssueDetailResponseData.status;
        } else {
            issueStatus = "Pending Approval";
        }
        // The raw status goes through obtainJobInvoiceStatus for display, but colour uses the raw
        // string. For example "Rejected" starts with "Reject" and turns red, while "Approved"
        // stays blue.
        mTvIssueAppealStatus.setText(InterNationalUtils.obtainJobInvoiceStatus(issueStatus));
        mTvIssueAppealStatus.setTextColor(
                issueStatus.startsWith("Reject") ? CommUtils.getColor(R.color.profile_red) :
                        CommUtils.getColor(R.color.app_blue)
        );


        // Exact comparison: only the literal "Pending Approval", including the empty-status
        // default, shows the wait-time row.
        mLlWaitTime.setVisibility(issueStatus.equals("Pending Approval") ?
                View.VISIBLE : View.GONE);

        // Any positive appeal_type shows the type row. An empty appeal_type_text shows "-";
        // otherwise the text is mapped through the same helper as the status.
        if (partTimeJobIssueDetailResponseData.appeal_type > 0) {
            mLlAppealType.setVisibility(View.VISIBLE);
            mTvIssueAppealType.setText(CheckUtil.isEmpty(partTimeJobIssueDetailResponseData.appeal_type_text) ? "-" :
                    InterNationalUtils.obtainJobInvoiceStatus(partTimeJobIssueDetailResponseData.appeal_type_text));

        } else {
            mLlAppealType.setVisibility(View.GONE);
        }

        // Only appeal_type 1 reveals the revised hourly rate, so type 2 shows the type row but no
        // revised rate.
        if (partTimeJobIssueDetailResponseData.appeal_type == 1) {
            mLlAppealTypeBox.setVisibility(View.VISIBLE);
            mTvIssueReviseHourlyRate
                    .setText(partTimeJobIssueDetailResponseData.revised_hourly_rate);
        } else {
            mLlAppealTypeBox.setVisibility(View.GONE);
        }

        // There is no else branch. When image is empty, the box and title stay hidden as initViews
        // left them, and the image view and empty placeholder keep their layout visibility.
        if (!CheckUtil.isEmpty(partTimeJobIssueDetailResponseData.image)) {
            mFlIssueImgBox.setVisibility(View.VISIBLE);
            mLlIssueImgTitle.setVisibility(View.VISIBLE);
            mIvIssueImg.setVisibility(View.VISIBLE);
            mIvUploadEmpty.setVisibility(View.GONE);
            GlideImageEngine.get().imageLoad(mIvIssueImg, partTimeJobIssueDetailResponseData.image);
        }


        // Both tax rows depend on tax_deduction alone. The deduction gets a currency sign from
        // getCurrencySignByCountry(false), while revised_tax_deduction is shown as sent even if
        // empty.
        if (!CheckUtil.isEmpty(partTimeJobIssueDetailResponseData.tax_deduction)) {
            mLlTaxBox.setVisibility(View.VISIBLE);
            mLlTaxShortage.setVisibility(View.VISIBLE);
            mTvTax.setText(SalaryUtils.getCurrencySignByCountry(false) + partTimeJobIssueDetailResponseData.tax_deduction);
            mTvTaxShortage.setText(partTimeJobIssueDetailResponseData.revised_tax_deduction);
        } else {
            mLlTaxBox.setVisibility(View.GONE);
            mLlTaxShortage.setVisibility(View.GONE);
        }

    }

    @Override
    public void initViews(View view) {
        // The two CPF labels are filled from format strings, with obtainCPFText supplying the
        // placeholder text, so the label wording comes from InterNationalUtils rather than fixed
        // text.
        super.initViews(view);
        ((TextView) view.findViewById(com.sollerex.app_thailand.R.id.tv_cpf_text)).setText(String.format(
                getString(R.string.cpf_deduction),
                InterNationalUtils.obtainCPFText()
        ));

        ((TextView) view.findViewById(com.sollerex.app_thailand.R.id.tv_cpf_shortage_text)).setText(String.format(
                getString(R.string.cpf_shortage),
                InterNationalUtils.obtainCPFText()
        ));

        // Widget ids come from the app_thailand R class, while strings and colours used elsewhere
        // come from the componentservice R class. popupDetailData writes to these fields, so they
        // must be bound before data is shown.
        mTotalHoursDesTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_part_time_job_issue_detail_total_hour_des);
        mUnitTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_part_time_job_issue_detail_unit);
        mHourlyRateDesTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_part_time_job_issue_detail_hourly_rate_des);
        mEmployerNameTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_detail_employer_name);
        mJobDateTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_detail_job_date);
        mStartTimeTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_detail_start_time);
        mEndTimeTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_detail_end_time);
        mHourlyRateTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_detail_hourly_rate);
        mTotalAmountTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_detail_total_amount);
        mPaymentTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_detail_my_payment);
        mSubmitDateTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_detail_submission_date);
        mSubmitDesTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_detail_submit_des);
        mSubmitDateLl = view.findViewById(com.sollerex.app_thailand.R.id.ll_issue_detail_submission_date);
        mReplyDateLl = view.findViewById(com.sollerex.app_thailand.R.id.ll_issue_detail_reply_date);
        mReplyDateTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_detail_reply_date);
        mReplyTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_detail_reply);
        mTvIssueAppealStatus = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_appeal_status);
        mLlWaitTime = view.findViewById(com.sollerex.app_thailand.R.id.ll_wait_time);
        mTvWaitTime = view.findViewById(com.sollerex.app_thailand.R.id.tv_wait_time);
        mTvIssueTopTotalHours = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_top_total_hours);
        mTvIssueAppealType = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_appeal_type);
        mLlAppealType = view.findViewById(com.sollerex.app_thailand.R.id.ll_appeal_type);
        mTvIssueReviseHourlyRate = view.findViewById(com.sollerex.app_thailand.R.id.tv_issue_revise_hourly_rate);
        mLlAppealTypeBox = view.findViewById(com.sollerex.app_thailand.R.id.ll_appeal_type_box);
        mLlCpfDeduction = view.findViewById(com.sollerex.app_thailand.R.id.ll_cpf_deduction);
        mTvCpfDeduction = view.findViewById(com.sollerex.app_thailand.R.id.tv_cpf_deduction);
        mLlCpfShortage = view.findViewById(com.sollerex.app_thailand.R.id.ll_cpf_shortage);
        mTvCpfShortage = view.findViewById(com.sollerex.app_thailand.R.id.tv_cpf_shortage);
        mLlIssueImgTitle = view.findViewById(com.sollerex.app_thailand.R.id.ll_issue_img_title);
        mFlIssueImgBox = view.findViewById(com.sollerex.app_thailand.R.id.fl_issue_img_box);
        mIvIssueImg = view.findViewById(com.sollerex.app_thailand.R.id.iv_issue_img);
        mIvUploadEmpty = view.findViewById(com.sollerex.app_thailand.R.id.iv_upload_empty);
        mIssueImgDelete = view.findViewById(com.sollerex.app_thailand.R.id.iv_issue_img_delete);
        mLlTaxShortage = view.findViewById(com.sollerex.app_thailand.R.id.ll_tax_shortage);
        mTvTaxShortage = view.findViewById(com.sollerex.app_thailand.R.id.tv_tax_shortage);
        mLlTaxBox = view.findViewById(com.sollerex.app_thailand.R.id.ll_tax_box);
        mTvTax = view.findViewById(com.sollerex.app_thailand.R.id.tv_tax);

        // The image section starts hidden, and popupDetailData reveals it only when the response
        // carries an image.
        mLlIssueImgTitle.setVisibility(View.GONE);
        mFlIssueImgBox.setVisibility(View.GONE);
        // APP_COUNTRY 3 puts "7" into the notice's placeholder and every other country puts "3".
        // Html.fromHtml renders any markup in the string resource as styled text.
        if (BaseApplication.APP_COUNTRY == 3) {
            mTvWaitTime.setText(Html.fromHtml(String.format(CommUtils.getString(R.string.please_note_the_appeal_approval), "7")));
        } else {
            mTvWaitTime.setText(Html.fromHtml(String.format(CommUtils.getString(R.string.please_note_the_appeal_approval), "3")));
        }
    }
}
