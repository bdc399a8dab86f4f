/*
 * Shows the details of one part-time job issue report and its appeal state. newInstance stores the
 * report id in the arguments, and init copies it into the ViewModel before asking for the detail.
 * The observer set in initObserver hands each non-null result to popupDetailData, which writes
 * into the views that initViews looked up. That means initViews must have run before any result
 * arrives. Rows are shown or hidden from the response's cpf flag, unit, status, appeal_type and
 * image, and from BaseApplication.APP_COUNTRY.
 */
package com.sollerex.app_malay.ui.ewallet;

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
 * Es : This is a class 兼职问题详情页
 * Ms : Class part-time job issue details page
 */
public class MalayPartTimeJobIssueDetailFragment  extends BasicSupportFragment<IssueDetailViewModel> {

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

    private TextView mReplyDateTv;
    private TextView mReplyTv;
    private ViewGroup mReplyDateLl;
    private TextView mTotalHoursDesTv;
    private TextView mUnitTv;
    private TextView mHourlyRateDesTv;
    private TextView mTvIssueAppealStatus;
    /**
     * Row holding the approval wait notice. It is visible only while the status is "Pending
     * Approval".
     */
    private ViewGroup mLlWaitTime;
    private TextView mTvWaitTime;
    private TextView mTvIssueTopTotalHours;
    private TextView mTvIssueAppealType;
    private ViewGroup mLlAppealType;
    private TextView mTvIssueReviseHourlyRate;
    private ViewGroup mLlAppealTypeBox;
    private ViewGroup mLlCpfDeduction;
    private TextView mTvCpfDeduction;
    private ViewGroup mLlCpfShortage;
    private TextView mTvCpfShortage;
    /**
     * Image title row, hidden in initViews and shown only when the response has an image.
     */
    private ViewGroup mLlIssueImgTitle;
    private ViewGroup mLl_issue_img_title;
    private ViewGroup mFlIssueImgBox;
    private ImageView mIvIssueImg;
    private ImageView mIvUploadEmpty;
    private ImageView mIssueImgDelete;

    /**
     * SOCSO/EIS shortage row, shown only when APP_COUNTRY is 1.
     */
    private ViewGroup mLlMalayShortage;
    private TextView mTvSocsoShortage;
    private TextView mTvEisShortage;
    /**
     * SOCSO/EIS deduction row, with the same APP_COUNTRY rule as the shortage row.
     */
    private ViewGroup mLlMalayBox;
    private TextView mTvMalaySocso;
    private TextView mTvMalayEis;


    /**
     * The request's result comes back through mDetailLiveData, not a return value. It depends on
     * mReportId being set first, which init does.
     */
    private void initData() {
        mPresenter.getIssueDetail();
    }

    public MalayPartTimeJobIssueDetailFragment() {

    }

