/*
 * Screen for filing an issue against a finished part-time job. It reads the job detail passed
 * through newInstance, fills the read-only job fields and picks a default appeal type, which
 * decides whether the amount field, the photo picker or a fixed amount is shown. Each edit of the
 * hourly-rate field is delayed 500 ms on the shared main handler, then asks the view model to
 * calculate salary and shortage figures, which come back through LiveData into four loading/retry
 * views. Submit adds up the four displayed amounts and hands them, the description and the rate to
 * the view model. A successful submission is broadcast on the "SubmitIssue" event bus and replaces
 * this screen with the issue detail screen. init relies on the views found in initViews, so
 * initViews must run first.
 */
package com.sollerex.app_malay.ui.ewallet;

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
 * 提交异议
 *
 */
public class MalayPartTimeJobSubmitIssueFragment extends BasicSupportFragment<SubmitIssueViewModel> {
    private TextView mTotalHoursDesTv, mUnitTv, mHourlyRateDesTv;
    private TextView mEmployerNameTv, mJobDateTv, mStartTimeTv, mEndTimeTv, mHourlyRateTv, mPaymentTv;
    private EditText mDesEt;
    private TextView mSubmitTv;
    private TextView mTvIssueTopTotalHours;
    private EditText mEtHourlyRate;
    private ViewGroup mLlAppealTypeBox;
    private TextView mTvIssueAppealType;
    private ViewGroup mLlCpfDeduction;
    private TextView mTvCpfDeduction;
    private ViewGroup mLlCpfShortage;
    private LoadRetryTextView mLoadviewCpfShortage;
    private LoadRetryTextView mLoadviewTotalAmount;
    private ViewGroup mLl_issue_img_title;
    private ViewGroup mFlIssueImgBox;
    private ImageView mIvIssueImg, mIvUploadEmpty, mIssueImgDelete;
    private ViewGroup mLlMalayEPFShortageBox;
    private ViewGroup mLlIssueImgTitle, mLlMalayEPFBox;
    private LoadRetryTextView mLoadviewSocsoShortage;
    private LoadRetryTextView mLoadviewEisShortage;
    /**
     * Replaced in init by the job's salary_amount when that is non-empty; popupDetailDetail and
     * switchAppealTypeValue read it as a number string.
     */
    private String mSalaryAmount = "0";//默认工资总额是0
    private TextView mTvMalaySocso;
    private TextView mTvMalayEis;
    /**
     * Holds the last runnable posted by sendMessage2Request, so onDestroyView can remove it from
     * the handler.
     */
    private Runnable mPendingRequest;


