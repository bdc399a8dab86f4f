/*
 * Extends the shared "me" profile screen with country-specific sections, most of them in the
 * branch for APP_COUNTRY 17, which the code marks as Britain: certificate statuses, transport
 * modes, the UTR record, a CV upload slot, personal details and a turn-up rating panel. initViews
 * shows or hides rows by country and wires the incentive and invite taps. populateProfileData then
 * calls inflateCertLayout, which binds the views, wires taps that open the per-certificate screens
 * and fills each section. The set* refreshers read the UserProfile cached in ACache under
 * "cache_user_profile_v7", and LiveEventBus events re-run them after other screens post updates.
 * inflateCertLayout must run before any refresher, because the refreshers use view fields only it
 * assigns.
 */
package com.sollerex.app_indonesia.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.TurnUpRateRepose;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.mvvm.vm.UserProfilePresenter;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.FileUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.view.MyCircleProgressView;
import com.calderio.employeeprofilecomponent.ui.activity.InviteFriendsActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.appHK.IAppHKService;
import com.calderio.router.bean.BritainSkillCertInfoBean;
import com.calderio.router.bean.BritainUTRResponseData;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.profileComponent.IProfileComponentService;
import com.sollerex.app_malay.ui.profile.OthersProfileMeFragment;
import com.sollerex.component_parttime.ui.activity.BritainChallenge25Activity;
import com.sollerex.component_parttime.ui.activity.BritainDBSCertActivity;
import com.sollerex.component_parttime.ui.activity.BritainDrivingLicenseActivity;
import com.sollerex.component_parttime.ui.activity.BritainTransportModeActivity;
import com.sollerex.component_parttime.ui.activity.BritainUTRActivity;
import com.sollerex.component_parttime.ui.activity.BritainUploadCertActivity;
import com.sollerex.component_parttime.ui.activity.BritainUploadPapyonIntroTrainingActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Only adds to the parent fragment. Each override calls super first, so the parent's layout,
 * mPresenter, mActivity, mStatusLl and mViewStubRating are ready before this class touches them.
 */
public class IndonesiaProfileMeFragment extends OthersProfileMeFragment {

    /**
     * Tappable row that opens skill editing; assigned in inflateCertLayout and then used without a
     * null check by setWorkTypeView.
     */
    private ViewGroup mWorkTypeRL;
    private ViewGroup mLlEditProfileWorkType1;
    private ViewGroup mLlEditProfileWorkType2;
    private ViewGroup mLlEditProfileWorkType3;
    private TextView mWorkTypeTV1;
    private TextView mWorkTypeTV2;
    private TextView mWorkTypeTV3;
    private TextView mWorkTypeTV4;
    private TextView mWorkTypeTV5;
    private TextView mWorkTypeTV6;
    private TextView nameTV;
    private TextView emailAddressBelowTV;
    private TextView mobileNumberTV;
    private TextView nricNoTV;
    /**
     * Shown only when APP_COUNTRY is 10; in every other case setBritainPersonalInfo hides it.
     */
    private CheckBox mNricCheckBox;
    private TextView nationalityTV;
    private ImageView ivResumeImg;
    private ImageView ivResumeEmpty;
    private ImageView ivResumeDelete;
    /**
     * Container of the certificate rows below; it is made visible only in the branch for country
     * 17.
     */
    private LinearLayout mUploadCertBritainLL;

    //英国（还有皮亚彭基础培训）
    private LinearLayout mDrivingLicenseLL;//驾照
    /**
     * Each LinearLayout/TextView pair that follows is one certificate: the row opens its upload
     * screen in inflateCertLayout, and setBritainSkillCertStatus writes the status label and
     * colour into the TextView.
     */
    private TextView mDrivingLicenseStatusTv;
    private LinearLayout mCBTLL;
    private TextView mCBTStatusTv;
    private LinearLayout mDBSLL;
    private TextView mDBSStatusTv;
    private LinearLayout mAllergenManagementLL;
    private TextView mAllergenManagementStatusTv;
    private LinearLayout mFoodHygiene2LL;
    private TextView mFoodHygiene2StatusTv;
    private LinearLayout mFoodHygiene3LL;
    private TextView mFoodHygiene3StatusTv;
    private LinearLayout mInsuranceCertLL;
    private TextView mInsuranceCertStatusTv;
    private LinearLayout mChallenge25LL;
    private TextView mChallenge25StatusTv;
    private LinearLayout mPapyonInfroTrainLL;
    private TextView mPapyonInfroTrainStatusTv;

    //英国工作者独特纳税证明
    private LinearLayout mBritainTransportModeLL;
    /**
     * Holds one inflated item per non-empty vehicle string; setBritainTransportMode empties it on
     * every refresh.
     */
    private LinearLayout mBritainTransportModeContainerLL;
    private LinearLayout mBritainWorkerUniqueTaxpayerLL;
    /**
     * Hidden unless the cached UTR status is non-empty and not "0"; see setBritainUTR.
     */
    private LinearLayout mBritainWorkerUniqueTaxpayerContainerLL;
    private TextView mUTRNumTV;
    private TextView mUTRStatusTv;
    private ImageGridView mUTRImageGridView;
    /**
     * Help icon that opens a web page in GlobalWebActivity, titled with the R.string.remind text.
     */
    private ImageView mUTRHelpIv;
    /**
     * Hourly-rate label, filled or hidden by setBritainPersonalInfo.
     */
    private TextView mTvRate;

    /**
     * Hidden when APP_COUNTRY is 17 and visible otherwise; initViews sets this.
     */
    private RelativeLayout mPartTimeJobRl;
    private RelativeLayout mFullTimeJobsRl;
    /**
     * Visible only when APP_COUNTRY is 19.
     */
    private RelativeLayout mInviteEarnLl;
    /**
     * Wraps the incentive and invite rows, so hiding it hides both.
     */
    private LinearLayout mIncentiveContainerLl;
    private LinearLayout mIncentiveProgramLl;
    private LinearLayout mInviteFriendLl;

