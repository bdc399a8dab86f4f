/*
 * Shows one part-time job's detail page inside a scroll view: a header of job facts filled from a
 * JobDetailInfo.JobDetail, then a list of recommended jobs requested with the job's employer id.
 * Two AsyncViewStubs inflate the header and the divider above the list asynchronously.
 * populateJobDetails runs only once both exist and setJobDetailData has handed in the detail, so
 * those three can arrive in any order. Listeners, the header-height measurement and the
 * recommend-list fill all wait on the same inflation flags. Most rows are shown, hidden or
 * formatted by BaseApplication.APP_COUNTRY, and subscribe clicks go through the view model before
 * the button and the stored is_subscribe flag change.
 */
package com.sollerex.component_parttime.ui.fragment.job;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.AsyncViewStub;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SizeUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.cjt2325.cameralibrary.video.PreviewVideoActivity;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.ui.GoogleDocumentWebActivity;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.MapNavigationUtil;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.calderio.componentservice.widget.popup.AdhocAutoTopupDepositPopup;
import com.calderio.componentservice.widget.popup.AdhocRedpackTipsPopup;
import com.calderio.componentservice.widget.popup.BottomMerchantNavigationPopup;
import com.calderio.componentservice.widget.popup.SGAdhocRedpackTipsPopup;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.ThailandExperienceBean;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.sollerex.component_parttime.adapter.DriversLicenceAdapter;
import com.sollerex.component_parttime.adapter.JobRecommendListAdapter;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;
import com.sollerex.component_parttime.mvvm.view.INotifyHideButtonCallback;
import com.sollerex.component_parttime.mvvm.vm.PartJobDetailViewModel;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.ui.fragment.subscribe.PartEmployerSubscribedFragment;
import com.sollerex.component_parttime.widget.dialog.ApplyWaitingPopupManager;
import com.sollerex.component_parttime.widget.dialog.EmployerSubscribeAlertPopup;
import com.sollerex.component_parttime.widget.dialog.EmployerSubscribeSuccessPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Lazy-loading fragment bound to PartJobDetailViewModel through mPresenter, and the click listener
 * for the deposit, incentive, red-packet and direction views. The hosting activity must implement
 * INotifyHideButtonCallback, because initListener casts getActivity() to it and any other activity
 * type throws ClassCastException there.
 */
public class PartJobDetailFragment extends BasicLazzyLoadingFragment<PartJobDetailViewModel> implements View.OnClickListener {

