/*
 * Shows the signed-in member's profile page: avatar, name card, job and reward counts, contact
 * details, review status, certificates, vaccine, clothing size and skills, plus shortcuts to
 * settings, notifications, schedule, history, rewards and country-specific web pages. Each load
 * runs through requestUserProfileFromServer to the PartTimeMeViewModel, which calls back
 * getUserProfileSuccess or a failure method; success goes to populateData, which stores
 * currentProfile and fans out to inflateCertLayout, populateCardData and populateAdditionalView.
 * The certificate block sits in a ViewStub that is inflated on the first populate, so its fields
 * stay null until then and most code touching them checks for null. Event-bus messages,
 * swipe-to-refresh and edit results all end in the same reload, and BaseApplication.APP_COUNTRY
 * decides which sections and web pages are used.
 */
package com.sollerex.app_uae.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.PickPhotoDialog;
import com.google.android.material.snackbar.Snackbar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.TurnUpRateRepose;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.ui.PartTimeJobCreditWebActivity;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.view.MyCircleProgressView;
import com.calderio.employeeprofilecomponent.ui.activity.MalaySettingsActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.appHK.IAppHKService;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.calderio.router.profileComponent.IProfileComponentService;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.mvvm.view.IPartTimeMeView;
import com.sollerex.component_parttime.mvvm.vm.PartTimeMeViewModel;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.ui.fragment.subscribe.PartEmployerSubscribedFragment;
import com.sollerex.component_parttime.widget.dialog.UserUrgentAlertPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 首页个人主页
 */
public class UaeHomeMeFragment<P extends PartTimeMeViewModel> extends BasicSupportFragment<PartTimeMeViewModel> implements IPartTimeMeView, View.OnClickListener {

    /**
     * Request codes matched in onFragmentResult: a RESULT_OK for either one reloads the profile,
     * and only this one also raises isUpdateImAvatar.
     */
    private static final int REQUEST_EDIT_BASIC = 8765;
    private static final int REQUEST_EDIT_ADDITIONAL = 9823;
    /**
     * Root of the inflated layout; inflateCertLayout looks up the stub's children through it after
     * inflation.
     */
    protected View mRootView;
    protected View mBackIv;
    private Context mContext;
    private SwipeRefreshLayout viewProfileRefreshLayout;
    /**
     * Status-bar spacer whose height and padding are set by setStatusBarPadding.
     */
    private View mSatusView;//状态栏占位View
    private ImageView profilePhotoIV;
    private TextView profilePointsTV;
    private TextView fullNameTV, emailAddressTV, joinedDateTV;
    private TextView pendingJobsCountTV, completedJobsCountTV, moneyEarnedTV;
    private TextView nameTV, mobileNumberTV, nricNoTV, nationalityTV, emailAddressBelowTV;
    private TextView additionalInfoTV;
    private Snackbar snackbar;
    private LinearLayout mIncentiveProgramLl;
    private LinearLayout mMyAvailabilityLl;
    private TextView mCertificateReasonTv;
    private ViewGroup mTotalHoursRl;
    private TextView mTotalHoursTv;//小时数
    private TextView mRulesTv;
    private LinearLayout mStatusLl;
    private LinearLayout mPointLl;
    private TextView mUserStatusTv;
    private TextView mBtnUrgent;
    private TextView mProfileRejectTv;
    protected View mLlSelectEmployer;
    //新增个人信息补充
    private TextView mTvTyphoidDate;
    private ViewGroup mLlIncentiveBox;

    private ImageView mIvTyphoidImg;
    //服装size
    private ViewGroup mLlClothingSizeBox;
    private TextView mTvClothingSize;
    //食品证和工种技能
    private View mFlCertificateBox;
    private ImageView mIvCertificateImg;
    private View mIvUploadEmpty, mIvCertificateImgDelete;
    private TextView mTvFoodCertificateReject;
    private ViewGroup mLlEditProfileWorkType3;
    private ViewGroup mLlEditProfileWorkType2;
    private ViewGroup mLlEditProfileWorkType1;
    private ViewGroup mWorkTypeRL;
    private TextView mWorkTypeTV1;
    private TextView mWorkTypeTV2;
    private TextView mWorkTypeTV3;
    private TextView mWorkTypeTV4;
    private TextView mWorkTypeTV5;
    private TextView mWorkTypeTV6;

    /**
     * Rebuilt from the profile on every populateData and passed as-is to the skills pages;
     * setWorkTypeView reads this list to decide how many rows and labels to show.
     */
    protected ArrayList<EmployeeSkillsBean> mSelectWorkTypeList = new ArrayList<>();
    /**
     * Built the same way from desireSkills; it is only passed on to the skills page used when
     * APP_COUNTRY is 2.
     */
    protected ArrayList<EmployeeSkillsBean> mSelectDesireSkillsList = new ArrayList<>();
    /**
     * The six work-type labels in display order; filled in inflateCertLayout, so every slot is
     * null until the certificate stub has been inflated.
     */
    TextView[] mWorkTypeArrayTV = new TextView[6];

    private ViewGroup mLlPendingBox;
    private ViewGroup mLlCompleteBox;
    private ViewGroup mFlTitleRightBox;
    private ViewGroup mLlRewardBox;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Last profile shown; also read by the status-row and urgent-button taps and written by the
     * face-verification event.
     */
    private UserProfile.UserBean currentProfile;
    //红点和消息未读或已读
    private String mUnreadNum;
    private TextView mTvBadgeNum;
    private View mIvSettingIcon;

    private ViewStub mViewStubCert, mViewStubRating;
    protected LinearLayout mIncentiveAvailabilityContainerLl;
    private ViewGroup mLlTyphoidBox;
    private ProgressBar mPbAverage;
    private ProgressBar mPbGrooming;
    private TextView mTvGroomingValue;
    private TextView mTvAverageValue;
    private ProgressBar mPbAttitude;
    private TextView mTvAttitudeValue;
    private ProgressBar mPbPerforamnce;
    private ProgressBar mPbExperience;
    private TextView mTvPerforamnceValue;
    private TextView mTvExperienceValue;
    private TextView mTvNoShowValue;
    private TextView mTvCancelValue;
    private TextView mTvRate;
    private boolean isRefreshData;
    private MyCircleProgressView mTurnUpProgress;

    /**
     * Arguments start as an empty Bundle; nothing in this class reads them back.
     */
    public static UaeHomeMeFragment newInstance() {
        Bundle args = new Bundle();
        UaeHomeMeFragment fragment = new UaeHomeMeFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_uae.R.layout.fragment_home_me_uae;
    }