    /**
     * Stays null until the rating ViewStub is inflated, so popupTurnUpRate also uses it as its
     * "already inflated" flag.
     */
    private MyCircleProgressView mTurnUpProgress;
    private ProgressBar mPbGrooming;
    private ProgressBar mPbAverage;
    private ProgressBar mPbAttitude;
    private ProgressBar mPbPerforamnce;
    private ProgressBar mPbExperience;

    /**
     * These labels and bars all live in the ViewStub layout, so they are null until
     * popupTurnUpRate first runs.
     */
    private TextView mTvNoShowValue;
    private TextView mTvNoShowText;
    private TextView mTvCancelValue;
    private TextView mTvCancelText;
    private TextView mTvGroomingValue;
    private TextView mTvAverageValue;
    private TextView mTvAttitudeValue;
    private TextView mTvPerforamnceValue;
    private TextView mTvExperienceValue;

    /**
     * Rebuilt from bean.getSkills() each time inflateCertLayout runs; every entry has isSelected =
     * true and the list is handed to the skill editor screens.
     */
    protected ArrayList<EmployeeSkillsBean> mSelectWorkTypeList = new ArrayList<>(); //选择的意向工作类型
    /**
     * Rebuilt from bean.desireSkills; it is passed on only on the country-2 path of the work-type
     * tap.
     */
    protected ArrayList<EmployeeSkillsBean> mSelectDesireSkillsList = new ArrayList<>(); //选择的意向工作类型
    /**
     * Holds one inflated name item per entry of mSelectWorkTypeList; it is null until
     * inflateCertLayout assigns it.
     */
    private LinearLayout mSkillContainerLl;
    /**
     * Filled with the six work-type TextViews in inflateCertLayout, in order, so index 0 holds
     * mWorkTypeTV1.
     */
    TextView mWorkTypeArrayTV[] = new TextView[6];

    /**
     * Kept so that methods running later (inflateCertLayout, popupTurnUpRate) can find views,
     * including those that appear only after the stub is inflated.
     */
    private View mRootView;