    /**
     * The bean is stored under "detail_data", the same key init reads back; the fragment is meant
     * to be created only through this factory.
     */
    public static MalayPartTimeJobSubmitIssueFragment newInstance(JobDetailResponseData dataBean) {
        Bundle args = new Bundle();
        MalayPartTimeJobSubmitIssueFragment fragment = new MalayPartTimeJobSubmitIssueFragment();
        args.putSerializable("detail_data", dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_malay.R.layout.fragment_malay_part_time_job_submit_issue;
    }


    @Override
    @SuppressLint("StringFormatInvalid")
    public void initViews(View view) {
        super.initViews(view);

        //设置cpf的文本
        TextView tvCpfText = view.findViewById(com.sollerex.app_malay.R.id.tv_cpf_text);
        // Both CPF captions are format strings; the country-specific CPF label from
        // InterNationalUtils is put into the placeholder.
        String cpf_text = getString(R.string.cpf_deduction);
        cpf_text = String.format(cpf_text, InterNationalUtils.obtainCPFText());
        tvCpfText.setText(cpf_text);

        TextView tv_cpf_shortage_text = view.findViewById(com.sollerex.app_malay.R.id.tv_cpf_shortage_text);
        String cpf_shortage = getString(R.string.cpf_shortage);
        cpf_shortage = String.format(cpf_shortage, InterNationalUtils.obtainCPFText());
        tv_cpf_shortage_text.setText(cpf_shortage);


        mTotalHoursDesTv = (TextView) view.findViewById(com.sollerex.app_malay.R.id.tv_part_time_job_submit_issue_total_hours_des);
        mUnitTv = (TextView) view.findViewById(com.sollerex.app_malay.R.id.tv_part_time_job_submit_issue_unit);
        mHourlyRateDesTv = (TextView) view.findViewById(com.sollerex.app_malay.R.id.tv_part_time_job_submit_issue_hourly_rate_des);

        mEmployerNameTv = (TextView) view.findViewById(com.sollerex.app_malay.R.id.tv_submit_issue_employer_name);
        mJobDateTv = (TextView) view.findViewById(com.sollerex.app_malay.R.id.tv_submit_issue_date);
        mStartTimeTv = (TextView) view.findViewById(com.sollerex.app_malay.R.id.tv_submit_issue_start_time);
        mEndTimeTv = (TextView) view.findViewById(com.sollerex.app_malay.R.id.tv_submit_issue_end_time);
        mHourlyRateTv = (TextView) view.findViewById(com.sollerex.app_malay.R.id.tv_submit_issue_hourly_rate);
        mPaymentTv = (TextView) view.findViewById(com.sollerex.app_malay.R.id.tv_submit_issue_my_payment);
        mDesEt = (EditText) view.findViewById(com.sollerex.app_malay.R.id.et_submit_issue_des);
        mSubmitTv = (TextView) view.findViewById(com.sollerex.app_malay.R.id.tv_submit_issue_submit);


        mTvIssueTopTotalHours = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_top_total_hours);
        mTvIssueAppealType = view.findViewById(com.sollerex.app_malay.R.id.tv_issue_appeal_type);

        mEtHourlyRate = view.findViewById(com.sollerex.app_malay.R.id.et_hourly_rate);

        mLlAppealTypeBox = view.findViewById(com.sollerex.app_malay.R.id.ll_appeal_type_box);
        mLlCpfDeduction = view.findViewById(com.sollerex.app_malay.R.id.ll_cpf_deduction);
        mTvCpfDeduction = view.findViewById(com.sollerex.app_malay.R.id.tv_cpf_deduction);
        mLlCpfShortage = view.findViewById(com.sollerex.app_malay.R.id.ll_cpf_shortage);
        mLoadviewCpfShortage = view.findViewById(com.sollerex.app_malay.R.id.loadview_cpf_shortage);
        mLoadviewTotalAmount = view.findViewById(com.sollerex.app_malay.R.id.loadview_total_amount);

        mLlIssueImgTitle = view.findViewById(com.sollerex.app_malay.R.id.ll_issue_img_title);
        mFlIssueImgBox = view.findViewById(com.sollerex.app_malay.R.id.fl_issue_img_box);
        mIvIssueImg = view.findViewById(com.sollerex.app_malay.R.id.iv_issue_img);
        mIvUploadEmpty = view.findViewById(com.sollerex.app_malay.R.id.iv_upload_empty);
        mIssueImgDelete = view.findViewById(com.sollerex.app_malay.R.id.iv_issue_img_delete);
        mLlMalayEPFShortageBox = view.findViewById(com.sollerex.app_malay.R.id.ll_malay_shortage_box);
        mLoadviewSocsoShortage = view.findViewById(com.sollerex.app_malay.R.id.loadview_socso_shortage);
        mLoadviewEisShortage = view.findViewById(com.sollerex.app_malay.R.id.loadview_eis_shortage);
        mLlMalayEPFBox = view.findViewById(com.sollerex.app_malay.R.id.ll_malay_epf_box);
        mTvMalaySocso = view.findViewById(com.sollerex.app_malay.R.id.tv_malay_socso);
        mTvMalayEis = view.findViewById(com.sollerex.app_malay.R.id.tv_malay_eis);

        // The photo title and picker start hidden; only switchAppealTypeValue(1), the no-show
        // case, makes them visible.
        mLlIssueImgTitle.setVisibility(View.GONE);
        mFlIssueImgBox.setVisibility(View.GONE);

        // The four amount views share one text style so calculated values, "0" placeholders and
        // loading states look the same.
        mLoadviewCpfShortage.setCustomStyle(TypefaceUtil.getSFMedium(mContext), 14, CommUtils.getColor(R.color.app_blue), 21, CommUtils.dip2px(20));
        mLoadviewTotalAmount.setCustomStyle(TypefaceUtil.getSFMedium(mContext), 14, CommUtils.getColor(R.color.app_blue), 21, CommUtils.dip2px(20));
        mLoadviewSocsoShortage.setCustomStyle(TypefaceUtil.getSFMedium(mContext), 14, CommUtils.getColor(R.color.app_blue), 21, CommUtils.dip2px(20));
        mLoadviewEisShortage.setCustomStyle(TypefaceUtil.getSFMedium(mContext), 14, CommUtils.getColor(R.color.app_blue), 21, CommUtils.dip2px(20));
        mEtHourlyRate.setTypeface(TypefaceUtil.getSFMedium(mContext));
        // Replacing the filter array limits what can be entered in the rate field to what
        // ETMoneyValueFilter accepts.
        mEtHourlyRate.setFilters(new InputFilter[]{new ETMoneyValueFilter()});
    }


