/*
 * A form where a user reports a salary issue for a part-time job passed in through the fragment
 * arguments. init copies the job detail into the view model, fills the summary views and picks the
 * appeal type from the detail, then attaches the listeners. Each edit to the hourly-rate field is
 * debounced through the shared main-thread handler, and then the view model is asked to
 * recalculate the totals; the observer in initObserver shows the results or puts the values into a
 * retry state. Submit checks the appeal type, total and description, then hands off to the view
 * model. On success, a bus event is posted and this screen is replaced by the issue detail page.
 */
package com.sollerex.app_thailand.ui.ewallet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.PickPhotoDialog;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.utils.input_fIlter.ETMoneyValueFilter;
import com.calderio.componentservice.widget.view.LoadRetryTextView;
import com.calderio.yywalletcomponent.bean.response.CalculateCPF;
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;
import com.calderio.yywalletcomponent.bean.response.SubmitPartTimeJobIssueResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.SubmitIssueViewModel;
import com.calderio.yywalletcomponent.ui.fragment.details.PartTimeJobIssueDetailFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

/**
 * mPresenter is the SubmitIssueViewModel. It holds the state this screen shares with the submit
 * call: detail data, appeal type index, report salary and description.
 */
public class ThailandPartTimeJobSubmitIssueFragment extends BasicSupportFragment<SubmitIssueViewModel> {

    private TextView mTotalHoursDesTv;//按小时：total hours   按房间：total rooms
    private TextView mUnitTv;//按小时：hours   按房间：rooms
    private TextView mHourlyRateDesTv;//按小时：hourly rate   按房间：per room
    /**
     * Kept as "0" unless the detail has a non-empty salary_amount, so switchAppealTypeValue(1)
     * always has numeric text to parse.
     */
    private String mSalaryAmount = "0";//总薪资
    /**
     * The most recently scheduled debounced request, kept so onDestroyView can remove it.
     */
    private Runnable mPendingRequest;
    private TextView mEmployerNameTv;
    private TextView mJobDateTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mHourlyRateTv;
    private TextView mPaymentTv;
    private EditText mDesEt;
    private TextView mSubmitTv;
    private TextView mTvIssueTopTotalHours;
    private TextView mTvIssueAppealType;
    private EditText mEtHourlyRate;//工作时薪
    private ViewGroup mLlAppealTypeBox;
    private ViewGroup mLlCpfDeduction;
    private ViewGroup mLlCpfShortage;
    private TextView mTvCpfDeduction;
    /**
     * These LoadRetryTextViews move between text, loading and retry states as calculation requests
     * start, succeed or fail.
     */
    private LoadRetryTextView mLoadviewCpfShortage;
    private LoadRetryTextView mLoadviewTotalAmount;
    private ViewGroup mLlIssueImgTitle;
    private ViewGroup mLl_issue_img_title;

    private ViewGroup mFlIssueImgBox;
    private ImageView mIvIssueImg;
    private ImageView mIvUploadEmpty;
    private ImageView mIssueImgDelete;

    private ViewGroup mLlTaxShortageBox;
    private ViewGroup mLlTaxBox;
    private LoadRetryTextView mLoadviewTaxShortage;
    private TextView mTvTax;