    @Override
    public void initViews(View rootView) {
        // The parent must inflate and bind its own views first; mStatusLl, used below, is one of
        // them.
        super.initViews(rootView);
        mRootView = rootView;
        // Ids here come from the app_malay module's R, because the layout is the parent module's.
        ConstraintLayout clNewsFeed = rootView.findViewById(com.sollerex.app_malay.R.id.cl_employee_profile_me_news_feed);
        mPartTimeJobRl = rootView.findViewById(com.sollerex.app_malay.R.id.rl_me_part_time_jobs);
        mFullTimeJobsRl = rootView.findViewById(com.sollerex.app_malay.R.id.rl_me_full_time_jobs);
        mInviteEarnLl = rootView.findViewById(com.sollerex.app_malay.R.id.ll_me_invite_and_earn);

        mIncentiveContainerLl = rootView.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_incentive_availability_container);
        mIncentiveProgramLl = rootView.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_incentive_program);
        mInviteFriendLl = rootView.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_invite_friend);

        TextView contactMyAgentTV = rootView.findViewById(com.sollerex.app_malay.R.id.tv_contact_my_agent);
        final TextView tvPartTimeJob = rootView.findViewById(com.sollerex.app_malay.R.id.tv_employee_profile_me_part_time_job);
        // Country codes 6 and 20 only relabel the part-time row; country 19 further down overrides
        // the same label again.
        if (BaseApplication.APP_COUNTRY == 6 || BaseApplication.APP_COUNTRY == 20) {
            tvPartTimeJob.setText("Casual Jobs");
        }
        // For country 17 the status row replaces the part-time row, and the incentive block
        // depends on the cached profile.
        if (BaseApplication.APP_COUNTRY == 17) {
            mStatusLl.setVisibility(View.VISIBLE);
            mPartTimeJobRl.setVisibility(View.GONE);
            // Reads the profile from the disk cache, not from the bean, because initViews runs
            // before any server data is bound.
            UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            // A missing cache entry or missing data falls into the else branch, so the incentive
            // block stays hidden until a cached profile shows agency_employee == false.
            if (userProfile != null && userProfile.getData() != null && !userProfile.getData().agency_employee) {/**非外包员工 才允许 报名激励计划*/
                mIncentiveContainerLl.setVisibility(View.VISIBLE);
            } else {/**外包员工 不允许 报名激励计划*/
                mIncentiveContainerLl.setVisibility(View.GONE);
            }
        } else {
            // In every other country the incentive block is hidden whatever the profile says.
            mStatusLl.setVisibility(View.GONE);
            mPartTimeJobRl.setVisibility(View.VISIBLE);
            mIncentiveContainerLl.setVisibility(View.GONE);
        }

        // Country 19 shows invite-and-earn, renames the part-time row and points the agent label
        // at the contact-us string.
        if (BaseApplication.APP_COUNTRY == 19) {
            mInviteEarnLl.setVisibility(View.VISIBLE);
            tvPartTimeJob.setText("My Dashboard");
            contactMyAgentTV.setText(CommUtils.getString(R.string.contact_us));
        } else {
            mInviteEarnLl.setVisibility(View.GONE);
        }
        // The full-time row and the news feed are hidden in every country on this screen.
        mFullTimeJobsRl.setVisibility(View.GONE);
        //me界面暂不显示新闻
        clNewsFeed.setVisibility(View.GONE);
        // Runs last, because the listeners need mIncentiveProgramLl and mInviteFriendLl, which are
        // assigned above.
        initListener();
    }

    @Override
    public void initObserver() {
        // The parent registers its observers first; the four below only add to them.
        super.initObserver();
        //全职附件信息
        LiveEventBus.get("event_fulltime_resume_file", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            // This observer is bound to getViewLifecycleOwner(), so it stops when the view is
            // destroyed; the three below use the fragment itself as owner.
            @Override
            public void onChanged(@Nullable String document) {
                // Null or empty paths are dropped, so an empty event changes neither the presenter
                // nor the icons.
                if (!CheckUtil.isEmpty(document)) {
                    YYLogUtils.w("附加信息选择了Document:" + document);
                    // The path is stored on mPresenter.resumePath just before uploadCV(), which
                    // takes no argument; the same field is cleared by the delete dialog in
                    // inflateCertLayout.
                    mPresenter.resumePath = document;
                    mPresenter.uploadCV();
                    // Updates the icons straight away from the new path, without waiting for the
                    // upload.
                    changeDocumentState(mPresenter.resumePath);
                }
            }
        });

        //更新me界面英国工作者纳税人信息
        LiveEventBus.get("event_britain_update_utr", Boolean.class).observe(IndonesiaProfileMeFragment.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // Only a true value refreshes; a posted false is ignored.
                if (result) {
                    // Re-reads the UTR section from the cached profile, so whoever posts this
                    // event must have written the new profile to the cache first.
                    setBritainUTR();
                }
            }
        });
        //更新me界面英国技能证书列表
        LiveEventBus.get("event_britain_update_skill_cert_status", Boolean.class).observe(IndonesiaProfileMeFragment.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result) {
                    // Re-reads every certificate status and the Challenge 25 label from the cached
                    // profile.
                    setBritainSkillCertStatus();
                }
            }
        });
        //更新me界面英国运输方式
        LiveEventBus.get("event_britain_update_mode_of_transport", Boolean.class).observe(IndonesiaProfileMeFragment.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // Unlike the two observers above, this one ignores the posted flag and refreshes
                // on any value.
                setBritainTransportMode();
            }
        });
    }

    /**
     * 加载点击事件
     */
    @SuppressLint("CheckResult")
    private void initListener() {

        // throttleFirst(1, SECONDS) passes the first tap and drops the taps that follow within one
        // second, so two taps 300 ms apart open the incentive screen once.
        RxView.clicks(mIncentiveProgramLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            YYRouterService.partTimeComponentService.startIncentiveProgramActivity();
        });
        // Same one-second throttle; opens the invite-friends screen.
        RxView.clicks(mInviteFriendLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            InviteFriendsActivity.startInstance();

        });
    }

    @SuppressLint("SetTextI18n")
    private void popupTurnUpRate(TurnUpRateRepose turnUpRateBean) {
        // The first call inflates mViewStubRating and binds its views; later calls find
        // mTurnUpProgress set and skip straight to filling values.
        if (mTurnUpProgress == null) {
            mViewStubRating.inflate();
            // Looked up through mRootView because the stub's views become part of the root
            // hierarchy only after inflate().
            mTurnUpProgress = mRootView.findViewById(com.sollerex.component_parttime.R.id.turn_up_progress);
            mTvNoShowValue = mRootView.findViewById(com.sollerex.component_parttime.R.id.tv_no_show_value);
            mTvNoShowText = mRootView.findViewById(com.sollerex.component_parttime.R.id.tv_no_show_text);
            mTvCancelValue = mRootView.findViewById(com.sollerex.component_parttime.R.id.tv_cancel_value);
            mTvCancelText = mRootView.findViewById(com.sollerex.component_parttime.R.id.tv_cancel_text);
            mPbGrooming = mRootView.findViewById(com.sollerex.component_parttime.R.id.pb_grooming);
            mPbAverage = mRootView.findViewById(com.sollerex.component_parttime.R.id.pb_average);
            mPbAttitude = mRootView.findViewById(com.sollerex.component_parttime.R.id.pb_attitude);
            mPbPerforamnce = mRootView.findViewById(com.sollerex.component_parttime.R.id.pb_perforamnce);
            mPbExperience = mRootView.findViewById(com.sollerex.component_parttime.R.id.pb_experience);
            mTvGroomingValue = mRootView.findViewById(com.sollerex.component_parttime.R.id.tv_grooming_value);
            mTvAverageValue = mRootView.findViewById(com.sollerex.component_parttime.R.id.tv_average_value);
            mTvAttitudeValue = mRootView.findViewById(com.sollerex.component_parttime.R.id.tv_attitude_value);
            mTvPerforamnceValue = mRootView.findViewById(com.sollerex.component_parttime.R.id.tv_perforamnce_value);
            mTvExperienceValue = mRootView.findViewById(com.sollerex.component_parttime.R.id.tv_experience_value);
        }
        // Passes the turn-up rate with 100 as the second argument of setValue.
        mTurnUpProgress.setValue(turnUpRateBean.turnUpRate.turnUpRate, 100);
        // In the country-17 branch both captions are set and the rates are shown exactly as sent;
        // elsewhere the captions keep their layout text.
        if (BaseApplication.APP_COUNTRY == 17) {/**英国 */
            mTvNoShowText.setText(CommUtils.getString(R.string.status_no_show));
            mTvCancelText.setText("Cancellation");
            mTvNoShowValue.setText(turnUpRateBean.turnUpRate.noShowRate);
            mTvCancelValue.setText(turnUpRateBean.turnUpRate.cancelRate);
        } else {
            // Other countries append "%", so a noShowRate of "5" reads "5%".
            mTvNoShowValue.setText(turnUpRateBean.turnUpRate.noShowRate + "%");
            mTvCancelValue.setText(turnUpRateBean.turnUpRate.cancelRate + "%");
        }

        // The (int) cast truncates, so a groomingRate of 4.7 puts the bar at 4 while the label
        // below shows the value formatted by NumberUtils.formatPoint1.
        mPbGrooming.setProgress((int) turnUpRateBean.review.groomingRate);
        mPbAverage.setProgress((int) turnUpRateBean.review.average);
        mPbAttitude.setProgress((int) turnUpRateBean.review.attitudeRate);
        mPbPerforamnce.setProgress((int) turnUpRateBean.review.performanceRate);
        mPbExperience.setProgress((int) turnUpRateBean.review.experienceRate);

        // The "" + rate concatenation turns the number into the String that formatPoint1 expects.
        mTvGroomingValue.setText(NumberUtils.formatPoint1("" + turnUpRateBean.review.groomingRate));
        mTvAverageValue.setText(NumberUtils.formatPoint1("" + turnUpRateBean.review.average));
        mTvAttitudeValue.setText(NumberUtils.formatPoint1("" + turnUpRateBean.review.attitudeRate));
        mTvPerforamnceValue.setText(NumberUtils.formatPoint1("" + turnUpRateBean.review.performanceRate));
        mTvExperienceValue.setText(NumberUtils.formatPoint1("" + turnUpRateBean.review.experienceRate));

    }

    @Override
    public void populateProfileData(UserProfile.UserBean bean) {
        // The parent binds its shared fields first; the country-17 sections are built on top.
        super.populateProfileData(bean);
        // inflateCertLayout is reached only from here and only for country 17, so the refreshers'
        // views exist only in that case.
        if (BaseApplication.APP_COUNTRY == 17) {
            inflateCertLayout(bean);
        }
    }

    @Override
    public void RequestUserProfileFromServer() {
        // The parent's profile request runs for every country; the rating fetch below is added
        // only for country 17.
        super.RequestUserProfileFromServer();
        if (BaseApplication.APP_COUNTRY == 17) {/**英国 */
            // The observer uses the fragment as lifecycle owner and receives whatever LiveData
            // getUserTurnUpRate() returns.
            mPresenter.getUserTurnUpRate().observe(this, new Observer<TurnUpRateRepose>() {
                @Override
                public void onChanged(@Nullable final TurnUpRateRepose turnUpRateBean) {
                    // A null response leaves the rating panel as it is, and on a first call the
                    // stub is never inflated.
                    if (turnUpRateBean != null) {
                        popupTurnUpRate(turnUpRateBean);
                    }
                }
            });
        }
    }

    //填充证书，外加个人信息等
    @SuppressLint("CheckResult")
    public void inflateCertLayout(UserProfile.UserBean bean) {

        // All lookups repeat on every call; nothing here caches across calls apart from the fields
        // themselves.
        mWorkTypeRL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_edit_profile_work_type);
        LinearLayout llPersonalInfo = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_personal_info_britain);
        nameTV = mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_name);
        emailAddressBelowTV = mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_email_address_below);
        mobileNumberTV = mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_mobile_number);
        nricNoTV = mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_nric_no);
        mNricCheckBox = mRootView.findViewById(com.sollerex.app_malay.R.id.cb_psd);
        nationalityTV = mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_nationality);
        mTvRate = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_rate);

        // Kept local because only the visibility switch below uses it.
        LinearLayout mUploadCVBox = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_upload_cv_box);
        ivResumeImg = mRootView.findViewById(com.sollerex.app_malay.R.id.iv_resume_img);
        ivResumeEmpty = mRootView.findViewById(com.sollerex.app_malay.R.id.iv_resume_empty);
        ivResumeDelete = mRootView.findViewById(com.sollerex.app_malay.R.id.iv_resume_delete);

        mUploadCertBritainLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_upload_certificate);
        mDrivingLicenseLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_driving_license);
        mCBTLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_cbt);
        mDBSLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_DBS);
        mAllergenManagementLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_allergen_management);
        mFoodHygiene2LL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_food_hygiene_level2);
        mFoodHygiene3LL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_food_hygiene_level3);
        mInsuranceCertLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_insurance_cert);
        mChallenge25LL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_challenge25);
        mPapyonInfroTrainLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_papyon_intro_train);

        mDrivingLicenseStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_driving_license_status);
        mCBTStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_cbt_status);
        mDBSStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_dbs_status);
        mAllergenManagementStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_allergen_management_status);
        mFoodHygiene2StatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_food_hygiene_level2_status);
        mFoodHygiene3StatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_food_hygiene_level3_status);
        mInsuranceCertStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_insurance_cert_status);
        mChallenge25StatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_challenge_25_status);
        mPapyonInfroTrainStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_papyon_intro_train_status);

        mBritainTransportModeLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_model_of_transportation);
        mBritainTransportModeContainerLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_model_of_transportation_container);

        mBritainWorkerUniqueTaxpayerLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_worker_unique_taxpayer);
        mUTRHelpIv = mRootView.findViewById(com.sollerex.app_malay.R.id.iv_utr_question_help);
        mBritainWorkerUniqueTaxpayerContainerLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_worker_unique_taxpayer_container);
        mUTRNumTV = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_utr_number);
        mUTRStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_utr_status);
        mUTRImageGridView = mRootView.findViewById(com.sollerex.app_malay.R.id.grid_utr_image);


        mSkillContainerLl = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_include_personal_other_cert_skill_container);
        mLlEditProfileWorkType3 = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_edit_profile_work_type3);
        mLlEditProfileWorkType2 = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_edit_profile_work_type2);
        mLlEditProfileWorkType1 = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_edit_profile_work_type1);
        mWorkTypeTV1 = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_work_type1);
        mWorkTypeTV2 = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_work_type2);
        mWorkTypeTV3 = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_work_type3);
        mWorkTypeTV4 = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_work_type4);
        mWorkTypeTV5 = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_work_type5);
        mWorkTypeTV6 = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_work_type6);
        // Fills the array in on-screen order, 1 to 6, so index i holds mWorkTypeTV(i+1).
        mWorkTypeArrayTV[0] = mWorkTypeTV1;
        mWorkTypeArrayTV[1] = mWorkTypeTV2;
        mWorkTypeArrayTV[2] = mWorkTypeTV3;
        mWorkTypeArrayTV[3] = mWorkTypeTV4;
        mWorkTypeArrayTV[4] = mWorkTypeTV5;
        mWorkTypeArrayTV[5] = mWorkTypeTV6;

        // This branch makes the country-17 sections visible and wires their taps; nationality is
        // hidden here even though setBritainPersonalInfo fills it.
        if (BaseApplication.APP_COUNTRY == 17) {/**英国 */
            llPersonalInfo.setVisibility(View.VISIBLE);
            mUploadCVBox.setVisibility(View.VISIBLE);
            nationalityTV.setVisibility(View.GONE);
            mWorkTypeRL.setVisibility(View.VISIBLE);
            mSkillContainerLl.setVisibility(View.VISIBLE);
            mUploadCertBritainLL.setVisibility(View.VISIBLE);
            mBritainTransportModeLL.setVisibility(View.VISIBLE);
            mBritainWorkerUniqueTaxpayerLL.setVisibility(View.VISIBLE);

            // Seeds the presenter with the resume already on the profile, so the icons and a later
            // delete or upload start from the server's value.
            mPresenter.resumePath = bean.getInfo().resume;
            changeDocumentState(mPresenter.resumePath);

            // Delete asks for confirmation first; only OK clears the path.
            RxView.clicks(ivResumeDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                CustomDialog customDialog = new CustomDialog(mActivity);
                customDialog.setTitle(R.string.notice).setMessage("Are you sure you want delete it?").
                        setNegativeButton(R.string.no, v -> customDialog.dismiss()).
                        setPositiveButton(R.string.ok, v -> {
                            customDialog.dismiss();
                            // Clearing resumePath before uploadCV() makes the upload send no file;
                            // the three visibility calls that follow match
                            // changeDocumentState(null).
                            mPresenter.resumePath = null;
                            mPresenter.uploadCV();
                            ivResumeDelete.setVisibility(View.INVISIBLE);
                            ivResumeImg.setVisibility(View.GONE);
                            ivResumeEmpty.setVisibility(View.VISIBLE);
                        }).show();
            });

            // The empty-CV icon starts the presenter's document picker with the hosting activity.
            RxView.clicks(ivResumeEmpty).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                mPresenter.selectDocumentFile(mActivity);
            });

            // Each row below opens its own screen, with the same one-second tap throttle.
            RxView.clicks(mDrivingLicenseLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                BritainDrivingLicenseActivity.startInstance();
            });
            RxView.clicks(mCBTLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                // The generic upload screen serves several certificates, and the TYPE_* constant
                // chooses which one.
                BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_CBT);
            });
            RxView.clicks(mDBSLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                // DBS has its own activity but still takes BritainUploadCertActivity.TYPE_DBS as
                // its type.
                BritainDBSCertActivity.startInstance(BritainUploadCertActivity.TYPE_DBS);
            });
            RxView.clicks(mAllergenManagementLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_ALLERGEN_MANAGEMENT);
            });
            RxView.clicks(mFoodHygiene2LL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_FOOD_HYGIENE_LEVEL2);
            });
            RxView.clicks(mFoodHygiene3LL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_FOOD_HYGIENE_LEVEL3);
            });
            RxView.clicks(mInsuranceCertLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_INSURANCE_CERT);
            });
            RxView.clicks(mChallenge25LL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                BritainChallenge25Activity.startInstance();
            });
            RxView.clicks(mPapyonInfroTrainLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                BritainUploadPapyonIntroTrainingActivity.startInstance();
            });
            RxView.clicks(mBritainTransportModeLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                BritainTransportModeActivity.startInstance();
            });
            RxView.clicks(mBritainWorkerUniqueTaxpayerLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                BritainUTRActivity.startInstance();
            });
            RxView.clicks(mUTRHelpIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                // The help icon opens a fixed web page whose title comes from the remind string.
                GlobalWebActivity.startInstance(CommUtils.getString(R.string.remind), "https://uk.staffing.example/remind.html");
            });
        }

        if (BaseApplication.APP_COUNTRY == 17) {
            // Sets up the UTR image grid before any refresher runs.
            mUTRImageGridView.setup(false, null);
            // These refreshers read the view fields bound above, so they must stay after the
            // lookups; each reads the cached profile, not the bean.
            setBritainSkillCertStatus();

            setBritainTransportMode();

            setBritainUTR();

            // Personal details come from the bean passed in, not from the cache.
            setBritainPersonalInfo(bean);

        }


        List<UserProfile.UserBean.SkillsEntity> tradeList = bean.getSkills();
        // Cleared before refilling, so repeated calls replace the list rather than grow it; a null
        // or empty skill list leaves it empty.
        mSelectWorkTypeList.clear();
        if (tradeList != null && tradeList.size() != 0) {
            for (int i = 0; i < tradeList.size(); i++) {
                final EmployeeSkillsBean employeeSkillsBean = new EmployeeSkillsBean();
                employeeSkillsBean.id = tradeList.get(i).getId();
                employeeSkillsBean.name = tradeList.get(i).getName();
                employeeSkillsBean.en_name = tradeList.get(i).en_name;
                employeeSkillsBean.german_name = tradeList.get(i).german;
                // Marked selected so that the editor screens receiving this list treat each entry
                // as already chosen.
                employeeSkillsBean.isSelected = true;
                mSelectWorkTypeList.add(employeeSkillsBean);
            }
        }

        List<UserProfile.UserBean.SkillsEntity> desireSkills = bean.desireSkills;
        // Rebuilt the same way from desireSkills; a null or empty list leaves it empty.
        mSelectDesireSkillsList.clear();
        if (desireSkills != null && desireSkills.size() != 0) {
            for (int i = 0; i < desireSkills.size(); i++) {
                EmployeeSkillsBean employeeSkillsBean = new EmployeeSkillsBean();
                employeeSkillsBean.id = desireSkills.get(i).getId();
                employeeSkillsBean.name = desireSkills.get(i).getName();
                employeeSkillsBean.en_name = desireSkills.get(i).en_name;
                employeeSkillsBean.isSelected = true;
                mSelectDesireSkillsList.add(employeeSkillsBean);
            }
        }

        // Runs after both lists are rebuilt so the skill chips match this bean.
        setWorkTypeView();

        // Country 2 opens the HK skill page with both lists; every other country opens the shared
        // skills screen with the work-type list only. A null router service makes the tap do
        // nothing.
        RxView.clicks(mWorkTypeRL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (BaseApplication.APP_COUNTRY == 2) {
                IAppHKService hkService = YYRouterService.appHKService;
                if (hkService != null) {
                    hkService.startHKSkillPage(mSelectWorkTypeList, mSelectDesireSkillsList);
                }
            } else {
                IProfileComponentService profileService = YYRouterService.profileComponentService;
                if (profileService != null) {
                    profileService.startEmployeeSkillsActivity(mSelectWorkTypeList);
                }
            }

        });

    }
    /**
     * Static entry point that lets code holding an instance trigger the private UTR refresh; it
     * needs inflateCertLayout to have run on that instance.
     */
    public static void refreshUTR(IndonesiaProfileMeFragment mThis){
        mThis.setBritainUTR();
    }

    /**
     * Same pattern for the certificate statuses.
     */
    public static void refreshSkillCertStatus(IndonesiaProfileMeFragment mThis){
        mThis.setBritainSkillCertStatus();
    }
    /**
     * Same pattern for the transport list.
     */
    public static void refreshTransportMode(IndonesiaProfileMeFragment mThis){
        mThis.setBritainTransportMode();
    }
    /**
     * Reads the UTR record from the cached profile. Status "1" shows Awaiting Approval in blue,
     * "2" approved in green, "3" reject in red; any other non-zero status shows the number with a
     * blank status.
     */
    private void setBritainUTR() {
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        BritainUTRResponseData utrResponse = userProfile.getData().utr;
        if (utrResponse != null) {

            // A null, empty or "0" status hides the whole container; for example "2" shows it in
            // green, while "7" shows it with the number but no status text.
            if (!CheckUtil.isEmpty(utrResponse.status) && !utrResponse.status.equals("0")) {
                mBritainWorkerUniqueTaxpayerContainerLL.setVisibility(View.VISIBLE);
                mUTRNumTV.setText(utrResponse.number);
                if ("1".equals(utrResponse.status)) {
                    mUTRStatusTv.setText("Awaiting Approval");
                    mUTRStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                } else if ("2".equals(utrResponse.status)) {
                    mUTRStatusTv.setText(CommUtils.getString(R.string.approved));
                    mUTRStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                } else if ("3".equals(utrResponse.status)) {
                    mUTRStatusTv.setText(CommUtils.getString(R.string.reject));
                    mUTRStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else {
                    mUTRStatusTv.setText("");
                }
            } else {
                mBritainWorkerUniqueTaxpayerContainerLL.setVisibility(View.GONE);
            }

        } else {
            mBritainWorkerUniqueTaxpayerContainerLL.setVisibility(View.GONE);
        }
    }




    @SuppressLint("MissingInflatedId")
    private void setBritainTransportMode() {
        // Transport modes come from info.info_vehicle in the cached profile, not from the bean.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        UserProfile.UserBean.InfoEntity info = userProfile.getData().getInfo();
        if (info != null) {
            List<String> info_vehicle = info.info_vehicle;
            if (info_vehicle != null && info_vehicle.size() > 0) {
                // The container is emptied before it is refilled, so repeated refreshes from the
                // event bus don't stack duplicate rows.
                mBritainTransportModeContainerLL.removeAllViews();
                for (int i = 0; i < info.info_vehicle.size(); i++) {
                    // Empty strings are skipped, so ["Car", "", "Bike"] produces two rows.
                    if (!CheckUtil.isEmpty(info.info_vehicle.get(i))) {
                        @SuppressLint("MissingInflatedId") View rovTransportMode = CommUtils.inflate(com.sollerex.component_parttime.R.layout.item_transport_mode);
                        TextView tvTransportMode = rovTransportMode.findViewById(com.sollerex.component_parttime.R.id.tv_item_transport_mode);
                        tvTransportMode.setText(info.info_vehicle.get(i));
                        mBritainTransportModeContainerLL.addView(rovTransportMode);
                    }

                }
            } else {
                // A null or empty vehicle list, or null info, leaves the container empty.
                mBritainTransportModeContainerLL.removeAllViews();
            }
        } else {
            mBritainTransportModeContainerLL.removeAllViews();
        }
    }


    /**
     * Fills the personal-details block from the bean passed in.
     */
    private void setBritainPersonalInfo(UserProfile.UserBean bean) {
        nameTV.setText(bean.getMember_name());
        // An empty email hides its label rather than showing a blank line.
        if (TextUtils.isEmpty(bean.getMember_email())) {
            emailAddressBelowTV.setVisibility(View.GONE);
        } else {
            emailAddressBelowTV.setVisibility(View.VISIBLE);
            emailAddressBelowTV.setText(bean.getMember_email());
        }
        mobileNumberTV.setText(bean.getMember_mobile());
        String nric = bean.getMember_nric();
        if (TextUtils.isEmpty(nric)) {
            // A missing NRIC shows "-" as a placeholder.
            nricNoTV.setText("-");
        } else {
            // Country 10 shows the checkbox and formats the number with formatKoreaNricInput;
            // other countries show it raw. Both branches set the text only when cb_psd was found.
            if (BaseApplication.APP_COUNTRY == 10) {
                if (mNricCheckBox != null) {
                    mNricCheckBox.setVisibility(View.VISIBLE);
                    nricNoTV.setText(NumberUtils.formatKoreaNricInput(nric));
                }
            } else {
                if (mNricCheckBox != null) {
                    mNricCheckBox.setVisibility(View.GONE);
                    nricNoTV.setText(nric);
                }
            }
        }
        if (bean.getInfo() != null) {
            // Nationality is written only when non-empty; otherwise the label keeps whatever text
            // it had.
            if (!TextUtils.isEmpty(bean.getInfo().getInfo_nationality())) {
                nationalityTV.setText(bean.getInfo().getInfo_nationality());
            }
        }
        // Countries 0 and 1 never show a rate. Elsewhere a rate of "12" reads as the currency
        // sign, then "12", then the text_hr string; null or "0" hides the label.
        if (BaseApplication.APP_COUNTRY != 0 && BaseApplication.APP_COUNTRY != 1) {
            if (bean.getMember_salary_rate() != null && !TextUtils.isEmpty("" + bean.getMember_salary_rate()) && !bean.getMember_salary_rate().equals("0")) {
                mTvRate.setText(SalaryUtils.getCurrencySignByCountry(true) + bean.getMember_salary_rate() + CommUtils.getString(R.string.text_hr));
            } else {
                mTvRate.setVisibility(View.GONE);
            }
        } else {
            mTvRate.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each certificate's status code to a label and colour: "1" pending/blue, "2"
     * approve/green, "3" rejected/red, "4" about_to_expire/orange, "5" expired/red, and any other
     * value a blank label.
     */
    private void setBritainSkillCertStatus() {
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        BritainSkillCertInfoBean skill_certificates = userProfile.getData().skill_certificates;
        if (skill_certificates != null) {
            // A null certificate object leaves its label untouched rather than cleared, so text
            // from an earlier refresh stays.
            if (skill_certificates.driving_license != null) {
                if ("1".equals(skill_certificates.driving_license.status)) {
                    mDrivingLicenseStatusTv.setText(CommUtils.getString(R.string.pending));
                    mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                } else if ("2".equals(skill_certificates.driving_license.status)) {
                    mDrivingLicenseStatusTv.setText(CommUtils.getString(R.string.approve));
                    mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                } else if ("3".equals(skill_certificates.driving_license.status)) {
                    mDrivingLicenseStatusTv.setText(CommUtils.getString(R.string.rejected));
                    mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else if ("4".equals(skill_certificates.driving_license.status)) {
                    mDrivingLicenseStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                    mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                } else if ("5".equals(skill_certificates.driving_license.status)) {
                    mDrivingLicenseStatusTv.setText(CommUtils.getString(R.string.expired));
                    mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else {
                    mDrivingLicenseStatusTv.setText("");
                }
            }

            // Same mapping for CBT.
            if (skill_certificates.cbt != null) {
                if ("1".equals(skill_certificates.cbt.status)) {
                    mCBTStatusTv.setText(CommUtils.getString(R.string.pending));
                    mCBTStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                } else if ("2".equals(skill_certificates.cbt.status)) {
                    mCBTStatusTv.setText(CommUtils.getString(R.string.approve));
                    mCBTStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                } else if ("3".equals(skill_certificates.cbt.status)) {
                    mCBTStatusTv.setText(CommUtils.getString(R.string.rejected));
                    mCBTStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else if ("4".equals(skill_certificates.cbt.status)) {
                    mCBTStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                    mCBTStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                } else if ("5".equals(skill_certificates.cbt.status)) {
                    mCBTStatusTv.setText(CommUtils.getString(R.string.expired));
                    mCBTStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else {
                    mCBTStatusTv.setText("");
                }
            }

            // DBS adds a sixth code on top of the shared five.
            if (skill_certificates.dbs != null) {
                if ("1".equals(skill_certificates.dbs.status)) {
                    mDBSStatusTv.setText(CommUtils.getString(R.string.pending));
                    mDBSStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                } else if ("2".equals(skill_certificates.dbs.status)) {
                    mDBSStatusTv.setText(CommUtils.getString(R.string.approve));
                    mDBSStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                } else if ("3".equals(skill_certificates.dbs.status)) {
                    mDBSStatusTv.setText(CommUtils.getString(R.string.rejected));
                    mDBSStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else if ("4".equals(skill_certificates.dbs.status)) {
                    mDBSStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                    mDBSStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                } else if ("5".equals(skill_certificates.dbs.status)) {
                    mDBSStatusTv.setText(CommUtils.getString(R.string.expired));
                    mDBSStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else if ("6".equals(skill_certificates.dbs.status)) {
                    mDBSStatusTv.setText(CommUtils.getString(R.string.tentative_approved));
                    mDBSStatusTv.setTextColor(CommUtils.getColor(R.color.text_color_ba00ff));
                } else {
                    mDBSStatusTv.setText("");
                }
            }

            // Same five-code mapping for allergen management.
            if (skill_certificates.allergen_management != null) {
                if ("1".equals(skill_certificates.allergen_management.status)) {
                    mAllergenManagementStatusTv.setText(CommUtils.getString(R.string.pending));
                    mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                } else if ("2".equals(skill_certificates.allergen_management.status)) {
                    mAllergenManagementStatusTv.setText(CommUtils.getString(R.string.approve));
                    mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                } else if ("3".equals(skill_certificates.allergen_management.status)) {
                    mAllergenManagementStatusTv.setText(CommUtils.getString(R.string.rejected));
                    mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else if ("4".equals(skill_certificates.allergen_management.status)) {
                    mAllergenManagementStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                    mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                } else if ("5".equals(skill_certificates.allergen_management.status)) {
                    mAllergenManagementStatusTv.setText(CommUtils.getString(R.string.expired));
                    mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else {
                    mAllergenManagementStatusTv.setText("");
                }
            }

            // Same mapping for food hygiene level 2.
            if (skill_certificates.food_hygiene_level_2 != null) {
                if ("1".equals(skill_certificates.food_hygiene_level_2.status)) {
                    mFoodHygiene2StatusTv.setText(CommUtils.getString(R.string.pending));
                    mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                } else if ("2".equals(skill_certificates.food_hygiene_level_2.status)) {
                    mFoodHygiene2StatusTv.setText(CommUtils.getString(R.string.approve));
                    mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(R.color.green));
                } else if ("3".equals(skill_certificates.food_hygiene_level_2.status)) {
                    mFoodHygiene2StatusTv.setText(CommUtils.getString(R.string.rejected));
                    mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else if ("4".equals(skill_certificates.food_hygiene_level_2.status)) {
                    mFoodHygiene2StatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                    mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                } else if ("5".equals(skill_certificates.food_hygiene_level_2.status)) {
                    mFoodHygiene2StatusTv.setText(CommUtils.getString(R.string.expired));
                    mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else {
                    mFoodHygiene2StatusTv.setText("");
                }
            }

            // Same mapping for food hygiene level 3.
            if (skill_certificates.food_hygiene_level_3 != null) {
                if ("1".equals(skill_certificates.food_hygiene_level_3.status)) {
                    mFoodHygiene3StatusTv.setText(CommUtils.getString(R.string.pending));
                    mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                } else if ("2".equals(skill_certificates.food_hygiene_level_3.status)) {
                    mFoodHygiene3StatusTv.setText(CommUtils.getString(R.string.approve));
                    mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(R.color.green));
                } else if ("3".equals(skill_certificates.food_hygiene_level_3.status)) {
                    mFoodHygiene3StatusTv.setText(CommUtils.getString(R.string.rejected));
                    mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else if ("4".equals(skill_certificates.food_hygiene_level_3.status)) {
                    mFoodHygiene3StatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                    mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                } else if ("5".equals(skill_certificates.food_hygiene_level_3.status)) {
                    mFoodHygiene3StatusTv.setText(CommUtils.getString(R.string.expired));
                    mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else {
                    mFoodHygiene3StatusTv.setText("");
                }
            }


            // Same mapping for the insurance certificate.
            if (skill_certificates.insurance_certificate != null) {
                if ("1".equals(skill_certificates.insurance_certificate.status)) {
                    mInsuranceCertStatusTv.setText(CommUtils.getString(R.string.pending));
                    mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                } else if ("2".equals(skill_certificates.insurance_certificate.status)) {
                    mInsuranceCertStatusTv.setText(CommUtils.getString(R.string.approve));
                    mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                } else if ("3".equals(skill_certificates.insurance_certificate.status)) {
                    mInsuranceCertStatusTv.setText(CommUtils.getString(R.string.rejected));
                    mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else if ("4".equals(skill_certificates.insurance_certificate.status)) {
                    mInsuranceCertStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                    mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                } else if ("5".equals(skill_certificates.insurance_certificate.status)) {
                    mInsuranceCertStatusTv.setText(CommUtils.getString(R.string.expired));
                    mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else {
                    mInsuranceCertStatusTv.setText("");
                }
            }


            // The intro-training certificate uses the same six-code mapping as DBS.
            if (skill_certificates.papyon_intro_training != null) {
                if ("1".equals(skill_certificates.papyon_intro_training.status)) {
                    mPapyonInfroTrainStatusTv.setText(CommUtils.getString(R.string.pending));
                    mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                } else if ("2".equals(skill_certificates.papyon_intro_training.status)) {
                    mPapyonInfroTrainStatusTv.setText(CommUtils.getString(R.string.approve));
                    mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                } else if ("3".equals(skill_certificates.papyon_intro_training.status)) {
                    mPapyonInfroTrainStatusTv.setText(CommUtils.getString(R.string.rejected));
                    mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else if ("4".equals(skill_certificates.papyon_intro_training.status)) {
                    mPapyonInfroTrainStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                    mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                } else if ("5".equals(skill_certificates.papyon_intro_training.status)) {
                    mPapyonInfroTrainStatusTv.setText(CommUtils.getString(R.string.expired));
                    mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                } else if ("6".equals(skill_certificates.papyon_intro_training.status)) {
                    mPapyonInfroTrainStatusTv.setText(CommUtils.getString(R.string.tentative_approved));
                    mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(R.color.text_color_ba00ff));
                } else {
                    mPapyonInfroTrainStatusTv.setText("");
                }
            }
        }

        // Challenge 25 is read from the profile info, not from skill_certificates, so it is set
        // even when skill_certificates is null.
        UserProfile.UserBean.InfoEntity info = userProfile.getData().getInfo();
        // Only "1" counts as confirmed; null info or any other value shows pending in red.
        if (info != null && "1".equals(info.challenge_25)) {
            mChallenge25StatusTv.setText("Confirmed");
            mChallenge25StatusTv.setTextColor(CommUtils.getColor(R.color.green));
        } else {
            mChallenge25StatusTv.setText(CommUtils.getString(R.string.pending));
            mChallenge25StatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
        }


    }

    /**
     * 设置工作类型视图
     */
    public void setWorkTypeView() {
        // The null check covers calls made before inflateCertLayout has bound the container.
        if (mSkillContainerLl != null) {
            // Clears the old rows first, so each call shows exactly one row per entry of
            // mSelectWorkTypeList.
            mSkillContainerLl.removeAllViews();
            if (!CheckUtil.isEmpty(mSelectWorkTypeList)) {
                for (int i = 0; i < mSelectWorkTypeList.size(); i++) {
                    EmployeeSkillsBean bean = mSelectWorkTypeList.get(i);
                    // Each skill name gets a freshly inflated item; only tvName is set.
                    View view = CommUtils.inflate(com.sollerex.component_parttime.R.layout.item_thailand_experience_part_time_me);
                    TextView tvName = view.findViewById(com.sollerex.component_parttime.R.id.tv_item_thailand_experience_part_time_me_name);
                    tvName.setText(bean.name);
                    mSkillContainerLl.addView(view);
                }
            }
        }
        // Whatever the list holds, the work-type row is shown and the three fixed rows are hidden,
        // leaving the inflated list as the only display.
        mWorkTypeRL.setVisibility(View.VISIBLE);
        mLlEditProfileWorkType1.setVisibility(View.GONE);
        mLlEditProfileWorkType2.setVisibility(View.GONE);
        mLlEditProfileWorkType3.setVisibility(View.GONE);
    }

    /**
     * Switches the CV slot between "has file" and "empty" from the given path; called when the
     * profile loads and when a resume event arrives.
     */
    private void changeDocumentState(String document) {
        YYLogUtils.w("document:" + document);
        if (!CheckUtil.isEmpty(document)) {
            ivResumeDelete.setVisibility(View.VISIBLE);
            ivResumeImg.setVisibility(View.VISIBLE);
            ivResumeEmpty.setVisibility(View.GONE);

            // The listener captures this call's document, so a tap opens the path that was current
            // when the state was last set.
            ivResumeImg.setOnClickListener(view -> {
                try {
                    Intent intent = FileUtils.getViewIntent(mActivity, document);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.get().makeText(mActivity, "Opening this app is not supported");
                }
            });
        } else {
            // The delete icon becomes INVISIBLE, so it keeps its space, while the image becomes
            // GONE and the empty icon takes its place.
            ivResumeDelete.setVisibility(View.INVISIBLE);
            ivResumeImg.setVisibility(View.GONE);
            ivResumeEmpty.setVisibility(View.VISIBLE);
        }

    }

}