    /**
     * Binds every view, sets country-dependent visibility and wires the refresh and click
     * handlers; it must run before init, whose listeners use these fields.
     */
    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        this.mRootView = rootView;
        mContext = mActivity;
        // mContext must be set before setStatusBarPadding, which passes it on.
        mSatusView = rootView.findViewById(com.sollerex.app_uae.R.id.status_view);
        mBackIv = rootView.findViewById(com.sollerex.app_uae.R.id.iv_back);
        mIncentiveAvailabilityContainerLl = rootView.findViewById(com.sollerex.app_uae.R.id.ll_profile_me_detail_incentive_availability_container);
        mLlIncentiveBox = rootView.findViewById(com.sollerex.app_uae.R.id.ll_malay_incentive_box);
        setStatusBarPadding();
        ImageView ivQa = rootView.findViewById(com.sollerex.app_uae.R.id.iv_title_qa);
        // Only APP_COUNTRY 2 gets its own help icon; every other value uses the shared drawable.
        ivQa.setImageResource(BaseApplication.APP_COUNTRY == 2 ? R.drawable.hk_part_profile_title_qa : R.drawable.part_profile_title_qa);
        ivQa.setOnClickListener(v -> {
            // The stored token is appended to the page address; with no stored token it is the
            // empty default, so the page opens without a token value.
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            String questionUrl;
            // Each APP_COUNTRY value from 1 to 20 picks its own host, and any other value,
            // including 0, falls to the default page.
            switch (BaseApplication.APP_COUNTRY) {
                case 1:
                    questionUrl = "https://jobportal.example/feedback-question/#/Questions?token=" + token;
                    break;
                case 2:
                    questionUrl = "https://hongkong.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 3:
                    questionUrl = "https://thailand.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 4:
                    questionUrl = "https://indonesia.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 5:
                    questionUrl = "https://thailand.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 6:
                    questionUrl = "https://australia.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 7:
                    questionUrl = "https://uae.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 8:
                    questionUrl = "https://vietnam.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 9:
                    questionUrl = "https://cambodia.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 10:
                    questionUrl = "https://korea.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 11:
                    questionUrl = "https://japan.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 12:
                    questionUrl = "https://america.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 13:
                    questionUrl = "https://italy.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 14:
                    questionUrl = "https://spain.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 15:
                    questionUrl = "https://france.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 16:
                    questionUrl = "https://germany.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 17:
                    questionUrl = "https://britain.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 18:
                    questionUrl = "https://canada.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 19:
                    questionUrl = "https://netherlands.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                case 20:
                    questionUrl = "https://australia-perth.jobportal.example/feedback-question/#/questions?token=" + token;
                    break;
                default:
                    questionUrl = "https://www.jobportal.example/feedback-question/#/Questions?token=" + token;
                    break;
            }
            GlobalWebActivity.startInstance("", questionUrl);
        });
        viewProfileRefreshLayout = rootView.findViewById(com.sollerex.app_uae.R.id.refresh_layout_view_profile);
        profilePhotoIV = rootView.findViewById(com.sollerex.app_uae.R.id.image_view_profile_photo);
        profilePointsTV = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_profile_points);
        ImageView helpPointsButton = rootView.findViewById(com.sollerex.app_uae.R.id.button_help_points);
        fullNameTV = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_full_name);
        emailAddressTV = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_email_address);
        joinedDateTV = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_joined_date);
        mProfileRejectTv = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_additional_info_reject);
        mCertificateReasonTv = rootView.findViewById(com.sollerex.app_uae.R.id.tv_additional_certificate_reason);
        mIncentiveProgramLl = rootView.findViewById(com.sollerex.app_uae.R.id.ll_profile_me_detail_incentive_program);
        mMyAvailabilityLl = rootView.findViewById(com.sollerex.app_uae.R.id.ll_profile_me_detail_my_availability);
        pendingJobsCountTV = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_pending_jobs_count);
        completedJobsCountTV = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_completed_jobs_count);
        moneyEarnedTV = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_money_earned);
        nameTV = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_name);
        emailAddressBelowTV = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_email_address_below);
        mobileNumberTV = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_mobile_number);
        nricNoTV = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_nric_no);
        nationalityTV = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_nationality);
        additionalInfoTV = rootView.findViewById(com.sollerex.app_uae.R.id.text_view_additional_info);
        mTvRate = rootView.findViewById(com.sollerex.app_uae.R.id.tv_rate);
        // The hourly-rate label is hidden only when APP_COUNTRY is 1; populateData still writes it
        // in every case.
        mTvRate.setVisibility(BaseApplication.APP_COUNTRY == 1 ? View.GONE : View.VISIBLE);

        mLlPendingBox = rootView.findViewById(com.sollerex.app_uae.R.id.ll_pending_box);
        mLlCompleteBox = rootView.findViewById(com.sollerex.app_uae.R.id.ll_complete_box);
        mLlRewardBox = rootView.findViewById(com.sollerex.app_uae.R.id.ll_reward_box);
        mTotalHoursRl = rootView.findViewById(com.sollerex.app_uae.R.id.rl_request_view_profile_total_hours);
        mTotalHoursTv = rootView.findViewById(com.sollerex.app_uae.R.id.tv_request_view_profile_total_hours);
        mRulesTv = rootView.findViewById(com.sollerex.app_uae.R.id.tv_profile_rules);
        mUserStatusTv = rootView.findViewById(com.sollerex.app_uae.R.id.tv_profile_me_detail_user_status);
        mStatusLl = rootView.findViewById(com.sollerex.app_uae.R.id.ll_profile_me_detail_status);
        mPointLl = rootView.findViewById(com.sollerex.app_uae.R.id.ll_profile_me_detail_point);
        mBtnUrgent = rootView.findViewById(com.sollerex.app_uae.R.id.btn_urgent);
        mViewStubCert = rootView.findViewById(com.sollerex.app_uae.R.id.view_stub_cert);
        // Cleared here so that inflateCertLayout inflates the new stub when the view is rebuilt,
        // instead of keeping references into an old layout.
        mFlCertificateBox = null;
        //title
        mFlTitleRightBox = rootView.findViewById(com.sollerex.app_malay.R.id.fl_title_right_box);
        mIvSettingIcon = rootView.findViewById(com.sollerex.app_malay.R.id.iv_setting_icon);
        mTvBadgeNum = rootView.findViewById(com.sollerex.app_malay.R.id.tv_badge_num);
        // Applies any unread count that arrived through setNotificationUnReadCount before the
        // badge view was found.
        setupTitleUnread();
        //rating
        mViewStubRating = rootView.findViewById(com.sollerex.app_uae.R.id.view_stub_rating);
        mLlSelectEmployer = rootView.findViewById(com.sollerex.app_uae.R.id.ll_select_employer);
        // Nationality is hidden for APP_COUNTRY 4, 7 and 8; populateData may still set its text.
        if (BaseApplication.APP_COUNTRY == 4
                || BaseApplication.APP_COUNTRY == 7
                || BaseApplication.APP_COUNTRY == 8) {
            nationalityTV.setVisibility(View.GONE);
        } else {
            nationalityTV.setVisibility(View.VISIBLE);
        }

        helpPointsButton.setOnClickListener(this);
        mPointLl.setOnClickListener(this);
        viewProfileRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, com.calderio.componentservice.R.color.colorAccent));//设置刷新动画颜色
        viewProfileRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(mContext, com.calderio.componentservice.R.color.page_background));//下拉圆圈背景色
        // A pull already shows the spinner, so it goes straight to the request without initData;
        // the callbacks stop the spinner.
        viewProfileRefreshLayout.setOnRefreshListener(() -> requestUserProfileFromServer());
        mRulesTv.setOnClickListener(this);
        // When the view is rebuilt while a profile is already held, it is shown at once instead of
        // leaving the fields blank until the next request returns.
        if (null != currentProfile) {
            populateData(currentProfile);
        }
        // The incentive/availability container and employer selection appear only when APP_COUNTRY
        // is 0.
        if (BaseApplication.APP_COUNTRY != 0) {
            mIncentiveAvailabilityContainerLl.setVisibility(View.GONE);
            mLlSelectEmployer.setVisibility(View.GONE);
        } else {
            mIncentiveAvailabilityContainerLl.setVisibility(View.VISIBLE);
            mLlSelectEmployer.setVisibility(View.VISIBLE);
        }
        if (mLlIncentiveBox != null) {
            int APP_COUNTRY = BaseApplication.APP_COUNTRY;
            // The separate incentive box is shown for APP_COUNTRY 0 and 1 and hidden for all other
            // values.
            if (APP_COUNTRY == 0 || APP_COUNTRY == 1) {
                mLlIncentiveBox.setVisibility(View.VISIBLE);
            } else {
                mLlIncentiveBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs after initViews: sets light status-bar text, attaches the throttled listeners, then
     * starts the first load with the spinner on.
     */
    @Override
    public void init() {
        StatusBarUtils.setStatusBarWhiteText(mActivity);
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        //提交用户附加信息，刷新用户信息
        LiveEventBus.get("event_refresh_user_info", Boolean.class).observe(this, o -> {
            YYLogUtils.w("用户提交附加信息，刷新用户信息");
            if (null != o && o) {
                initData();
            }
        });
        // Same check as above, but reloads without turning the spinner on.
        LiveEventBus.get("actionUpdateUserInfo", Boolean.class).observe(this, o -> {
            if (null != o && o) {
                requestUserProfileFromServer();
            }
        });
        // A newly picked certificate photo replaces any server copy: the local path is stored, the
        // server URL cleared, the preview and delete button shown, and the upload starts behind a
        // loading dialog that uploadProfileSuccess or uploadProfileFailed dismisses. The picker is
        // reachable only from the inflated certificate box, so these views are bound by then.
        mPresenter.mImagePathLiveData.observe(this, addImagePath -> {
            mPresenter.mAddImagePath = addImagePath;
            mPresenter.mNetImgUrl = null;
            GlideImageEngine.get().imageLoad(mIvCertificateImg, addImagePath);
            mIvUploadEmpty.setVisibility(View.GONE);
            mIvCertificateImg.setVisibility(View.VISIBLE);
            mIvCertificateImgDelete.setVisibility(View.VISIBLE);
            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.uploadFoodHygieneCert();
        });
        // The face verification result updates the avatar in place, without a server round trip,
        // and empty values are ignored. currentProfile is updated only when it is already loaded.
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, url -> {
            if (!CheckUtil.isEmpty(url)) {
                if (currentProfile != null) {
                    currentProfile.member_adhoc_job_avatar = url;
                }
                GlideImageEngine.get().imageLoad(profilePhotoIV, url);
            }
        });

    }

    /**
     * Turns the spinner on before requesting, so an event-driven reload shows the same indicator
     * as a pull.
     */
    private void initData() {
        viewProfileRefreshLayout.setRefreshing(true);
        requestUserProfileFromServer();
    }

    /**
     * Each tap stream uses throttleFirst over one second, so a second tap within that window after
     * the first is dropped instead of opening a page twice.
     */
    @SuppressLint("CheckResult")
    public void initListener() {
        RxView.clicks(mFlTitleRightBox)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
            YYRouterService.appService.startNotificationActivity();
        });
        RxView.clicks(mIvSettingIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            MalaySettingsActivity.startInstance();
        });
        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            // Going back posts 0 on the main-switch channel rather than closing anything here;
            // whichever page listens decides what 0 selects.
            LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
        });
        RxView.clicks(mIncentiveProgramLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            YYRouterService.partTimeComponentService.startIncentiveProgramActivity();
        });
        if (mLlIncentiveBox != null) {
            RxView.clicks(mLlIncentiveBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
                YYRouterService.partTimeComponentService.startIncentiveProgramActivity();
            });
        }
        RxView.clicks(mMyAvailabilityLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            YYRouterService.partTimeComponentService.startMyAvailabilityActivity();
        });
        RxView.clicks(mLlSelectEmployer).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            PartTimeSuperActivity.startInstance(PartEmployerSubscribedFragment.class);
        });
        RxView.clicks(mLlPendingBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            YYRouterService.appService.startScheduleActivity(mActivity);
        });
        RxView.clicks(mLlCompleteBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            YYRouterService.appService.startHistoryActivity(mActivity);
        });
        // This reads the profile cached under "cache_user_profile_v7", not currentProfile. With no
        // skills, the member is sent to the skills page, if that service is registered, instead of
        // the rewards page. With no cached profile the tap does nothing.
        RxView.clicks(mLlRewardBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            if (userProfile == null) {
                return;
            }
            List<UserProfile.UserBean.SkillsEntity> profileSkills = userProfile.getData().getSkills();
            if (profileSkills == null || profileSkills.size() <= 0) {
                if (YYRouterService.profileComponentService != null) {
                    YYRouterService.profileComponentService.startEmployeeSkillsActivity(null);
                }
            } else {
                YYRouterService.rewardsComponentService.startRewardsMainActivity();
            }
        });

        //图片点击
        RxView.clicks(profilePhotoIV).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    if (profilePhotoIV.getTag() != null) {
                        String path = profilePhotoIV.getTag().toString();
                        ImagePreviewEngine.get().singleImagePreview(mActivity, profilePhotoIV, path);
                    }
                });
        // Members with status 4 or 5 are not sent to the additional-info editor; that matches
        // populateAdditionalView hiding the edit link for the same two values.
        RxView.clicks(mStatusLl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    if (currentProfile != null) {
                        if (currentProfile.getMember_status() != 4 && currentProfile.getMember_status() != 5) {
                            gotoAdditionalINfo();
                        }
                    }
                });
        RxView.clicks(mBtnUrgent).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    // Each tap observes the LiveData that userUrgent returns. Only a true result
                    // marks the profile as urgent, greys out and disables the button, and shows
                    // the alert popup; false or null leaves the button enabled for another try.
                    mPresenter.userUrgent().observe(this, aBoolean -> {
                        if (aBoolean != null && aBoolean) {
                            currentProfile.urgent = 1;
                            mBtnUrgent.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.shape_center_gray_5round));
                            mBtnUrgent.setEnabled(false);
                            new XPopup.Builder(mActivity)
                                    .hasShadowBg(true)
                                    .asCustom(new UserUrgentAlertPopup(mActivity))
                                    .show();
                        }
                    });
                });
    }

    /**
     * Opens the additional-info editor through the router's country page service.
     */
    private void gotoAdditionalINfo() {
        YYRouterService.countryPageService.startEditAdditionalActivity();
    }

    /**
     * Stops the spinner in every case, but only a non-null bean updates the page; a null bean
     * leaves the previous data on screen.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userBean) {
        viewProfileRefreshLayout.setRefreshing(false);
        YYLogUtils.e("RequestViewProfile--bean =" + userBean);
        if (userBean != null) {
            populateData(userBean);
            if (isUpdateImAvatar) {
                isUpdateImAvatar = false;
            }
        }
    }

    /**
     * Stops the spinner and shows the server's message as a toast; the page keeps what it showed
     * before.
     */
    @Override
    public void getUserProfileFailed(String msg) {
        viewProfileRefreshLayout.setRefreshing(false);
        ToastUtils.get().makeText(mActivity, msg);
    }


    /**
     * Order matters: both skill lists are rebuilt first because inflateCertLayout calls
     * setWorkTypeView, which reads mSelectWorkTypeList. Each list is cleared before filling, so a
     * refresh replaces rather than appends. Every entry is marked isSelected so the skills pages
     * receive them as the member's current choices.
     */
    @SuppressLint("SetTextI18n")
    private void populateData(UserProfile.UserBean bean) {
        currentProfile = bean;
        List<UserProfile.UserBean.SkillsEntity> skilllist = bean.getSkills();
        mSelectWorkTypeList.clear();
        if (skilllist != null && skilllist.size() != 0) {
            for (int i = 0; i < skilllist.size(); ++i) {
                EmployeeSkillsBean skillsBean = new EmployeeSkillsBean();
                skillsBean.id = skilllist.get(i).getId();
                skillsBean.name = skilllist.get(i).getName();
                skillsBean.en_name = skilllist.get(i).en_name;
                skillsBean.isSelected = true;
                mSelectWorkTypeList.add(skillsBean);
            }
        }
        List<UserProfile.UserBean.SkillsEntity> desireSkilllist = bean.desireSkills;
        mSelectDesireSkillsList.clear();
        if (desireSkilllist != null && desireSkilllist.size() != 0) {
            for (int i = 0; i < desireSkilllist.size(); ++i) {
                EmployeeSkillsBean skillsBean = new EmployeeSkillsBean();
                skillsBean.id = desireSkilllist.get(i).getId();
                skillsBean.name = desireSkilllist.get(i).getName();
                skillsBean.en_name = desireSkilllist.get(i).en_name;
                skillsBean.isSelected = true;
                mSelectDesireSkillsList.add(skillsBean);
            }
        }
        // Inflates the certificate stub on the first call, then refreshes that block from the
        // bean.
        inflateCertLayout(bean);
        //头像
        String memberAvatar = bean.member_adhoc_job_avatar;
        if (!CheckUtil.isEmpty(memberAvatar)) {
            YYLogUtils.e("photoUrl:" + memberAvatar);
            profilePhotoIV.setTag(memberAvatar);
            GlideImageEngine.get().imageLoad(profilePhotoIV, memberAvatar, com.calderio.componentservice.R.drawable.im_default_head);
        } else {
            if (!TextUtils.isEmpty(bean.getSocial_access_token())) {
                String facebook_avatar = SPUtils.getInstance(CommUtils.getContext()).getString("facebook_avatar", "");
                String google_avatar = SPUtils.getInstance(CommUtils.getContext()).getString("google_avatar", "");
                //Facebook登录头像
                if (!TextUtils.isEmpty(facebook_avatar) && !TextUtils.isEmpty(bean.getSocial_fb_id())) {
                    GlideImageEngine.get().imageLoad(profilePhotoIV, facebook_avatar, com.calderio.componentservice.R.drawable.im_default_head);
                    profilePhotoIV.setTag(facebook_avatar);
                }
                //Google登录头像
                if (!TextUtils.isEmpty(google_avatar) && !TextUtils.isEmpty(bean.getSocial_google_id())) {
                    GlideImageEngine.get().imageLoad(profilePhotoIV, google_avatar, com.calderio.componentservice.R.drawable.im_default_head);
                    profilePhotoIV.setTag(google_avatar);
                }
            }
            String APPAvater = bean.getJobs_avatar();
            if (!CheckUtil.isEmpty(APPAvater)) {
                profilePhotoIV.setTag(APPAvater);
                GlideImageEngine.get().imageLoad(profilePhotoIV, APPAvater, com.calderio.componentservice.R.drawable.im_default_head);
            }
        }
        populateCardData(bean);
        // The "money earned" label shows the formatted reward points, not a currency amount.
        String moneyEarned = NumberUtils.formatNum(bean.getReward_point());
        pendingJobsCountTV.setText(bean.getPending());
        completedJobsCountTV.setText(bean.getCompleteTotal());
        moneyEarnedTV.setText(moneyEarned);
        nameTV.setText(bean.getMember_name());
        if (TextUtils.isEmpty(bean.getMember_email())) {
            emailAddressBelowTV.setVisibility(View.GONE);
        } else {
            emailAddressBelowTV.setVisibility(View.VISIBLE);
            emailAddressBelowTV.setText(bean.getMember_email());
        }
        mobileNumberTV.setText(bean.getMember_mobile());
        //NRIC号
        String nric = bean.getMember_nric();
        // An empty ID number is shown as "-" so the row never reads blank.
        if (TextUtils.isEmpty(nric)) {
            nricNoTV.setText("-");
        } else {
            nricNoTV.setText(nric);
        }

        // 国籍
        if (bean.getInfo() != null && !TextUtils.isEmpty(bean.getInfo().getInfo_nationality())) {
            nationalityTV.setText(bean.getInfo().getInfo_nationality());
        }
        // The null check runs first because concatenation turns a null rate into the text "null".
        // For a rate of "12" the label becomes the country currency sign, then 12, then the hourly
        // suffix string; a null or "0" rate leaves the label's earlier text.
        String rate = bean.getMember_salary_rate() + "";
        if (bean.getMember_salary_rate() != null && !TextUtils.isEmpty(rate) && !bean.getMember_salary_rate().equals("0")) {
            mTvRate.setText(SalaryUtils.getCurrencySignByCountry(true) + bean.getMember_salary_rate() + CommUtils.getString(com.calderio.componentservice.R.string.text_hr));
        }
        populateAdditionalView(bean);
    }

    /**
     * Binds the certificate, vaccine, clothing-size and skills views on first use, then fills them
     * from the bean. Click handlers are attached on every call, and the lambdas capture this
     * call's bean, so taps always use the most recently shown data.
     */
    @SuppressLint("CheckResult")
    private void inflateCertLayout(UserProfile.UserBean bean) {
        if (mFlCertificateBox == null) {
            // inflate can succeed only once per stub; the mFlCertificateBox check keeps it from
            // being called again for the same view.
            mViewStubCert.inflate();
            mLlTyphoidBox = mRootView.findViewById(R.id.ll_typhoid_box);
            mTvTyphoidDate = mRootView.findViewById(R.id.tv_typhoid_date);
            mIvTyphoidImg = mRootView.findViewById(R.id.iv_typhoid_img);

            mLlClothingSizeBox = mRootView.findViewById(R.id.ll_clothing_size_box);
            mTvClothingSize = mRootView.findViewById(R.id.tv_clothing_size);

            mFlCertificateBox = mRootView.findViewById(R.id.fl_certificate_box);
            mIvCertificateImg = mRootView.findViewById(R.id.iv_certificate_img);
            mIvUploadEmpty = mRootView.findViewById(com.sollerex.app_malay.R.id.iv_upload_empty);
            mIvCertificateImgDelete = mRootView.findViewById(R.id.iv_certificate_img_delete);
            mTvFoodCertificateReject = mRootView.findViewById(R.id.tv_food_certificate_reject);

            mLlEditProfileWorkType3 = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_edit_profile_work_type3);
            mLlEditProfileWorkType2 = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_edit_profile_work_type2);
            mLlEditProfileWorkType1 = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_edit_profile_work_type1);
            mWorkTypeRL = mRootView.findViewById(R.id.ll_edit_profile_work_type);
            mWorkTypeTV1 = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_work_type1);
            mWorkTypeTV2 = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_work_type2);
            mWorkTypeTV3 = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_work_type3);
            mWorkTypeTV4 = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_work_type4);
            mWorkTypeTV5 = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_work_type5);
            mWorkTypeTV6 = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_work_type6);
            mWorkTypeArrayTV[0] = mWorkTypeTV1;
            mWorkTypeArrayTV[1] = mWorkTypeTV2;
            mWorkTypeArrayTV[2] = mWorkTypeTV3;
            mWorkTypeArrayTV[3] = mWorkTypeTV4;
            mWorkTypeArrayTV[4] = mWorkTypeTV5;
            mWorkTypeArrayTV[5] = mWorkTypeTV6;
            // The vaccine row appears only for APP_COUNTRY 1 and the clothing-size row only for
            // APP_COUNTRY 0, matching the pages these rows open.
            if (null != mLlTyphoidBox)
                mLlTyphoidBox.setVisibility(BaseApplication.APP_COUNTRY == 1 ? View.VISIBLE : View.GONE);
            if (null != mLlClothingSizeBox)
                mLlClothingSizeBox.setVisibility(BaseApplication.APP_COUNTRY == 0 ? View.VISIBLE : View.GONE);
            // Deleting only clears the presenter's local path and server URL and resets the box to
            // its empty upload state; nothing is sent to the server from here.
            if (null != mIvCertificateImgDelete) {
                RxView.clicks(mIvCertificateImgDelete)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(o -> {
                            mPresenter.mAddImagePath = null;
                            mPresenter.mNetImgUrl = null;
                            mIvCertificateImgDelete.setVisibility(View.GONE);
                            mIvCertificateImg.setImageDrawable(null);
                            mIvUploadEmpty.setVisibility(View.VISIBLE);
                            mIvCertificateImg.setVisibility(View.GONE);
                            mTvFoodCertificateReject.setVisibility(View.GONE);
                        });
            }
        }
        // Runs after the skill lists are rebuilt, so the labels match the bean just loaded.
        setWorkTypeView();
        if (null != mWorkTypeRL)
            RxView.clicks(mWorkTypeRL).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        // APP_COUNTRY 2 uses its own skills page, which also takes the
                        // desired-skills list; every other value passes only the current skills.
                        // Either service may be absent, in which case the tap does nothing.
                        if (BaseApplication.APP_COUNTRY == 2) {
                            IAppHKService appHKService = YYRouterService.appHKService;
                            if (null != appHKService) {
                                appHKService.startHKSkillPage(mSelectWorkTypeList, mSelectDesireSkillsList);
                            }
                        } else {
                            IProfileComponentService profileService = YYRouterService.profileComponentService;
                            if (null != profileService) {
                                profileService.startEmployeeSkillsActivity(mSelectWorkTypeList);
                            }
                        }
                    });

        // By default a tap on the certificate box offers album or camera; the picked image comes
        // back through mImagePathLiveData. The presenter is created lazily in case the tap comes
        // before one exists.
        if (null != mFlCertificateBox)
            RxView.clicks(mFlCertificateBox).throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        KeyboardUtils.hideSoftInput(mActivity);
                        PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
                            @Override
                            public void chooseAlbum() {
                                if (mPresenter == null) {
                                    mPresenter = createPresenters();
                                }
                                mPresenter.startPickPhoto(mActivity);
                            }

                            @Override
                            public void chooseCamera() {
                                if (mPresenter == null) {
                                    mPresenter = createPresenters();
                                }
                                mPresenter.startCamera(mActivity);
                            }
                        });
                    });

        //食品证显示
        if (bean.agreement != null && !CheckUtil.isEmpty(bean.agreement.food_hygiene)) {
            mPresenter.mNetImgUrl = bean.agreement.food_hygiene;
            mPresenter.mAddImagePath = null;
            if (mIvCertificateImg != null)
                GlideImageEngine.get()
                        .imageLoad(mIvCertificateImg, bean.agreement.food_hygiene);
            // RxView.clicks registers the view's single click listener, so for an approved
            // certificate (status 2) this later subscription replaces the photo picker and the tap
            // opens a preview instead.
            if (bean.agreement.food_hygiene_status == 2) {
                //点击放大显示
                if (null != mFlCertificateBox)
                    RxView.clicks(mFlCertificateBox).throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(o -> {
                                KeyboardUtils.hideSoftInput(mActivity);
                                ImagePreviewEngine.get().singleImagePreview(mActivity, mIvCertificateImg, bean.agreement.food_hygiene);
                            });
            }
            // Status 2 shows the image with the delete button INVISIBLE, so it keeps its space but
            // cannot be used; status 3 allows deletion and shows the reject reason when one is
            // given; any other status shows the image with delete enabled.
            if (bean.agreement.food_hygiene_status == 2) {
                if (mIvCertificateImg != null)
                    mIvCertificateImg.setVisibility(View.VISIBLE);
                if (mIvUploadEmpty != null)
                    mIvUploadEmpty.setVisibility(View.GONE);
                if (mIvCertificateImgDelete != null)
                    mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
                if (mTvFoodCertificateReject != null)
                    mTvFoodCertificateReject.setVisibility(View.GONE);
            } else if (bean.agreement.food_hygiene_status == 3) {
                if (mIvCertificateImg != null)
                    mIvCertificateImg.setVisibility(View.VISIBLE);
                if (mIvUploadEmpty != null)
                    mIvUploadEmpty.setVisibility(View.GONE);
                if (mIvCertificateImgDelete != null)
                    mIvCertificateImgDelete.setVisibility(View.VISIBLE);
                // 如果拒绝理由为空不显示
                if (!CheckUtil.isEmpty(bean.agreement.food_hygiene_reject_reason)) {
                    if (mTvFoodCertificateReject != null)
                        mTvFoodCertificateReject.setVisibility(View.VISIBLE);
                    if (mTvFoodCertificateReject != null)
                        mTvFoodCertificateReject.setText(getString(com.calderio.componentservice.R.string.reason_mao) + " " + bean.agreement.food_hygiene_reject_reason);
                } else {
                    if (mTvFoodCertificateReject != null)
                        mTvFoodCertificateReject.setVisibility(View.GONE);
                }
            } else {
                if (mIvCertificateImg != null)
                    mIvCertificateImg.setVisibility(View.VISIBLE);
                if (mIvUploadEmpty != null)
                    mIvUploadEmpty.setVisibility(View.GONE);
                if (mIvCertificateImgDelete != null)
                    mIvCertificateImgDelete.setVisibility(View.VISIBLE);
                if (mTvFoodCertificateReject != null)
                    mTvFoodCertificateReject.setVisibility(View.GONE);
            }
        } else {
            if (mIvCertificateImg != null)
                mIvCertificateImg.setVisibility(View.GONE);
            if (mIvUploadEmpty != null)
                mIvUploadEmpty.setVisibility(View.VISIBLE);
            if (mIvCertificateImgDelete != null)
                mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
            if (mTvFoodCertificateReject != null)
                mTvFoodCertificateReject.setVisibility(View.GONE);
        }
        //注射证显示
        if (!CheckUtil.isEmpty(bean.vaccine_expiration_date)) {
            if (null != mTvTyphoidDate)
                mTvTyphoidDate.setText(bean.vaccine_expiration_date);
        } else {
            if (null != mTvTyphoidDate)
                mTvTyphoidDate.setText("-");
        }
        if (!CheckUtil.isEmpty(bean.typhoid_vaccine)) {
            if (mIvTyphoidImg != null)
                mIvTyphoidImg.setVisibility(View.VISIBLE);
            if (mIvTyphoidImg != null)
                GlideImageEngine.get().imageLoad(mIvTyphoidImg, bean.typhoid_vaccine);
        } else {
            if (mIvTyphoidImg != null)
                mIvTyphoidImg.setVisibility(View.GONE);
        }

        if (null != mLlTyphoidBox) {
            RxView.clicks(mLlTyphoidBox)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        IPartTimeComponentService typhoidVaccinePage = YYRouterService.partTimeComponentService;
                        if (null != typhoidVaccinePage) {
                            // Passes the vaccine image URL and expiry date from this bean, so the
                            // editor opens with what is currently shown.
                            typhoidVaccinePage.startTyphoidVaccinePage(bean.typhoid_vaccine, bean.vaccine_expiration_date);
                        }
                    });
        }
        //衣服尺寸
        String size = "-";
        if (!"0".equals(bean.clothing_size)) {
            if ("1".equals(bean.clothing_size)) {
                size = getString(com.calderio.componentservice.R.string.small_size);
            } else if ("2".equals(bean.clothing_size)) {
                size = getString(com.calderio.componentservice.R.string.medium_size);
            } else if ("3".equals(bean.clothing_size)) {
                size = getString(com.calderio.componentservice.R.string.large_size);
            } else if ("4".equals(bean.clothing_size)) {
                size = getString(com.calderio.componentservice.R.string.x_large_size);
            } else if ("5".equals(bean.clothing_size)) {
                size = getString(com.calderio.componentservice.R.string.xx_large_size);
            }
        }

        if (null != mTvClothingSize) mTvClothingSize.setText(size);
        if (null != mLlClothingSizeBox)
            RxView.clicks(mLlClothingSizeBox).
                    throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        IPartTimeComponentService clothingSizeUI = YYRouterService.partTimeComponentService;
                        if (null != clothingSizeUI) {
                            // Passes the raw size code, not the displayed text, to the
                            // clothing-size page.
                            clothingSizeUI.startClothingSizeActivity(bean.clothing_size);
                        }
                    });

    }

    /**
     * Row visibility follows the skill count: the first row shows from 1 skill, the second from 3,
     * the third from 5. With 4 skills, rows one and two show and labels 1 to 4 carry names while
     * labels 5 and 6 stay hidden. All rows and labels are reset first, so a shorter list after
     * refresh hides the leftovers.
     */
    public void setWorkTypeView() {
        if (null != mWorkTypeRL)
            mWorkTypeRL.setVisibility(View.VISIBLE);
        if (null != mLlEditProfileWorkType1)
            mLlEditProfileWorkType1.setVisibility(View.GONE);
        if (null != mLlEditProfileWorkType2)
            mLlEditProfileWorkType2.setVisibility(View.GONE);
        if (null != mLlEditProfileWorkType3)
            mLlEditProfileWorkType3.setVisibility(View.GONE);
        if (!mSelectWorkTypeList.isEmpty() && null != mLlEditProfileWorkType1)
            mLlEditProfileWorkType1.setVisibility(View.VISIBLE);
        if (mSelectWorkTypeList.size() > 2 && null != mLlEditProfileWorkType2)
            mLlEditProfileWorkType2.setVisibility(View.VISIBLE);
        if (mSelectWorkTypeList.size() > 4 && null != mLlEditProfileWorkType3)
            mLlEditProfileWorkType3.setVisibility(View.VISIBLE);

        if (!CheckUtil.isEmpty(mWorkTypeArrayTV)) {
            for (TextView textView : mWorkTypeArrayTV) {
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
            }
            // Index i addresses mWorkTypeArrayTV directly, so the skill at position i always lands
            // in label i, in the order fixed when the array was filled. Skills past the six labels
            // are not shown.
            for (int i = 0; i < mSelectWorkTypeList.size() && i < mWorkTypeArrayTV.length; i++) {
                if (null != mWorkTypeArrayTV[i]) {
                    mWorkTypeArrayTV[i].setVisibility(View.VISIBLE);
                }
                if (mWorkTypeArrayTV[i] != null) {
                    mWorkTypeArrayTV[i].setText(mSelectWorkTypeList.get(i).name);
                }
            }
        }
    }

    /**
     * Ends the upload started by the image-path observer: dismisses its loading dialog and shows a
     * fixed "Success" toast.
     */
    @Override
    public void uploadProfileSuccess() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(CommUtils.getContext(), "Success");
    }

    @Override
    public void uploadProfileFailed(String msg) {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    /**
     * Network-level failure: stops the spinner and shows the generic server-error string rather
     * than a server message.
     */
    @Override
    public void RequestFailed() {
        viewProfileRefreshLayout.setRefreshing(false);
        ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.request_server_error);
    }

    /**
     * Used both by the base class and by the lazy checks that create the presenter when it is
     * still null.
     */
    @Override
    public PartTimeMeViewModel createPresenters() {
        return new PartTimeMeViewModel(this);
    }

    @Override
    public void RequestBefore() {

    }

    @Override
    public void getNewsFeedUnreadSuccess(Integer unReadCount) {

    }

    /**
     * Routes the three views registered with this listener: the points row and the help button
     * open the same credit page in PartTimeJobCreditWebActivity, and the rules text opens the
     * rules page in GlobalWebActivity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.sollerex.app_uae.R.id.ll_profile_me_detail_point) {
            //时薪 积分规则
            String rulesUrl = "http://credits.jobportal.example/credits";
            int i = BaseApplication.APP_COUNTRY;
            switch (i) {
                case 1:
                    rulesUrl = "https://malaysia.jobportal.example/credits/#/credits";
                    break;
                case 2:
                    rulesUrl = "https://hongkong.jobportal.example/credits/#/credits";
                    break;
                case 3:
                    rulesUrl = "https://thailand.jobportal.example/credits/#/credits";
                    break;
                case 4:
                    rulesUrl = "https://indonesia.jobportal.example/credits/#/credits";
                    break;
                case 5:
                    rulesUrl = "https://thailand.jobportal.example/credits/#/credits";
                    break;
                case 6:
                    rulesUrl = "https://australia.jobportal.example/credits/#/credits";
                    break;
                case 7:
                    rulesUrl = "https://uae.jobportal.example/credits/#/credits";
                    break;
                case 8:
                    rulesUrl = "https://vietnam.jobportal.example/credits/#/credits";
                    break;
                case 9:
                    rulesUrl = "https://cambodia.jobportal.example/credits/#/credits";
                    break;
                case 10:
                    rulesUrl = "https://korea.jobportal.example/credits/#/credits";
                    break;
                case 11:
                    rulesUrl = "https://japan.jobportal.example/credits/#/credits";
                    break;
                case 12:
                    rulesUrl = "https://america.jobportal.example/credits/#/credits";
                    break;
                case 13:
                    rulesUrl = "https://italy.jobportal.example/credits/#/credits";
                    break;
                case 14:
                    rulesUrl = "https://spain.jobportal.example/credits/#/credits";
                    break;
                case 15:
                    rulesUrl = "https://france.jobportal.example/credits/#/credits";
                    break;
                case 16:
                    rulesUrl = "https://germany.jobportal.example/credits/#/credits";
                    break;
                case 17:
                    rulesUrl = "https://britain.jobportal.example/credits/#/credits";
                    break;
                case 18:
                    rulesUrl = "https://canada.jobportal.example/credits/#/credits";
                    break;
                case 19:
                    rulesUrl = "https://netherlands.jobportal.example/credits/#/credits";
                    break;
                case 20:
                    rulesUrl = "https://australia-perth.jobportal.example/credits/#/credits";
                    break;
                default:
                    rulesUrl = "http://credits.jobportal.example/credits";
                    break;


            }
            PartTimeJobCreditWebActivity.startInstance("", rulesUrl);
        } else if (v.getId() == com.sollerex.app_uae.R.id.button_help_points) {
            String helpPointsUrl = "http://credits.jobportal.example/credits";
            int i = BaseApplication.APP_COUNTRY;
            switch (i) {
                case 1:
                    helpPointsUrl = "https://malaysia.jobportal.example/credits/#/credits";
                    break;
                case 2:
                    helpPointsUrl = "https://hongkong.jobportal.example/credits/#/credits";
                    break;
                case 3:
                    helpPointsUrl = "https://thailand.jobportal.example/credits/#/credits";
                    break;
                case 4:
                    helpPointsUrl = "https://indonesia.jobportal.example/credits/#/credits";
                    break;
                case 5:
                    helpPointsUrl = "https://thailand.jobportal.example/credits/#/credits";
                    break;
                case 6:
                    helpPointsUrl = "https://australia.jobportal.example/credits/#/credits";
                    break;
                case 7:
                    helpPointsUrl = "https://uae.jobportal.example/credits/#/credits";
                    break;
                case 8:
                    helpPointsUrl = "https://vietnam.jobportal.example/credits/#/credits";
                    break;
                case 9:
                    helpPointsUrl = "https://cambodia.jobportal.example/credits/#/credits";
                    break;
                case 10:
                    helpPointsUrl = "https://korea.jobportal.example/credits/#/credits";
                    break;
                case 11:
                    helpPointsUrl = "https://japan.jobportal.example/credits/#/credits";
                    break;
                case 12:
                    helpPointsUrl = "https://america.jobportal.example/credits/#/credits";
                    break;
                case 13:
                    helpPointsUrl = "https://italy.jobportal.example/credits/#/credits";
                    break;
                case 14:
                    helpPointsUrl = "https://spain.jobportal.example/credits/#/credits";
                    break;
                case 15:
                    helpPointsUrl = "https://france.jobportal.example/credits/#/credits";
                    break;
                case 16:
                    helpPointsUrl = "https://germany.jobportal.example/credits/#/credits";
                    break;
                case 17:
                    helpPointsUrl = "https://britain.jobportal.example/credits/#/credits";
                    break;
                case 18:
                    helpPointsUrl = "https://canada.jobportal.example/credits/#/credits";
                    break;
                case 19:
                    helpPointsUrl = "https://netherlands.jobportal.example/credits/#/credits";
                    break;
                case 20:
                    helpPointsUrl = "https://australia-perth.jobportal.example/credits/#/credits";
                    break;
                default:
                    helpPointsUrl = "http://credits.jobportal.example/credits";
                    break;
            }
            PartTimeJobCreditWebActivity.startInstance("", helpPointsUrl);
        } else if (v.getId() == com.sollerex.app_uae.R.id.tv_profile_rules) {
            // Same per-country choice, but for the rules page, opened in GlobalWebActivity under a
            // fixed English title.
            String rulesUrl = "https://credits.jobportal.example/credits/rules";
            int i = BaseApplication.APP_COUNTRY;
            switch (i) {
                case 1:
                    rulesUrl = "https://malaysia.jobportal.example/credits/#/credits/rules";
                    break;
                case 2:
                    rulesUrl = "https://hongkong.jobportal.example/credits/#/credits/rules";
                    break;
                case 3:
                    rulesUrl = "https://thailand.jobportal.example/credits/#/credits/rules";
                    break;
                case 4:
                    rulesUrl = "https://indonesia.jobportal.example/credits/#/credits/rules";
                    break;
                case 5:
                    rulesUrl = "https://thailand.jobportal.example/credits/#/credits/rules";
                    break;
                case 6:
                    rulesUrl = "https://australia.jobportal.example/credits/#/credits/rules";
                    break;
                case 7:
                    rulesUrl = "https://uae.jobportal.example/credits/#/credits/rules";
                    break;
                case 8:
                    rulesUrl = "https://vietnam.jobportal.example/credits/#/credits/rules";
                    break;
                case 9:
                    rulesUrl = "https://cambodia.jobportal.example/credits/#/credits/rules";
                    break;
                case 10:
                    rulesUrl = "https://korea.jobportal.example/credits/#/credits/rules";
                    break;
                case 11:
                    rulesUrl = "https://japan.jobportal.example/credits/#/credits/rules";
                    break;
                case 12:
                    rulesUrl = "https://america.jobportal.example/credits/#/credits/rules";
                    break;
                case 13:
                    rulesUrl = "https://italy.jobportal.example/credits/#/credits/rules";
                    break;
                case 14:
                    rulesUrl = "https://spain.jobportal.example/credits/#/credits/rules";
                    break;
                case 15:
                    rulesUrl = "https://france.jobportal.example/credits/#/credits/rules";
                    break;
                case 16:
                    rulesUrl = "https://germany.jobportal.example/credits/#/credits/rules";
                    break;
                case 17:
                    rulesUrl = "https://britain.jobportal.example/credits/#/credits/rules";
                    break;
                case 18:
                    rulesUrl = "https://canada.jobportal.example/credits/#/credits/rules";
                    break;
                case 19:
                    rulesUrl = "https://netherlands.jobportal.example/credits/#/credits/rules";
                    break;
                case 20:
                    rulesUrl = "https://australia-perth.jobportal.example/credits/#/credits/rules";
                    break;
                default:
                    rulesUrl = "https://credits.jobportal.example/credits/rules";
                    break;
            }

            GlobalWebActivity.startInstance("Hourly Increasing Program", rulesUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set when a RESULT_OK comes back for REQUEST_EDIT_BASIC and cleared by the next successful
     * profile load.
     */
    private boolean isUpdateImAvatar = false;

    /**
     * Only RESULT_OK reloads the profile; a cancelled edit leaves the page as it was. A basic-info
     * edit also raises isUpdateImAvatar.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_BASIC) {
            if (resultCode == Activity.RESULT_OK) {
                isRefreshData = true;
                isUpdateImAvatar = true;
                requestUserProfileFromServer();
            }
        } else if (requestCode == REQUEST_EDIT_ADDITIONAL) {
            if (resultCode == Activity.RESULT_OK) {
                isRefreshData = true;
                requestUserProfileFromServer();
            }
        }
    }

    /**
     * Single entry point for every reload; the presenter is created here if it does not exist yet,
     * and the answer arrives through getUserProfileSuccess, getUserProfileFailed or RequestFailed.
     */
    private void requestUserProfileFromServer() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getUserProfile();
    }


    /**
     * Each view is null-checked, so this may run before binding. Points show as the number
     * followed by the blank_credit string, for example 120 followed by that text; the join date is
     * the member_add_time stamp passed through DateAndTimeUtil.stampToDate.
     */
    public void populateCardData(UserProfile.UserBean userProfile) {
        if (fullNameTV != null) {
            fullNameTV.setText(userProfile.getMember_name());
        }
        if (emailAddressTV != null) {
            if (TextUtils.isEmpty(userProfile.getMember_email())) {
                emailAddressTV.setVisibility(View.GONE);
            } else {
                emailAddressTV.setVisibility(View.VISIBLE);
                emailAddressTV.setText(userProfile.getMember_email());
            }
        }
        if (joinedDateTV != null) {
            joinedDateTV.setText(DateAndTimeUtil.stampToDate(userProfile.getMember_add_time()));
        }
        if (profilePointsTV != null) {
            int points = userProfile.getMember_credit();
            String pointsText = points + CommUtils.getString(com.calderio.componentservice.R.string.blank_credit);
            profilePointsTV.setText(pointsText);
        }
    }


    /**
     * Maps member_status to the status label and colour: 9 profile rejected (with reason), 2 or 8
     * upload, 6 pre-approved, 10 revised, 7 pending approval, 3 approved, 4 or 5 rejected with no
     * edit link, anything else pending. The status row is shown for every value.
     */
    @SuppressLint("SetTextI18n")
    private void populateAdditionalView(UserProfile.UserBean userProfile) {
        // Hidden first so that a reason from an earlier load does not linger when the new status
        // has none.
        mProfileRejectTv.setVisibility(View.GONE);
        if (userProfile.getMember_status() == 9) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(com.calderio.componentservice.R.string.profile_reject);
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
            if (!CheckUtil.isEmpty(userProfile.reject_reason)) {
                mProfileRejectTv.setVisibility(View.VISIBLE);
                String str = String.format(getString(com.calderio.componentservice.R.string.profile_reason_desc), userProfile.reject_reason);
                // The reason is put into the profile_reason_desc format string and rendered as
                // HTML, so markup in that string is applied.
                mProfileRejectTv.setText(Html.fromHtml(str));
            }
        } else if (userProfile.getMember_status() == 2 || userProfile.getMember_status() == 8) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(com.calderio.componentservice.R.string.upload);
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        } else if (userProfile.getMember_status() == 6) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(com.calderio.componentservice.R.string.pre_approve);
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
        } else if (userProfile.getMember_status() == 10) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(com.calderio.componentservice.R.string.revised);
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        } else if (userProfile.getMember_status() == 7) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(com.calderio.componentservice.R.string.pending_approve);
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        } else if (userProfile.getMember_status() == 3) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(com.calderio.componentservice.R.string.approve);
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
        } else {
            mStatusLl.setVisibility(View.VISIBLE);
            if (userProfile.getMember_status() != 4 && userProfile.getMember_status() != 5) {
                mUserStatusTv.setText(com.calderio.componentservice.R.string.pending);
                mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                additionalInfoTV.setVisibility(View.VISIBLE);
                additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            } else {
                additionalInfoTV.setVisibility(View.GONE);
                mUserStatusTv.setText(com.calderio.componentservice.R.string.rejected);
                mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
            }
        }

        // The certificate reason is shown separately from the status and hidden when empty.
        if (!CheckUtil.isEmpty(userProfile.certificate_reject_reason)) {
            mCertificateReasonTv.setVisibility(View.VISIBLE);
            String str = String.format(getString(com.calderio.componentservice.R.string.profile_reason_desc), userProfile.certificate_reject_reason);
            mCertificateReasonTv.setText(Html.fromHtml(str));
        } else {
            mCertificateReasonTv.setVisibility(View.GONE);
        }
        // The urgent button appears only for status 6 or 7; it is enabled only while urgent is 0,
        // and any other value shows it grey and disabled.
        if ((userProfile.getMember_status() == 6) || (userProfile.getMember_status() == 7)) {
            mBtnUrgent.setVisibility(View.VISIBLE);
            // 普通用戶申請緊急推送
            if (userProfile.urgent == 0) {
                mBtnUrgent.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.selector_app_blue_button_round5_bg));
                mBtnUrgent.setEnabled(true);
            } else {
                mBtnUrgent.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.shape_center_gray_5round));
                mBtnUrgent.setEnabled(false);
            }
        } else {
            mBtnUrgent.setVisibility(View.GONE);
        }
    }

    /**
     * May be called before the views exist; the count is stored and applied then, or later when
     * initViews calls setupTitleUnread.
     */
    public void setNotificationUnReadCount(String unReadCount) {
        mUnreadNum = unReadCount;
        setupTitleUnread();
    }

    /**
     * A null or empty count hides the badge; any other text is shown as given, including "0".
     */
    private void setupTitleUnread() {
        if (null != mTvBadgeNum) {
            if (!CheckUtil.isEmpty(mUnreadNum)) {
                mTvBadgeNum.setVisibility(View.VISIBLE);
                mTvBadgeNum.setText(mUnreadNum);
            } else {
                mTvBadgeNum.setVisibility(View.GONE);
            }
        }
    }

    public void setStatusBarPadding() {
        StatusBarUtils.setHeightAndPadding(mContext, mSatusView);
    }

    /**
     * Fills the rating panel: the turn-up circle takes its rate against a maximum of 100, no-show
     * and cancel rates get a percent sign, and each review score drives a bar and a label. The
     * cast to int drops the fraction, so 4.7 sets a bar to 4, while the label gets the score's
     * text through NumberUtils.formatPoint1.
     */
    @SuppressLint("SetTextI18n")
    private void popupTurnUpRate(TurnUpRateRepose turnUpRateRepose) {
        mTurnUpProgress.setValue(turnUpRateRepose.turnUpRate.turnUpRate, 100);
        mTvNoShowValue.setText(turnUpRateRepose.turnUpRate.noShowRate + "%");
        mTvCancelValue.setText(turnUpRateRepose.turnUpRate.cancelRate + "%");
        mPbGrooming.setProgress((int) turnUpRateRepose.review.groomingRate);
        mPbAverage.setProgress((int) turnUpRateRepose.review.average);
        mPbAttitude.setProgress((int) turnUpRateRepose.review.attitudeRate);
        mPbPerforamnce.setProgress((int) turnUpRateRepose.review.performanceRate);
        mPbExperience.setProgress((int) turnUpRateRepose.review.experienceRate);
        mTvGroomingValue.setText(NumberUtils.formatPoint1(turnUpRateRepose.review.groomingRate + ""));
        mTvAverageValue.setText(NumberUtils.formatPoint1(turnUpRateRepose.review.average + ""));
        mTvAttitudeValue.setText(NumberUtils.formatPoint1(turnUpRateRepose.review.attitudeRate + ""));
        mTvPerforamnceValue.setText(NumberUtils.formatPoint1(turnUpRateRepose.review.performanceRate + ""));
        mTvExperienceValue.setText(NumberUtils.formatPoint1(turnUpRateRepose.review.experienceRate + ""));
    }

}