    /**
     * The detail is stored under "detail_data", the same key init reads back, so the fragment must
     * be created through this method.
     */
    public static ThailandPartTimeJobSubmitIssueFragment newInstance(JobDetailResponseData detailData) {
        Bundle args = new Bundle();
        ThailandPartTimeJobSubmitIssueFragment fragment = new ThailandPartTimeJobSubmitIssueFragment();
        args.putSerializable("detail_data", detailData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_thailand.R.layout.fragment_thailand_part_time_job_submit_issue;
    }

    @Override
    public void init() {
        // The arguments bundle is read without a null check, so this relies on newInstance having
        // set it.
        mPresenter.mDetailData = (JobDetailResponseData) getArguments().getSerializable("detail_data");

        // If the detail is missing or its salary_amount is empty, mSalaryAmount keeps its default
        // "0".
        if (mPresenter.mDetailData != null && !CheckUtil.isEmpty(mPresenter.mDetailData.salary_amount)) {
            mSalaryAmount = mPresenter.mDetailData.salary_amount;
        }
        popupDetailDetail();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A null result is ignored. On success, report_time is parsed with the "yyyy-MM-dd
        // HH:mm:ss" pattern into a timestamp. The timestamp and id are posted on the "SubmitIssue"
        // bus so listening screens can refresh, and startWithPop then replaces this form with the
        // detail page for the new id.
        mPresenter.mSubmitIssueLiveData.observe(this, (ec) -> {
            if (ec != null) {

                long reportTime = DateAndTimeUtil.getTimeStamp(ec.report_time, "yyyy-MM-dd HH:mm:ss");

                /*支付问题详情页面数据刷新*/
                Bundle bundleUi = new Bundle();
                bundleUi.putLong("report_date", reportTime);
                bundleUi.putString("report_id", ec.id);

                LiveEventBus.get("SubmitIssue").post(bundleUi);

                startWithPop(PartTimeJobIssueDetailFragment.newInstance(ec.id));
            }
        });

        // A non-null result fills total and CPF shortage. The tax value is replaced only when the
        // response has a non-empty tax_deduction. A null result sets all three views to retry, and
        // their retry listeners resend the current rate.
        mPresenter.mCalculateCPFLiveData.observe(this, (ec) -> {
            if (ec != null) {
                mLoadviewTotalAmount.showTextState(ec.salary);
                mLoadviewCpfShortage.showTextState(ec.cpf_shortage);
                if (!CheckUtil.isEmpty(ec.tax_deduction)) {
                    mLoadviewTaxShortage.showTextState(ec.tax_deduction);
                }
            } else {
                mLoadviewTotalAmount.showRetryState();
                mLoadviewCpfShortage.showRetryState();
                mLoadviewTaxShortage.showRetryState();
            }
        });

        // Empty paths are skipped here, which is why the delete handler switches the image views
        // back itself.
        mPresenter.mPathLiveData.observe(this, (s) -> {
            if (!CheckUtil.isEmpty(s)) {
                mIvIssueImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);
                GlideImageEngine.get().imageLoad(mIvIssueImg, s);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Retries go through the same handler with a 1 ms delay instead of calling
        // requestTotalMoney directly, so they also cancel any request still pending.
        mLoadviewCpfShortage.setOnRetryListener(() -> sendMessage2Request(mEtHourlyRate.getText().toString(), 1));
        mLoadviewTotalAmount.setOnRetryListener(() -> sendMessage2Request(mEtHourlyRate.getText().toString(), 1));
        mLoadviewTaxShortage.setOnRetryListener(() -> sendMessage2Request(mEtHourlyRate.getText().toString(), 1));
        // Each text change reschedules the request 500 ms later and cancels the previous one. For
        // example, typing "1" and then "2" 200 ms later sends one request for "12", 500 ms after
        // the second key.
        mEtHourlyRate.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                sendMessage2Request(content, 500L);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // throttleFirst passes the first click and drops further clicks for one second, so a fast
        // double tap opens only one picker dialog.
        RxView.clicks(mFlIssueImgBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {

            KeyboardUtils.hideSoftInput(mActivity);

            // 选择相册,或者照相
            PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);

            pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
                @Override
                public void chooseAlbum() {
                    mPresenter.startPickPhoto(mActivity);
                }

                @Override
                public void chooseCamera() {
                    mPresenter.startCamera(mActivity);
                }
            });

            pickPhotoDialog.show();
        });

        // The path is set to "" and the views are switched here, because the path observer ignores
        // empty values.
        mIssueImgDelete.setOnClickListener(v -> {
            mPresenter.mPathLiveData.setValue("");
            mIvIssueImg.setVisibility(View.GONE);
            mIvUploadEmpty.setVisibility(View.VISIBLE);
        });

        // The checks run in a fixed order (appeal type, total, description) and the first failure
        // shows a toast and stops the submit. The two view model fields are assigned before
        // submitPartTimeJobIssue, which reads them from the view model.
        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {

            KeyboardUtils.hideSoftInput(mActivity);

            // mAppealTypeIndex is set by switchAppealTypeValue, which popupDetailDetail calls
            // whenever detail data exists.
            if (mPresenter.mAppealTypeIndex == -1) {
                ToastUtils.get().makeText(mActivity, "Please Select Appeal Type!");
                return;
            }

            mPresenter.mReportSalary = mLoadviewTotalAmount.getText();
            mPresenter.mDesStr = mDesEt.getText().toString().trim();
            // The total comes from the displayed text and is compared as a string. Only the exact
            // text "0" is rejected, so "0.00" would pass.
            if (TextUtils.isEmpty(mPresenter.mReportSalary) || mPresenter.mReportSalary.toString().equals("0")) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please input Total Amount Shortage");
                return;
            }

            if (TextUtils.isEmpty(mPresenter.mDesStr)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please input Issue Description");
                return;
            }

            // The raw rate text is sent as entered. The salary and description go through the view
            // model fields set above.
            mPresenter.submitPartTimeJobIssue(mEtHourlyRate.getText().toString());
        });
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void initViews(View root) {
        super.initViews(root);

        // Both CPF labels are filled from format strings using the country-specific text from
        // InterNationalUtils.
        TextView tv_cpf_text = root.findViewById(com.sollerex.app_thailand.R.id.tv_cpf_text);
        tv_cpf_text.setText(String.format(getString(R.string.cpf_deduction), InterNationalUtils.obtainCPFText()));
        TextView tv_cpf_shortage_text = root.findViewById(com.sollerex.app_thailand.R.id.tv_cpf_shortage_text);
        tv_cpf_shortage_text.setText(String.format(getString(R.string.cpf_shortage), InterNationalUtils.obtainCPFText()));

        mTotalHoursDesTv = root.findViewById(com.sollerex.app_thailand.R.id.tv_part_time_job_submit_issue_total_hours_des);
        mUnitTv = root.findViewById(com.sollerex.app_thailand.R.id.tv_part_time_job_submit_issue_unit);
        mHourlyRateDesTv = root.findViewById(com.sollerex.app_thailand.R.id.tv_part_time_job_submit_issue_hourly_rate_des);
        mEmployerNameTv = root.findViewById(com.sollerex.app_thailand.R.id.tv_submit_issue_employer_name);
        mJobDateTv = root.findViewById(com.sollerex.app_thailand.R.id.tv_submit_issue_date);
        mStartTimeTv = root.findViewById(com.sollerex.app_thailand.R.id.tv_submit_issue_start_time);
        mEndTimeTv = root.findViewById(com.sollerex.app_thailand.R.id.tv_submit_issue_end_time);
        mHourlyRateTv = root.findViewById(com.sollerex.app_thailand.R.id.tv_submit_issue_hourly_rate);
        mPaymentTv = root.findViewById(com.sollerex.app_thailand.R.id.tv_submit_issue_my_payment);
        mDesEt = root.findViewById(com.sollerex.app_thailand.R.id.et_submit_issue_des);
        mSubmitTv = root.findViewById(com.sollerex.app_thailand.R.id.tv_submit_issue_submit);
        mTvIssueTopTotalHours = root.findViewById(com.sollerex.app_thailand.R.id.tv_issue_top_total_hours);
        mTvIssueAppealType = root.findViewById(com.sollerex.app_thailand.R.id.tv_issue_appeal_type);
        mEtHourlyRate = root.findViewById(com.sollerex.app_thailand.R.id.et_hourly_rate);
        mLlAppealTypeBox = root.findViewById(com.sollerex.app_thailand.R.id.ll_appeal_type_box);

        mLlCpfDeduction = root.findViewById(com.sollerex.app_thailand.R.id.ll_cpf_deduction);
        mTvCpfDeduction = root.findViewById(com.sollerex.app_thailand.R.id.tv_cpf_deduction);
        mLlCpfShortage = root.findViewById(com.sollerex.app_thailand.R.id.ll_cpf_shortage);
        mLoadviewCpfShortage = root.findViewById(com.sollerex.app_thailand.R.id.loadview_cpf_shortage);
        mLoadviewTotalAmount = root.findViewById(com.sollerex.app_thailand.R.id.loadview_total_amount);

        mLlIssueImgTitle = root.findViewById(com.sollerex.app_thailand.R.id.ll_issue_img_title);
        mFlIssueImgBox = root.findViewById(com.sollerex.app_thailand.R.id.fl_issue_img_box);
        mIvIssueImg = root.findViewById(com.sollerex.app_thailand.R.id.iv_issue_img);
        mIvUploadEmpty = root.findViewById(com.sollerex.app_thailand.R.id.iv_upload_empty);
        mIssueImgDelete = root.findViewById(com.sollerex.app_thailand.R.id.iv_issue_img_delete);

        mLlTaxShortageBox = root.findViewById(com.sollerex.app_thailand.R.id.ll_tax_shortage_box);
        mLoadviewTaxShortage = root.findViewById(com.sollerex.app_thailand.R.id.loadview_tax_shortage);
        mLlTaxBox = root.findViewById(com.sollerex.app_thailand.R.id.ll_tax_box);
        mTvTax = root.findViewById(com.sollerex.app_thailand.R.id.tv_tax);

        // The photo section starts hidden; only appeal type 1 in switchAppealTypeValue shows it.
        mLlIssueImgTitle.setVisibility(View.GONE);
        mFlIssueImgBox.setVisibility(View.GONE);
        // All three amount views get the same typeface, size, colour and sizing values, so they
        // look the same in every state.
        mLoadviewCpfShortage.setCustomStyle(TypefaceUtil.getSFMedium(mContext), 14, CommUtils.getColor(R.color.app_blue), 21, CommUtils.dip2px(20.0F));
        mLoadviewTotalAmount.setCustomStyle(TypefaceUtil.getSFMedium(mContext), 14, CommUtils.getColor(R.color.app_blue), 21, CommUtils.dip2px(20.0F));
        mLoadviewTaxShortage.setCustomStyle(TypefaceUtil.getSFMedium(mContext), 14, CommUtils.getColor(R.color.app_blue), 21, CommUtils.dip2px(20.0F));
        mEtHourlyRate.setTypeface(TypefaceUtil.getSFMedium(mContext));
        // ETMoneyValueFilter is the only filter on the rate field, and it decides what text can be
        // typed there.
        mEtHourlyRate.setFilters(new InputFilter[]{new ETMoneyValueFilter()});
    }

    /**
     * @param content   工作时薪
     * @param delayTime 延迟时间
     */
    public static void forwardRequest(ThailandPartTimeJobSubmitIssueFragment fragment, String content, long delayTime) {
        fragment.sendMessage2Request(content, delayTime);
    }

    /**
     * 其他数据展示
     */
    @SuppressLint("SetTextI18n")
    private void popupDetailDetail() {
        // With no detail data, nothing is filled and no appeal type is selected.
        if (mPresenter.mDetailData == null) return;

        // Only a schedule.cpf of exactly "1" shows the CPF rows. The shortage shows "-" until a
        // calculation result arrives.
        if (mPresenter.mDetailData.schedule.cpf.equals("1")) {
            mLlCpfDeduction.setVisibility(View.VISIBLE);
            mLlCpfShortage.setVisibility(View.VISIBLE);
            mTvCpfDeduction.setText(SalaryUtils.getCurrencySignByCountry(true, true) + mPresenter.mDetailData.cpf_deduction);
            mLoadviewCpfShortage.showTextState("-");
        } else {
            mLlCpfDeduction.setVisibility(View.GONE);
            mLlCpfShortage.setVisibility(View.GONE);
        }

        mEmployerNameTv.setText(mPresenter.mDetailData.schedule.employer_name);
        // The text before the first space is kept as the date, parsed with "yyyy-MM-dd" into a
        // timestamp, and reformatted by stampToDate25 for display.
        String jobDate = mPresenter.mDetailData.schedule.job_date.split(" ")[0];

        long timeStamp = DateAndTimeUtil.getTimeStamp(jobDate, "yyyy-MM-dd");
        String job_date = DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp));

        mJobDateTv.setText(job_date);
        mStartTimeTv.setText(mPresenter.mDetailData.schedule.job_start_date);
        mEndTimeTv.setText(mPresenter.mDetailData.schedule.job_end_date);
        mTvIssueTopTotalHours.setText(mPresenter.mDetailData.schedule.total);//默认工作的小时数
        mHourlyRateTv.setText(mPresenter.mDetailData.schedule.hourly_rate + CommUtils.getString(R.string.hr));//默认工作时薪
        mPaymentTv.setText(mSalaryAmount);//默认全部兑现的薪资
        // A job_unit of "room" switches the labels to room wording and rewrites the rate text set
        // a few lines above; any other value, including empty, uses hour wording.
        if (!TextUtils.isEmpty(mPresenter.mDetailData.job_unit) && mPresenter.mDetailData.job_unit.equals("room")) {
            mTotalHoursDesTv.setText(R.string.total_rooms);
            mUnitTv.setText(R.string.rooms);
            mHourlyRateDesTv.setText(R.string.per_room_1);
            mHourlyRateTv.setText(mPresenter.mDetailData.schedule.hourly_rate + " /" + getString(R.string.room));
        } else {
            mTotalHoursDesTv.setText(CommUtils.getString(R.string.total_hours));
            mUnitTv.setText(R.string.hours);
            mHourlyRateDesTv.setText(CommUtils.getString(R.string.my_hourly_rate));
            mHourlyRateTv.setText(mPresenter.mDetailData.schedule.hourly_rate + " " + getString(R.string.hr));
        }

        //申诉理由
        if ("salary_adjustment".equals(mPresenter.mDetailData.allow_report_type)) {
            switchAppealTypeValue(0);
        } else if ("no_show".equals(mPresenter.mDetailData.allow_report_type)) {
            switchAppealTypeValue(1);
        } else {
            switchAppealTypeValue(2);
        }

        // Both tax rows appear only when the schedule has a non-empty tax_deduction.
        if (!CheckUtil.isEmpty(mPresenter.mDetailData.schedule.tax_deduction)) {
            mLlTaxBox.setVisibility(View.VISIBLE);
            mLlTaxShortageBox.setVisibility(View.VISIBLE);
            mTvTax.setText(SalaryUtils.getCurrencySignByCountry(false) + mPresenter.mDetailData.schedule.tax_deduction);
        } else {
            mLlTaxBox.setVisibility(View.GONE);
            mLlTaxShortageBox.setVisibility(View.GONE);
        }
    }

    /**
     * 重新请求后台计算可申诉的总金额
     *
     * @param content 工时时薪文本
     */
    private void requestTotalMoney(String content) {
        // Empty rate text sends nothing, so clearing the field leaves the last shown results in
        // place.
        if (CheckUtil.isEmpty(content)) return;
        // The view model's previous calculation task is cleared before the new one starts.
        mPresenter.cleanLastTask();
        YYLogUtils.w("请求之前清空之前的记录");

        // Total and tax are reset to "0" before showing loading. The CPF shortage is not reset and
        // keeps its previous text under the loading state.
        mLoadviewTotalAmount.showTextState("0");
        mLoadviewTotalAmount.showLoadingState();

        mLoadviewCpfShortage.showLoadingState();

        mLoadviewTaxShortage.showTextState("0");
        mLoadviewTaxShortage.showLoadingState();
        mPresenter.getCalculateCPF(content);
    }

    private void sendMessage2Request(String content, long delayTime) {
        if (CheckUtil.isEmpty(content)) {
            return;
        }

        // removeCallbacksAndMessages(null) removes every pending callback and message on the
        // handler from CommUtils.getHandler. This is what cancels an earlier scheduled request.
        CommUtils.getHandler().removeCallbacksAndMessages(null);
        mPendingRequest = () -> {
            requestTotalMoney(content);
        };
        CommUtils.getHandler().postDelayed(mPendingRequest, delayTime);
    }

    @Override
    public void onDestroyView() {
        // Removing the pending runnable stops requestTotalMoney from running against views that
        // have already been destroyed.
        if (mPendingRequest != null) {
            CommUtils.getHandler().removeCallbacks(mPendingRequest);
            mPendingRequest = null;
        }
        super.onDestroyView();
    }

    /**
     * 切换问题类型
     *
     * @param which 问题Index
     */
    @SuppressLint("SetTextI18n")
    private void switchAppealTypeValue(int which) {
        // The index is stored in the view model for the submit check and is also used to look up
        // the label in mAppearlTypes, so it must be a valid position in that list.
        mPresenter.mAppealTypeIndex = which;
        mTvIssueAppealType.setText(mPresenter.mAppearlTypes.get(which));
        // Type 0 shows the appeal type box and resets the total to "0", so submit is blocked until
        // a rate is entered and a calculation fills the total.
        if (which == 0) {
            mLlAppealTypeBox.setVisibility(View.VISIBLE);
            mLoadviewTotalAmount.showTextState("0");
            mLlIssueImgTitle.setVisibility(View.GONE);
            mFlIssueImgBox.setVisibility(View.GONE);
        } else if (which == 1) {
            mLlAppealTypeBox.setVisibility(View.GONE);
            // The amount is the absolute value of mSalaryAmount ("0" when salary_amount is
            // empty), so "-12.5" shows as "12.5".
            // Non-numeric text makes parseDouble throw. Only reached from popupDetailDetail, after
            // its null check on the detail data.
            String totalAmount = String.valueOf(Math.abs(Double.parseDouble(mSalaryAmount)));
            mLoadviewTotalAmount.showTextState(totalAmount);
            mLlIssueImgTitle.setVisibility(View.VISIBLE);
            mFlIssueImgBox.setVisibility(View.VISIBLE);
        } else if (which == 2) {
            mLlAppealTypeBox.setVisibility(View.GONE);
            mLoadviewTotalAmount.showTextState("5.00");
            mLlIssueImgTitle.setVisibility(View.GONE);
            mFlIssueImgBox.setVisibility(View.GONE);
        }
    }
}