    /**
     * The view fields below stay null until the header stub finishes inflating. populateJobDetails
     * returns early while mTextViewJobIndustry is null, and initListener runs only after
     * inflation, so neither touches these views too soon.
     */
    protected ViewGroup mLinearWorkingDetails, mLinearRemarks, mLinearCandidate;
    protected TextView mTextViewAge, mTextViewGender, mTextViewCheckInDatetime, mTextViewCheckInLocation, mTextViewCheckOutDatetime,
            mTextViewCheckOutLocation, mTextViewProcessedDate, mTvRestTime, mTvRestTimeHasWages,mTextViewPaymentMethod, mTextViewJobIndustry, mTvJobDetailUnit,
            mTextViewTotalHours, mTextViewEstimateJobSalary, mTextViewRemarks, mTextViewJobRequirement, mTextViewJobPayment, mTextViewJobType, mTextViewSpeakingLanguage, mTextViewHourlyRate, mTvJobDate, mTvJobTime, mTvFewMoreJobs, mTvLocation;
    private TextView mTvTravelAllowance, tv_job_detail_dollar;
    public TextView mTvPaymentTerms, mTvEmployerSubscribe;
    private TextView mThailandSkillTv, mContactTitleTv, mContactPhoneNumTv;
    protected TextView mTextViewNationality;
    protected ViewGroup mLlViewNationality;
    private ViewGroup mLlGenderRequirementBox;
    private TextView mTvProvideMeals;
    protected TextView mTvRequirementFood;
    protected ViewGroup mLlRequirementFood, mLinearJobPayment;
    private ViewGroup mLlNoCriminalRecord;
    protected ViewGroup mLlTravelAllowance;
    protected ViewGroup mLinearLocation, mLinearRestTime, mLlPaymentMethod, mLlPaymentTerms, mLinearJobRequirement;
    protected ViewGroup mLlProcessedDate;
    private ViewGroup mThailandSkillLl;
    protected ViewGroup mLlDirectionBox;
    protected ImageView mRedpackIcon;
    private ImageView mTrainVideoBgIv, mImageBritainIv, mDocumentBritainIv;
    private TextView mTvContactRecruiter, mClientContactNameTv, mClientContactNum;
    private LinearLayout mUniformFeeLL,mTimelyRewardsLL,mClientContactLl;
    private TextView mUniformFeeTv,mTimelyRewardsTv;
   private LinearLayout mBenefitsLl, mBenefitsContainerLl;
    private ViewGroup mLlContactRecruiter, mLlContactRecruiterJump;
    private TextView mTrainVideoTextTv, mBenefitsTitle1Tv, mBenefitsTitle2Tv;
  private TextView mTvMalayEpfTips;
    private TextView mMedicalExaminationReportTv;
    private RelativeLayout mTrainVideoRl, mEstAmountRl, mImageBritainRl;
    private LinearLayout mJobDateLl;
    protected ViewGroup mLlJobDeposit;
    private LinearLayout mImageDocumentBritainLl;
    protected ViewGroup mLlRequirementDriversLicence, mLlRequirementHealthCert, mLlRequirementWorkPermit;
    private ViewGroup mMedicalExaminationReportLL;
    private LinearLayout mBritainCertLL, mBritainCertContainerLL, mBritainTransportModeLL, mBritainTransportModeContainerLL;
    protected TextView mTvRequirementDriversLicence, mTvRequirementHealthCert, mTvRequirementWorkPermit;
    private RecyclerView mDriversLicenceRV;
    private LinearLayout mStaffCountLl;
    private TextView mStaffCountTv;
    private RecyclerView mRecyclerViewJobDetail;
    private NestedScrollView mScrollView;
    protected ViewGroup mLlJobDetailHeadView;
    private DriversLicenceAdapter mDriversLicenceAdapter;
    /**
     * Backing list handed to DriversLicenceAdapter. populateJobDetails clears and refills this
     * same instance and then notifies the adapter, so it must keep being the same list object.
     */
    private List<String> mDriversLicenceList = new ArrayList<>();
    protected ViewGroup mLlJobIncentiveBox;
    /**
     * Job detail currently shown, set only by setJobDetailData. Click handlers read it at click
     * time, and setEmployerSubscribeButtonStatus writes is_subscribe back into it, so it also
     * holds the current subscription state.
     */
    private JobDetailInfo.JobDetail mCurrentJobDetail;
    /**
     * Set once the recommend request has started, so setJobDetailData does not start a second one.
     * initData and onPageRefresh load whatever its value.
     */
    private boolean isBeginLoad = false;
    private ViewGroup mCheckInLocationLl, mCheckOutLocationLl, mTotalTimeLl, mJobSalaryLl;
    /**
     * Employer id copied from the job detail. Null means no detail has arrived yet, and initData
     * then shows the loading state instead of requesting recommendations.
     */
    private String mEmployerId;
    /**
     * Header height in pixels, read 800 ms after population. While it is 0 the scroll listener
     * neither hides nor shows the host's buttons.
     */
    private int mHeadViewHeight;
    /**
     * Last visibility reported to the host activity. It makes notifyHideButtons and
     * notifyShowButtons go out once per crossing of the header boundary, not on every scroll
     * event.
     */
    boolean isButtonsShowed = true;
    /**
     * Set by the header and divider stub callbacks. Whichever callback finds both flags true runs
     * setupInitWhenInflated, and the divider flag also gates filling the recommend list.
     */
    private boolean isInflateHead = false;
    private boolean isInflateHeadDevider = false;
    /**
     * Top offset of the few-more-jobs label, captured at the end of populateJobDetails once the
     * label's size is known.
     */
    private int mVisibleTopHeight;

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_part_job_detail;
    }

    /**
     * 根据开始时间/结束时间/时薪/休息时长/休息是否带薪计算总薪资
     */
    private String calculateTotalMoney(String job_start_time, String job_end_time, String salary, float job_break_hours, int paid_rest_break) {
        // Both times are parsed as whole seconds, and their difference divided by 3600 gives
        // hours. Long.parseLong and Float.parseFloat throw NumberFormatException on null or
        // non-numeric input, so callers must pass numeric strings.
        long start_time = Long.parseLong(job_start_time);
        long end_time = Long.parseLong(job_end_time);
        float wordTime = (end_time - start_time) / 60.0F / 60.0F;
        float salaryData = Float.parseFloat(salary);
        float totalSalary;
        // The break is deducted only when paid_rest_break is 0 and the span is longer than the
        // break; otherwise every hour counts. Example: start "0", end "28800", salary "10", break
        // 1. With paid_rest_break 0 the span is 8.0 h and the total is (8 - 1) * 10 = 70.0. With
        // paid_rest_break 1 the total is 8 * 10 = 80.0.
        boolean paid = paid_rest_break == 0;
        if (paid && (wordTime > job_break_hours)) {
            //编辑时间大于休息时间就不算休息时间 减去休息时间
            totalSalary = (wordTime - job_break_hours) * salaryData;
        } else {
            totalSalary = wordTime * salaryData;
        }
        String salaryValue = "";
        // Country codes 4, 8, 9, 10 and 11 format the result through amountConversion, and all
        // other codes through formatZhengNum. Either way the input is the raw String.valueOf of
        // the float, such as "70.0".
        switch (BaseApplication.APP_COUNTRY) {
            case 4:
            case 8:
            case 9:
            case 10:
            case 11:
                salaryValue = NumberUtils.amountConversion(String.valueOf(totalSalary));
                break;
            default:
                salaryValue = NumberUtils.formatZhengNum(String.valueOf(totalSalary));
                break;
        }
        return salaryValue;
    }

    @Override
    public void init(View view) {
        // Sets up the views and the recommend RecyclerView. The header and divider arrive later,
        // through the asynchronous stubs started in initView.
        initView(view);
        initRV();
    }

    private void initRV() {
        // The adapter is kept on the view model next to mDatas, so handleData can refill that list
        // and notify this same adapter. The false argument is passed through unchanged to
        // JobRecommendListAdapter.
        mPresenter.mDetailAdapter = new JobRecommendListAdapter(mActivity, mPresenter.mDatas, false);
        mRecyclerViewJobDetail.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerViewJobDetail.setAdapter(mPresenter.mDetailAdapter);
        // Tapping a recommended job opens another detail page for that job id through the router;
        // this fragment is not reused.
        mPresenter.mDetailAdapter.setOnJobItemClickListener((position, jobId) -> YYRouterService.countryPageService.startPartJobDetailActivity(jobId));
    }

    @Override
    public void initData() {
        super.initData();
        // Without an employer id the request cannot be built, so a loading state is shown and
        // setJobDetailData starts the load later. If the detail came first, the load starts here.
        if (mEmployerId == null) {
            showStateLoading("");
        } else {
            YYLogUtils.w("initData方法的加载");
            loadRecommendListData();
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Results posted before the divider stub inflates are ignored here, because mTvFewMoreJobs
        // does not exist yet. The divider callback in initView replays the LiveData's current
        // value to cover that case.
        mPresenter.mRecommentLD.observe(this, jobBeans -> {
           if (isInflateHeadDevider){
               inflateRecommentList(jobBeans);
           }
        });
    }

    private void inflateRecommentList(List<JobInfo.JobBean.ResultBean> jobBeans) {
        // An empty result hides the few-more-jobs label and leaves the adapter's earlier items as
        // they were. A non-empty result shows the label and replaces the list.
        if (!CheckUtil.isEmpty(jobBeans)) {
            mTvFewMoreJobs.setVisibility(View.VISIBLE);
            handleData(jobBeans);
        } else {
            mTvFewMoreJobs.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void handleData(List<JobInfo.JobBean.ResultBean> jobBeans) {
        List<JobAdapterBean> jobAdapterBeans = new ArrayList<>();
        // Each server bean is flattened into a JobAdapterBean. Ids and dates become strings by
        // concatenation, so a numeric id 12 becomes "12".
        for (int i = 0; i < jobBeans.size(); i++) {
            String jobId = jobBeans.get(i).getJob_id() + "";//ID
            String jobImage = jobBeans.get(i).getJob_image();//图标url
            String jobIndustryName = jobBeans.get(i).getJob_industry_name();//行业名称
            String jobEmployerCompanyName = jobBeans.get(i).getJob_employer_company_name();//公司名称
            String jobTitle = jobBeans.get(i).getJob_title();//标题
            String client = jobBeans.get(i).client;//客户
            String jobStartDate = jobBeans.get(i).getJob_start_date() + "";//开始时间
            String jobEndDate = jobBeans.get(i).getJob_end_date() + "";//结束时间
            String jobAddress = jobBeans.get(i).getJob_address();//具体地址
            String jobHourRate = jobBeans.get(i).getJob_hour_rate();//每小时报酬
            String red_packet = jobBeans.get(i).red_packet;
            String prize_packet = jobBeans.get(i).prize_packet;
            String jobEstimatedSalary = jobBeans.get(i).job_estimated_salary;//报酬
            // An estimated salary that is empty or exactly "0.00" is recomputed with
            // calculateTotalMoney from start, end, hourly rate and break fields. Any other value,
            // including "0", is shown as received.
            if (CheckUtil.isEmpty(jobBeans.get(i).job_estimated_salary) || jobBeans.get(i).job_estimated_salary.equals("0.00")) {
                jobEstimatedSalary = calculateTotalMoney(jobBeans.get(i).getJob_start_date(), jobBeans.get(i).getJob_end_date(), jobBeans.get(i).getJob_hour_rate(), jobBeans.get(i).job_break_hours,jobBeans.get(i).paid_rest_break);
            }
            // is_full, deposit and has_incentive arrive as ints, and only the value 1 counts as
            // true.
            boolean isFull = jobBeans.get(i).is_full == 1;
            String buttonMessage = jobBeans.get(i).button_message;
            boolean deposit = jobBeans.get(i).deposit == 1;
            boolean has_incentive = jobBeans.get(i).has_incentive == 1;
            String job_unit = jobBeans.get(i).job_unit;
            String cooperate = jobBeans.get(i).cooperate;
            String job_hour_rate_text = jobBeans.get(i).job_hour_rate_text;
            String estimatedSalaryNew = jobBeans.get(i).estimated_salary;

            JobAdapterBean bean = new JobAdapterBean(jobId, jobImage, jobIndustryName, jobEmployerCompanyName, jobTitle, client, jobStartDate, jobEndDate, jobAddress, jobHourRate, 0,"",0, red_packet, prize_packet, jobEstimatedSalary, isFull, buttonMessage, deposit, has_incentive, job_unit, cooperate, job_hour_rate_text, estimatedSalaryNew);
            jobAdapterBeans.add(bean);
        }
        // The view model's list is cleared and refilled in place because the adapter built in
        // initRV holds that same list. notifyDataSetChanged then redraws every row.
        mPresenter.mDatas.clear();
        mPresenter.mDatas.addAll(jobAdapterBeans);
        mPresenter.mDetailAdapter.notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mLlJobDeposit.setOnClickListener(this);
        mLlJobIncentiveBox.setOnClickListener(this);
        mRedpackIcon.setOnClickListener(this);
        mLlDirectionBox.setOnClickListener(this);
        // throttleFirst passes the first click and drops further clicks for one second, so a
        // double tap opens the player once. Before opening, the three media handlers report the
        // view with viewDocument, passing "1", "2" and "3" respectively.
        RxView.clicks(mTrainVideoRl).throttleFirst(1, TimeUnit.SECONDS)//防止快速点击
                .subscribe(unit -> {
                    // The chain checks detail, job, video and url, so a tap before data arrives,
                    // or on a job without a video, does nothing.
                    if (mCurrentJobDetail != null && mCurrentJobDetail.getJob() != null && mCurrentJobDetail.getJob().video != null && !CheckUtil.isEmpty(mCurrentJobDetail.getJob().video.url)) {
                        //打开视频播放
                        mPresenter.viewDocument(String.valueOf(mCurrentJobDetail.getJob().getJob_id()), "1");
                        PreviewVideoActivity.startInstance(mActivity, mCurrentJobDetail.getJob().video.url);
                    }
                });

        RxView.clicks(mImageBritainRl).throttleFirst(1, TimeUnit.SECONDS)//防止快速点击
                .subscribe(unit -> {
                    if (mCurrentJobDetail != null && mCurrentJobDetail.getJob() != null && mCurrentJobDetail.getJob().other != null && !CheckUtil.isEmpty(mCurrentJobDetail.getJob().other.image)) {
                        //打开图片预览
                        mPresenter.viewDocument(String.valueOf(mCurrentJobDetail.getJob().getJob_id()), "2");
                        ImagePreviewEngine.get().singleImagePreview(mActivity, mImageBritainIv, mCurrentJobDetail.getJob().other.image);
                    }
                });
        RxView.clicks(mDocumentBritainIv).throttleFirst(1, TimeUnit.SECONDS)//防止快速点击
                .subscribe(unit -> {
                    if (mCurrentJobDetail != null && mCurrentJobDetail.getJob() != null && mCurrentJobDetail.getJob().other != null && !CheckUtil.isEmpty(mCurrentJobDetail.getJob().other.document)) {
                        //打开谷歌文档预览
                        mPresenter.viewDocument(String.valueOf(mCurrentJobDetail.getJob().getJob_id()), "3");
                        GoogleDocumentWebActivity.startInstance(null, mCurrentJobDetail.getJob().other.document);
                    }
                });
        //订阅雇主按钮
        RxView.clicks(mTvEmployerSubscribe).throttleFirst(1, TimeUnit.SECONDS)//防止快速点击
                .subscribe(unit -> {
                    // Acts only once a job detail exists. isSubscribe is read from the stored
                    // is_subscribe at click time and captured by the popup callbacks, so the
                    // request toggles the state seen when the button was tapped. false sends
                    // saveSubscribe(id, true), and true sends saveSubscribe(id, false).
                    if (mCurrentJobDetail != null) {
                        boolean isSubscribe = mCurrentJobDetail.getJob().is_subscribe == 1;
                        if (!isSubscribe) {//说明还没有订阅
                            // Subscribing first shows an explanatory popup. The request is sent
                            // only from its confirm callback, so dismissing the popup sends
                            // nothing.
                            new XPopup.Builder(mActivity)
                                    .hasShadowBg(true)
                                    .asCustom(new EmployerSubscribeAlertPopup(mActivity, () -> {
                                        //点击我知道了，直接调用订阅接口
                                        requestSubscribeSave(isSubscribe);
                                    })).show();
                        } else {//说明已经订阅了
                            // Unsubscribing asks for yes/no confirmation. No only dismisses; yes
                            // dismisses and then sends the unsubscribe request.
                            final CustomDialog customDialog = new CustomDialog(mActivity);

                            customDialog.setTitle(R.string.alert)
                                    .setMessage(getString(R.string.not_receive_notification_employer))
                                    .setNegativeButton(R.string.no, (view2) -> customDialog.dismiss())
                                    .setPositiveButton(R.string.yes, (view1) -> {
                                        customDialog.dismiss();
                                        //点击我知道了确定，直接调用取消订阅接口
                                        requestSubscribeSave(isSubscribe);
                                    })
                                    .show();
                        }

                    }
                });
        // The cast runs once, when listeners are set up. A null activity leaves the scroll
        // listener registered but doing nothing.
        INotifyHideButtonCallback activity = (INotifyHideButtonCallback) getActivity();
        mScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            //mScrollView.getScrollY()的值是滚动长度  mHeadViewHeight为HeadView的高度
            if (mHeadViewHeight != 0) {
                if (activity != null) {
                    // Example: with a 1200 px header, scrolling to 1300 hides the buttons once,
                    // scrolling to 1250 sends nothing more, and returning to 1100 shows them
                    // again.
                    if (scrollY > mHeadViewHeight) {
                        if (isButtonsShowed) {
                            activity.notifyHideButtons();
                            isButtonsShowed = false;
                        }
                    } else {
                        if (!isButtonsShowed) {
                            activity.notifyShowButtons();
                            isButtonsShowed = true;
                        }
                    }
                }
            }
        });
    }

    private void requestSubscribeSave(boolean isSubscribe) {
        // The returned LiveData is observed with this fragment as owner. A null or false value
        // leaves the button and the stored flag unchanged.
        mPresenter.saveSubscribe(mEmployerId, !isSubscribe).observe(this, saveSucc -> {
            if (saveSucc != null) {
                if (saveSucc) {
                    // The success popup, which can open the subscribed-employers page, appears
                    // only after a subscribe. An unsubscribe just flips the button.
                    if (!isSubscribe) {
                        new XPopup.Builder(mActivity).hasShadowBg(true).asCustom(new EmployerSubscribeSuccessPopup(mActivity, () -> {
                            //去到雇主订阅页
                            PartTimeSuperActivity.startInstance(PartEmployerSubscribedFragment.class);
                        })).show();
                    }
                    // Updates the button and writes the new is_subscribe into mCurrentJobDetail,
                    // so the next tap reads the opposite state.
                    setEmployerSubscribeButtonStatus(!isSubscribe);
                }
            }
        });
    }

    private void initView(View view) {
        mScrollView = view.findViewById(com.sollerex.component_parttime.R.id.scrollView);
        mRecyclerViewJobDetail = view.findViewById(com.sollerex.component_parttime.R.id.recycler_view_job_detail);
        //只inflate头部和头布局上面的分隔线
        AsyncViewStub vs_header = view.findViewById(com.sollerex.component_parttime.R.id.view_stub_head_iew);
        AsyncViewStub vs_devider = view.findViewById(com.sollerex.component_parttime.R.id.view_stub_tips);
        // Both stubs inflate asynchronously and report through callbacks, in no fixed order. The
        // isInflate check keeps a stub from being inflated twice.
        if (!vs_header.isInflate()) {
            vs_header.inflateAsync(inflatedView -> {
                // The flag is set before the lookups, but setupInitWhenInflated is called only at
                // the end of this callback, after every header field below has been assigned.
                isInflateHead = true;
                mLlJobDetailHeadView = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_job_detail_head_view);
                mTextViewJobIndustry = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_job_industry);
                mTextViewJobType = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_job_type);
                mJobDateLl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_job_detail_job_date);
                mEstAmountRl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.rl_job_detail_est_amount);
                mTvJobDate = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_job_date);
                mTvJobTime = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_job_time);
                mRedpackIcon = inflatedView.findViewById(com.sollerex.component_parttime.R.id.redpack_icon);
                mLlJobDeposit = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_job_deposit);
                mLlJobIncentiveBox = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_job_incentive_box);
                mTvJobDetailUnit = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_job_detail_unit);
                tv_job_detail_dollar = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_job_detail_dollar);
                // The currency sign and the rate get their typefaces, and the sign its text, once
                // here. populateJobDetails only toggles the sign's visibility.
                tv_job_detail_dollar.setTypeface(TypefaceUtil.getSFLight(CommUtils.getContext()));//Font_SF_Light.otf
                tv_job_detail_dollar.setText(SalaryUtils.getCurrencySignByCountry(false, false));//货币符号
                mTextViewHourlyRate = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_hourly_rate);
                mTextViewHourlyRate.setTypeface(TypefaceUtil.getSFSemobold(CommUtils.getContext()));//Font_SF_Semobold.otf
                mLinearCandidate = inflatedView.findViewById(com.sollerex.component_parttime.R.id.linear_candidate);
                mTextViewAge = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_age);
                mTextViewSpeakingLanguage = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_speaking_language);
                mTextViewGender = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_gender);
                mLlViewNationality = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_view_nationality);
                mLlRequirementFood = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_requirement_food);
                mLlNoCriminalRecord = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_no_criminal_record);
                mTvRequirementFood = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_requirement_food);
                mLlRequirementHealthCert = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_requirement_health_cert);
                mLlRequirementWorkPermit = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_requirement_work_permit);
                mTvRequirementHealthCert = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_requirement_health_cert);
                mTvRequirementWorkPermit = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_requirement_work_permit);
                mLlRequirementDriversLicence = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_drivers_licence_requirement_box);
                mDriversLicenceRV = inflatedView.findViewById(com.sollerex.component_parttime.R.id.recycler_view_drivers_licence);
                mTvRequirementDriversLicence = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_drivers_licence);
                mMedicalExaminationReportLL = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_requirement_medical_examination_report);
                mMedicalExaminationReportTv = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_requirement_medical_examination_report);
                // mLlViewNationality is looked up again with the same id, so both assignments
                // yield the same view.
                mLlViewNationality = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_view_nationality);
                mTextViewNationality = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_nationality);
                mLinearWorkingDetails = inflatedView.findViewById(com.sollerex.component_parttime.R.id.linear_working_details);
                mTextViewCheckInDatetime = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_check_in_datetime);
                mTextViewCheckInLocation = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_check_in_location);
                mTextViewCheckOutDatetime = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_check_out_datetime);
                mTextViewCheckOutLocation = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_check_out_location);
                mTextViewTotalHours = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_total_hours);
                mTextViewEstimateJobSalary = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_estimate_job_salary);
                mLlProcessedDate = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_processed_date);
                mLlPaymentMethod = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_payment_method);
                mStaffCountLl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_job_detail_staff_count);
                mStaffCountTv = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_job_detail_staff_count);
                // Licence chips flow left to right and wrap onto new rows. canScrollVertically
                // returns false, so this inner list never scrolls vertically on its own inside the
                // outer NestedScrollView.
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP) {

                    @Override
                    public boolean canScrollVertically() {
                        // 返回false, 不再支持纵向滚动

                        return false;

                    }

                };
                mDriversLicenceRV.setLayoutManager(flexboxLayoutManager);
                // The adapter wraps mDriversLicenceList itself, which populateJobDetails refills
                // for country code 16.
                mDriversLicenceAdapter = new DriversLicenceAdapter(mDriversLicenceList);
                mDriversLicenceRV.setAdapter(mDriversLicenceAdapter);

                mCheckInLocationLl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_check_in_location);
                mCheckOutLocationLl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_check_out_location);
                mTotalTimeLl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_total_time);
                mJobSalaryLl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_job_salary);
                mTextViewProcessedDate = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_processed_date);
                mTextViewPaymentMethod = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_payment_method);
                mLinearRemarks = inflatedView.findViewById(com.sollerex.component_parttime.R.id.linear_remarks);
                mTextViewRemarks = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_remarks);
                mLinearJobRequirement = inflatedView.findViewById(com.sollerex.component_parttime.R.id.linear_job_requirement);
                mTextViewJobRequirement = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_job_requirement);
                mLinearJobPayment = inflatedView.findViewById(com.sollerex.component_parttime.R.id.linear_job_payment);
                mTextViewJobPayment = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_job_payment);
                mTvEmployerSubscribe = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_employer_subscribe);
                mLinearLocation = inflatedView.findViewById(com.sollerex.component_parttime.R.id.linear_location);
                mTvLocation = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_location);
                mLlDirectionBox = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_direction_box);
                mLlContactRecruiter = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_contact_recruiter);
                mTvContactRecruiter = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_contact_recruiter);
                mLlContactRecruiterJump = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_contact_recruiter_jump);
                mContactTitleTv = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_job_detail_contact_title);
                mContactPhoneNumTv = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_contact_recruiter_phone_num);
                // The recruiter row starts hidden. Only populateJobDetails makes it visible, for
                // country codes 0 and 1, when both a name and a number are present.
                mLlContactRecruiter.setVisibility(View.GONE);
                mLinearRestTime = inflatedView.findViewById(com.sollerex.component_parttime.R.id.linear_rest_time);
                mTvRestTime = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_rest_time);
                mTvTravelAllowance = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_travel_allowance);
                mLlTravelAllowance = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_travel_allowance);
                mTvRestTimeHasWages = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_rest_time_has_wages);
                mTvProvideMeals = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_provide_meals);
                mUniformFeeTv     = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_uniform_fee);
                mTimelyRewardsTv     = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_timely_rewards);
                mUniformFeeLL     = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_uniform_fee);
                mTimelyRewardsLL     = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_timely_rewards);


                // Fixed per-country rows: rest time only for code 2, payment terms only for code
                // 1, skills only for code 3. populateJobDetails can still hide the rest-time row
                // for room-unit jobs.
                mLinearRestTime.setVisibility(BaseApplication.APP_COUNTRY == 2 ? View.VISIBLE : View.GONE);
                mLlPaymentTerms = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_payment_terms);
                mTvPaymentTerms = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_payment_terms);
                mLlPaymentTerms.setVisibility(BaseApplication.APP_COUNTRY == 1 ? View.VISIBLE : View.GONE);
                mThailandSkillLl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_thailand_skill_box);
                mThailandSkillTv = inflatedView.findViewById(com.sollerex.component_parttime.R.id.text_view_thailand_skill);
                mThailandSkillLl.setVisibility(BaseApplication.APP_COUNTRY == 3 ? View.VISIBLE : View.GONE);

                mBritainCertLL = inflatedView.findViewById(com.sollerex.component_parttime.R.id.linear_certificate_britain);
                mBritainCertContainerLL = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_britain_cert_container);
                mBritainTransportModeLL = inflatedView.findViewById(com.sollerex.component_parttime.R.id.linear_mode_of_transport_britain);
                mBritainTransportModeContainerLL = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_britain_mode_of_transport_container);
                //训练视频及图片和文档
                mTrainVideoRl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.rl_train_video);
                mTrainVideoBgIv = inflatedView.findViewById(com.sollerex.component_parttime.R.id.iv_job_detail_train_video_bg);
                mTrainVideoTextTv = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_job_detail_train_video_text);
                mImageDocumentBritainLl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_job_detail_image_document_britain);
                mImageBritainRl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.rl_job_detail_image_britain);
                mImageBritainIv = inflatedView.findViewById(com.sollerex.component_parttime.R.id.iv_job_detail_image_britain);
                mDocumentBritainIv = inflatedView.findViewById(com.sollerex.component_parttime.R.id.iv_job_detail_document_britain);
                //系统设置发布人联系方式
                mClientContactLl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_job_detail_client_contact);
                mClientContactNameTv = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_job_detail_client_contact_name);
                mClientContactNum = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_job_detail_client_contact_num);
                //马来福利
                mBenefitsLl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_job_detail_benefits);
                mBenefitsContainerLl = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_job_detail_benefits_container);
                mBenefitsTitle1Tv = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_job_detail_benefits_title1);
                mBenefitsTitle2Tv = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_job_detail_benefits_title2);
                //开关控制可见
                if (BaseApplication.APP_COUNTRY == 17) {
                    mBritainCertLL.setVisibility(View.VISIBLE);
                    mBritainTransportModeLL.setVisibility(View.VISIBLE);
                }
                mTvMalayEpfTips = inflatedView.findViewById(com.sollerex.component_parttime.R.id.tv_malay_epf_tips);
                View ageRequirementBox = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_age_requirement_box);
                mLlGenderRequirementBox = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_gender_requirement_box);
                View languageBox = inflatedView.findViewById(com.sollerex.component_parttime.R.id.ll_language_box);
                // Age, gender and language rows by country. Codes 6, 17 and 20 hide all three; 19
                // hides gender; 0 hides age and gender; 1 hides age and language; every other code
                // shows all three. For code 0, populateJobDetails may show the gender row again
                // when a gender is given.
                if (BaseApplication.APP_COUNTRY == 6 || BaseApplication.APP_COUNTRY == 17 ||BaseApplication.APP_COUNTRY == 20) {
                    ageRequirementBox.setVisibility(View.GONE);
                    mLlGenderRequirementBox.setVisibility(View.GONE);
                    languageBox.setVisibility(View.GONE);
                }  else if(BaseApplication.APP_COUNTRY == 19) {
                    ageRequirementBox.setVisibility(View.VISIBLE);
                    mLlGenderRequirementBox.setVisibility(View.GONE);
                    languageBox.setVisibility(View.VISIBLE);
                } else if(BaseApplication.APP_COUNTRY == 0) {
                    ageRequirementBox.setVisibility(View.GONE);
                    mLlGenderRequirementBox.setVisibility(View.GONE);
                    languageBox.setVisibility(View.VISIBLE);
                } else if(BaseApplication.APP_COUNTRY == 1) {
                    languageBox.setVisibility(View.GONE);
                    ageRequirementBox.setVisibility(View.GONE);
                    mLlGenderRequirementBox.setVisibility(View.VISIBLE);
                } else {
                    ageRequirementBox.setVisibility(View.VISIBLE);
                    mLlGenderRequirementBox.setVisibility(View.VISIBLE);
                    languageBox.setVisibility(View.VISIBLE);
                }

                // Whichever of the two stub callbacks finishes second sees both flags set and runs
                // the one-time setup.
                if (isInflateHead && isInflateHeadDevider) {
                    setupInitWhenInflated();
                }
                return null;
            });
        }
        if (!vs_devider.isInflate()) {
            vs_devider.inflateAsync(divider -> {
                isInflateHeadDevider = true;
                mTvFewMoreJobs = divider.findViewById(com.sollerex.component_parttime.R.id.tv_few_more_jobs);
                if (isInflateHead && isInflateHeadDevider) {
                    setupInitWhenInflated();
                }
                // A recommend result that arrived before this divider existed was skipped by the
                // observer, so the current LiveData value is applied now.
                if (mPresenter.mRecommentLD != null) {
                    inflateRecommentList(mPresenter.mRecommentLD.getValue());
                }
                return null;
            });
        }

    }

    private void setupInitWhenInflated() {
        // Listeners need the header views, so this runs only once both stubs are inflated.
        // measureHeadView then populates only if a job detail is already present.
        initListener();
        measureHeadView();
    }

    private void measureHeadView() {
        // Population needs the header, the divider label and the data. This method is called both
        // after inflation and from setJobDetailData, so whichever of those comes last performs it.
        if (mLlJobDetailHeadView != null && mTvFewMoreJobs != null && mCurrentJobDetail != null) {
            populateJobDetails(mCurrentJobDetail);
            // The height is read 800 ms later so that layout of the freshly populated header has
            // time to finish. Until then mHeadViewHeight keeps its earlier value.
            CommUtils.getHandler().postDelayed(() -> mHeadViewHeight = mLlJobDetailHeadView.getHeight(), 800);
        }
    }

    /*
     *订阅雇主按钮状态
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    private void setEmployerSubscribeButtonStatus(boolean isSubscribe) {
        // The button appears only for code 0 when contract_with is not 1. Otherwise it is hidden
        // and is_subscribe is left untouched. Requires mCurrentJobDetail to be non-null.
        if (mCurrentJobDetail.getJob().contract_with != 1 && BaseApplication.APP_COUNTRY == 0) {
            mTvEmployerSubscribe.setVisibility(View.VISIBLE);
            if (isSubscribe) {
                mTvEmployerSubscribe.setText(getString(R.string.unsubscribe_job_detail));
                mTvEmployerSubscribe.setTextColor(CommUtils.getColor(R.color.app_blue));
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first; without bounds the icon would not be drawn at a size.
                Drawable drawAlbum = getResources().getDrawable(com.sollerex.component_parttime.R.drawable.job_detail_unsubscribe_icon);
                drawAlbum.setBounds(0, 0, drawAlbum.getMinimumWidth(), drawAlbum.getMinimumHeight());
                mTvEmployerSubscribe.setCompoundDrawables(drawAlbum, null, null, null);
                mTvEmployerSubscribe.setBackground(CommUtils.getDrawable(R.drawable.shape_app_blue_13round_boder));
                // The stored flag follows the displayed state, so the click handler's next read
                // matches what the user sees.
                mCurrentJobDetail.getJob().is_subscribe = 1;
            } else {
                mTvEmployerSubscribe.setText(getString(R.string.subscribe_job_detail));
                mTvEmployerSubscribe.setTextColor(CommUtils.getColor(R.color.white));
                Drawable drawAlbum = getResources().getDrawable(com.sollerex.component_parttime.R.drawable.job_detail_subscribe_icon);
                drawAlbum.setBounds(0, 0, drawAlbum.getMinimumWidth(), drawAlbum.getMinimumHeight());
                mTvEmployerSubscribe.setCompoundDrawables(drawAlbum, null, null, null);
                mTvEmployerSubscribe.setBackground(CommUtils.getDrawable(R.drawable.shape_13round_app_blue));
                mCurrentJobDetail.getJob().is_subscribe = 0;
            }
        } else {
            mTvEmployerSubscribe.setVisibility(View.GONE);
        }
    }


    private void doDirection() {
        if (mCurrentJobDetail != null) {
            JobDetailInfo.JobDetail.JobBean.DescriptionBean description = mCurrentJobDetail.getJob().getDescription();
            // Nothing happens, not even a toast, when either coordinate is empty.
            if (!CheckUtil.isEmpty(description.job_latitude) && !CheckUtil.isEmpty(description.job_longitude)) {
                //判断是否安装对应的地图app，如果一个也没有安装则提示
                boolean googleMapInstalled = MapNavigationUtil.checkMapAppsIsExist(mActivity, "com.google.android.apps.maps");
                boolean baiduMapInstalled = MapNavigationUtil.checkMapAppsIsExist(mActivity, "com.baidu.BaiduMap");
                boolean amapInstalled = MapNavigationUtil.checkMapAppsIsExist(mActivity, "com.autonavi.minimap");
                if (googleMapInstalled || baiduMapInstalled || amapInstalled) {
                    new XPopup.Builder(mActivity)
                            .moveUpToKeyboard(false)
                            .hasShadowBg(true)
                            .dismissOnTouchOutside(true)
                            .autoDismiss(true)
                            .asCustom(new BottomMerchantNavigationPopup(mActivity, description.job_latitude, description.job_longitude, description.getJob_location(), googleMapInstalled, baiduMapInstalled, amapInstalled))
                            .show();
                } else {
                    ToastUtils.get().makeText(mActivity, getString(R.string.dont_have_any_map));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the four views registered in initListener; any other id is
        // ignored.
        int id = v.getId();
        if (id == com.sollerex.component_parttime.R.id.ll_job_deposit) {
            new XPopup.Builder(mActivity)
                    .moveUpToKeyboard(false)
                    .hasShadowBg(true)
                    .asCustom(new AdhocAutoTopupDepositPopup(mActivity, () -> {
                        // The deposit popup's confirm callback only writes a log line.
                        YYLogUtils.w("点击确定");
                    })).show();
        } else if (id == com.sollerex.component_parttime.R.id.ll_job_incentive_box) {
            IPartTimeComponentService serviceImpl = YYRouterService.partTimeComponentService;
            // The incentive page opens only if the router has a part-time component service
            // registered.
            if (serviceImpl != null) {
                serviceImpl.startIncentiveProgramActivity();
            }
        } else if (id == com.sollerex.component_parttime.R.id.redpack_icon) {
            // Code 0 uses the SG red-packet tips popup; every other country uses the generic one.
            if (BaseApplication.APP_COUNTRY == 0) {
                new XPopup.Builder(mActivity)
                        .moveUpToKeyboard(false)
                        .hasShadowBg(true)
                        .asCustom(new SGAdhocRedpackTipsPopup(mActivity)).show();
            } else {
                new XPopup.Builder(mActivity)
                        .moveUpToKeyboard(false)
                        .hasShadowBg(true)
                        .asCustom(new AdhocRedpackTipsPopup(mActivity)).show();
            }
        } else if (id == com.sollerex.component_parttime.R.id.ll_direction_box) {
            doDirection();
        }
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n", "MissingInflatedId"})
    public void populateJobDetails(JobDetailInfo.JobDetail jobDetail) {
        // A null mTextViewJobIndustry means the header stub has not inflated yet. Returning early
        // avoids touching null views, and measureHeadView calls this again once inflation is done.
        if (jobDetail == null ||mTextViewJobIndustry==null) {
            return;
        }
        JobDetailInfo.JobDetail.JobBean jobBean = jobDetail.getJob();
        JobDetailInfo.JobDetail.SchedulesBean schedulesBean = jobDetail.getSchedules();
        mTextViewJobIndustry.setText(jobBean.getDescription().getJob_industry_name());
        mTvLocation.setText(jobBean.getDescription().getJob_location());
        // Jobs whose cooperate field is exactly "1" hide the direction button, the date row and
        // the estimated-amount block. Any other value shows them.
        if (!CheckUtil.isEmpty(jobBean.getDescription().cooperate) && jobBean.getDescription().cooperate.equals("1")) {
            mLlDirectionBox.setVisibility(View.GONE);
            mJobDateLl.setVisibility(View.GONE);
            mEstAmountRl.setVisibility(View.GONE);
        } else {
            mLlDirectionBox.setVisibility(View.VISIBLE);
            mJobDateLl.setVisibility(View.VISIBLE);
            mEstAmountRl.setVisibility(View.VISIBLE);
        }
        // Codes 10, 16 and 19 format the job_start timestamp with their own date helpers when it
        // is present, and otherwise fall back to the date part of job_date. All other codes always
        // use job_date. Indexing splitDateTime's result requires job_date in the form text(text).
        if (BaseApplication.APP_COUNTRY == 10) {
            if (!CheckUtil.isEmpty(jobBean.getDescription().job_start)) {
                mTvJobDate.setText(DateAndTimeUtil.stampToDate11Korea(jobBean.getDescription().job_start));
            } else {
                mTvJobDate.setText(splitDateTime(jobBean.getDescription().getJob_date())[0]);
            }
        } else if (BaseApplication.APP_COUNTRY == 16) {
            if (!CheckUtil.isEmpty(jobBean.getDescription().job_start)) {
                mTvJobDate.setText(DateAndTimeUtil.stampToDate11Germany(jobBean.getDescription().job_start));
            } else {
                mTvJobDate.setText(splitDateTime(jobBean.getDescription().getJob_date())[0]);
            }
        } else if (BaseApplication.APP_COUNTRY == 19) {
            //荷兰配置
            if (!CheckUtil.isEmpty(jobBean.getDescription().job_start)) {
                mTvJobDate.setText(DateAndTimeUtil.stampToDate11Netherlands(jobBean.getDescription().job_start));
            } else {
                mTvJobDate.setText(splitDateTime(jobBean.getDescription().getJob_date())[0]);
            }
        } else {
            mTvJobDate.setText(splitDateTime(jobBean.getDescription().getJob_date())[0]);
        }
        // Time text: code 10 shows start and end timestamps joined by " - ". Code 17 appends
        // "(break included)" when job_break_hours is non-zero. Others use the part of job_date
        // inside the parentheses; for example, "Today(09:00 - 18:00)" gives "09:00 - 18:00".
        if (BaseApplication.APP_COUNTRY == 10) {
            //韩国版需求
            if (!CheckUtil.isEmpty(jobBean.getDescription().job_start)) {
                mTvJobTime.setText(DateAndTimeUtil.stampToDate4(jobBean.getDescription().job_start) + " - " + DateAndTimeUtil.stampToDate4(jobBean.getDescription().job_end));
            } else {
                mTvJobTime.setText(splitDateTime(jobBean.getDescription().getJob_date())[1]);
            }
        } else if (BaseApplication.APP_COUNTRY == 17) {
            //英国特殊处理 休息时间大于0 时间拼接上（休息）(break included)
            if (jobBean.getDescription().job_break_hours == 0) {
                mTvJobTime.setText(splitDateTime(jobBean.getDescription().getJob_date())[1]);
            }else{
                mTvJobTime.setText(splitDateTime(jobBean.getDescription().getJob_date())[1] + "(break included)");
            }
        } else {
            mTvJobTime.setText(splitDateTime(jobBean.getDescription().getJob_date())[1]);
        }

        mTextViewJobType.setText(jobBean.getDescription().getJob_type());
        /*订阅雇主初始化*/
        setEmployerSubscribeButtonStatus(jobBean.is_subscribe == 1);
        if (BaseApplication.APP_COUNTRY == 19) {
            mStaffCountLl.setVisibility(View.VISIBLE);
            // For code 19 and a job_need_people_count of 3, the staff count row reads "We are
            // looking for 3 freelancers".
            mStaffCountTv.setText("We are looking for "+jobBean.job_need_people_count+" freelancers");
        }
        // The headline amount is chosen in order. A fixed salary other than empty, "0.00" or "0"
        // wins. Next, a room unit shows estimated_salary without a currency sign. Next, an event
        // unit shows the hourly rate with a "/unit" suffix. Otherwise job_estimated_salary is
        // shown, recomputed by calculateTotalMoney when empty or "0.00".
        if (!CheckUtil.isEmpty(jobBean.getDescription().job_fixed_salary) && !"0.00".equals(jobBean.getDescription().job_fixed_salary) && !"0".equals(jobBean.getDescription().job_fixed_salary)) {
            tv_job_detail_dollar.setVisibility(View.VISIBLE);
            mTextViewHourlyRate.setText(jobBean.getDescription().job_fixed_salary);
            mTvJobDetailUnit.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(jobBean.getDescription().job_unit) && jobBean.getDescription().job_unit.equals("room")) {
            tv_job_detail_dollar.setVisibility(View.GONE);
            mTextViewHourlyRate.setText(jobBean.getDescription().estimated_salary);
            mTvJobDetailUnit.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(jobBean.getDescription().job_unit) && jobBean.getDescription().job_unit.equals("event")) {
            tv_job_detail_dollar.setVisibility(View.VISIBLE);
            mTvJobDetailUnit.setVisibility(View.VISIBLE);
            mTextViewHourlyRate.setText(jobBean.getDescription().getHourly_rate());
            mTvJobDetailUnit.setText("/" + InterNationalUtils.getJobUnit(jobBean.getDescription().job_unit));
        } else {
            tv_job_detail_dollar.setVisibility(View.VISIBLE);
            mTvJobDetailUnit.setVisibility(View.GONE);
            String hourlyRate = jobBean.job_estimated_salary;
            if (CheckUtil.isEmpty(jobBean.job_estimated_salary) || jobBean.job_estimated_salary.equals("0.00")) {
                hourlyRate = calculateTotalMoney(jobBean.getDescription().job_start, jobBean.getDescription().job_end, jobBean.getDescription().getHourly_rate(), jobBean.getDescription().job_break_hours, jobBean.getDescription().paid_rest_break);
            }
            mTextViewHourlyRate.setText(hourlyRate);
        }
        //每小时报酬 根据文本内容自动适应字体大小
        int fitWidth = CommUtils.dip2px(60);
        while (mTextViewHourlyRate.getPaint().measureText(mTextViewHourlyRate.getText().toString()) > fitWidth) {
            int fontSize = (int) mTextViewHourlyRate.getTextSize();
            fontSize = fontSize - 2;
            mTextViewHourlyRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
        //设置休息时间 是否带薪 是否提供膳食
        //休息时间是否带薪 paid_rest_break  0=>否 1=>是
        if (BaseApplication.APP_COUNTRY == 2) {
            mTvRestTime.setText(jobBean.getDescription().job_break_hours + " " + CommUtils.getString(R.string.hours));
            mTvRestTimeHasWages.setText(CommUtils.getString(jobBean.getDescription().paid_rest_break == 1 ? R.string.yes : R.string.no));
            mTvProvideMeals.setText(CommUtils.getString(jobBean.getDescription().meals == 1 ? R.string.yes : R.string.no));

            //travelAllowance
            if (!CheckUtil.isEmpty(jobBean.getDescription().travel_allowance) && !jobBean.getDescription().travel_allowance.equals("0.00")) {
                mLlTravelAllowance.setVisibility(View.VISIBLE);
                mTvTravelAllowance.setText("HK$" + jobBean.getDescription().travel_allowance);
            } else {
                mLlTravelAllowance.setVisibility(View.GONE);
            }
            //Uniform Fee
            if (CheckUtil.isEmpty(jobBean.uniform_fee) || "0.00".equals(jobBean.uniform_fee) ||"0".equals(jobBean.uniform_fee)) {
                mUniformFeeLL.setVisibility(View.GONE);
            } else {
                mUniformFeeLL.setVisibility(View.VISIBLE);
            }
            //timelyRewards
            if (CheckUtil.isEmpty(jobBean.timely_rewards)|| "0.00".equals(jobBean.timely_rewards)  || "0".equals(jobBean.timely_rewards)) {
                mTimelyRewardsLL.setVisibility(View.GONE);
            } else {
                mTimelyRewardsLL.setVisibility(View.VISIBLE);
            }
            mUniformFeeTv.setText(String.format(CommUtils.getString(R.string.uniform_fee),SalaryUtils.getCurrencySignByCountry(true)+jobBean.uniform_fee));
            mTimelyRewardsTv.setText(String.format(CommUtils.getString(R.string.timely_rewards),SalaryUtils.getCurrencySignByCountry(true)+jobBean.timely_rewards));
        }
        // Room-unit jobs hide the rest-time row, even where country code 2 showed it in initView.
        if (!TextUtils.isEmpty(jobBean.getDescription().job_unit) && jobBean.getDescription().job_unit.equals("room")) {
            mLinearRestTime.setVisibility(View.GONE);
        }
        mTextViewAge.setText(jobBean.getRequired().getAge());
        String language = jobBean.getRequired().getLanguage();
        // Language text is mapped through obtainLanguageText, with "-" when that gives nothing,
        // and a no-specified-language string when the job lists none.
        if (!CheckUtil.isEmpty(language)) {
            String s = InterNationalUtils.obtainLanguageText(language);
            mTextViewSpeakingLanguage.setText(CheckUtil.isEmpty(s) ? "-" : s);
        } else mTextViewSpeakingLanguage.setText(R.string.no_specified_language);
        String gender = jobBean.getRequired().getGender();
        // Other codes set the gender text and keep the row visibility chosen in initView. Code 0
        // shows the row only for a non-empty gender other than the literal "No specified gender
        // required".
        if (BaseApplication.APP_COUNTRY != 0) {
            mTextViewGender.setText(gender);
        } else {
            if (CheckUtil.isEmpty(gender) || "No specified gender required".equals(gender)) {
                mLlGenderRequirementBox.setVisibility(View.GONE);
            } else {
                mLlGenderRequirementBox.setVisibility(View.VISIBLE);
                mTextViewGender.setText(gender);
            }
        }
        if (TextUtils.isEmpty(jobBean.getRequired().getNationality())){
            mLlViewNationality.setVisibility(View.GONE);
        }else {
            mLlViewNationality.setVisibility(View.GONE);
        }
        //Food Hygience Cert - MOH
        if (!TextUtils.isEmpty(jobBean.getRequired().food_certificate_required) && jobBean.getRequired().food_certificate_required.equals("1")) {
            mLlRequirementFood.setVisibility(View.VISIBLE);
            if (BaseApplication.APP_COUNTRY == 1) {
                mTvRequirementFood.setText("Food Hygience Cert - MOH");
            }
        } else {
            mLlRequirementFood.setVisibility(View.GONE);
        }
        // Code 16 only. A comma-separated drivers string becomes licence chips, and health and
        // license flags of "1" show their rows with a yes label. Example: drivers "B,C" fills the
        // chip list with "B" and "C".
        if (BaseApplication.APP_COUNTRY == 16) {
            if (!TextUtils.isEmpty(jobBean.getRequired().drivers)) {
                mLlRequirementDriversLicence.setVisibility(View.VISIBLE);
                List<String> driversList = Arrays.asList(jobBean.getRequired().drivers.split(","));
                if (null != driversList && driversList.size() > 0) {
                    mDriversLicenceList.clear();
                    mDriversLicenceList.addAll(driversList);
                    mDriversLicenceAdapter.notifyDataSetChanged();
                }
            } else {
                mLlRequirementDriversLicence.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(jobBean.getRequired().health) && jobBean.getRequired().health.equals("1")) {
                mLlRequirementHealthCert.setVisibility(View.VISIBLE);
                mTvRequirementHealthCert.setText(CommUtils.getString(R.string.health_cert) + ": " + CommUtils.getString(R.string.yes));
            } else {
                mLlRequirementHealthCert.setVisibility(View.GONE);
                mTvRequirementHealthCert.setText(CommUtils.getString(R.string.health_cert) + ": " + CommUtils.getString(R.string.no));
            }
            if (!TextUtils.isEmpty(jobBean.getRequired().license) && jobBean.getRequired().license.equals("1")) {
                mLlRequirementWorkPermit.setVisibility(View.VISIBLE);
                mTvRequirementWorkPermit.setText(CommUtils.getString(R.string.work_permit) + ": " + CommUtils.getString(R.string.yes));
            } else {
                mLlRequirementWorkPermit.setVisibility(View.GONE);
                mTvRequirementWorkPermit.setText(CommUtils.getString(R.string.work_permit) + ": " + CommUtils.getString(R.string.no));
            }
        }
        // The no-criminal-record row shows only when criminal_record is 1 on a non-null required
        // bean.
        if (jobBean.getRequired() != null && jobBean.getRequired().criminal_record == 1) {
            mLlNoCriminalRecord.setVisibility(View.VISIBLE);
        } else {
            mLlNoCriminalRecord.setVisibility(View.GONE);
        }

        //马来西亚 福利
        if (BaseApplication.APP_COUNTRY == 1) {
            if (jobBean.benefits != null) {
                mBenefitsLl.setVisibility(View.VISIBLE);
                JobDetailInfo.BenefitsData benefits = jobBean.benefits;
                JobDetailInfo.TitleText title1 = benefits.title1;
                JobDetailInfo.TitleText title2 = benefits.title2;
                if (title1 != null) {
                    if (!CheckUtil.isEmpty(title1.text)) {
                        mBenefitsTitle1Tv.setText(title1.text);
                    }
                    if (!CheckUtil.isEmpty(title1.color)) {
                        mBenefitsTitle1Tv.setTextColor(Color.parseColor(title1.color));
                    }
                }
                if (title2 != null) {
                    if (!CheckUtil.isEmpty(title2.text)) {
                        mBenefitsTitle2Tv.setText(title2.text);
                    }
                    if (!CheckUtil.isEmpty(title2.color)) {
                        mBenefitsTitle2Tv.setTextColor(Color.parseColor(title2.color));
                    }
                }

                // Existing bullet views are removed first, so populating again does not duplicate
                // them.
                mBenefitsContainerLl.removeAllViews();
                List<String> tips = jobBean.benefits.text;
                if (tips != null && tips.size() > 0) {
                    mBenefitsContainerLl.setVisibility(View.VISIBLE);
                    for (String item : tips) {
                        View tipsItem = CommUtils.inflate(com.sollerex.component_parttime.R.layout.item_benefits);
                        TextView tvTitle = tipsItem.findViewById(com.sollerex.component_parttime.R.id.tv_item_benefits_title);
                        tvTitle.setText(item);
                        mBenefitsContainerLl.addView(tipsItem);
                    }
                } else {
                    mBenefitsContainerLl.setVisibility(View.GONE);
                }
            } else {
                mBenefitsLl.setVisibility(View.GONE);
            }

        }
        //英国视频及网页预览
        if (BaseApplication.APP_COUNTRY == 17) {
            // Training video for code 17. The cover loads with a bundled fallback image. The
            // caption is visible only when text is present and no cover is given, because the
            // second check hides it again whenever both exist.
            if (jobBean.video != null && !CheckUtil.isEmpty(jobBean.video.url)) {
                mTrainVideoRl.setVisibility(View.VISIBLE);
                GlideImageEngine.get().imageLoad(mTrainVideoBgIv, jobBean.video.cover, com.sollerex.component_parttime.R.drawable.iv_train_video_bg_britain);
                if (!CheckUtil.isEmpty(jobBean.video.text)) {
                    mTrainVideoTextTv.setText(jobBean.video.text);
                    mTrainVideoTextTv.setVisibility(View.VISIBLE);
                } else {
                    mTrainVideoTextTv.setVisibility(View.GONE);
                }
                if (!CheckUtil.isEmpty(jobBean.video.cover) && !CheckUtil.isEmpty(jobBean.video.text)) {
                    mTrainVideoTextTv.setVisibility(View.GONE);
                }
            } else {
                mTrainVideoRl.setVisibility(View.GONE);
            }
            // A non-null other bean shows the image/document block. The image tile and the
            // document icon each appear only when their own URL is present, matching the click
            // checks in initListener.
            if (jobBean.other != null) {
                mImageDocumentBritainLl.setVisibility(View.VISIBLE);
                if (!CheckUtil.isEmpty(jobBean.other.image)) {
                    GlideImageEngine.get().imageLoad(mImageBritainIv, jobBean.other.image);
                    mImageBritainRl.setVisibility(View.VISIBLE);
                } else {
                    mImageBritainRl.setVisibility(View.GONE);
                }
                if (!CheckUtil.isEmpty(jobBean.other.document)) {
                    mDocumentBritainIv.setVisibility(View.VISIBLE);
                } else {
                    mDocumentBritainIv.setVisibility(View.GONE);
                }
            } else {
                mImageDocumentBritainLl.setVisibility(View.GONE);
            }
            //英国 系统设置发布人联系方式展示
            if (jobBean.contact != null && !CheckUtil.isEmpty(jobBean.contact.name) && !CheckUtil.isEmpty(jobBean.contact.phone)) {
                mClientContactLl.setVisibility(View.VISIBLE);
                if (!CheckUtil.isEmpty(jobBean.contact.name)) {
                    mClientContactNameTv.setText(CommUtils.getString(R.string.contact_name_mao) + jobBean.contact.name);
                }
                if (!CheckUtil.isEmpty(jobBean.contact.phone)) {
                    mClientContactNum.setText(CommUtils.getString(R.string.contact_no_appointment) + jobBean.contact.phone);
                }
            } else {
                mClientContactLl.setVisibility(View.GONE);
            }
            if (jobBean.getRequired() != null) {
                JobDetailInfo.JobDetail.JobBean.RequiredBean requiredBean = jobBean.getRequired();
                // Each comma-separated certificate becomes its own row with ": Yes" appended, and
                // each vehicle a plain row; both containers are emptied first. Example:
                // job_certificate "A,B" yields the rows "A: Yes" and "B: Yes".
                if (!CheckUtil.isEmpty(requiredBean.job_certificate)) {
                    mBritainCertLL.setVisibility(View.VISIBLE);
                    String[] source = requiredBean.job_certificate.split(",");
                    mBritainCertContainerLL.removeAllViews();
                    for (int i = 0; i < source.length; i++) {
                        View certItem = CommUtils.inflate(com.sollerex.component_parttime.R.layout.item_part_time_job_cert_britain);
                        TextView certTv = certItem.findViewById(com.sollerex.component_parttime.R.id.tv_part_time_job_cert);
                        certTv.setText(source[i] + ": Yes");
                        mBritainCertContainerLL.addView(certItem);
                    }
                } else {
                    mBritainCertLL.setVisibility(View.GONE);
                }
                if (!CheckUtil.isEmpty(requiredBean.job_vehicle)) {
                    mBritainTransportModeLL.setVisibility(View.VISIBLE);
                    String[] source = requiredBean.job_vehicle.split(",");
                    mBritainTransportModeContainerLL.removeAllViews();
                    for (int i = 0; i < source.length; i++) {
                        View certItem = CommUtils.inflate(com.sollerex.component_parttime.R.layout.item_part_time_job_cert_britain);
                        TextView certTv = certItem.findViewById(com.sollerex.component_parttime.R.id.tv_part_time_job_cert);
                        certTv.setText(source[i]);
                        mBritainTransportModeContainerLL.addView(certItem);
                    }

                } else {
                    mBritainTransportModeLL.setVisibility(View.GONE);
                }
            } else {
                mBritainCertLL.setVisibility(View.GONE);
                mBritainTransportModeLL.setVisibility(View.GONE);
            }
        }

        //体检报告要求
        if (!TextUtils.isEmpty(jobBean.medical_examination_required) && jobBean.medical_examination_required.equals("1")) {
            mMedicalExaminationReportLL.setVisibility(View.VISIBLE);
        } else {
            mMedicalExaminationReportLL.setVisibility(View.GONE);
        }

        // Code 17 hides the whole candidate block; all other codes show it.
        if (BaseApplication.APP_COUNTRY == 17) {
           // 注意这里英国的需求这里的候选人信息需要隐藏
            mLinearCandidate.setVisibility(View.GONE);
        } else {
            mLinearCandidate.setVisibility(View.VISIBLE);
        }
        /*- 技能*/
        List<ThailandExperienceBean> thailandExperienceBeans = jobBean.getRequired().experiences;
        // Skill names are joined with commas, using thai_name when the current language is Thai
        // and name otherwise, and the trailing comma is cut off. Example: names "X" and "Y" give
        // "X,Y". An empty or missing list shows "-".
        if (thailandExperienceBeans != null && thailandExperienceBeans.size() > 0) {
            String thaiSkill = "";
            for (int i = 0; i < thailandExperienceBeans.size(); i++) {
                ThailandExperienceBean item = thailandExperienceBeans.get(i);
                if (InterNationalUtils.currentLanguageIsThai()) {
                    thaiSkill += item.thai_name + ",";
                } else {
                    thaiSkill += item.name + ",";
                }
            }
            if (CheckUtil.isEmpty((thaiSkill))) {
                mThailandSkillTv.setText("-");
            } else {
                thaiSkill = thaiSkill.substring(0, thaiSkill.length() - 1);
                mThailandSkillTv.setText(thaiSkill);
            }
        } else {
            mThailandSkillTv.setText("-");
        }
        //Remarks
        String remarkTips = getString(R.string.part_detail_remark_tips);
        // Remarks: code 3 shows the raw remarks, or "-" when there are none. Other codes put a tip
        // line first, with a separate tip string for code 17, and show just the tip when remarks
        // are empty. The remarks row is always made visible.
        if (BaseApplication.APP_COUNTRY == 17) {
            //英国的提示不一样
            remarkTips = CommUtils.getString(R.string.part_detail_remark_tips_britain);
        }
        if (!TextUtils.isEmpty(jobBean.getRemarks())) {
            if (BaseApplication.APP_COUNTRY == 3) {
                //不带提示，只显示备注
                mTextViewRemarks.setText(jobBean.getRemarks());
            } else {
                mTextViewRemarks.setText(remarkTips + "\n" + jobBean.getRemarks());
            }
        } else {
            if (BaseApplication.APP_COUNTRY == 3) {
                //不带提示，没有备注时显示 -
                mTextViewRemarks.setText("-");
            } else {
                mTextViewRemarks.setText(remarkTips);
            }
        }
        mLinearRemarks.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(jobBean.getRequirements())) {
            mLinearJobRequirement.setVisibility(View.VISIBLE);
            // Requirements arrive as server HTML. On Android N and later, FROM_HTML_MODE_LEGACY is
            // passed because the one-argument fromHtml is deprecated there.
            Spanned requirements = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(jobBean.getRequirements(), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(jobBean.getRequirements());
            mTextViewJobRequirement.setText(requirements);
        } else {
            mLinearJobRequirement.setVisibility(View.GONE);
        }

        // Working details appear only for a schedule whose checkin_time is not "0".
        // getCheckin_time must be non-null, since equals is called on it.
        if (schedulesBean == null || schedulesBean.getCheckin_time().equals("0")) {
            mLinearWorkingDetails.setVisibility(View.GONE);
        } else {
            if (!schedulesBean.getCheckin_time().equals("0")) {
                mTextViewCheckInDatetime.setVisibility(View.VISIBLE);
                // Check-in, check-out and processed timestamps share one formatter choice: codes
                // 10, 16 and 19 have their own helpers, and all other codes use stampToDate1.
                if (BaseApplication.APP_COUNTRY == 10) {
                    mTextViewCheckInDatetime.setText(DateAndTimeUtil.stampToDate13Korea(schedulesBean.getCheckin_time()));
                } else if (BaseApplication.APP_COUNTRY == 16) {
                    mTextViewCheckInDatetime.setText(DateAndTimeUtil.stampToDate13Germany(schedulesBean.getCheckin_time()));
                } else if (BaseApplication.APP_COUNTRY == 19) {
                    mTextViewCheckInDatetime.setText(DateAndTimeUtil.stampToDate13Netherlands(schedulesBean.getCheckin_time()));
                } else {
                    mTextViewCheckInDatetime.setText(DateAndTimeUtil.stampToDate1(schedulesBean.getCheckin_time()));
                }
            } else {
                mTextViewCheckInDatetime.setVisibility(View.GONE);
            }
            // Address rows are hidden when the address is empty and filled otherwise.
            if (CheckUtil.isEmpty(schedulesBean.getCheckin_address())) {
                mCheckInLocationLl.setVisibility(View.GONE);
            } else {
                mCheckInLocationLl.setVisibility(View.VISIBLE);
                mTextViewCheckInLocation.setText(schedulesBean.getCheckin_address());
            }
            if (!schedulesBean.getCheckout_time().equals("0")) {
                mTextViewCheckOutDatetime.setVisibility(View.VISIBLE);
                if (BaseApplication.APP_COUNTRY == 10) {
                    mTextViewCheckOutDatetime.setText(DateAndTimeUtil.stampToDate13Korea(schedulesBean.getCheckout_time()));
                } else if (BaseApplication.APP_COUNTRY == 16) {
                    mTextViewCheckOutDatetime.setText(DateAndTimeUtil.stampToDate13Germany(schedulesBean.getCheckout_time()));
                } else if (BaseApplication.APP_COUNTRY == 19) {
                    mTextViewCheckOutDatetime.setText(DateAndTimeUtil.stampToDate13Netherlands(schedulesBean.getCheckout_time()));
                } else {
                    mTextViewCheckOutDatetime.setText(DateAndTimeUtil.stampToDate1(schedulesBean.getCheckout_time()));
                }
            } else {
                mTextViewCheckOutDatetime.setVisibility(View.GONE);
            }
            if (CheckUtil.isEmpty(schedulesBean.getCheckout_address())) {
                mCheckOutLocationLl.setVisibility(View.GONE);
            } else {
                mCheckOutLocationLl.setVisibility(View.VISIBLE);
                mTextViewCheckOutLocation.setText(schedulesBean.getCheckout_address());
            }
            // adjusted_work_minutes is converted to hours before one-decimal formatting; for "450"
            // the value passed on is "7.5". Float.parseFloat throws on a null or non-numeric
            // value.
            Float workTimes = Float.parseFloat(schedulesBean.adjusted_work_minutes) / 60.0f;
            mTextViewTotalHours.setText(NumberUtils.formatPoint1(String.valueOf(workTimes)) + CommUtils.getString(R.string.hr));
            mTotalTimeLl.setVisibility(View.GONE);
            mJobSalaryLl.setVisibility(View.GONE);
            String totalMoney = schedulesBean.getJob_salary();
            // The salary shows the currency sign followed by job_salary, or "-" when that is
            // empty.
            mTextViewEstimateJobSalary.setText(SalaryUtils.getCurrencySignByCountry(false) + (CheckUtil.isEmpty(totalMoney) ? "-" : totalMoney));
            String processDate = schedulesBean.getProcess_date();
            String paymentMethods = schedulesBean.getPayment_methods();
            if (!TextUtils.isEmpty(processDate) && !"0".equals(processDate)) {
                mLlProcessedDate.setVisibility(View.VISIBLE);
                if (BaseApplication.APP_COUNTRY == 10) {
                    mTextViewProcessedDate.setText(DateAndTimeUtil.stampToDate13Korea(processDate));
                } else if (BaseApplication.APP_COUNTRY == 16) {
                    mTextViewProcessedDate.setText(DateAndTimeUtil.stampToDate13Germany(processDate));
                } else if (BaseApplication.APP_COUNTRY == 19) {
                    mTextViewProcessedDate.setText(DateAndTimeUtil.stampToDate13Netherlands(processDate));
                } else {
                    mTextViewProcessedDate.setText(DateAndTimeUtil.stampToDate1(processDate));
                }
            } else {
                mLlProcessedDate.setVisibility(View.GONE);
            }
            mLlProcessedDate.setVisibility(View.GONE);
            // The payment-method row is hidden when there is no method, and shown with the text
            // otherwise.
            if (CheckUtil.isEmpty(paymentMethods)) {
                mLlPaymentMethod.setVisibility(View.GONE);
                mTextViewPaymentMethod.setText(paymentMethods);
            } else {
                mLlPaymentMethod.setVisibility(View.VISIBLE);
                mTextViewPaymentMethod.setText(paymentMethods);
            }
        }
        mLlJobDeposit.setVisibility(jobBean.deposit == 1 ? View.VISIBLE : View.GONE);
        // The label's top offset is stored in mVisibleTopHeight once SizeUtils can report the
        // view's size.
        SizeUtils.forceGetViewSize(mTvFewMoreJobs, topView -> {
            mVisibleTopHeight = topView.getTop();
        });
        // The incentive, red-packet and deposit views follow the server flags on every populate.
        mLlJobIncentiveBox.setVisibility(mCurrentJobDetail.getJob().has_incentive == 1 ? View.VISIBLE : View.GONE);
        mRedpackIcon.setVisibility(mCurrentJobDetail.getJob().has_red_packet ? View.VISIBLE : View.GONE);
        // An agreement_alert of 1 opens the agreement check dialog each time the page is
        // populated.
        if (mCurrentJobDetail.getJob().agreement_alert == 1) {
            //弹窗提示
            ApplyWaitingPopupManager.checkJobDialog(mActivity, ApplyWaitingPopupManager.CHECK_AGREEMENT, null, null);
        }
        // Code 1 shows an EPF note when cpf_note is non-empty, choosing the after-variant string
        // whenever cpf_note contains "After".
        if (BaseApplication.APP_COUNTRY == 1) {
            if (!CheckUtil.isEmpty(jobBean.cpf_note)) {
                mTvMalayEpfTips.setVisibility(View.VISIBLE);
                //根据服务器返回的 cpf_note 字段 如果包含After 内容显示新的否则显示原始的内容
                mTvMalayEpfTips.setText(jobBean.cpf_note.contains("After") ? R.string.note_malay_epf_after : R.string.notes_malay_epf_tips);

            } else {
                mTvMalayEpfTips.setVisibility(View.GONE);
            }
        } else {
            mTvMalayEpfTips.setVisibility(View.GONE);
        }

        /*-  Payment  terms*/
        if (BaseApplication.APP_COUNTRY == 1) {
            Spanned paymentTerms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(jobBean.payment_terms, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(jobBean.payment_terms);
            mTvPaymentTerms.setText(paymentTerms);
        }

        /*- recruiter */
        if (BaseApplication.APP_COUNTRY == 0) {
            String job_contact_name = mCurrentJobDetail.getJob().job_contact_name;
            String job_contact_no = mCurrentJobDetail.getJob().job_contact_no;
            if (!CheckUtil.isEmpty(job_contact_no) && !CheckUtil.isEmpty(job_contact_name)) {
                mLlContactRecruiter.setVisibility(View.VISIBLE);
                mContactPhoneNumTv.setVisibility(View.GONE);
                mTvContactRecruiter.setText(CommUtils.getString(R.string.recruiter) + ": " + job_contact_name + " | Contact: " + job_contact_no);
                mLlContactRecruiterJump.setOnClickListener(v -> YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, job_contact_no));
            }
        } else if (BaseApplication.APP_COUNTRY == 1) {
            String yy_contact_person = mCurrentJobDetail.getJob().yy_contact_person;
            String yy_contact_no = mCurrentJobDetail.getJob().yy_contact_no;
            if (!CheckUtil.isEmpty(yy_contact_no) && !CheckUtil.isEmpty(yy_contact_person)) {
                mContactTitleTv.setText("Acme Operation Contact Person");
                mLlContactRecruiter.setVisibility(View.VISIBLE);
                mTvContactRecruiter.setText(CommUtils.getString(R.string.name) + ": " + yy_contact_person);
                mContactPhoneNumTv.setText("Contact: " + yy_contact_no);
                mLlContactRecruiterJump.setOnClickListener(v -> YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, yy_contact_no));
            }
        }

    }

    /**
     * 拆分形如 "日期(时间)" 的字符串，返回括号前和括号内两部分；格式不符时返回null
     */
    public static String[] splitDateTime(String strDate) {
        // Splits at the first '(' and drops the final ')'. Example: "Today(09:00 - 18:00)" gives
        // {"Today", "09:00 - 18:00"}. Without a '(' or a closing ')' at the end it returns null. A
        // null argument makes indexOf throw NullPointerException.
        int leftIndex = strDate.indexOf('(');
        if (leftIndex != -1 && strDate.endsWith(")")) {
            return new String[]{strDate.substring(0, leftIndex), strDate.substring(leftIndex + 1, strDate.length() - 1)};
        }
        return null;
    }

    public void setJobDetailData(JobDetailInfo.JobDetail jobDetail) {
        // May be called before or after the stubs inflate. Storing the detail and calling
        // measureHeadView lets population happen on whichever of data or inflation comes last.
        mCurrentJobDetail = jobDetail;
        if (mCurrentJobDetail != null) {
            // getJob() must be non-null here. The employer id is what loadRecommendListData sends
            // with the request.
            mEmployerId = mCurrentJobDetail.getJob().getEmployer_id();
            // Starts the recommend load from here at most once, and only when isFirstEnter is
            // false. Otherwise initData or onPageRefresh starts it.
            if (!isFirstEnter && !isBeginLoad) {
                loadRecommendListData();
            }
            measureHeadView();
        }
    }

    /**
     * 加载推荐职位列表
     */
    private void loadRecommendListData() {
        isBeginLoad = true;
        // When mPresenter is still null, it is created through createPresenters before the request
        // is made.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getRecommentJobList(mEmployerId);
    }

    public void onPageRefresh() {
        // A refresh reloads the recommend list with the current mEmployerId, except while
        // isFirstEnter is true.
        if (!isFirstEnter) {
            loadRecommendListData();
        }
    }
}
