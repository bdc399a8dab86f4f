/*
 * Lets the user file an appeal about one part-time job shift. It shows the shift details passed in
 * its arguments, sets an appeal type, takes a rate, an optional photo and a description, and
 * submits them through SubmitIssueViewModel. The job detail, the appeal type index, the reported
 * amount and the description live on the view model (mPresenter), so this fragment and the view
 * model share that state. Typing in the rate field schedules a debounced recalculation on a shared
 * handler, and LiveData observers render the reply into the total, CPF shortage and tax rows. A
 * successful submission is broadcast on the "SubmitIssue" event channel, and this screen is
 * replaced by the issue detail screen.
 */
package com.calderio.yywalletcomponent.ui.fragment.details;

import android.annotation.SuppressLint;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.calderio.componentservice.base.BaseApplication;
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
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

/**
 * The generic argument makes mPresenter a SubmitIssueViewModel, which holds the form state read by
 * the submit handler.
 */
public class PartTimeJobSubmitIssueFragment extends BasicSupportFragment<SubmitIssueViewModel> {
    private TextView mEmployerNameTv;
    private TextView mJobDateTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mHourlyRateTv;
    private TextView mPaymentTv;
    private EditText mDesEt;
    private TextView mSubmitTv;
    private TextView mTvIssueTopTotalHours;
    private EditText mEtHourlyRate;
    private TextView mTvCpfDeduction;
    private LoadRetryTextView mLoadviewCpfShortage;
    private LoadRetryTextView mLoadviewTotalAmount;
    private ViewGroup mLlIssueImgTitle;
    private ViewGroup mFlIssueImgBox;
    private ImageView mIvIssueImg;
    private ImageView mIvUploadEmpty;
    private ImageView mIssueImgDelete;
    private LoadRetryTextView mLoadviewTaxShortage;
    private TextView mTvTax;
    /**
     * Payment text from the job detail. It stays "0" when the detail is missing or its
     * salary_amount is empty. Late inference matches it against -5, and the No show type parses it
     * as a double, so it must hold a number.
     */
    private String mSalaryAmount = "0";
    /**
     * Holds the last recalculation posted by sendMessage2Request, so that onDestroyView can cancel
     * it.
     */
    private Runnable mPendingRequest;
    private TextView mTvIssueAppealType;
    private ViewGroup mLlAppealTypeBox;
    private ViewGroup mLlCpfDeduction;
    private ViewGroup mLlCpfShortage;
    private ViewGroup mLlTaxShortageBox;
    private ViewGroup mLlTaxBox;
    private ViewGroup mLl_issue_img_title;

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_part_time_job_submit_issue;
    }

    @Override
    public void init() {
        // The "detail_data" key must match the one newInstance writes; without arguments the cast
        // below has nothing to read.
        Bundle arg = getArguments();
        mPresenter.mDetailData = (JobDetailResponseData) arg
                .getSerializable("detail_data");
        if (mPresenter.mDetailData != null && !CheckUtil.isEmpty(mPresenter.mDetailData.salary_amount)) {
            mSalaryAmount = mPresenter.mDetailData.salary_amount;
        }
        // popupDetailDetail reads mSalaryAmount for late inference and the No show total, so the
        // salary must be copied in first.
        popupDetailDetail();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSubmitIssueLiveData.observe(this, submitPartTimeJobIssueResponseData -> {
            if (submitPartTimeJobIssueResponseData != null) {
                // report_time is parsed with the pattern yyyy-MM-dd HH:mm:ss, so subscribers
                // receive a numeric timestamp instead of text.
                long reportTimeStamp = DateAndTimeUtil.getTimeStamp(submitPartTimeJobIssueResponseData.report_time, "yyyy-MM-dd HH:mm:ss");
                BaseBundle bundle = new Bundle();
                bundle.putLong("report_date", reportTimeStamp);
                bundle.putString("report_id", submitPartTimeJobIssueResponseData.id);
                // The event is posted before the screen changes, so "SubmitIssue" subscribers get
                // the new id and date. startWithPop then opens the detail for the returned id.
                LiveEventBus.get("SubmitIssue").post(bundle);
                startWithPop(PartTimeJobIssueDetailFragment.newInstance(submitPartTimeJobIssueResponseData.id));
            }
        });

        // A null value means the calculation failed, so all three rows switch to retry, and their
        // listeners resend the current rate. The tax row changes only when tax_deduction is
        // present; otherwise it stays in the loading state that requestTotalMoney set.
        mPresenter.mCalculateCPFLiveData.observe(this, calculateCPF -> {
            if (calculateCPF != null) {
                mLoadviewTotalAmount.showTextState(calculateCPF.salary);
                mLoadviewCpfShortage.showTextState(calculateCPF.cpf_shortage);
                if (!CheckUtil.isEmpty(calculateCPF.tax_deduction)) {
                    mLoadviewTaxShortage.showTextState(calculateCPF.tax_deduction);
                }
            } else {
                mLoadviewTotalAmount.showRetryState();
                mLoadviewCpfShortage.showRetryState();
                mLoadviewTaxShortage.showRetryState();
            }
        });

        // Empty paths are ignored here. The delete handler posts "" and restores the placeholder
        // views itself.
        mPresenter.mPathLiveData.observe(this, s -> {
            if (!CheckUtil.isEmpty(s)) {
                mIvIssueImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);
                GlideImageEngine.get().imageLoad(mIvIssueImg, s);
            }
        });
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void initViews(View view) {
        super.initViews(view);
        ((TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_cpf_text)).setText(String.format(getString(R.string.cpf_deduction), InterNationalUtils.obtainCPFText()));
        ((TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_cpf_shortage_text)).setText(String.format(getString(R.string.cpf_shortage), InterNationalUtils.obtainCPFText()));

        // These four fields are declared further down the class and are used by the job_unit
        // branches in popupDetailDetail.
        mTotalHoursDesTv = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_submit_issue_total_hours_des);
        mTotalHoursLl = (LinearLayout) view.findViewById(com.calderio.yywalletcomponent.R.id.ll_part_time_job_submit_issue_total_hours);
        mUnitTv = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_submit_issue_unit);
        mHourlyRateDesTv = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_part_time_job_submit_issue_hourly_rate_des);
        mEmployerNameTv = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_submit_issue_employer_name);
        mJobDateTv = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_submit_issue_date);
        mStartTimeTv = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_submit_issue_start_time);
        mEndTimeTv = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_submit_issue_end_time);
        mHourlyRateTv = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_submit_issue_hourly_rate);
        mPaymentTv = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_submit_issue_my_payment);
        mDesEt = (EditText) view.findViewById(com.calderio.yywalletcomponent.R.id.et_submit_issue_des);
        mSubmitTv = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_submit_issue_submit);

        mTvIssueTopTotalHours = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_top_total_hours);
        mTvIssueAppealType = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_issue_appeal_type);
        mEtHourlyRate = (EditText) view.findViewById(com.calderio.yywalletcomponent.R.id.et_hourly_rate);
        mLlAppealTypeBox = (ViewGroup) view.findViewById(com.calderio.yywalletcomponent.R.id.ll_appeal_type_box);
        mLlCpfDeduction = (ViewGroup) view.findViewById(com.calderio.yywalletcomponent.R.id.ll_cpf_deduction);
        mTvCpfDeduction = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_cpf_deduction);
        mLlCpfShortage = (ViewGroup) view.findViewById(com.calderio.yywalletcomponent.R.id.ll_cpf_shortage);
        mLoadviewCpfShortage = (LoadRetryTextView) view.findViewById(com.calderio.yywalletcomponent.R.id.loadview_cpf_shortage);
        mLoadviewTotalAmount = (LoadRetryTextView) view.findViewById(com.calderio.yywalletcomponent.R.id.loadview_total_amount);
        mLlIssueImgTitle = (ViewGroup) view.findViewById(com.calderio.yywalletcomponent.R.id.ll_issue_img_title);
        mFlIssueImgBox = (ViewGroup) view.findViewById(com.calderio.yywalletcomponent.R.id.fl_issue_img_box);
        mIvIssueImg = (ImageView) view.findViewById(com.calderio.yywalletcomponent.R.id.iv_issue_img);
        mIvUploadEmpty = (ImageView) view.findViewById(com.calderio.yywalletcomponent.R.id.iv_upload_empty);
        mIssueImgDelete = (ImageView) view.findViewById(com.calderio.yywalletcomponent.R.id.iv_issue_img_delete);
        mLlTaxShortageBox = (ViewGroup) view.findViewById(com.calderio.yywalletcomponent.R.id.ll_tax_shortage_box);
        mLoadviewTaxShortage = (LoadRetryTextView) view.findViewById(com.calderio.yywalletcomponent.R.id.loadview_tax_shortage);
        mLlTaxBox = (ViewGroup) view.findViewById(com.calderio.yywalletcomponent.R.id.ll_tax_box);
        mTvTax = (TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_tax);


        // The photo section starts hidden, and switchAppealTypeValue shows it only for the No show
        // type.
        mLlIssueImgTitle.setVisibility(View.GONE);
        mFlIssueImgBox.setVisibility(View.GONE);
        mLoadviewCpfShortage.setCustomStyle(TypefaceUtil.getSFMedium(mContext), 14, CommUtils.getColor(R.color.app_blue), 21, CommUtils.dip2px(20.0F));
        mLoadviewTotalAmount.setCustomStyle(TypefaceUtil.getSFMedium(mContext), 14, CommUtils.getColor(R.color.app_blue), 21, CommUtils.dip2px(20.0F));
        mLoadviewTaxShortage.setCustomStyle(TypefaceUtil.getSFMedium(mContext), 14, CommUtils.getColor(R.color.app_blue), 21, CommUtils.dip2px(20.0F));
        mEtHourlyRate.setTypeface(TypefaceUtil.getSFMedium(mContext));

        // setFilters replaces the whole filter array, so ETMoneyValueFilter becomes the only input
        // filter on the rate field.
        mEtHourlyRate.setFilters(new InputFilter[]{new ETMoneyValueFilter()});

    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Retries resend the current field text after 1 ms, so they skip the 500 ms typing delay
        // but still cancel any pending request first.
        mLoadviewCpfShortage.setOnRetryListener(() -> sendMessage2Request(mEtHourlyRate.getText().toString(), 1l));

        mLoadviewTotalAmount.setOnRetryListener(() -> sendMessage2Request(mEtHourlyRate.getText().toString(), 1l));

        mLoadviewTaxShortage.setOnRetryListener(() -> sendMessage2Request(mEtHourlyRate.getText().toString(), 1l));

        mEtHourlyRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String hourStr = s.toString();
                // Each keystroke reposts with a 500 ms delay, and sendMessage2Request clears the
                // handler first. Typing 1, 2 and 3 quickly therefore sends one request, for "123",
                // 500 ms after the last key. An emptied field sends nothing, and the rows keep
                // their last values.
                sendMessage2Request(hourStr, 500l);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // throttleFirst drops further taps within one second of the first, so a double tap opens
        // only one dialog.
        RxView.clicks(mFlIssueImgBox)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
                    dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
                        @Override
                        public void chooseAlbum() {
                            mPresenter.startPickPhoto(mActivity);
                        }

                        @Override
                        public void chooseCamera() {
                            mPresenter.startCamera(mActivity);
                        }
                    });
                    dialog.show();
                });

        mIssueImgDelete.setOnClickListener(view -> {
            // Clears the stored path. The path observer ignores empty values, so the image and
            // placeholder visibility are swapped back here.
            mPresenter.mPathLiveData.setValue("");
            mIvIssueImg.setVisibility(View.GONE);
            mIvUploadEmpty.setVisibility(View.VISIBLE);
        });

        RxView.clicks(mSubmitTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    KeyboardUtils.hideSoftInput(mActivity);

                    // Within this fragment the index is set only by switchAppealTypeValue, which
                    // popupDetailDetail calls with 0, 1 or 2 whenever detail data exists.
                    if (mPresenter.mAppealTypeIndex == -1) {
                        ToastUtils.get().makeText(mActivity, "Please Select Appeal Type!");
                        return;
                    }

                    // The amount is read back from the displayed total, so the value submitted is
                    // whatever the last calculation or appeal type wrote there, such as "5.00" for
                    // Late.
                    mPresenter.mReportSalary = mLoadviewTotalAmount.getText();
                    mPresenter.mDesStr = mDesEt.getText().toString().trim();
                    // The zero test is a string comparison, so only the exact text "0" is rejected
                    // as zero.
                    if (TextUtils.isEmpty(mPresenter.mReportSalary) || mPresenter.mReportSalary.toString().equals("0")) {
                        ToastUtils.get().makeText(CommUtils.getContext(), "Please input Total Amount Shortage");
                        return;
                    }
                    if (TextUtils.isEmpty(mPresenter.mDesStr)) {
                        ToastUtils.get().makeText(CommUtils.getContext(), "Please input Issue Description");
                        return;
                    }

                    // The raw rate text is sent alongside the amount and description already
                    // stored on the view model.
                    mPresenter.submitPartTimeJobIssue(mEtHourlyRate.getText().toString());
                });
    }


    private TextView mTotalHoursDesTv;
    private LinearLayout mTotalHoursLl;
    private TextView mUnitTv;
    private TextView mHourlyRateDesTv;

    /**
     * The detail travels as a Serializable argument under the key that init reads back.
     */
    public static PartTimeJobSubmitIssueFragment newInstance(JobDetailResponseData data) {
        Bundle args = new Bundle();
        PartTimeJobSubmitIssueFragment fragment = new PartTimeJobSubmitIssueFragment();
        args.putSerializable("detail_data", data);
        fragment.setArguments(args);
        return fragment;
    }


    @SuppressLint("SetTextI18n")
    private void popupDetailDetail() {
        // Without detail data nothing is filled in and no appeal type is chosen. The code below
        // expects schedule and its cpf, job_date, is_late and work_status_text to be non-null.
        if (mPresenter.mDetailData == null) return;
        // When cpf is "1" both CPF rows are shown. The shortage shows "-" until the first
        // calculation replaces it.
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
        // Only the part of job_date before the first space is parsed with the yyyy-MM-dd pattern,
        // so any trailing time part is dropped.
        String datePre = mPresenter.mDetailData.schedule.job_date.split(" ")[0];
        long timeStamp = DateAndTimeUtil.getTimeStamp(datePre, "yyyy-MM-dd");
        String dataStr = null;
        // Country code 19 uses a separate date formatter; every other code uses stampToDate25.
        if (BaseApplication.APP_COUNTRY == 19) {
            dataStr = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(timeStamp));
        } else {
            dataStr = DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp));
        }
        mJobDateTv.setText(dataStr);
        mStartTimeTv.setText(mPresenter.mDetailData.schedule.job_start_date);
        mEndTimeTv.setText(mPresenter.mDetailData.schedule.job_end_date);
        mTvIssueTopTotalHours.setText(mPresenter.mDetailData.schedule.total);

        mHourlyRateTv.setText(SalaryUtils.getCurrencySignByCountry(false, false) + mPresenter.mDetailData.schedule.hourly_rate + CommUtils.getString(R.string.hr));
        // With no salary_amount in the detail this shows the currency sign followed by "0".
        mPaymentTv.setText(SalaryUtils.getCurrencySignByCountry(false, false) + mSalaryAmount);
        // job_unit chooses the labels. "room" shows rooms and a per-room rate. "event" hides the
        // total row and shows the rate per the localized unit. Anything else, including empty,
        // uses hours. Each branch writes its own rate text over the one set above.
        if (!TextUtils.isEmpty(mPresenter.mDetailData.job_unit) && mPresenter.mDetailData.job_unit.equals("room")) {
            //按房间
            mTotalHoursLl.setVisibility(View.VISIBLE);
            mTotalHoursDesTv.setText(R.string.total_rooms);
            mUnitTv.setText(R.string.rooms);
            mHourlyRateDesTv.setText(R.string.per_room_1);
            mHourlyRateTv.setText(SalaryUtils.getCurrencySignByCountry(false, false) + mPresenter.mDetailData.schedule.hourly_rate + " /" + getString(R.string.room));
        } else if (!TextUtils.isEmpty(mPresenter.mDetailData.job_unit) && mPresenter.mDetailData.job_unit.equals("event")) {
            //按事件
            mTotalHoursLl.setVisibility(View.GONE);
            mTotalHoursDesTv.setText(CommUtils.getString(R.string.total_hours));
            mHourlyRateDesTv.setText(CommUtils.getString(R.string.salary));
            mHourlyRateTv.setText(SalaryUtils.getCurrencySignByCountry(false, false) + mPresenter.mDetailData.schedule.hourly_rate + " /" + InterNationalUtils.getJobUnit(mPresenter.mDetailData.job_unit));
        } else {
            mTotalHoursLl.setVisibility(View.VISIBLE);
            mTotalHoursDesTv.setText(CommUtils.getString(R.string.total_hours));
            mUnitTv.setText(R.string.hours);
            mHourlyRateDesTv.setText(CommUtils.getString(R.string.my_hourly_rate));
            mHourlyRateTv.setText(SalaryUtils.getCurrencySignByCountry(false, false) + mPresenter.mDetailData.schedule.hourly_rate + " " + getString(R.string.text_hr));
        }

        // With no allow_report_type the type is inferred. A late shift whose payment matches -5
        // becomes Late; the pattern accepts "-5", "-5." and "-5.00" but not "-5.5". Otherwise, a
        // status text containing "no show" in any letter case becomes No show, and anything else
        // becomes Salary adjustment.
        if (CheckUtil.isEmpty(mPresenter.mDetailData.allow_report_type)) {
            //未指定申诉类型时按排班状态推断
            if (mPresenter.mDetailData.schedule.is_late.equals("1") && mSalaryAmount.matches("-5(\\.0*)?")) {
                //迟到
                switchAppealTypeValue(2);
            } else {
                if (mPresenter.mDetailData.schedule.work_status_text.toLowerCase().contains("no show")) {
                    switchAppealTypeValue(1);
                } else {
                    switchAppealTypeValue(0);
                }

            }


        } else {
            //按指定的申诉类型
            if ("salary_adjustment".equals(mPresenter.mDetailData.allow_report_type)) {
                switchAppealTypeValue(0);
            } else if ("no_show".equals(mPresenter.mDetailData.allow_report_type)) {
                switchAppealTypeValue(1);
            } else {
                // Any non-empty allow_report_type other than salary_adjustment and no_show,
                // unknown strings included, selects Late.
                switchAppealTypeValue(2);
            }

        }

        // The tax rows appear only for country code 3 and only when the schedule carries
        // tax_deduction. requestTotalMoney updates the tax loader even while it is hidden.
        if (BaseApplication.APP_COUNTRY == 3 && !CheckUtil.isEmpty(mPresenter.mDetailData.schedule.tax_deduction)) {
            mLlTaxBox.setVisibility(View.VISIBLE);
            mLlTaxShortageBox.setVisibility(View.VISIBLE);
            mTvTax.setText(SalaryUtils.getCurrencySignByCountry(false) + mPresenter.mDetailData.schedule.tax_deduction);
        } else {
            mLlTaxBox.setVisibility(View.GONE);
            mLlTaxShortageBox.setVisibility(View.GONE);
        }
    }

    /**
     * @param appealTypeIndex 0 Salary adjustment
     *                        1 No show
     *                        2 Late
     *                        -1 未设置
     */
    @SuppressLint("SetTextI18n")
    private void switchAppealTypeValue(int appealTypeIndex) {
        // The submit handler checks this index, and the label lookup below uses it, so it must be
        // a valid position in mAppearlTypes.
        mPresenter.mAppealTypeIndex = appealTypeIndex;
        mTvIssueAppealType.setText(mPresenter.mAppearlTypes.get(appealTypeIndex));
        // Salary adjustment resets the total to "0". Submit then rejects the form until a rate
        // calculation fills the total in.
        if (appealTypeIndex == 0) {
            mLlAppealTypeBox.setVisibility(View.VISIBLE);
            mLoadviewTotalAmount.showTextState("0");

            mLlIssueImgTitle.setVisibility(View.GONE);
            mFlIssueImgBox.setVisibility(View.GONE);
        } else if (appealTypeIndex == 1) {
            // For No show, the total is the absolute value of the payment, and the photo section
            // is shown.
            mLlAppealTypeBox.setVisibility(View.GONE);
            // mSalaryAmount must parse as a number here. E.g. "-30" becomes "30.0", because
            // String.valueOf on a double always adds a decimal part.
            String amount = String.valueOf(Math.abs(Double.parseDouble(mSalaryAmount)));
            mLoadviewTotalAmount.showTextState(amount);

            mLlIssueImgTitle.setVisibility(View.VISIBLE);
            mFlIssueImgBox.setVisibility(View.VISIBLE);
        } else if (appealTypeIndex == 2) {
            mLlAppealTypeBox.setVisibility(View.GONE);
            // Late uses a fixed 5.00, the same size as the -5 payment that triggers late inference
            // in popupDetailDetail.
            mLoadviewTotalAmount.showTextState("5.00");

            mLlIssueImgTitle.setVisibility(View.GONE);
            mFlIssueImgBox.setVisibility(View.GONE);
        }
    }

    private void sendMessage2Request(String hourStr, long delayMillis) {
        // Empty text neither cancels nor schedules anything, so an already pending request still
        // runs.
        if (CheckUtil.isEmpty(hourStr)) return;
        // Passing null clears every pending callback and message on the handler that CommUtils
        // returns, not only this fragment's. This clearing is what turns the delay into a
        // debounce.
        CommUtils.getHandler().removeCallbacksAndMessages(null);
        // The runnable captures hourStr when it is posted, so it sends the text as it was at that
        // moment.
        mPendingRequest = () -> requestTotalMoney(hourStr);
        CommUtils.getHandler().postDelayed(mPendingRequest, delayMillis);
    }

    @Override
    public void onDestroyView() {
        // Cancels a recalculation that is still waiting, so requestTotalMoney cannot run against
        // this fragment's views after they are torn down.
        if (mPendingRequest != null) {
            CommUtils.getHandler().removeCallbacks(mPendingRequest);
            mPendingRequest = null;
        }
        super.onDestroyView();
    }

    private void requestTotalMoney(String hourStr) {
        if (CheckUtil.isEmpty(hourStr)) return;
        // The view model's previous task is cleaned before a new calculation starts.
        mPresenter.cleanLastTask();

        YYLogUtils.w("请求之前清空之前的记录");
        // The total and tax rows get the text "0" before switching to loading. The CPF shortage
        // row only switches to loading and keeps its earlier text.
        mLoadviewTotalAmount.showTextState("0");
        mLoadviewTotalAmount.showLoadingState();
        mLoadviewCpfShortage.showLoadingState();
        mLoadviewTaxShortage.showTextState("0");
        mLoadviewTaxShortage.showLoadingState();

        // The raw field text is passed unparsed. The rows stay in loading until the
        // mCalculateCPFLiveData observer sets them.
        mPresenter.getCalculateCPF(hourStr);
    }


}