    @Override
    public void init() {
        // getArguments() is null if the fragment was not made by newInstance, so this line depends
        // on that factory; the detail goes onto the presenter, where the submit call can read it.
        mPresenter.mDetailData = (JobDetailResponseData) getArguments().getSerializable("detail_data");
        if (mPresenter.mDetailData != null) {
            if (!CheckUtil.isEmpty(mPresenter.mDetailData.salary_amount)) {
                mSalaryAmount = mPresenter.mDetailData.salary_amount;
            }
        }
        // Job fields and the default appeal type are filled before the listeners are attached.
        popupDetailDetail();
        initListener();
    }


    @SuppressLint("CheckResult")
    private void initListener() {
        //重新请求CPF
        mLoadviewCpfShortage.setOnRetryListener(() -> sendMessage2Request(mEtHourlyRate.getText().toString(), 1));
        mLoadviewTotalAmount.setOnRetryListener(() -> sendMessage2Request(mEtHourlyRate.getText().toString(), 1));


        mEtHourlyRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                // Every keystroke reposts the request, so only the last edit within 500 ms is
                // calculated: typing "1" then "2" 100 ms apart cancels the "1" request, and "12"
                // is requested 500 ms after the second key.
                sendDelayedRequest(MalayPartTimeJobSubmitIssueFragment.this, input, 500);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //选择附件
        RxView.clicks(mFlIssueImgBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // throttleFirst on the click stream above keeps only the first tap in each second, so
            // a double tap opens a single dialog; the keyboard is hidden so it does not cover the
            // dialog.
            KeyboardUtils.hideSoftInput(mActivity);
            PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
            dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
                @Override
                public void chooseAlbum() {
                    mPresenter.startPickPhoto(mActivity);
                }

                @Override
                public void chooseCamera() {
                    // 拍照
                    mPresenter.startCamera(mActivity);
                }
            });
            dialog.show();
        });


        mIssueImgDelete.setOnClickListener(v -> {
            // The path is cleared to "", which the mPathLiveData observer ignores, so the image
            // views are switched back to the empty state here directly.
            mPresenter.mPathLiveData.setValue("");
            mIvIssueImg.setVisibility(View.GONE);
            mIvUploadEmpty.setVisibility(View.VISIBLE);
        });


        RxView.clicks(mSubmitTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            // The index is set only by switchAppealTypeValue, which popupDetailDetail calls when
            // detail data exists, so without it no type is chosen and submission stops here.
            if (mPresenter.mAppealTypeIndex == -1) {
                ToastUtils.get().makeText(mActivity, "Please Select Appeal Type!");
                return;
            }
            //马来西亚 总和是这四个的和
            /// salary + cpf_shortage + socso_shortage + eis_shortage
            String salary = mLoadviewTotalAmount.getText().toString();
            String cpf_shortage = mLoadviewCpfShortage.getText().toString();
            String soco_shortage = mLoadviewSocsoShortage.getText().toString();
            String eis_shortage = mLoadviewEisShortage.getText().toString();
            // Each figure defaults to 0, so an empty or non-numeric display counts as zero; the
            // CPF shortage initially shows "-", for example. With "45.5", "-", "1.2" and "0.3" the
            // reported salary is 47.0.
            float v1 = 0;
            float v2 = 0;
            float v3 = 0;
            float v4 = 0;
            if (!CheckUtil.isEmpty(salary)) {
                try {
                    v1 = Float.parseFloat(salary);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!CheckUtil.isEmpty(cpf_shortage)) {
                try {
                    v2 = Float.parseFloat(cpf_shortage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!CheckUtil.isEmpty(soco_shortage)) {
                try {
                    v3 = Float.parseFloat(soco_shortage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!CheckUtil.isEmpty(eis_shortage)) {
                try {
                    v4 = Float.parseFloat(eis_shortage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // String.valueOf of a float is never empty, so the zero-sum test below decides whether
            // an amount was given.
            mPresenter.mReportSalary = String.valueOf(v1 + v2 + v3 + v4);
            mPresenter.mDesStr = mDesEt.getText().toString().trim();
            if (TextUtils.isEmpty(mPresenter.mReportSalary) || v1 + v2 + v3 + v4 == 0) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please input Total Amount Shortage");
                return;
            }
            if (TextUtils.isEmpty(mPresenter.mDesStr)) {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please input Issue Description");
                return;
            }
            // The reported salary and description are already on the presenter; only the raw rate
            // text is passed here.
            mPresenter.submitPartTimeJobIssue(mEtHourlyRate.getText().toString());
        });


    }

    /**
     * Static entry point used by the text watcher; it only forwards to sendMessage2Request with
     * the given delay.
     */
    public static void sendDelayedRequest(MalayPartTimeJobSubmitIssueFragment fragment, String input, long delay) {
        fragment.sendMessage2Request(input, delay);
    }

    /**
     * Does nothing when no detail data was passed, which also leaves the appeal type unset.
     */
    @SuppressLint("SetTextI18n")
    private void popupDetailDetail() {  //填充工作详情
        if (mPresenter.mDetailData != null) {


            //CPF有值的
            if (mPresenter.mDetailData.schedule.cpf.equals("1")) {
                mLlCpfDeduction.setVisibility(View.VISIBLE);
                mLlCpfShortage.setVisibility(View.VISIBLE);
                String s = SalaryUtils.getCurrencySignByCountry(true, true) + mPresenter.mDetailData.schedule.cpf_deduction;
                mTvCpfDeduction.setText(s);
                mLoadviewCpfShortage.showTextState("-");
            } else {
                //CPF 没有值得
                mLlCpfDeduction.setVisibility(View.GONE);
                mLlCpfShortage.setVisibility(View.GONE);
            }
            mEmployerNameTv.setText(mPresenter.mDetailData.schedule.employer_name);
            // Only the part of job_date before the first space is parsed as yyyy-MM-dd; that
            // timestamp is then reformatted for display.
            final long timeStamp = DateAndTimeUtil.getTimeStamp(mPresenter.mDetailData.schedule.job_date.split(" ")[0], "yyyy-MM-dd");
            final String tiem = DateAndTimeUtil.stampToDate25(String.valueOf(timeStamp));
            mJobDateTv.setText(tiem);
            mStartTimeTv.setText(mPresenter.mDetailData.schedule.job_start_date);
            mEndTimeTv.setText(mPresenter.mDetailData.schedule.job_end_date);
            mTvIssueTopTotalHours.setText(mPresenter.mDetailData.schedule.total);
            mHourlyRateTv.setText(mPresenter.mDetailData.schedule.hourly_rate + CommUtils.getString(R.string.hr));
            mPaymentTv.setText(SalaryUtils.getCurrencySignByCountry(true) + mSalaryAmount);

            final String unit = mPresenter.mDetailData.job_unit;
            // For "room" jobs every label and the rate suffix switch to per-room wording; any
            // other or empty unit uses hourly wording.
            if (!TextUtils.isEmpty(unit) && mPresenter.mDetailData.job_unit.equals("room")) {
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


            // Without a server-given report type, a late job whose salary is exactly -5 (matching
            // "-5", "-5." or "-5.00") defaults to late penalty (2); otherwise a status text
            // containing "no show" in any case gives no-show (1); everything else gives salary
            // adjustment (0).
            if (CheckUtil.isEmpty(mPresenter.mDetailData.allow_report_type)) {            //空值
                //如果迟到
                if (mPresenter.mDetailData.schedule.is_late.equals("1") && mSalaryAmount.matches("-5(\\.0*)?")) {
                    switchAppealTypeValue(2);
                } else { //no show
                    String str = mPresenter.mDetailData.schedule.work_status_text.toLowerCase();
                    if (str.contains("no show")) {
                        switchAppealTypeValue(1);
                    } else {
                        switchAppealTypeValue(0);
                    }
                }
            } else {


                // A server-given type is mapped directly; any other non-empty value falls back to
                // late penalty (2).
                if ("salary_adjustment".equals(mPresenter.mDetailData.allow_report_type)) {//默认SalaryAdjust
                    switchAppealTypeValue(0);
                } else if ("no_show".equals(mPresenter.mDetailData.allow_report_type)) {
                    switchAppealTypeValue(1);
                } else {//没有匹配
                    switchAppealTypeValue(2);
                }

            }

            //只有马来西亚的 才有 eis socso
            if (BaseApplication.APP_COUNTRY == 1) {
                //显示他们的占位
                mLlMalayEPFBox.setVisibility(View.VISIBLE);
                //填充他们的数据
                String s = SalaryUtils.getCurrencySignByCountry(true) + mPresenter.mDetailData.schedule.socso_deduction;
                // SOCSO and EIS deductions are shown with the currency sign, and the shortage box
                // beneath them is shown as well.
                mTvMalaySocso.setText(s);
                String s2 = SalaryUtils.getCurrencySignByCountry(true) + mPresenter.mDetailData.schedule.eis_deduction;
                mTvMalayEis.setText(s2);


                mLlMalayEPFShortageBox.setVisibility(View.VISIBLE);
            } else {
                mLlMalayEPFBox.setVisibility(View.GONE);
                mLlMalayEPFShortageBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty value is ignored; otherwise the presenter's previous calculation is cleared before
     * the views go back to loading, and the result arrives through mCalculateCPFLiveData.
     */
    private void requestTotalMoney(String value) {
        if (CheckUtil.isEmpty(value)) return;
        //中断之前的
        mPresenter.cleanLastTask();
        YYLogUtils.w("请求之前清空之前的记录");
        // Total, SOCSO and EIS are reset to "0" before loading; the CPF shortage only switches to
        // loading and keeps its earlier text.
        mLoadviewTotalAmount.showTextState("0");//清空之前的数据
        mLoadviewTotalAmount.showLoadingState();

        //重新的话也要显示loading
        mLoadviewCpfShortage.showLoadingState();

        //默认清空一下
        mLoadviewSocsoShortage.showTextState("0");
        mLoadviewSocsoShortage.showLoadingState();

        mLoadviewEisShortage.showTextState("0");
        mLoadviewEisShortage.showLoadingState();
        mPresenter.getCalculateCPF(value);
    }

    private void sendMessage2Request(String value, long delay) {
        // An empty value returns before anything is cancelled, so clearing the field leaves an
        // earlier pending request in place.
        if (CheckUtil.isEmpty(value)) return;
        // Passing null removes every pending callback and message on the shared handler, not only
        // this fragment's runnable.
        CommUtils.getHandler().removeCallbacksAndMessages(null);
        mPendingRequest = () -> {
            requestTotalMoney(value);
        };
        CommUtils.getHandler().postDelayed(mPendingRequest, delay);

    }

    @Override
    public void onDestroyView() {
        // Removes a request that has not run yet, so it cannot update the views after they are
        // destroyed.
        if (mPendingRequest != null) {
            CommUtils.getHandler().removeCallbacks(mPendingRequest);
            mPendingRequest = null;
        }
        super.onDestroyView();
    }


    /**
     * 0 工资调整 
     * 1 no_show
     * 2 late_penalty
     */
    @SuppressLint("SetTextI18n")
    private void switchAppealTypeValue(int currentIndex) {
        // The index also selects the label from mAppearlTypes, so it must lie within that list; 0
        // to 2 are the values used here.
        mPresenter.mAppealTypeIndex = currentIndex;
        mTvIssueAppealType.setText(mPresenter.mAppearlTypes.get(currentIndex));
        if (currentIndex == 0) {
            mLlAppealTypeBox.setVisibility(View.VISIBLE);
            // Salary adjustment shows the rate input box and starts the total at "0" until a rate
            // is typed.
            mLoadviewTotalAmount.showTextState("0");
            mLlIssueImgTitle.setVisibility(View.GONE);
            mFlIssueImgBox.setVisibility(View.GONE);
        } else if (currentIndex == 1) {
            final String value = mSalaryAmount;
            //no show需要隐藏
            mLlAppealTypeBox.setVisibility(View.GONE);
            // Here mSalaryAmount is read, which is "0" when salary_amount is empty. It must be
            // a number, or Double.parseDouble throws. A negative amount is shown as its absolute
            // value, so "-45.5" becomes "45.5".
            String lastSalary = String.valueOf(Math.abs(Double.parseDouble(value)));

            mLoadviewTotalAmount.showTextState(lastSalary);
            //no show 显示
            mLlIssueImgTitle.setVisibility(View.VISIBLE);
            mFlIssueImgBox.setVisibility(View.VISIBLE);
        } else if (currentIndex == 2) {
            //隐藏图片
            mLlAppealTypeBox.setVisibility(View.GONE);
            // Late penalty has a fixed total of "5.00", the positive form of the -5 salary that
            // selects this case by default.
            mLoadviewTotalAmount.showTextState("5.00");
            mLlIssueImgTitle.setVisibility(View.GONE);
            mFlIssueImgBox.setVisibility(View.GONE);
        }
    }


    @Override
    public void initObserver() {
        super.initObserver();
        //提交
        mPresenter.mSubmitIssueLiveData.observe(this, (SubmitPartTimeJobIssueResponseData it) -> {
            // On success the report time is turned into a timestamp and posted with the report id
            // on "SubmitIssue" for other screens; startWithPop then replaces this screen with the
            // issue detail.
            if (it != null) {
                long timeStamp = DateAndTimeUtil.getTimeStamp(it.report_time, "yyyy-MM-dd HH:mm:ss");
                Bundle bundle = new Bundle();
                bundle.putLong("report_date", timeStamp);
                bundle.putString("report_id", it.id);
                LiveEventBus.get("SubmitIssue").post(bundle);
                startWithPop(MalayPartTimeJobIssueDetailFragment.newInstance(it.id));
            }
        });

        //计算CPF
        mPresenter.mCalculateCPFLiveData.observe(this, (CalculateCPF it) -> {
            // Total and CPF shortage always take the result's values; SOCSO and EIS are updated
            // only when the result gives them, otherwise they stay as they were.
            if (it != null) {
                mLoadviewTotalAmount.showTextState(it.salary);
                mLoadviewCpfShortage.showTextState(it.cpf_shortage);
                if (!CheckUtil.isEmpty(it.socso_shortage)) {
                    mLoadviewSocsoShortage.showTextState(it.socso_shortage);
                }

                if (!CheckUtil.isEmpty(it.eis_shortage)) {
                    mLoadviewEisShortage.showTextState(it.eis_shortage);
                }

            } else {//数据为空的
                //不至于crash 显示重新加载
                mLoadviewTotalAmount.showRetryState();
                mLoadviewCpfShortage.showRetryState();
                mLoadviewSocsoShortage.showRetryState();
                mLoadviewEisShortage.showRetryState();
            }
        });

        //选择异议图片
        mPresenter.mPathLiveData.observe(this, it -> {
            // Empty paths are ignored here; the delete button handles switching back to the empty
            // image state.
            if (!CheckUtil.isEmpty(it)) {
                mIvIssueImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);
                GlideImageEngine.get().imageLoad(mIvIssueImg, it);
            }
        });
    }
}