    /**
     * The id is stored under "report_id", the key init reads. init calls getArguments without a
     * null check, so the fragment needs arguments set, as this method does.
     */
    public static MalayPartTimeJobIssueDetailFragment newInstance(String reportId) {
        Bundle args = new Bundle();
        MalayPartTimeJobIssueDetailFragment fragment = new MalayPartTimeJobIssueDetailFragment();
        args.putString("report_id", reportId);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    private void popupDetailData(PartTimeJobIssueDetailResponseData data) {

        // cpf must be non-null here. "1" shows both CPF rows; any other value hides them. Only the
        // deduction gets the currency sign from the two-flag call, while the shortage is shown as
        // the raw string.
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

        mHourlyRateTv.setText(data.hour_rate);
        mTotalAmountTv.setText(data.report_salary);
        mPaymentTv.setText(data.job_salary);
        // For unit "room", labels switch to room wording and the rate gets a suffix. Example:
        // hour_rate "12.00" becomes "12.00 /" followed by the room string. A null, empty or other
        // unit uses hour wording and the bare rate.
        if (!TextUtils.isEmpty(data.unit) && data.unit.equals("room")) {//客房

            mTotalHoursDesTv.setText(R.string.total_rooms);
            mUnitTv.setText(R.string.rooms);
            mHourlyRateDesTv.setText(R.string.per_room_1);
            mHourlyRateTv.setText(data.hour_rate + " /" + getString(R.string.room) );
        } else {//小时
            mTotalHoursDesTv.setText(CommUtils.getString(R.string.total_hours));
            mUnitTv.setText(R.string.hours);
            mHourlyRateDesTv.setText(CommUtils.getString(R.string.my_hourly_rate));
            mHourlyRateTv.setText(data.hour_rate);
        }

        // The date is appended directly after the localized label prefix.
        mSubmitDateTv.setText(CommUtils.getString(R.string.submission_date_mao_blank) + data.report_date);
        mSubmitDesTv.setText(data.desc);
        // A null latest_log hides the reply date row and reply text. Otherwise they are filled
        // with the log's date and reply.
        if (data.latest_log == null) {
            mReplyDateLl.setVisibility(View.GONE);
            mReplyTv.setVisibility(View.GONE);
        } else {
            mReplyDateTv.setText(CommUtils.getString(R.string.reply_date_mao_blank) + data.latest_log.reply_date);
            mReplyTv.setText(data.latest_log.reply);
        }

        // A null or empty status is treated as "Pending Approval", so it gets the blue colour and
        // shows the wait row. The colour is red for any status starting with "Reject", such as
        // "Rejected". The wait row needs an exact match.
        String status = CheckUtil.isEmpty(data.status) ? "Pending Approval" : data.status;

        mTvIssueAppealStatus.setText(InterNationalUtils.obtainJobInvoiceStatus(status));
        mTvIssueAppealStatus.setTextColor(status.startsWith("Reject") ? CommUtils.getColor(R.color.profile_red) : CommUtils.getColor(R.color.app_blue));
        mLlWaitTime.setVisibility(status.equals("Pending Approval") ? View.VISIBLE : View.GONE);

        // Any positive appeal_type shows the type row. Its text is the translated
        // appeal_type_text, or "-" when that is empty.
        if (data.appeal_type > 0) {
            mLlAppealType.setVisibility(View.VISIBLE);
            mTvIssueAppealType.setText(!CheckUtil.isEmpty(data.appeal_type_text) ? InterNationalUtils.obtainJobInvoiceStatus(data.appeal_type_text) : "-");
        } else {
            mLlAppealType.setVisibility(View.GONE);
        }

        // Only appeal_type 1 also shows the revised hourly rate. For example, type 2 shows the
        // type row but hides this box.
        if (data.appeal_type == 1) {
            mLlAppealTypeBox.setVisibility(View.VISIBLE);
            mTvIssueReviseHourlyRate.setText(data.revised_hourly_rate);
        } else {
            mLlAppealTypeBox.setVisibility(View.GONE);
        }
        // With a non-empty image URL, the box, title and image are shown, the empty placeholder is
        // hidden and the image is loaded through GlideImageEngine. With no image, the box and
        // title stay hidden from initViews.
        if (!CheckUtil.isEmpty(data.image)) {
            mFlIssueImgBox.setVisibility(View.VISIBLE);
            mLlIssueImgTitle.setVisibility(View.VISIBLE);
            mIvIssueImg.setVisibility(View.VISIBLE);
            mIvUploadEmpty.setVisibility(View.GONE);

            GlideImageEngine.get().imageLoad(mIvIssueImg, data.image);
        }
        // Both SOCSO/EIS sections prefix their amounts with the currency sign from the
        // one-argument call. Any APP_COUNTRY other than 1 hides both sections.
        if (BaseApplication.APP_COUNTRY == 1) {
            mLlMalayBox.setVisibility(View.VISIBLE);
            mTvMalaySocso.setText(SalaryUtils.getCurrencySignByCountry(true) + data.socso_deduction);
            mTvMalayEis.setText(SalaryUtils.getCurrencySignByCountry(true) + data.eis_deduction);
        } else {
            mLlMalayBox.setVisibility(View.GONE);
        }

        if (BaseApplication.APP_COUNTRY == 1) {
            mLlMalayShortage.setVisibility(View.VISIBLE);
            mTvSocsoShortage.setText(SalaryUtils.getCurrencySignByCountry(true) + data.socso_shortage);
            mTvEisShortage.setText(SalaryUtils.getCurrencySignByCountry(true) + data.eis_shortage);
        } else {
            mLlMalayShortage.setVisibility(View.GONE);
        }

    }


    @Override
    public int getLayoutResId() {
        // Layout and view ids come from the app_malay R class. Strings and colours come from the
        // componentservice R, which is the one imported as R.
        return com.sollerex.app_malay.R.layout.fragment_malay_part_time_job_issue_detail;
    }


    @Override
    public void init() {
        // mReportId must be set before initData issues the request.
        mPresenter.mReportId = getArguments().getString("report_id");
        initData();
    }


    @Override
    public void initObserver() {
        super.initObserver();
        // The observer is bound to this fragment's lifecycle. A null result is ignored, so the
        // views keep whatever they last showed.
        mPresenter.mDetailLiveData.observe(this, detailResponseData -> {
            if (detailResponseData != null) {
                popupDetailData(detailResponseData);
            }

        });
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    @Override
    public void initViews(View view) {
        // The two CPF labels below are formatted with the same term from
        // InterNationalUtils.obtainCPFText.
        super.initViews(view);
        ((TextView) view.findViewById(com.sollerex.app_malay.R.id.tv_cpf_text)).setText(String.format(getString(R.string.cpf_deduction), InterNationalUtils.obtainCPFText()));
        ((TextView) view.findViewById(com.sollerex.app_malay.R.id.tv_cpf_shortage_text)).setText(String.format(getString(R.string.cpf_shortage), InterNationalUtils.obtainCPFText()));
        mTotalHoursDesTv = view.findViewById(com.sollerex.app_malay.R.id.tv_part_time_job_issue_detail_total_hour_des);
        mUnitTv = view.findViewById(com.sollerex.app_malay.R.id.tv_part_time_job_issue_detail_unit);
        mHourlyRateDesTv = view.findViewById(com.sollerex.app_malay.R.id.tv_part_time_job_issue_detail_hourly_rate_des);
        mEmployerNameTv = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_detail_employer_name);
        mJobDateTv = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_detail_job_date);
        mStartTimeTv = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_detail_start_time);
        mEndTimeTv = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_detail_end_time);
        mHourlyRateTv = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_detail_hourly_rate);
        mTotalAmountTv = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_detail_total_amount);
        mPaymentTv = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_detail_my_payment);

        mSubmitDateTv = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_detail_submission_date);
        mSubmitDesTv = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_detail_submit_des);
        mSubmitDateLl = view.findViewById(com.sollerex.app_malay.R.id.ll_issue_detail_submission_date);
        mReplyDateLl = view.findViewById(com.sollerex.app_malay.R.id.ll_issue_detail_reply_date);
        mReplyDateTv = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_detail_reply_date);
        mReplyTv = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_detail_reply);
        mTvIssueAppealStatus = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_appeal_status);
        mLlWaitTime = view.findViewById(com.sollerex.app_malay.R.id.ll_wait_time);
        mTvWaitTime = view.findViewById(com.sollerex.app_malay.R.id.tv_wait_time);
        mTvIssueTopTotalHours = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_top_total_hours);
        mTvIssueAppealType = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_appeal_type);
        mLlAppealType = view.findViewById(com.sollerex.app_malay.R.id.ll_appeal_type);
        mTvIssueReviseHourlyRate = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_revise_hourly_rate);
        mLlAppealTypeBox = view.findViewById(com.sollerex.app_malay.R.id.ll_appeal_type_box);
        mLlCpfDeduction = view.findViewById(com.sollerex.app_malay.R.id.ll_cpf_deduction);
        mTvCpfDeduction = view.findViewById(com.sollerex.app_malay.R.id.tv_cpf_deduction);
        mLlCpfShortage = view.findViewById(com.sollerex.app_malay.R.id.ll_cpf_shortage);
        mTvCpfShortage = view.findViewById(com.sollerex.app_malay.R.id.tv_cpf_shortage);
        mLlIssueImgTitle = view.findViewById(com.sollerex.app_malay.R.id.ll_issue_img_title);
        mFlIssueImgBox = view.findViewById(com.sollerex.app_malay.R.id.fl_issue_img_box);
        mIvIssueImg = view.findViewById(com.sollerex.app_malay.R.id.iv_issue_img);
        mIvUploadEmpty = view.findViewById(com.sollerex.app_malay.R.id.iv_upload_empty);
        mIssueImgDelete = view.findViewById(com.sollerex.app_malay.R.id.iv_issue_img_delete);

        mLlMalayShortage = view.findViewById(com.sollerex.app_malay.R.id.ll_malay_shortage);
        mTvSocsoShortage = view.findViewById(com.sollerex.app_malay.R.id.tv_socso_shortage);
        mTvEisShortage = view.findViewById(com.sollerex.app_malay.R.id.tv_eis_shortage);
        mLlMalayBox = view.findViewById(com.sollerex.app_malay.R.id.ll_malay_box);
        mTvMalaySocso = view.findViewById(com.sollerex.app_malay.R.id.tv_malay_socso);
        mTvMalayEis = view.findViewById(com.sollerex.app_malay.R.id.tv_malay_eis);
        // The image sections start hidden. popupDetailData reveals them only when the response has
        // an image.
        mLlIssueImgTitle.setVisibility(View.GONE);
        mFlIssueImgBox.setVisibility(View.GONE);

        // The wait notice is the same template filled with "7" when APP_COUNTRY is 3 and "3"
        // otherwise. It is then parsed as HTML for its markup.
        if (BaseApplication.APP_COUNTRY == 3) {
            mTvWaitTime.setText(Html.fromHtml(String.format(CommUtils.getString(R.string.please_note_the_appeal_approval), "7")));
        } else {
            mTvWaitTime.setText(Html.fromHtml(String.format(CommUtils.getString(R.string.please_note_the_appeal_approval), "3")));
        }

    }

}
