/*
 * Shows the part-time worker's account page. It asks the view model for the profile and the
 * turn-up rate, then fills the header card, the status row, the skills and the per-country
 * certificate sections from the results. init sets the click handlers and calls initData. initData
 * shows the refresh spinner and calls requestUserProfileFromServer. getUserProfileSuccess passes
 * the bean to populateData, which stores it in currentProfile, rebuilds the skill lists, inflates
 * the certificate stub through inflateCertLayout and fills the other views. The Britain and
 * Germany certificate rows, the transport modes and the UTR block read the profile cached under
 * "cache_user_profile_v7" instead. LiveEventBus events sent by other screens trigger partial
 * redraws, and most branches depend on BaseApplication.APP_COUNTRY.
 */
package com.sollerex.component_parttime.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.engine.image_grid.ImageGridView;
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
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.view.MyCircleProgressView;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.BritainSkillCertInfoBean;
import com.calderio.router.bean.BritainSkillCertResponseData;
import com.calderio.router.bean.BritainUTRResponseData;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.calderio.router.bean.ThailandExperienceBean;
import com.calderio.router.bean.ThailandExperiencesReponseData;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.mvvm.view.IPartTimeMeView;
import com.sollerex.component_parttime.mvvm.vm.PartTimeMeViewModel;
import com.sollerex.component_parttime.ui.activity.BritainChallenge25Activity;
import com.sollerex.component_parttime.ui.activity.BritainDBSCertActivity;
import com.sollerex.component_parttime.ui.activity.BritainDrivingLicenseActivity;
import com.sollerex.component_parttime.ui.activity.BritainTransportModeActivity;
import com.sollerex.component_parttime.ui.activity.BritainUTRActivity;
import com.sollerex.component_parttime.ui.activity.BritainUploadCertActivity;
import com.sollerex.component_parttime.ui.activity.BritainUploadPapyonIntroTrainingActivity;
import com.sollerex.component_parttime.ui.activity.GermanyUploadCertActivity;
import com.sollerex.component_parttime.ui.activity.GermanyUploadDriversLicenceActivity;
import com.sollerex.component_parttime.ui.activity.GermanyUploadStudentCertActivity;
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
 * 兼职 账号中心
 */
public class PartTimeMeFragment<P extends PartTimeMeViewModel> extends BasicSupportFragment<PartTimeMeViewModel> implements IPartTimeMeView, View.OnClickListener {

    // View
    protected View mRootView;
    /**
     * Tapping this view posts 0 on "event_part_time_job_main_switch". Whoever observes that
     * channel decides what 0 means; this fragment does not navigate away itself.
     */
    protected View mBackIv;
    /**
     * Spacer at the top of the page. setStatusBarPadding sizes and pads it through StatusBarUtils
     * so the header starts below the system status bar.
     */
    protected View mSatusView;
    private ViewGroup mTotalHoursRl;
    private TextView mTotalHoursTv;
    /**
     * Pull-to-refresh container. initData turns its spinner on. RequestFailed,
     * getUserProfileFailed and getUserProfileSuccess each turn it off, so a request that returns
     * through none of them leaves the spinner running.
     */
    private SwipeRefreshLayout viewProfileRefreshLayout;
    private ImageView profilePhotoIV;
    private TextView profilePointsTV;
    private TextView joinedDateTV;
    private TextView fullNameTV;
    private TextView pendingJobsCountTV;
    private TextView completedJobsCountTV;
    private TextView moneyEarnedTV;
    private TextView nameTV;
    private TextView emailAddressTV;
    private TextView emailAddressBelowTV;
    private TextView mobileNumberTV;
    private TextView nricNoTV;
    private TextView nationalityTV;
    /**
     * Image grid for the UTR block. It lives inside the certificate stub, so it stays null until
     * inflateCertLayout has inflated the stub. It is set up with (false, null) only when
     * APP_COUNTRY is 17.
     */
    private com.android.basiclib.engine.image_grid.ImageGridView mUTRImageGridView;
    /**
     * Shown only for APP_COUNTRY 10, where toggling it switches nricNoTV between the two formatted
     * forms of the stored number. For other values populateData hides it.
     */
    private CheckBox mNricCheckBox;
    private TextView mProfileRejectTv;
    private LinearLayout mIncentiveProgramLl;
    private LinearLayout mMyAvailabilityLl;
    private TextView additionalInfoTV;
    private TextView mTvAdditionalCertificateReason;
    private TextView mUserStatusTv;

    private ImageGridView mUploadCertImageGrid;
    /**
     * Selected skills, rebuilt from the profile on every populateData call. Every entry has
     * isSelected set to true. setWorkTypeView draws from this list, and it is passed to the
     * skill-editing page when the work-type row is tapped.
     */
    protected ArrayList<EmployeeSkillsBean> mSelectWorkTypeList = new ArrayList<>();
    /**
     * Desired skills, rebuilt in populateData in the same way. It is read only by the APP_COUNTRY
     * 2 branch of the work-type click, which passes both lists to the skill page.
     */
    protected ArrayList<EmployeeSkillsBean> mSelectDesireSkillsList = new ArrayList<>();
    /**
     * Holds the certificate section until first use. inflateCertLayout inflates it once and treats
     * a null mFlCertificateBox as "not yet inflated". For that reason initViews resets that field
     * to null.
     */
    private ViewStub mViewStubCert;
    /**
     * Holds the rating section until the first turn-up-rate result. popupTurnUpRate inflates it
     * once and uses a null mTurnUpProgress as its "not yet inflated" flag.
     */
    private ViewStub mViewStubRating;
    private ViewGroup mWorkTypeRL;
    private ViewGroup mExperienceLl;
    private TextView mEditExperienceTv;
    private LinearLayout mSkillContainerLl;
    private TextView mRulesTv;

    private MyCircleProgressView mTurnUpProgress;
    private TextView mTvNoShowValue;
    private TextView mTvNoShowText;
    private TextView mTvCancelValue;
    private TextView mTvCancelText;
    private ProgressBar mPbGrooming;
    private ProgressBar mPbAverage;
    private ProgressBar mPbAttitude;
    private ProgressBar mPbPerforamnce;
    private ProgressBar mPbExperience;
    private TextView mTvGroomingValue;
    private TextView mTvAverageValue;
    private TextView mTvAttitudeValue;
    private TextView mTvPerforamnceValue;
    private TextView mTvExperienceValue;

    /**
     * Six fixed work-type slots. inflateCertLayout fills them in order from mWorkTypeTV1 to
     * mWorkTypeTV6, and the generic branch of setWorkTypeView shows at most the first six selected
     * skills in them.
     */
    TextView[] mWorkTypeArrayTV = new TextView[6];
    private TextView mWorkTypeTV1;
    private TextView mWorkTypeTV2;
    private TextView mWorkTypeTV3;
    private TextView mWorkTypeTV4;
    private TextView mWorkTypeTV5;
    private TextView mWorkTypeTV6;

    private CheckBox mYesCb;
    private CheckBox mNoCb;
    private ViewGroup mLlEditProfileWorkType1;
    private ViewGroup mLlEditProfileWorkType2;
    private ViewGroup mLlEditProfileWorkType3;

    private LinearLayout mDrivingLicenseLL;
    private TextView mDrivingLicenseStatusTv;

    private LinearLayout mUploadCertBritainLL;
    private LinearLayout mChallenge25LL;
    private TextView mChallenge25StatusTv;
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

    private LinearLayout mPapyonInfroTrainLL;
    private TextView mPapyonInfroTrainStatusTv;

    private LinearLayout mBritainWorkerUniqueTaxpayerLL;
    private LinearLayout mBritainTransportModeLL;
    private LinearLayout mBritainTransportModeContainerLL;

    private LinearLayout mBritainWorkerUniqueTaxpayerContainerLL;

    private ImageView mUTRHelpIv;
    private TextView mUTRNumTV;
    private TextView mUTRStatusTv;
    private LinearLayout mStatusLl;
    private TextView mBtnUrgent;
    private LinearLayout mPointLl;

    protected View mLlSelectEmployer;
    private ViewGroup mIncentiveAvailabilityContainerLl;
    private ViewGroup mLlPendingBox;
    private ViewGroup mLlCompleteBox;
    private ViewGroup mLlRewardBox;
    private TextView mTvRate;

    private LinearLayout mStudentStatusStatusLL;
    private TextView mStudentStatusTv;
    private TextView mStudentRejectReasonTv;

    private TextView mHealthCertGermanyStatusTv;
    private TextView mWorkPermitGermanyStatusTv;
    private TextView mDriversLicenceGermanyStatusTv;
    private TextView mRegistrationCertGermanyStatusTv;

    private LinearLayout mADriversLicenceLl;
    private LinearLayout mBDriversLicenceLl;
    private LinearLayout mCDriversLicenceLl;
    private TextView mADriversLicenceStatusTv;
    private TextView mBDriversLicenceStatusTv;
    private TextView mCDriversLicenceStatusTv;

    protected View mFlCertificateBox;
    protected View mIvUploadEmpty;
    protected View mIvCertificateImgDelete;
    private ImageView mIvCertificateImg;
    private TextView mTvFoodCertificateReject;

    private ViewGroup mLlTyphoidBox;
    private TextView mTvTyphoidDate;
    private ImageView mIvTyphoidImg;

    private ViewGroup mLlClothingSizeBox;
    private TextView mTvClothingSize;

    private LinearLayout mThailandExperienceContainerLL;
    private TextView mThailandExperienceNoDataTv;
    private LinearLayout mThailandExperienceStatusLl;
    private TextView mThailandExperienceStatusTv;
    private TextView mThailandExperienceStatusDesTv;

    private ViewGroup mLlIncentiveBox;

    private Snackbar snackbar;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Request codes matched in onFragmentResult. Each one decides which edit result leads to a
     * profile reload.
     */
    private static final int REQUEST_EDIT_BASIC = 8765;
    private static final int REQUEST_EDIT_ADDITIONAL = 9823;

    public static PartTimeMeFragment newInstance() {
        return new PartTimeMeFragment();
    }
    private boolean isRefreshData;
    // Fields
    private Context mContext;
    /**
     * Last profile received from the server, set at the start of populateData. It stays null until
     * the first successful load. The NRIC toggle, the urgent button, the experience editor and the
     * clothing-size handlers read it without a null check.
     */
    private UserProfile.UserBean currentProfile;
    /**
     * 是否更新im头像,默认是false
     */
    private boolean isUpdateImAvatar = false;

    /**
     * Generic failure callback. It stops the spinner and shows the request_server_error string,
     * and it leaves the views already on screen unchanged.
     */
    @Override
    public void RequestFailed() {
        viewProfileRefreshLayout.setRefreshing(false);
        ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.request_server_error);
    }

    /**
     * Nothing happens before a request starts. The spinner is switched on by initData instead.
     */
    @Override
    public void RequestBefore() {

    }

    @Override
    public void getNewsFeedUnreadSuccess(Integer integer) {

    }


    /**
     * Layout inflated by the base fragment. Every findViewById call in this class, and both
     * ViewStubs, must exist in it.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile_me_detail;
    }

    /**
     * Profile request failed with a server message. The spinner stops and the message is shown
     * unchanged in a toast. The previous profile stays on screen and in currentProfile.
     */
    @Override
    public void getUserProfileFailed(String failed) {
        viewProfileRefreshLayout.setRefreshing(false);
        ToastUtils.get().makeText(mActivity, failed);
    }


    /**
     * Profile arrived. The spinner stops first, so even a null bean clears it. A null bean changes
     * nothing else and keeps the earlier data. A non-null bean is fully redrawn through
     * populateData.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userBean) {
        viewProfileRefreshLayout.setRefreshing(false);
        YYLogUtils.w("RequestViewProfile--bean =" + userBean);
        if (userBean != null) {
            populateData(userBean);
            if (isUpdateImAvatar) {
                isUpdateImAvatar = false;
            }
        }
    }

    /**
     * Sets white status-bar text, registers the click handlers, and then starts the first load.
     * initData turns the spinner on before it sends the request.
     */
    @Override
    public void init() {
        StatusBarUtils.setStatusBarWhiteText(mActivity);
        initListener();

        initData();

    }

    /**
     * Wires the views found in initViews. Most clicks go through RxView with throttleFirst of one
     * second: only the first tap in each one-second window is delivered, so a double-tap does not
     * open two screens.
     */
    @SuppressLint("CheckResult")
    public void initListener() {
        // The checkbox may be missing from the layout, hence the null check. The listener reads
        // currentProfile on every toggle. A profile without an NRIC is ignored, so the text stays
        // as populateData set it.
        if (mNricCheckBox != null) {
            mNricCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (CheckUtil.isEmpty(currentProfile.getMember_nric())) {
                    return;
                }
                // Both forms are rebuilt from the raw stored number on every toggle, so repeated
                // toggling never stacks formatting. Checked shows formatKoreaNricInputWithReveal;
                // unchecked shows formatKoreaNricInput.
                String formatInputWithReveal = NumberUtils.formatKoreaNricInputWithReveal(currentProfile.getMember_nric());
                String formatInput = NumberUtils.formatKoreaNricInput(currentProfile.getMember_nric());
                YYLogUtils.w("formatInputWithReveal:" + formatInputWithReveal + " formatInput:" + formatInput);
                String nric = isChecked ? formatInputWithReveal : formatInput;
                nricNoTV.setText(nric);
            });
        }
        // The back arrow does not pop this fragment. It posts 0 on the switch channel and leaves
        // the change of page to the listener.
        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
        });
        // Incentive program and availability both open through the part-time component service.
        // Their container is visible only when APP_COUNTRY is 0, as initViews sets.
        RxView.clicks(mIncentiveProgramLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> YYRouterService.partTimeComponentService.startIncentiveProgramActivity());
        // The second incentive entry may be absent from the layout, so it is wired only when
        // found. initViews shows it for APP_COUNTRY 0 or 1.
        if (mLlIncentiveBox != null) {
            RxView.clicks(mLlIncentiveBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> YYRouterService.partTimeComponentService.startIncentiveProgramActivity());
        }
        RxView.clicks(mMyAvailabilityLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> YYRouterService.partTimeComponentService.startMyAvailabilityActivity());
        // Opens the subscribed-employers list hosted in PartTimeSuperActivity by fragment class.
        // The row is visible only for APP_COUNTRY 0.
        RxView.clicks(mLlSelectEmployer).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            PartTimeSuperActivity.startInstance(PartEmployerSubscribedFragment.class);
        });
        RxView.clicks(mLlPendingBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> YYRouterService.appService.startScheduleActivity(mActivity));
        RxView.clicks(mLlCompleteBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> YYRouterService.appService.startHistoryActivity(mActivity));
        // Decides between rewards and skills from the cached profile, not from currentProfile.
        // With at least one skill, the rewards screen opens. With none, the skills editor opens
        // with a null preselection, and only when that service is registered.
        RxView.clicks(mLlRewardBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            if (profile.getData().getSkills() != null && profile.getData().getSkills().size() > 0) {
                YYRouterService.rewardsComponentService.startRewardsMainActivity();
            } else {
                if (YYRouterService.profileComponentService != null) {
                    YYRouterService.profileComponentService.startEmployeeSkillsActivity(null);
                }
            }
        });
        // The image tag holds the URL last loaded by populateData. With no tag, for example when
        // no avatar URL was found, the tap does nothing instead of opening an empty preview.
        RxView.clicks(profilePhotoIV).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (profilePhotoIV.getTag() != null) {
                String url = profilePhotoIV.getTag().toString();
                ImagePreviewEngine.get().singleImagePreview(mActivity, profilePhotoIV, url);
            }
        });
        // Status 4 or 5 (rejected or blocked) ignores the tap. Any other status opens the
        // additional-info editor. Before the first profile arrives the tap does nothing.
        RxView.clicks(mStatusLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (currentProfile != null) {
                if (currentProfile.getMember_status() == 4 || currentProfile.getMember_status() == 5) {
                    //Rejected Or Blocked
                    return;
                }
                gotoAdditionalINfo();
            }
        });
        // Each tap subscribes to the LiveData returned by a new userUrgent call. Only a true
        // result changes anything; false or null leaves the button enabled.
        RxView.clicks(mBtnUrgent).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.userUrgent().observe(this, aBoolean -> {
                if (aBoolean != null && aBoolean) {
                    // Marks the local profile as urgent and greys and disables the button, which
                    // is the same state populateAdditionalView draws for a non-zero urgent value.
                    // The next server reload replaces this local flag.
                    currentProfile.urgent = 1;
                    mBtnUrgent.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.shape_center_gray_5round));
                    mBtnUrgent.setEnabled(false);
                    new XPopup.Builder(mActivity)
                            .hasShadowBg(Boolean.TRUE)
                            .asCustom(new UserUrgentAlertPopup(mActivity))
                            .show();
                }
            });

        });
    }

    /**
     * Subscribes to the event bus and the view model with this fragment as the lifecycle owner, so
     * each observer follows the fragment's lifecycle. The anonymous observers reach private
     * members through the static helpers further down.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        // A new clothing size from another screen is written only into currentProfile and redrawn;
        // no request is sent from here. An empty value, or an event that arrives before any
        // profile is loaded, is dropped.
        LiveEventBus.get("event_cloth_size", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String clothingSize) {
                if (CheckUtil.isEmpty(clothingSize)) {
                    return;
                }
                if (getCurrentProfile(PartTimeMeFragment.this) != null) {
                    getCurrentProfile(PartTimeMeFragment.this).clothing_size = clothingSize;
                    refreshClothingSize(PartTimeMeFragment.this);
                }
            }
        });
        // A true value redraws the UTR block from the cached profile. The cache must already hold
        // the updated profile for the change to show.
        LiveEventBus.get("event_britain_update_utr", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    refreshBritainUTR(PartTimeMeFragment.this);
                }
            }
        });
        // Redraws every Britain certificate status and the Challenge 25 row from the cache, but
        // only when the event value is true.
        LiveEventBus.get("event_britain_update_skill_cert_status", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    refreshBritainSkillCertStatus(PartTimeMeFragment.this);
                }
            }
        });
        // Redraws the Germany certificate statuses and the student block from the cache, but only
        // when the event value is true.
        LiveEventBus.get("event_germany_update_cert_status", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    refreshGermanyCertStatus(PartTimeMeFragment.this);
                }
            }
        });
        // Unlike the other refresh events, this one redraws the transport rows whatever the posted
        // value is.
        LiveEventBus.get("event_britain_update_mode_of_transport", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshBritainTransportMode(PartTimeMeFragment.this);
            }
        });
        // A true value goes through initData, so the spinner is shown while the profile reloads.
        // False or null is only logged.
        LiveEventBus.get("event_refresh_user_info", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                YYLogUtils.w("用户提交附加信息，刷新用户信息");
                if (aBoolean != null && aBoolean) {
                    initData();
                }
            }
        });
        // A true value reloads the profile without switching the spinner on first. It still
        // switches off when one of the profile callbacks runs.
        LiveEventBus.get("actionUpdateUserInfo", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean) {
                requestUserProfileFromServer();
            }
        });

        // A newly picked image path becomes the pending local upload. mNetImgUrl is cleared, so
        // the view model holds the local path only, and the preview switches from the empty
        // placeholder to the image.
        mPresenter.mImagePathLiveData.observe(this, s -> {
            mPresenter.mAddImagePath = s;
            mPresenter.mNetImgUrl = null;
            // 将图片 显示在view上
            GlideImageEngine.get().imageLoad(mIvCertificateImg, s);
            mIvUploadEmpty.setVisibility(View.GONE);
            mIvCertificateImg.setVisibility(View.VISIBLE);
            mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
            // The blocking loading dialog is dismissed in uploadProfileSuccess and
            // uploadProfileFailed. The upload starts immediately after the image is picked; there
            // is no separate confirm step.
            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.uploadFoodHygieneCert();
        });
        // A face-verification result replaces the avatar on screen and in currentProfile at once,
        // without a reload. An empty URL is ignored.
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, s -> {//人脸验证
            if (!CheckUtil.isEmpty(s)) {
                if (currentProfile != null) {
                    currentProfile.member_adhoc_job_avatar = s;
                }
                GlideImageEngine.get().imageLoad(profilePhotoIV, s);
            }
        });
    }


    /**
     * Finds the always-present views, applies the APP_COUNTRY visibility rules and sets the
     * refresh listener. The certificate and rating sections are deliberately left uninflated here.
     */
    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // mContext is the hosting activity. It is used for status-bar padding and for the refresh
        // layout colours below.
        mRootView = rootView;
        mContext = mActivity;
        mSatusView = mRootView.findViewById(R.id.status_view);
        mBackIv = mRootView.findViewById(R.id.iv_back);
        mIncentiveAvailabilityContainerLl = (ViewGroup) mRootView.findViewById(R.id.ll_profile_me_detail_incentive_availability_container);
        mLlIncentiveBox = mRootView.findViewById(R.id.ll_malay_incentive_box);
        setStatusBarPadding();
        // The question icon uses a separate drawable when APP_COUNTRY is 2. The tap opens the Q&A
        // web page in GlobalWebActivity.
        ImageView ivTitleQa = mRootView.findViewById(R.id.iv_title_qa);
        ivTitleQa.setImageResource(BaseApplication.APP_COUNTRY == 2 ? R.drawable.hk_part_profile_title_qa : R.drawable.part_profile_title_qa);
        ivTitleQa.setOnClickListener(v -> {
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            // Picks the Q&A host from APP_COUNTRY and appends the stored user token as a query
            // value. If no token is stored, the value is empty. Values 3 and 5 share one host.
            // APP_COUNTRY 0 and any value not listed fall through to the final default.
            String url = BaseApplication.APP_COUNTRY == 1 ? "https://portal.example/feedback-question/#/Questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 2 ? "https://hongkong.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 3 ? "https://thailand.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 4 ? "https://indonesia.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 5 ? "https://thailand.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 6 ? "https://australia.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 7 ? "https://uae.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 8 ? "https://vietnam.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 9 ? "https://cambodia.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 10 ? "https://korea.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 11 ? "https://japan.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 12 ? "https://america.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 13 ? "https://italy.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 14 ? "https://spain.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 15 ? "https://france.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 16 ? "https://germany.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 17 ? "https://britain.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 18 ? "https://canada.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 19 ? "https://netherlands.portal.example/feedback-question/#/questions?token=" + token
                    : BaseApplication.APP_COUNTRY == 20 ? "https://australia-perth.portal.example/feedback-question/#/questions?token=" + token
                    : "https://www.portal.example/feedback-question/#/Questions?token=" + token;
            GlobalWebActivity.startInstance(CommUtils.getString(com.calderio.componentservice.R.string.q_a), url);
        });
        viewProfileRefreshLayout = mRootView.findViewById(R.id.refresh_layout_view_profile);
        profilePhotoIV = mRootView.findViewById(R.id.image_view_profile_photo);
        profilePointsTV = mRootView.findViewById(R.id.text_view_profile_points);
        View helpPointsButton = mRootView.findViewById(R.id.button_help_points);

        fullNameTV = mRootView.findViewById(R.id.text_view_full_name);
        emailAddressTV = mRootView.findViewById(R.id.text_view_email_address);
        joinedDateTV = mRootView.findViewById(R.id.text_view_joined_date);
        mProfileRejectTv = mRootView.findViewById(R.id.text_view_additional_info_reject);
        mTvAdditionalCertificateReason = mRootView.findViewById(R.id.tv_additional_certificate_reason);
        mIncentiveProgramLl = mRootView.findViewById(R.id.ll_profile_me_detail_incentive_program);
        mMyAvailabilityLl = mRootView.findViewById(R.id.ll_profile_me_detail_my_availability);
        pendingJobsCountTV = mRootView.findViewById(R.id.text_view_pending_jobs_count);
        completedJobsCountTV = mRootView.findViewById(R.id.text_view_completed_jobs_count);
        moneyEarnedTV = mRootView.findViewById(R.id.text_view_money_earned);
        nameTV = mRootView.findViewById(R.id.text_view_name);
        emailAddressBelowTV = mRootView.findViewById(R.id.text_view_email_address_below);
        mobileNumberTV = mRootView.findViewById(R.id.text_view_mobile_number);
        nricNoTV = mRootView.findViewById(R.id.text_view_nric_no);
        mNricCheckBox = mRootView.findViewById(R.id.cb_psd);
        nationalityTV = mRootView.findViewById(R.id.text_view_nationality);
        additionalInfoTV = mRootView.findViewById(R.id.text_view_additional_info);
        mTvRate = mRootView.findViewById(R.id.tv_rate);
        mLlPendingBox = mRootView.findViewById(R.id.ll_pending_box);
        mLlCompleteBox = mRootView.findViewById(R.id.ll_complete_box);
        mLlRewardBox = mRootView.findViewById(R.id.ll_reward_box);
        mTotalHoursRl = (ViewGroup) mRootView.findViewById(R.id.rl_request_view_profile_total_hours);
        mTotalHoursTv = (TextView) mRootView.findViewById(R.id.tv_request_view_profile_total_hours);
        mRulesTv = mRootView.findViewById(R.id.tv_profile_rules);
        mUserStatusTv = mRootView.findViewById(R.id.tv_profile_me_detail_user_status);
        mStatusLl = mRootView.findViewById(R.id.ll_profile_me_detail_status);
        mPointLl = mRootView.findViewById(R.id.ll_profile_me_detail_point);
        mBtnUrgent = mRootView.findViewById(R.id.btn_urgent);

        // The stub is only found here. mFlCertificateBox is reset to null so that the first
        // populateData on this view tree inflates the stub and rebinds every certificate view.
        mViewStubCert = (ViewStub) mRootView.findViewById(R.id.view_stub_cert);
        mFlCertificateBox = null;
        // The stub is found here and mTurnUpProgress is set to null, so the first turn-up result
        // inflates the rating section again for this view tree.
        mViewStubRating = (ViewStub) mRootView.findViewById(R.id.view_stub_rating);
        mTurnUpProgress = null;
        mLlSelectEmployer = mRootView.findViewById(R.id.ll_select_employer);

        // Nationality is shown only when APP_COUNTRY is 0, 1, 2, 5, 6 or 20. For every other value
        // it is hidden.
        if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 1 || BaseApplication.APP_COUNTRY == 2 || BaseApplication.APP_COUNTRY == 5 || BaseApplication.APP_COUNTRY == 6 || BaseApplication.APP_COUNTRY == 20) {
            nationalityTV.setVisibility(View.VISIBLE);
        } else {
            nationalityTV.setVisibility(View.GONE);
        }

        // The help button and the points row share onClick. Both open the credits page.
        helpPointsButton.setOnClickListener(this);
        mPointLl.setOnClickListener(this);

        viewProfileRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, com.calderio.componentservice.R.color.colorAccent));
        viewProfileRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(mContext, com.calderio.componentservice.R.color.page_background));
        // Pull-to-refresh calls the request directly, because the layout has already started its
        // own spinner.
        viewProfileRefreshLayout.setOnRefreshListener(() -> {
            requestUserProfileFromServer();
        });
        mRulesTv.setOnClickListener(this);

        // If this fragment instance already holds a profile, the new views are filled from it at
        // once instead of waiting for the reload.
        if (currentProfile != null) {
            populateData(currentProfile);
        }

        // The incentive and availability container and the employer row are visible only when
        // APP_COUNTRY is 0.
        if (BaseApplication.APP_COUNTRY != 0) {
            mIncentiveAvailabilityContainerLl.setVisibility(View.GONE);
            mLlSelectEmployer.setVisibility(View.GONE);
        } else {
            mIncentiveAvailabilityContainerLl.setVisibility(View.VISIBLE);
            mLlSelectEmployer.setVisibility(View.VISIBLE);
        }
        // This incentive box is shown for APP_COUNTRY 0 or 1 and hidden for every other value.
        if (mLlIncentiveBox != null) {
            if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 1) {
                mLlIncentiveBox.setVisibility(View.VISIBLE);
            } else {
                mLlIncentiveBox.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Runs on every populateData. The first call inflates the certificate stub, finds its views
     * and wires the per-country rows. Each call then redraws the Britain and Germany statuses, the
     * work types, the food-hygiene certificate, the typhoid block and the clothing size from the
     * given bean and from the cache.
     */
    @SuppressLint("CheckResult")
    private void inflateCertLayout(UserProfile.UserBean userBean) {
        // mFlCertificateBox is assigned inside this block, so it acts as the "stub already
        // inflated" marker. A ViewStub can be inflated only once, and inflating it again would
        // throw.
        if (mFlCertificateBox == null) {
            mViewStubCert.inflate();
            mWorkTypeRL = (ViewGroup) mRootView.findViewById(R.id.ll_edit_profile_work_type);
            mSkillContainerLl = (LinearLayout) mRootView.findViewById(R.id.ll_include_personal_other_cert_skill_container);
            mExperienceLl = (ViewGroup) mRootView.findViewById(R.id.ll_edit_profile_experience);
            mEditExperienceTv = (TextView) mRootView.findViewById(R.id.tv_edit_profile_experience);
            mThailandExperienceNoDataTv = (TextView) mRootView.findViewById(R.id.tv_thailand_experience_no_data);
            mThailandExperienceContainerLL = (LinearLayout) mRootView.findViewById(R.id.ll_thailand_experience_container);
            mThailandExperienceStatusLl = (LinearLayout) mRootView.findViewById(R.id.ll_thailand_experience_status);
            mThailandExperienceStatusTv = (TextView) mRootView.findViewById(R.id.tv_thailand_experience_status);
            mThailandExperienceStatusDesTv = (TextView) mRootView.findViewById(R.id.tv_thailand_experience_status_des);

            mUploadCertBritainLL = (LinearLayout) mRootView.findViewById(R.id.ll_upload_certificate);
            mDrivingLicenseLL = (LinearLayout) mRootView.findViewById(R.id.ll_driving_license);
            mCBTLL = (LinearLayout) mRootView.findViewById(R.id.ll_cbt);
            mDBSLL = (LinearLayout) mRootView.findViewById(R.id.ll_DBS);
            mAllergenManagementLL = (LinearLayout) mRootView.findViewById(R.id.ll_allergen_management);
            mFoodHygiene2LL = (LinearLayout) mRootView.findViewById(R.id.ll_food_hygiene_level2);
            mFoodHygiene3LL = (LinearLayout) mRootView.findViewById(R.id.ll_food_hygiene_level3);
            mInsuranceCertLL = (LinearLayout) mRootView.findViewById(R.id.ll_insurance_cert);
            mChallenge25LL = (LinearLayout) mRootView.findViewById(R.id.ll_challenge25);
            mPapyonInfroTrainLL = (LinearLayout) mRootView.findViewById(R.id.ll_papyon_intro_train);
            mDrivingLicenseStatusTv = (TextView) mRootView.findViewById(R.id.tv_driving_license_status);
            mCBTStatusTv = (TextView) mRootView.findViewById(R.id.tv_cbt_status);
            mDBSStatusTv = (TextView) mRootView.findViewById(R.id.tv_dbs_status);
            mAllergenManagementStatusTv = (TextView) mRootView.findViewById(R.id.tv_allergen_management_status);
            mFoodHygiene2StatusTv = (TextView) mRootView.findViewById(R.id.tv_food_hygiene_level2_status);
            mFoodHygiene3StatusTv = (TextView) mRootView.findViewById(R.id.tv_food_hygiene_level3_status);
            mInsuranceCertStatusTv = (TextView) mRootView.findViewById(R.id.tv_insurance_cert_status);
            mChallenge25StatusTv = (TextView) mRootView.findViewById(R.id.tv_challenge_25_status);
            mPapyonInfroTrainStatusTv = (TextView) mRootView.findViewById(R.id.tv_papyon_intro_train_status);

            mBritainTransportModeLL = (LinearLayout) mRootView.findViewById(R.id.ll_model_of_transportation);
            mBritainTransportModeContainerLL = (LinearLayout) mRootView.findViewById(R.id.ll_model_of_transportation_container);
            mBritainWorkerUniqueTaxpayerLL = (LinearLayout) mRootView.findViewById(R.id.ll_worker_unique_taxpayer);
            mUTRHelpIv = (ImageView) mRootView.findViewById(R.id.iv_utr_question_help);
            mBritainWorkerUniqueTaxpayerContainerLL = (LinearLayout) mRootView.findViewById(R.id.ll_worker_unique_taxpayer_container);
            mUTRNumTV = mRootView.findViewById(R.id.tv_utr_number);
            mUTRStatusTv = mRootView.findViewById(R.id.tv_utr_status);
            mUTRImageGridView = mRootView.findViewById(R.id.grid_utr_image);
            // These row containers are local because they are needed only to wire clicks and set
            // visibility for APP_COUNTRY 16, both done within this block.
            LinearLayout mUploadCertGermanyLL = (LinearLayout) mRootView.findViewById(R.id.ll_upload_certificate_germany);
            LinearLayout mHealthCertLL = (LinearLayout) mRootView.findViewById(R.id.ll_health_cert);
            LinearLayout mWorkPermitLL = (LinearLayout) mRootView.findViewById(R.id.ll_work_permit);
            LinearLayout mRegistrationCertLL = (LinearLayout) mRootView.findViewById(R.id.ll_registration_cert);
            LinearLayout mDriversLicenceLL = (LinearLayout) mRootView.findViewById(R.id.ll_drivers_licence);
            LinearLayout mStudentCertLL = (LinearLayout) mRootView.findViewById(R.id.ll_germany_student_cert);
            mHealthCertGermanyStatusTv = (TextView) mRootView.findViewById(R.id.tv_health_cert_status);
            mWorkPermitGermanyStatusTv = (TextView) mRootView.findViewById(R.id.tv_work_permit_status);
            mDriversLicenceGermanyStatusTv = (TextView) mRootView.findViewById(R.id.tv_drivers_licence_status);
            mRegistrationCertGermanyStatusTv = (TextView) mRootView.findViewById(R.id.tv_registration_cert_status);
            mYesCb = (CheckBox) mRootView.findViewById(R.id.cb_is_student_yes);
            mNoCb = (CheckBox) mRootView.findViewById(R.id.cb_is_student_no);
            mStudentStatusStatusLL = (LinearLayout) mRootView.findViewById(R.id.ll_upload_cert_status);
            mStudentStatusTv = (TextView) mRootView.findViewById(R.id.tv_upload_cert_status);
            mStudentRejectReasonTv = (TextView) mRootView.findViewById(R.id.tv_upload_cert_reject_reason);
            mUploadCertImageGrid = (ImageGridView) mRootView.findViewById(R.id.grid_upload_cert_photo_page);
            // The student-certificate grid starts empty for APP_COUNTRY 16. setGermanyCertStatus
            // later loads the images into it.
            if (BaseApplication.APP_COUNTRY == 16) {
                mUploadCertImageGrid.setup(false, null);
                if (mUploadCertImageGrid != null) {
                    mUploadCertImageGrid.setup(false, null);
                }
            }

            mADriversLicenceLl = (LinearLayout) mRootView.findViewById(R.id.ll_drivers_licence_a);
            mBDriversLicenceLl = (LinearLayout) mRootView.findViewById(R.id.ll_drivers_licence_b);
            mCDriversLicenceLl = (LinearLayout) mRootView.findViewById(R.id.ll_drivers_licence_c);
            mADriversLicenceStatusTv = mRootView.findViewById(R.id.tv_drivers_licence_status_a);
            mBDriversLicenceStatusTv = mRootView.findViewById(R.id.tv_drivers_licence_status_b);
            mCDriversLicenceStatusTv = mRootView.findViewById(R.id.tv_drivers_licence_status_c);

            mLlEditProfileWorkType3 = (ViewGroup) mRootView.findViewById(R.id.ll_edit_profile_work_type3);
            mLlEditProfileWorkType2 = (ViewGroup) mRootView.findViewById(R.id.ll_edit_profile_work_type2);
            mLlEditProfileWorkType1 = (ViewGroup) mRootView.findViewById(R.id.ll_edit_profile_work_type1);
            mWorkTypeTV1 = (TextView) mRootView.findViewById(R.id.tv_edit_profile_work_type1);
            mWorkTypeTV2 = (TextView) mRootView.findViewById(R.id.tv_edit_profile_work_type2);
            mWorkTypeTV3 = (TextView) mRootView.findViewById(R.id.tv_edit_profile_work_type3);
            mWorkTypeTV4 = (TextView) mRootView.findViewById(R.id.tv_edit_profile_work_type4);
            mWorkTypeTV5 = (TextView) mRootView.findViewById(R.id.tv_edit_profile_work_type5);
            mWorkTypeTV6 = (TextView) mRootView.findViewById(R.id.tv_edit_profile_work_type6);

            // The order of the slots matters. setWorkTypeView puts skill i in slot i, and each
            // layout row holds two slots.
            mWorkTypeArrayTV[0] = mWorkTypeTV1;
            mWorkTypeArrayTV[1] = mWorkTypeTV2;
            mWorkTypeArrayTV[2] = mWorkTypeTV3;
            mWorkTypeArrayTV[3] = mWorkTypeTV4;
            mWorkTypeArrayTV[4] = mWorkTypeTV5;
            mWorkTypeArrayTV[5] = mWorkTypeTV6;

            // After this line mFlCertificateBox is non-null, which stops the stub from being
            // inflated a second time.
            mFlCertificateBox = mRootView.findViewById(R.id.fl_certificate_box);
            mIvCertificateImg = (ImageView) mRootView.findViewById(R.id.iv_certificate_img);
            mIvUploadEmpty = mRootView.findViewById(R.id.iv_upload_empty);
            mIvCertificateImgDelete = mRootView.findViewById(R.id.iv_certificate_img_delete);
            // The delete icon starts hidden. In the code shown, every path sets it to INVISIBLE,
            // including after a new image is picked.
            mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
            mTvFoodCertificateReject = (TextView) mRootView.findViewById(R.id.tv_food_certificate_reject);

            mLlTyphoidBox = (ViewGroup) mRootView.findViewById(R.id.ll_typhoid_box);
            mTvTyphoidDate = (TextView) mRootView.findViewById(R.id.tv_typhoid_date);
            mIvTyphoidImg = (ImageView) mRootView.findViewById(R.id.iv_typhoid_img);

            mLlClothingSizeBox = (ViewGroup) mRootView.findViewById(R.id.ll_clothing_size_box);
            mTvClothingSize = (TextView) mRootView.findViewById(R.id.tv_clothing_size);

            // The typhoid vaccine box is visible only when APP_COUNTRY is 1.
            mLlTyphoidBox.setVisibility(BaseApplication.APP_COUNTRY == 1 ? View.VISIBLE : View.GONE);
            mLlClothingSizeBox.setVisibility(BaseApplication.APP_COUNTRY == 0 ? View.VISIBLE : View.GONE);

            // The clothing-size box is shown when APP_COUNTRY is 0 or 3.
            mLlClothingSizeBox.setVisibility((BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 3) ? View.VISIBLE : View.GONE);
            // The Britain certificate list, the transport mode and UTR are shown and wired only
            // when APP_COUNTRY is 17. For other values their rows keep the layout's default
            // visibility and have no click handlers.
            if (BaseApplication.APP_COUNTRY == 17) {
                // Several certificates share BritainUploadCertActivity and differ only by the TYPE
                // constant passed in. The DBS row opens its own activity but still passes
                // BritainUploadCertActivity.TYPE_DBS. The driving licence, Challenge 25, intro
                // training, transport and UTR rows open their own screens with no argument.
                mUploadCertBritainLL.setVisibility(View.VISIBLE);
                mBritainTransportModeLL.setVisibility(View.VISIBLE);
                mBritainWorkerUniqueTaxpayerLL.setVisibility(View.VISIBLE);
                //驾照
                RxView.clicks(mDrivingLicenseLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> BritainDrivingLicenseActivity.startInstance());
                //CBT
                RxView.clicks(mCBTLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_CBT));
                //DBS
                RxView.clicks(mDBSLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> BritainDBSCertActivity.startInstance(BritainUploadCertActivity.TYPE_DBS));
                //过敏源管理证书
                RxView.clicks(mAllergenManagementLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_ALLERGEN_MANAGEMENT));
                //食品卫生Level 2
                RxView.clicks(mFoodHygiene2LL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_FOOD_HYGIENE_LEVEL2));
                //食品卫生Level 3
                RxView.clicks(mFoodHygiene3LL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_FOOD_HYGIENE_LEVEL3));
                //保险证书
                RxView.clicks(mInsuranceCertLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_INSURANCE_CERT));
                //年满25
                RxView.clicks(mChallenge25LL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> BritainChallenge25Activity.startInstance());
                //Papyon介绍培训
                RxView.clicks(mPapyonInfroTrainLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> BritainUploadPapyonIntroTrainingActivity.startInstance());
                //交通方式
                RxView.clicks(mBritainTransportModeLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> BritainTransportModeActivity.startInstance());
                //UTR
                RxView.clicks(mBritainWorkerUniqueTaxpayerLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> BritainUTRActivity.startInstance());
                // The UTR help icon opens a fixed reminder page, titled with the remind string, in
                // the shared web activity.
                RxView.clicks(mUTRHelpIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> {
                    GlobalWebActivity.startInstance(CommUtils.getString(com.calderio.componentservice.R.string.remind), "https://uk.portal.example/remind.html");
                });
            }

            // The Germany certificate list and the student-certificate row are shown and wired
            // only when APP_COUNTRY is 16. The health, work-permit and registration rows share
            // GermanyUploadCertActivity and differ only by TYPE constant.
            if (BaseApplication.APP_COUNTRY == 16) {
                mUploadCertGermanyLL.setVisibility(View.VISIBLE);
                mStudentCertLL.setVisibility(View.VISIBLE);
                //健康证明
                RxView.clicks(mHealthCertLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> GermanyUploadCertActivity.startInstance(GermanyUploadCertActivity.TYPE_HEALTH_CERT));
                //工作许可
                RxView.clicks(mWorkPermitLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> GermanyUploadCertActivity.startInstance(GermanyUploadCertActivity.TYPE_WORK_PERMIT));
                //注册证书
                RxView.clicks(mRegistrationCertLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> GermanyUploadCertActivity.startInstance(GermanyUploadCertActivity.TYPE_REGISTRATION_CERT));
                //驾照
                RxView.clicks(mDriversLicenceLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> GermanyUploadDriversLicenceActivity.startInstance());
                //上传学生证书
                RxView.clicks(mStudentCertLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> GermanyUploadStudentCertActivity.startInstance());
            }

            // Clears both the local path and the server URL in the view model and returns the box
            // to its empty placeholder. No request is sent, so the server copy stays until another
            // upload replaces it.
            RxView.clicks(mIvCertificateImgDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                mPresenter.mAddImagePath = null;
                mPresenter.mNetImgUrl = null;
                mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
                mIvCertificateImg.setImageDrawable(null);
                mIvUploadEmpty.setVisibility(View.VISIBLE);
                mIvCertificateImg.setVisibility(View.GONE);
                mTvFoodCertificateReject.setVisibility(View.GONE);
            });

            // Opens the experience picker with the IDs of the experiences already on the profile.
            if (mEditExperienceTv != null) {
                RxView.clicks(mEditExperienceTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {//带编辑的Expeiecen
                    List<ThailandExperienceBean> thailandExperienceBeanList = currentProfile.experiences == null ? null : currentProfile.experiences.data;
                    // Builds a comma-separated ID list and trims the trailing comma. For example,
                    // IDs "4" and "9" give "4,9," and then "4,9". With no experiences the popup
                    // receives an empty string.
                    String experienceIds = "";
                    if (thailandExperienceBeanList != null && thailandExperienceBeanList.size() > 0) {
                        for (int i = 0; i < thailandExperienceBeanList.size(); i++) {
                            ThailandExperienceBean experienceBean = thailandExperienceBeanList.get(i);
                            String id = experienceBean.id;
                            experienceIds = experienceIds + id + ",";
                        }
                    }
                    if (!CheckUtil.isEmpty(experienceIds)) {
                        experienceIds = experienceIds.substring(0, experienceIds.length() - 1);
                    }
                    YYRouterService.partTimeComponentService.showThailandExperiencePopupView(mActivity, experienceIds);
                });
            }
        }

        // After the stub exists, APP_COUNTRY 17 redraws its certificate statuses, transport rows
        // and UTR block from the cache. These methods use views found in the stub, so they must
        // run after the block above.
        if (BaseApplication.APP_COUNTRY == 17) {
            mUTRImageGridView.setup(false, null);
            setBritainSkillCertStatus();
            setBritainTransportMode();
            setBritainUTR();

        }

        if (BaseApplication.APP_COUNTRY == 16) {
            setGermanyCertStatus();
        }

        // Must run after currentProfile and mSelectWorkTypeList have been set, because
        // setWorkTypeView reads both. populateData guarantees this by updating them before it
        // calls this method.
        setWorkTypeView();

        // APP_COUNTRY 2 opens its own skill page with both the selected and the desired skills.
        // Any other value opens the general skills editor with the selected skills only. Nothing
        // happens when the matching service is not registered.
        RxView.clicks(mWorkTypeRL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (BaseApplication.APP_COUNTRY == 2) {
                if (YYRouterService.appHKService != null) {
                    YYRouterService.appHKService.startHKSkillPage(mSelectWorkTypeList, mSelectDesireSkillsList);
                }
            } else {
                if (YYRouterService.profileComponentService != null) {
                    YYRouterService.profileComponentService.startEmployeeSkillsActivity(mSelectWorkTypeList);
                }
            }
        });

        // The food-hygiene certificate box is visible for APP_COUNTRY 1, 3 or 7 only.
        ViewGroup llFootCertBox = (ViewGroup) mRootView.findViewById(R.id.ll_foot_cert_box);
        if (BaseApplication.APP_COUNTRY == 1 || BaseApplication.APP_COUNTRY == 3 || BaseApplication.APP_COUNTRY == 7) {
            llFootCertBox.setVisibility(View.VISIBLE);
        } else {
            llFootCertBox.setVisibility(View.GONE);
        }
        // Tapping the box hides the keyboard and offers album or camera. Either choice creates the
        // view model first if it does not exist yet, because the dialog callback may run before
        // any request has created it.
        RxView.clicks(mFlCertificateBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
            pickPhotoDialog.setCancelable(true);
            pickPhotoDialog.setCanceledOnTouchOutside(true);
            pickPhotoDialog.show();
            pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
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
        // A certificate already on the server sets mNetImgUrl and clears any pending local path,
        // then loads the server image. The status codes used below are 2 for pass and 3 for
        // reject; any other value is treated as pending.
        if (userBean.agreement != null && !CheckUtil.isEmpty(userBean.agreement.food_hygiene)) {
            mPresenter.mNetImgUrl = userBean.agreement.food_hygiene;
            mPresenter.mAddImagePath = null;
            GlideImageEngine.get().imageLoad(mIvCertificateImg, userBean.agreement.food_hygiene);
            // For a passed certificate, a second click subscriber opens a full-screen preview of
            // the server image.
            if (userBean.agreement.food_hygiene_status == 2) {
                RxView.clicks(mFlCertificateBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(aBoolean -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    ImagePreviewEngine.get().singleImagePreview(mActivity, mIvCertificateImg, userBean.agreement.food_hygiene);
                });
            }
            if (userBean.agreement.food_hygiene_status == 2) {//PASS
                mIvCertificateImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);
                mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
                if (mTvFoodCertificateReject != null) {
                    mTvFoodCertificateReject.setVisibility(View.GONE);
                }
            } else if (userBean.agreement.food_hygiene_status == 3) {//Reject
                mIvCertificateImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);
                mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
                // A rejected certificate shows its reason, prefixed with the reason_mao string and
                // a space. An empty reason hides the line, so a rejection with no reason looks
                // like a pending one.
                if (!CheckUtil.isEmpty(userBean.agreement.food_hygiene_reject_reason)) {
                    if (mTvFoodCertificateReject != null) {
                        mTvFoodCertificateReject.setVisibility(View.VISIBLE);
                    }
                    if (mTvFoodCertificateReject != null) {
                        mTvFoodCertificateReject.setText(getString(com.calderio.componentservice.R.string.reason_mao) + " " + userBean.agreement.food_hygiene_reject_reason);
                    }
                } else {
                    if (mTvFoodCertificateReject != null) {
                        mTvFoodCertificateReject.setVisibility(View.GONE);
                    }
                }
            } else {//Pending
                mIvCertificateImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);
                mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
                if (mTvFoodCertificateReject != null) {
                    mTvFoodCertificateReject.setVisibility(View.GONE);
                }
            }

        } else {
            // No server certificate: the image is hidden and the upload placeholder is shown,
            // ready for a pick.
            mIvCertificateImg.setVisibility(View.GONE);
            mIvUploadEmpty.setVisibility(View.VISIBLE);
            mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
            if (mTvFoodCertificateReject != null) {
                mTvFoodCertificateReject.setVisibility(View.GONE);
            }
        }
        // An empty expiry date is shown as "-" so the row is never blank.
        if (!CheckUtil.isEmpty(userBean.vaccine_expiration_date)) {
            mTvTyphoidDate.setText(userBean.vaccine_expiration_date);
        } else {
            mTvTyphoidDate.setText("-");
        }
        // The vaccine image is shown only when a URL is present; otherwise the image view is
        // hidden.
        if (!CheckUtil.isEmpty(userBean.typhoid_vaccine)) {
            mIvTyphoidImg.setVisibility(View.VISIBLE);
            GlideImageEngine.get().imageLoad(mIvTyphoidImg, userBean.typhoid_vaccine);
        } else {
            mIvTyphoidImg.setVisibility(View.GONE);
        }
        // The typhoid page receives the values captured from this bean, which is the profile
        // passed to this call.
        RxView.clicks(mLlTyphoidBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (YYRouterService.partTimeComponentService != null) {
                YYRouterService.partTimeComponentService.startTyphoidVaccinePage(userBean.typhoid_vaccine, userBean.vaccine_expiration_date);
            }
        });
        // Reads currentProfile, which populateData sets before it calls this method, so the label
        // matches the bean being drawn.
        setClothingSize();
        // Passes the current size code. The clothing-size event can update it later without a
        // reload.
        RxView.clicks(mLlClothingSizeBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (YYRouterService.partTimeComponentService != null) {
                YYRouterService.partTimeComponentService.startClothingSizeActivity(currentProfile.clothing_size);
            }
        });

    }

    /**
     * Full reload with a visible spinner. It is used by init and by the event_refresh_user_info
     * event; pull-to-refresh and actionUpdateUserInfo skip the spinner step.
     */
    private void initData() {
        viewProfileRefreshLayout.setRefreshing(true);
        requestUserProfileFromServer();
    }

    /**
     * Turns member status into the status label, its colour, the "edit additional info" link and
     * the reject reason. It then applies the per-country label overrides, the urgent button state
     * and the certificate reject reason.
     */
    private void populateAdditionalView(UserProfile.UserBean profileObject) {
        // The reject line is hidden first, so only the status 9 branch can show it. A status
        // change therefore never leaves an old reason on screen.
        mProfileRejectTv.setVisibility(View.GONE);
        // Status 9 shows the profile_reject label in red, or "Incomplete Profile" for APP_COUNTRY
        // 17. The reason is put into the profile_reason_desc format string and rendered as HTML.
        if (profileObject.getMember_status() == 9) {//9
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            if (BaseApplication.APP_COUNTRY == 17) {
                mUserStatusTv.setText("Incomplete Profile");
            } else {
                mUserStatusTv.setText(com.calderio.componentservice.R.string.profile_reject);
            }
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));

            if (!CheckUtil.isEmpty(profileObject.reject_reason)) {
                mProfileRejectTv.setVisibility(View.VISIBLE);
                String profileReason = String.format(getString(com.calderio.componentservice.R.string.profile_reason_desc), profileObject.reject_reason);
                mProfileRejectTv.setText(Html.fromHtml(profileReason));
            }
        } else if (profileObject.getMember_status() == 2 || profileObject.getMember_status() == 8) {
            // Statuses 2 and 8 share one label, taken from the upload string, shown in blue.
            // APP_COUNTRY 17 uses a literal instead.
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            if (BaseApplication.APP_COUNTRY == 17) {
                mUserStatusTv.setText("To be remove");
            } else {
                mUserStatusTv.setText(com.calderio.componentservice.R.string.upload);
            }

            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        } else if (profileObject.getMember_status() == 6) {//Pre-Approved
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            if (BaseApplication.APP_COUNTRY == 17) {
                mUserStatusTv.setText("Awaitting Approval");
            } else {
                mUserStatusTv.setText(com.calderio.componentservice.R.string.pre_approve);
            }
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
        } else if (profileObject.getMember_status() == 10) {//REVIEW_RESUBMITTED
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            if (BaseApplication.APP_COUNTRY == 17) {
                mUserStatusTv.setText("To be remove");
            } else {
                mUserStatusTv.setText(com.calderio.componentservice.R.string.revised);
            }
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        } else if (profileObject.getMember_status() == 7) {//Pending Approval
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");

            if (BaseApplication.APP_COUNTRY == 17) {
                mUserStatusTv.setText("Pending Approval");
            } else {
                mUserStatusTv.setText(com.calderio.componentservice.R.string.pending_approve);
            }

            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        } else if (profileObject.getMember_status() == 3) {//Approved
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            if (BaseApplication.APP_COUNTRY == 17) {
                mUserStatusTv.setText("Approved");
            } else {
                mUserStatusTv.setText(com.calderio.componentservice.R.string.approve);
            }
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
        } else {

            // The status row is made visible in every branch. Statuses 4 and 5 show the rejected
            // label in red and hide the edit link.
            mStatusLl.setVisibility(View.VISIBLE);
            if (profileObject.getMember_status() == 4 || profileObject.getMember_status() == 5) {//Rejected or Blocked
                if (BaseApplication.APP_COUNTRY == 17) {
                    mUserStatusTv.setText("To be remove");
                } else {
                    mUserStatusTv.setText(com.calderio.componentservice.R.string.rejected);
                }
                mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                additionalInfoTV.setVisibility(View.GONE);
            } else {
                // Any status not matched above, for example 0 or 1, shows the pending label in
                // blue and keeps the edit link. APP_COUNTRY 17 uses "Stage 1" instead.
                if (BaseApplication.APP_COUNTRY == 17) {
                    mUserStatusTv.setText("Stage 1");
                } else {
                    mUserStatusTv.setText(com.calderio.componentservice.R.string.pending);
                }
                mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                additionalInfoTV.setVisibility(View.VISIBLE);
                additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            }
        }
        //试用状态
        if (BaseApplication.APP_COUNTRY == 0) {
            // For APP_COUNTRY 0, a cached profile whose gesture is "1" overrides the label with
            // just_a_guest in red, whatever the status. Any other value, or a missing cache entry,
            // keeps the label set above.
            UserProfile getUserInfoBean = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            if (getUserInfoBean != null && getUserInfoBean.getData() != null && !CheckUtil.isEmpty(getUserInfoBean.getData().gesture)) {
                if (getUserInfoBean.getData().gesture.equals("1")) {
                    mUserStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.just_a_guest));
                    mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                }
            }
        } else if (BaseApplication.APP_COUNTRY == 17) {
            // For APP_COUNTRY 17 the server's member_status_text replaces whichever label the
            // branches above set. The colour chosen by those branches stays.
            mUserStatusTv.setText(profileObject.member_status_text);
        }
        // The urgent button appears only for statuses 6 and 7. For every other status it is
        // hidden.
        if (profileObject.getMember_status() == 7 || profileObject.getMember_status() == 6) {
            mBtnUrgent.setVisibility(View.VISIBLE);
            // urgent 0 gives a blue, enabled button. Any other value gives a grey, disabled one,
            // which is the same state the urgent click sets locally.
            if (profileObject.urgent == 0) {
                mBtnUrgent.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.selector_app_blue_button_round5_bg));
                mBtnUrgent.setEnabled(true);

            } else {
                mBtnUrgent.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.shape_center_gray_5round));

                mBtnUrgent.setEnabled(false);
            }
        } else {
            mBtnUrgent.setVisibility(View.GONE);
        }

        //证书拒绝原因
        if (mTvAdditionalCertificateReason != null) {
            // The certificate reject reason is always hidden for APP_COUNTRY 0 to 8 and 20. For
            // other values it is shown, formatted like the profile reason, only when non-empty.
            if (BaseApplication.APP_COUNTRY == 0
                    || BaseApplication.APP_COUNTRY == 1
                    || BaseApplication.APP_COUNTRY == 2
                    || BaseApplication.APP_COUNTRY == 3
                    || BaseApplication.APP_COUNTRY == 4
                    || BaseApplication.APP_COUNTRY == 5
                    || BaseApplication.APP_COUNTRY == 6
                    || BaseApplication.APP_COUNTRY == 7
                    || BaseApplication.APP_COUNTRY == 8
                    || BaseApplication.APP_COUNTRY == 20

            ) {
                mTvAdditionalCertificateReason.setVisibility(View.GONE);
            } else {
                if (!CheckUtil.isEmpty(profileObject.certificate_reject_reason)) {
                    mTvAdditionalCertificateReason.setVisibility(View.VISIBLE);
                    String content = String.format(getString(com.calderio.componentservice.R.string.profile_reason_desc), profileObject.certificate_reject_reason);
                    mTvAdditionalCertificateReason.setText(Html.fromHtml(content));
                } else {
                    mTvAdditionalCertificateReason.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Draws a whole profile. The order matters: currentProfile and both skill lists are set before
     * inflateCertLayout, because setWorkTypeView and setClothingSize inside it read them. The
     * status section is drawn last.
     */
    @SuppressLint("SetTextI18n")
    private void populateData(UserProfile.UserBean profileObject) {
        // Set first so that every helper called below sees the bean being drawn rather than the
        // previous one.
        currentProfile = profileObject;

        // Copies each server skill into an EmployeeSkillsBean, keeping the ID, the name, the
        // English name and the German name. A null or empty list leaves mSelectWorkTypeList empty,
        // so no skill slots are shown.
        List<UserProfile.UserBean.SkillsEntity> mSkillsEntityList = profileObject.getSkills();
        mSelectWorkTypeList.clear();
        if (mSkillsEntityList != null && mSkillsEntityList.size() != 0) {
            for (int i = 0; i < mSkillsEntityList.size(); i++) {
                EmployeeSkillsBean mSkillsBean = new EmployeeSkillsBean();
                mSkillsBean.id = mSkillsEntityList.get(i).getId();//skills ID
                mSkillsBean.name = mSkillsEntityList.get(i).getName();//skillname
                mSkillsBean.en_name = mSkillsEntityList.get(i).en_name;
                mSkillsBean.german_name = mSkillsEntityList.get(i).german;
                mSkillsBean.isSelected = true;
                mSelectWorkTypeList.add(mSkillsBean);
            }
        }

        // Desired skills are copied the same way, except that the German name is not carried over.
        List<UserProfile.UserBean.SkillsEntity> mDesireSkillsEntityList = profileObject.desireSkills;
        mSelectDesireSkillsList.clear();
        if (mDesireSkillsEntityList != null && mDesireSkillsEntityList.size() != 0) {
            for (int i = 0; i < mDesireSkillsEntityList.size(); i++) {
                EmployeeSkillsBean mSkillsBean = new EmployeeSkillsBean();
                mSkillsBean.id = mDesireSkillsEntityList.get(i).getId();//skills ID
                mSkillsBean.name = mDesireSkillsEntityList.get(i).getName();//skillname
                mSkillsBean.en_name = mDesireSkillsEntityList.get(i).en_name;
                mSkillsBean.isSelected = true;
                mSelectDesireSkillsList.add(mSkillsBean);
            }
        }
        // Must run before the avatar and text steps below only in the sense that it draws the
        // certificate section; it depends on the lists rebuilt just above.
        inflateCertLayout(profileObject);
        // 用户头像
        String photoUrl = profileObject.member_adhoc_job_avatar;
        // Avatar priority: the profile's own avatar wins. Otherwise a social login may supply the
        // stored Facebook or Google picture, and then a non-empty jobs avatar overrides both. The
        // tag always follows the last URL loaded, and the preview click uses it.
        if (!CheckUtil.isEmpty(photoUrl)) {
            YYLogUtils.e("photoUrl:" + photoUrl);
            profilePhotoIV.setTag(photoUrl);
            GlideImageEngine.get().imageLoad(profilePhotoIV, photoUrl, com.calderio.componentservice.R.drawable.im_default_head);
        } else {
            // Only accounts with a social token look at the stored social avatars. Each one is
            // used only when the profile also carries the matching social ID. If both apply, the
            // Google picture is loaded last and wins.
            if (!TextUtils.isEmpty(profileObject.getSocial_access_token())) {
                String fbAvatar = SPUtils.getInstance(CommUtils.getContext()).getString("facebook_avatar", "");
                String googleAvatar = SPUtils.getInstance(CommUtils.getContext()).getString("google_avatar", "");
                if (!TextUtils.isEmpty(fbAvatar) && !TextUtils.isEmpty(profileObject.getSocial_fb_id())) {
                    GlideImageEngine.get().imageLoad(profilePhotoIV, fbAvatar, com.calderio.componentservice.R.drawable.im_default_head);
                    profilePhotoIV.setTag(fbAvatar);
                }
                if (!TextUtils.isEmpty(googleAvatar) && !TextUtils.isEmpty(profileObject.getSocial_google_id())) {
                    GlideImageEngine.get().imageLoad(profilePhotoIV, googleAvatar, com.calderio.componentservice.R.drawable.im_default_head);
                    profilePhotoIV.setTag(googleAvatar);
                }
            }
            // Checked after the social avatars, so a non-empty jobs avatar replaces whichever
            // social picture was loaded.
            String jobsAvatar = profileObject.getJobs_avatar();
            if (!CheckUtil.isEmpty(jobsAvatar)) {
                profilePhotoIV.setTag(jobsAvatar);
                GlideImageEngine.get().imageLoad(profilePhotoIV, jobsAvatar, com.calderio.componentservice.R.drawable.im_default_head);
            }
        }
        // 用户基础信息卡片
        populateCardData(profileObject);
        // 账号积分
        String money_earned = NumberUtils.formatNum(profileObject.getReward_point());
        pendingJobsCountTV.setText(profileObject.getPending());
        completedJobsCountTV.setText(profileObject.getCompleteTotal());
        // Reward points are formatted by NumberUtils.formatNum before display.
        moneyEarnedTV.setText(money_earned);

        nameTV.setText(profileObject.getMember_name());
        // An empty email hides the lower email line instead of showing a blank row. The header
        // copy is handled the same way in populateCardData.
        if (TextUtils.isEmpty(profileObject.getMember_email())) {
            emailAddressBelowTV.setVisibility(View.GONE);
        } else {
            emailAddressBelowTV.setVisibility(View.VISIBLE);
            emailAddressBelowTV.setText(profileObject.getMember_email());
        }

        mobileNumberTV.setText(profileObject.getMember_mobile());
        // An empty NRIC shows "-". APP_COUNTRY 10 starts with the masked form and shows the reveal
        // checkbox; other values show the raw number and hide the checkbox. Both of those paths
        // set the text only when the checkbox exists in the layout.
        String nric = profileObject.getMember_nric();
        if (TextUtils.isEmpty(nric)) {
            nricNoTV.setText("-");
        } else {
            if (BaseApplication.APP_COUNTRY == 10) {
                if (mNricCheckBox != null) {
                    mNricCheckBox.setVisibility(View.VISIBLE);
                    String noReveal = NumberUtils.formatKoreaNricInput(nric);
                    nricNoTV.setText(noReveal);
                }
            } else {
                if (mNricCheckBox != null) {
                    mNricCheckBox.setVisibility(View.GONE);
                    nricNoTV.setText(nric);
                }
            }
        }

        // Nationality is overwritten only when the server sends a non-empty value; otherwise the
        // earlier text stays.
        if (profileObject.getInfo() != null) {
            if (!TextUtils.isEmpty(profileObject.getInfo().getInfo_nationality())) {
                nationalityTV.setText(profileObject.getInfo().getInfo_nationality());
            }
        }
        if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 1) {
            mTvRate.setVisibility(View.GONE);
        } else {
            // The rate is hidden for APP_COUNTRY 0 and 1, and when the rate is missing or "0".
            // Otherwise it shows the currency sign, then the rate, then the text_hr string.
            // Example: a rate of "12" becomes sign + "12" + text_hr.
            if (profileObject.getMember_salary_rate() == null || TextUtils.isEmpty("" + profileObject.getMember_salary_rate()) || profileObject.getMember_salary_rate().equals("0")) {
                mTvRate.setVisibility(View.GONE);
            } else {
                mTvRate.setVisibility(View.VISIBLE);
                String unit = SalaryUtils.getCurrencySignByCountry(true);
                mTvRate.setText(unit + profileObject.getMember_salary_rate() + CommUtils.getString(com.calderio.componentservice.R.string.text_hr));
            }
        }
        // Status, urgent button and certificate reason are drawn last, from the same bean.
        populateAdditionalView(profileObject);
    }

    /**
     * 显示到岗率和评分
     */
    @SuppressLint("SetTextI18n")
    private void popupTurnUpRate(TurnUpRateRepose bean) {
        // Inflates the rating stub on the first result and finds its views. Later results reuse
        // the same views.
        if (mTurnUpProgress == null) {
            mViewStubRating.inflate();
            mTurnUpProgress = (MyCircleProgressView) mRootView.findViewById(R.id.turn_up_progress);
            mTvNoShowValue = (TextView) mRootView.findViewById(R.id.tv_no_show_value);
            mTvNoShowText = (TextView) mRootView.findViewById(R.id.tv_no_show_text);
            mTvCancelValue = (TextView) mRootView.findViewById(R.id.tv_cancel_value);
            mTvCancelText = (TextView) mRootView.findViewById(R.id.tv_cancel_text);
            mPbGrooming = (ProgressBar) mRootView.findViewById(R.id.pb_grooming);
            mPbAverage = (ProgressBar) mRootView.findViewById(R.id.pb_average);
            mPbAttitude = (ProgressBar) mRootView.findViewById(R.id.pb_attitude);
            mPbPerforamnce = (ProgressBar) mRootView.findViewById(R.id.pb_perforamnce);
            mPbExperience = (ProgressBar) mRootView.findViewById(R.id.pb_experience);
            mTvGroomingValue = (TextView) mRootView.findViewById(R.id.tv_grooming_value);
            mTvAverageValue = (TextView) mRootView.findViewById(R.id.tv_average_value);
            mTvAttitudeValue = (TextView) mRootView.findViewById(R.id.tv_attitude_value);
            mTvPerforamnceValue = (TextView) mRootView.findViewById(R.id.tv_perforamnce_value);
            mTvExperienceValue = (TextView) mRootView.findViewById(R.id.tv_experience_value);
        }

        // The turn-up rate is drawn against a maximum of 100, so a value of 80 fills the circle to
        // 80 percent.
        mTurnUpProgress.setValue(bean.turnUpRate.turnUpRate, 100);
        // APP_COUNTRY 17 relabels the two counters and shows the raw values. Other values keep the
        // layout's labels.
        if (BaseApplication.APP_COUNTRY == 17) {
            mTvNoShowText.setText(CommUtils.getString(com.calderio.componentservice.R.string.status_no_show));
            mTvCancelText.setText("Cancellation");
            mTvNoShowValue.setText(bean.turnUpRate.noShowRate);
            mTvCancelValue.setText(bean.turnUpRate.cancelRate);
        } else {
            // Other countries append a percent sign, so a no-show rate of "3" is shown as "3%".
            mTvNoShowValue.setText(bean.turnUpRate.noShowRate + "%");
            mTvCancelValue.setText(bean.turnUpRate.cancelRate + "%");
        }
        // Each bar gets the review score cast to int, which drops the fraction: 4.7 fills as 4.
        // The text beside it keeps one decimal through formatPoint1.
        mPbGrooming.setProgress((int) bean.review.groomingRate);
        mPbAverage.setProgress((int) bean.review.average);
        mPbAttitude.setProgress((int) bean.review.attitudeRate);
        mPbPerforamnce.setProgress((int) bean.review.performanceRate);
        mPbExperience.setProgress((int) bean.review.experienceRate);
        mTvGroomingValue.setText(NumberUtils.formatPoint1(bean.review.groomingRate + ""));
        mTvAverageValue.setText(NumberUtils.formatPoint1(bean.review.average + ""));
        mTvAttitudeValue.setText(NumberUtils.formatPoint1(bean.review.attitudeRate + ""));
        mTvPerforamnceValue.setText(NumberUtils.formatPoint1(bean.review.performanceRate + ""));
        mTvExperienceValue.setText(NumberUtils.formatPoint1(bean.review.experienceRate + ""));
    }

    /**
     * 请求用户配置信息
     */
    private void requestUserProfileFromServer() {
        // Creates the view model on first use, because this can run from pull-to-refresh or an
        // event before it exists.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // The profile result returns through getUserProfileSuccess or getUserProfileFailed, not
        // through a return value.
        mPresenter.getUserProfile();
        // 获取用户的turn up rate
        mPresenter.getUserTurnUpRate().observe(this, bean -> {
            // The turn-up rate returns through LiveData observed with this fragment as owner. A
            // null bean is ignored, and the rating section then stays uninflated.
            if (bean != null) {
                popupTurnUpRate(bean);
            }
        });

    }

    /**
     * Handles the points help button, the points row and the rules link. Views not matched here do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_profile_me_detail_point) {
            // The points row opens the credits page for the current APP_COUNTRY, with an empty
            // title. Values 3 and 5 share one host. APP_COUNTRY 0 and any value not listed use the
            // default.
            String url = BaseApplication.APP_COUNTRY == 1 ? "https://malaysia.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 2 ? "https://hongkong.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 3 ? "https://thailand.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 4 ? "https://indonesia.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 5 ? "https://thailand.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 6 ? "https://australia.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 7 ? "https://uae.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 8 ? "https://vietnam.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 9 ? "https://cambodia.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 10 ? "https://korea.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 11 ? "https://japan.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 12 ? "https://america.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 13 ? "https://italy.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 14 ? "https://spain.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 15 ? "https://france.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 16 ? "https://germany.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 17 ? "https://britain.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 18 ? "https://canada.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 19 ? "https://netherlands.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 20 ? "https://australia-perth.portal.example/credits/#/credits"

                    : "http://credits.portal.example/credits";
            // The credits page opens in its own web activity, not in the shared GlobalWebActivity.
            PartTimeJobCreditWebActivity.startInstance("", url);
        } else if (v.getId() == R.id.button_help_points) {
            // The help button resolves the same credits page as the points row, through an
            // identical chain.
            String url = BaseApplication.APP_COUNTRY == 1 ? "https://malaysia.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 2 ? "https://hongkong.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 3 ? "https://thailand.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 4 ? "https://indonesia.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 5 ? "https://thailand.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 6 ? "https://australia.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 7 ? "https://uae.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 8 ? "https://vietnam.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 9 ? "https://cambodia.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 10 ? "https://korea.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 11 ? "https://japan.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 12 ? "https://america.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 13 ? "https://italy.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 14 ? "https://spain.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 15 ? "https://france.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 16 ? "https://germany.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 17 ? "https://britain.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 18 ? "https://canada.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 19 ? "https://netherlands.portal.example/credits/#/credits"
                    : BaseApplication.APP_COUNTRY == 20 ? "https://australia-perth.portal.example/credits/#/credits"
                    : "http://credits.portal.example/credits";
            PartTimeJobCreditWebActivity.startInstance("", url);
        } else if (v.getId() == R.id.tv_profile_rules) {
            // The rules link opens the rules page of the same credits host. It uses
            // GlobalWebActivity with a fixed English title.
            String url = BaseApplication.APP_COUNTRY == 1 ? "https://malaysia.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 2 ? "https://hongkong.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 3 ? "https://thailand.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 4 ? "https://indonesia.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 5 ? "https://thailand.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 6 ? "https://australia.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 7 ? "https://uae.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 8 ? "https://vietnam.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 9 ? "https://cambodia.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 10 ? "https://korea.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 11 ? "https://japan.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 12 ? "https://america.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 13 ? "https://italy.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 14 ? "https://spain.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 15 ? "https://france.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 16 ? "https://germany.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 17 ? "https://britain.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 18 ? "https://canada.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 19 ? "https://netherlands.portal.example/credits/#/credits/rules"
                    : BaseApplication.APP_COUNTRY == 20 ? "https://australia-perth.portal.example/credits/#/credits/rules"
                    : "https://credits.portal.example/credits/rules";
            GlobalWebActivity.startInstance("Hourly Increasing Program", url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only RESULT_OK reloads the profile. Cancelled edits and unknown request codes leave the
     * screen as it is.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_BASIC:
                // Returning from the basic-info editor also sets isUpdateImAvatar before the
                // reload, and getUserProfileSuccess resets it.
                if (resultCode == Activity.RESULT_OK) {
                    isRefreshData = true;
                    isUpdateImAvatar = true;
                    requestUserProfileFromServer(); // 更新用户基本信息卡片的内容
                }
                break;
            case REQUEST_EDIT_ADDITIONAL:
                // Returning from the additional-info editor reloads the profile so the status
                // section is redrawn.
                if (resultCode == Activity.RESULT_OK) {
                    isRefreshData = true;
                    requestUserProfileFromServer(); // 更新用户附加信息的内容
                }
                break;
            default:
                break;
        }
    }


    /**
     * 填充用户卡片部分的信息
     *
     * @param profileObject userProfile
     */
    public void populateCardData(UserProfile.UserBean profileObject) {
        // Every field is null-checked, so this can run on a layout that lacks the header card.
        if (fullNameTV != null) {
            fullNameTV.setText(profileObject.getMember_name());
        }
        if (emailAddressTV != null) {
            if (TextUtils.isEmpty(profileObject.getMember_email())) {
                emailAddressTV.setVisibility(View.GONE);
            } else {
                emailAddressTV.setVisibility(View.VISIBLE);
                emailAddressTV.setText(profileObject.getMember_email());
            }
        }
        // The join date formatter depends on APP_COUNTRY: 10, 16 and 19 each have their own, and
        // every other value uses stampToDate.
        if (joinedDateTV != null) {
            if (BaseApplication.APP_COUNTRY == 10) {
                joinedDateTV.setText(DateAndTimeUtil.stampToDate11Korea(profileObject.getMember_add_time()));
            } else if (BaseApplication.APP_COUNTRY == 16) {
                joinedDateTV.setText(DateAndTimeUtil.stampToDate11Germany(profileObject.getMember_add_time()));
            } else if (BaseApplication.APP_COUNTRY == 19) {
                joinedDateTV.setText(DateAndTimeUtil.stampToDate11Netherlands(profileObject.getMember_add_time()));
            } else {
                joinedDateTV.setText(DateAndTimeUtil.stampToDate(profileObject.getMember_add_time()));
            }

        }

        // Credits are shown as the integer followed by the blank_credit string, with no number
        // formatting.
        if (profilePointsTV != null) {
            int profilePoints = profileObject.getMember_credit();
            profilePointsTV.setText(profilePoints + CommUtils.getString(com.calderio.componentservice.R.string.blank_credit));
        }
    }


    /**
     * Needs mSatusView, so it must run after that view is found in initViews.
     */
    public void setStatusBarPadding() {
        StatusBarUtils.setHeightAndPadding(mContext, mSatusView);
    }

    /**
     * Draws the skills area in one of three ways. APP_COUNTRY 3 shows experiences. 17 and 19 show
     * one row per selected skill. Every other value fills the six fixed slots.
     */
    public void setWorkTypeView() {
        // APP_COUNTRY 3 hides the work-type row, shows the experience section, and then draws the
        // experience status and the list.
        if (BaseApplication.APP_COUNTRY == 3) {
            if (mExperienceLl != null) {
                mExperienceLl.setVisibility(View.VISIBLE);
            }
            mWorkTypeRL.setVisibility(View.GONE);
            // Only APP_COUNTRY 3 takes this path. The status is read from
            // currentProfile.experiences; a profile without experiences or without a status falls
            // to the last branch. "0" is pending, "1" approved and "2" rejected, as the note
            // says. The edit link is hidden only when the experience is approved.
            String experienceStatus = currentProfile.experiences == null ? null : currentProfile.experiences.status;//0为审核中 1为审核成功 2为失败
            if ("0".equals(experienceStatus)) {
                if (mEditExperienceTv != null) {
                    mThailandExperienceStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mThailandExperienceStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mThailandExperienceStatusDesTv.setVisibility(View.GONE);
                    mEditExperienceTv.setVisibility(View.VISIBLE);
                }
            } else if ("1".equals(experienceStatus)) {
                if (mEditExperienceTv != null) {
                    mThailandExperienceStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mThailandExperienceStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    mThailandExperienceStatusDesTv.setVisibility(View.GONE);
                    mEditExperienceTv.setVisibility(View.GONE);
                }
            } else if ("2".equals(experienceStatus)) {
                if (mEditExperienceTv != null) {
                    mThailandExperienceStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mThailandExperienceStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.red));
                    mThailandExperienceStatusDesTv.setVisibility(View.VISIBLE);
                    mEditExperienceTv.setVisibility(View.VISIBLE);
                    if (CheckUtil.isEmpty(currentProfile.experiences.reject_reason)) {
                        mThailandExperienceStatusDesTv.setText("-");
                    } else {
                        mThailandExperienceStatusDesTv.setText(currentProfile.experiences.reject_reason);
                    }
                }//没返回状态就不显示
            } else {
                if (mThailandExperienceStatusDesTv != null) {
                    mThailandExperienceStatusDesTv.setVisibility(View.GONE);
                }
            }
            // The container is cleared before rows are added, so repeated calls never duplicate
            // entries. Each row shows the Thai name when the app language is Thai, and the plain
            // name otherwise.
            if (mThailandExperienceContainerLL != null) {
                mThailandExperienceContainerLL.removeAllViews();
                ThailandExperiencesReponseData thailandExperiencesReponseData = currentProfile.experiences;
                if (thailandExperiencesReponseData != null) {
                    List<ThailandExperienceBean> thailandExperienceBeanList = thailandExperiencesReponseData.data;
                    // A non-empty list hides the "no data" text and shows the status row above the
                    // items.
                    if (thailandExperienceBeanList != null && thailandExperienceBeanList.size() > 0) {
                        mThailandExperienceNoDataTv.setVisibility(View.GONE);
                        mThailandExperienceStatusLl.setVisibility(View.VISIBLE);


                        for (int i = 0; i < thailandExperienceBeanList.size(); i++) {
                            ThailandExperienceBean experienceBean = thailandExperienceBeanList.get(i);
                            View mView = CommUtils.inflate(R.layout.item_thailand_experience_part_time_me);
                            TextView mItemNameTV = (TextView) mView.findViewById(R.id.tv_item_thailand_experience_part_time_me_name);
                            if (InterNationalUtils.currentLanguageIsThai()) {
                                mItemNameTV.setText(experienceBean.thai_name);
                            } else {
                                mItemNameTV.setText(experienceBean.name);
                            }

                            mThailandExperienceContainerLL.addView(mView);
                        }
                    } else {
                        // An experiences object with an empty list shows "no data" and hides its
                        // status row and reason.
                        mThailandExperienceNoDataTv.setVisibility(View.VISIBLE);
                        mThailandExperienceStatusLl.setVisibility(View.GONE);
                        mThailandExperienceStatusDesTv.setVisibility(View.GONE);
                    }
                } else {
                    // With no experiences object at all, "no data" is shown and the description is
                    // hidden.
                    mThailandExperienceNoDataTv.setVisibility(View.VISIBLE);
                    mStatusLl.setVisibility(View.GONE);
                    mThailandExperienceStatusDesTv.setVisibility(View.GONE);
                }
            }
        } else if (BaseApplication.APP_COUNTRY == 19 || BaseApplication.APP_COUNTRY == 17) {//荷兰也是 add with  skill
            // APP_COUNTRY 17 and 19 hide the experience section and the three fixed rows, and list
            // every selected skill instead.
            if (mExperienceLl != null) {
                mExperienceLl.setVisibility(View.GONE);
            }
            mWorkTypeRL.setVisibility(View.VISIBLE);
            mLlEditProfileWorkType1.setVisibility(View.GONE);
            mLlEditProfileWorkType2.setVisibility(View.GONE);
            mLlEditProfileWorkType3.setVisibility(View.GONE);

            // One inflated row per selected skill, showing its name, after the container is
            // cleared. No list means no rows.
            if (mSkillContainerLl != null) {
                mSkillContainerLl.removeAllViews();
                if (!CheckUtil.isEmpty(mSelectWorkTypeList)) {
                    for (int i = 0; i < mSelectWorkTypeList.size(); i++) {
                        EmployeeSkillsBean workTypeBean = mSelectWorkTypeList.get(i);
                        View mView = CommUtils.inflate(R.layout.item_thailand_experience_part_time_me);
                        TextView mItemNameTV = (TextView) mView.findViewById(R.id.tv_item_thailand_experience_part_time_me_name);
                        mItemNameTV.setText(workTypeBean.name);
                        mSkillContainerLl.addView(mView);
                    }
                }
            }
        } else {
            // Every other APP_COUNTRY value uses the fixed grid of three rows with two slots each.
            if (mExperienceLl != null) {
                mExperienceLl.setVisibility(View.GONE);
            }
            mWorkTypeRL.setVisibility(View.VISIBLE);
            mLlEditProfileWorkType1.setVisibility(View.GONE);
            mLlEditProfileWorkType2.setVisibility(View.GONE);
            mLlEditProfileWorkType3.setVisibility(View.GONE);
            // Row 1 shows with at least 1 skill, row 2 with at least 3, and row 3 with at least 5.
            // For example, 3 skills show rows 1 and 2.
            if (mSelectWorkTypeList.size() > 0) {
                mLlEditProfileWorkType1.setVisibility(View.VISIBLE);
            }
            if (mSelectWorkTypeList.size() > 2) {
                mLlEditProfileWorkType2.setVisibility(View.VISIBLE);
            }
            if (mSelectWorkTypeList.size() > 4) {
                mLlEditProfileWorkType3.setVisibility(View.VISIBLE);
            }

            // With no skills, all six slots are hidden even if their rows were left visible.
            if (CheckUtil.isEmpty(mSelectWorkTypeList)) {
                for (int i = 0; i < mWorkTypeArrayTV.length; i++) {
                    mWorkTypeArrayTV[i].setVisibility(View.GONE);
                }
            } else {
                // Slot i shows skill i. For indexes past the list end, get throws, the exception
                // is caught and logged, and the slot is hidden. For example, with 3 skills slots 0
                // to 2 show and slots 3 to 5 are hidden. Skills after the sixth are not shown.
                for (int i = 0; i < mWorkTypeArrayTV.length; i++) {
                    EmployeeSkillsBean workTypeBean = null;
                    try {
                        workTypeBean = mSelectWorkTypeList.get(i);
                    } catch (Exception e) {
                        YYLogUtils.e(e.getMessage());
                    }
                    if (workTypeBean != null) {
                        mWorkTypeArrayTV[i].setVisibility(View.VISIBLE);

                        if (BaseApplication.APP_COUNTRY == 16) {//德国有德文
                            if (InterNationalUtils.currentLanguageIsGerman()) {
                                mWorkTypeArrayTV[i].setText(workTypeBean.german_name);
                            } else {
                                mWorkTypeArrayTV[i].setText(workTypeBean.name);
                            }
                        } else {
                            mWorkTypeArrayTV[i].setText(workTypeBean.name);
                        }
                    } else {
                        mWorkTypeArrayTV[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Dismisses the loading dialog started when an image was picked, and shows the failure
     * message.
     */
    @Override
    public void uploadProfileFailed(String failed) {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(CommUtils.getContext(), failed);
    }

    /**
     * Dismisses the loading dialog and shows a fixed "Success" toast. The profile is not reloaded
     * here.
     */
    @Override
    public void uploadProfileSuccess() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(CommUtils.getContext(), "Success");

    }

    /**
     * Creates the view model bound to this view. It is also called lazily wherever mPresenter may
     * still be null.
     */
    @Override
    public PartTimeMeViewModel createPresenters() {
        return new PartTimeMeViewModel(this);
    }

    /**
     * Opens the additional-info editor through the country page service. The status-row click
     * reaches this only for statuses other than 4 and 5.
     */
    private void gotoAdditionalINfo() {
        YYRouterService.countryPageService.startEditAdditionalActivity();
    }

    /**
     * Static accessors so the anonymous Observer classes in initObserver can read currentProfile
     * and call the private redraw methods through an explicit fragment reference.
     */
    public static UserProfile.UserBean getCurrentProfile(PartTimeMeFragment partTimeMeFragment) {
        return partTimeMeFragment.currentProfile;
    }

    /**
     * Re-reads the Britain certificate statuses from the cache. The views must already be
     * inflated, which holds once a profile has been drawn.
     */
    public static void refreshBritainSkillCertStatus(PartTimeMeFragment partTimeMeFragment) {
        partTimeMeFragment.setBritainSkillCertStatus();
    }

    public static void refreshBritainUTR(PartTimeMeFragment partTimeMeFragment) {
        partTimeMeFragment.setBritainUTR();
    }

    public static void refreshGermanyCertStatus(PartTimeMeFragment partTimeMeFragment) {
        partTimeMeFragment.setGermanyCertStatus();
    }


    /**
     * Fills each Britain certificate status from the cached profile rather than currentProfile.
     * Status "1" shows pending in blue, "2" approve in green, "3" rejected in red, "4" about to
     * expire in orange, "5" expired in red, and anything else an empty label.
     */
    private void setBritainSkillCertStatus() {

        // Reads the cached copy, so the result depends on another component having stored the
        // latest profile under this key.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        BritainSkillCertInfoBean britainSkillCertInfoBean = userProfile.getData().skill_certificates;
        // Without skill_certificates, every certificate label keeps its previous text. The
        // Challenge 25 row below is still redrawn.
        if (britainSkillCertInfoBean != null) {

            // A missing certificate object also leaves its own label unchanged. Only a present
            // object with an unknown status clears the text.
            BritainSkillCertResponseData drivingResponseData = britainSkillCertInfoBean.driving_license;
            if (drivingResponseData != null) {
                if ("1".equals(drivingResponseData.status)) {
                    mDrivingLicenseStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if ("2".equals(britainSkillCertInfoBean.driving_license.status)) {
                    mDrivingLicenseStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                } else if ("3".equals(britainSkillCertInfoBean.driving_license.status)) {
                    mDrivingLicenseStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("4".equals(britainSkillCertInfoBean.driving_license.status)) {
                    mDrivingLicenseStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                } else if ("5".equals(britainSkillCertInfoBean.driving_license.status)) {
                    mDrivingLicenseStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else {
                    // An unknown status, including null, blanks the label instead of keeping old
                    // text.
                    mDrivingLicenseStatusTv.setText("");
                }
            }

            BritainSkillCertResponseData cbtResponseData = britainSkillCertInfoBean.cbt;
            if (cbtResponseData != null) {
                if ("1".equals(cbtResponseData.status)) {
                    mCBTStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mCBTStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if ("2".equals(britainSkillCertInfoBean.cbt.status)) {
                    mCBTStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mCBTStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                } else if ("3".equals(britainSkillCertInfoBean.cbt.status)) {
                    mCBTStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mCBTStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("4".equals(britainSkillCertInfoBean.cbt.status)) {
                    mCBTStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mCBTStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                } else if ("5".equals(britainSkillCertInfoBean.cbt.status)) {
                    mCBTStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mCBTStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else {
                    mCBTStatusTv.setText("");
                }
            }


            // DBS adds status "6", shown as tentative approved in its own purple colour. The other
            // codes follow the same mapping as the rows above.
            BritainSkillCertResponseData dbsCertResponseData = britainSkillCertInfoBean.dbs;
            if (dbsCertResponseData != null) {
                if ("1".equals(dbsCertResponseData.status)) {
                    mDBSStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mDBSStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if ("2".equals(britainSkillCertInfoBean.dbs.status)) {
                    mDBSStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mDBSStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                } else if ("3".equals(britainSkillCertInfoBean.dbs.status)) {
                    mDBSStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mDBSStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("4".equals(britainSkillCertInfoBean.dbs.status)) {
                    mDBSStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mDBSStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                } else if ("5".equals(britainSkillCertInfoBean.dbs.status)) {
                    mDBSStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mDBSStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("6".equals(britainSkillCertInfoBean.dbs.status)) {
                    mDBSStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.tentative_approved));
                    mDBSStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.text_color_ba00ff));
                } else {
                    mDBSStatusTv.setText("");
                }
            }


            // Allergen management uses codes "1" to "5" with the shared mapping.
            BritainSkillCertResponseData allergenManagementResponseData = britainSkillCertInfoBean.allergen_management;
            if (allergenManagementResponseData != null) {
                if ("1".equals(allergenManagementResponseData.status)) {
                    mAllergenManagementStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if ("2".equals(britainSkillCertInfoBean.allergen_management.status)) {
                    mAllergenManagementStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                } else if ("3".equals(britainSkillCertInfoBean.allergen_management.status)) {
                    mAllergenManagementStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("4".equals(britainSkillCertInfoBean.allergen_management.status)) {
                    mAllergenManagementStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                } else if ("5".equals(britainSkillCertInfoBean.allergen_management.status)) {
                    mAllergenManagementStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else {
                    mAllergenManagementStatusTv.setText("");
                }
            }


            // Food hygiene level 2 uses the same five-code mapping.
            BritainSkillCertResponseData foodHygieneLevel2ResponseData = britainSkillCertInfoBean.food_hygiene_level_2;
            if (foodHygieneLevel2ResponseData != null) {
                if ("1".equals(foodHygieneLevel2ResponseData.status)) {
                    mFoodHygiene2StatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if ("2".equals(britainSkillCertInfoBean.food_hygiene_level_2.status)) {
                    mFoodHygiene2StatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                } else if ("3".equals(britainSkillCertInfoBean.food_hygiene_level_2.status)) {
                    mFoodHygiene2StatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("4".equals(britainSkillCertInfoBean.food_hygiene_level_2.status)) {
                    mFoodHygiene2StatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                } else if ("5".equals(britainSkillCertInfoBean.food_hygiene_level_2.status)) {
                    mFoodHygiene2StatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else {
                    mFoodHygiene2StatusTv.setText("");
                }
            }


            // Food hygiene level 3 uses the same five-code mapping.
            BritainSkillCertResponseData foodHygieneLelve3ResponseData = britainSkillCertInfoBean.food_hygiene_level_3;
            if (foodHygieneLelve3ResponseData != null) {
                if ("1".equals(foodHygieneLelve3ResponseData.status)) {
                    mFoodHygiene3StatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if ("2".equals(britainSkillCertInfoBean.food_hygiene_level_3.status)) {
                    mFoodHygiene3StatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                } else if ("3".equals(britainSkillCertInfoBean.food_hygiene_level_3.status)) {
                    mFoodHygiene3StatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("4".equals(britainSkillCertInfoBean.food_hygiene_level_3.status)) {
                    mFoodHygiene3StatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                } else if ("5".equals(britainSkillCertInfoBean.food_hygiene_level_3.status)) {
                    mFoodHygiene3StatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else {
                    mFoodHygiene3StatusTv.setText("");
                }
            }


            // The insurance certificate uses the same five-code mapping.
            BritainSkillCertResponseData insuranceCertificateResponseData = britainSkillCertInfoBean.insurance_certificate;
            if (insuranceCertificateResponseData != null) {
                if ("1".equals(insuranceCertificateResponseData.status)) {
                    mInsuranceCertStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if ("2".equals(britainSkillCertInfoBean.insurance_certificate.status)) {
                    mInsuranceCertStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                } else if ("3".equals(britainSkillCertInfoBean.insurance_certificate.status)) {
                    mInsuranceCertStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("4".equals(britainSkillCertInfoBean.insurance_certificate.status)) {
                    mInsuranceCertStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                } else if ("5".equals(britainSkillCertInfoBean.insurance_certificate.status)) {
                    mInsuranceCertStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else {
                    mInsuranceCertStatusTv.setText("");
                }
            }


            // The intro training certificate also accepts status "6", tentative approved, like
            // DBS.
            BritainSkillCertResponseData papyonIntroTrainingResponseData = britainSkillCertInfoBean.papyon_intro_training;
            if (papyonIntroTrainingResponseData != null) {
                if ("1".equals(papyonIntroTrainingResponseData.status)) {
                    mPapyonInfroTrainStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if ("2".equals(britainSkillCertInfoBean.papyon_intro_training.status)) {
                    mPapyonInfroTrainStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                } else if ("3".equals(britainSkillCertInfoBean.papyon_intro_training.status)) {
                    mPapyonInfroTrainStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("4".equals(britainSkillCertInfoBean.papyon_intro_training.status)) {
                    mPapyonInfroTrainStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.about_to_expire));
                    mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.orange));
                } else if ("5".equals(britainSkillCertInfoBean.papyon_intro_training.status)) {
                    mPapyonInfroTrainStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("6".equals(britainSkillCertInfoBean.papyon_intro_training.status)) {
                    mPapyonInfroTrainStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.tentative_approved));
                    mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.text_color_ba00ff));
                } else {
                    mPapyonInfroTrainStatusTv.setText("");
                }
            }

        }

        // Challenge 25 shows "Confirmed" in green only when the info value is "1". A missing info
        // object or any other value shows pending in red.
        UserProfile.UserBean.InfoEntity infoEntity = userProfile.getData().getInfo();
        if (infoEntity != null && "1".equals(infoEntity.challenge_25)) {
            mChallenge25StatusTv.setText("Confirmed");
            mChallenge25StatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
        } else {
            mChallenge25StatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
            mChallenge25StatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
        }


    }

    /**
     * Static entry point for the transport-mode event observer, which calls the private redraw.
     */
    public static void refreshBritainTransportMode(PartTimeMeFragment partTimeMeFragment) {
        partTimeMeFragment.setBritainTransportMode();
    }

    /**
     * Redraws the transport modes from the cached profile. The container is cleared on every path,
     * so old rows never remain after an update.
     */
    @SuppressLint("MissingInflatedId")
    private void setBritainTransportMode() {
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        UserProfile.UserBean.InfoEntity infoEntity = userProfile.getData().getInfo();
        if (infoEntity != null) {
            // A missing or empty vehicle list leaves the container empty.
            if (infoEntity.info_vehicle != null && infoEntity.info_vehicle.size() > 0) {
                mBritainTransportModeContainerLL.removeAllViews();
                for (int i = 0; i < infoEntity.info_vehicle.size(); i++) {
                    // Empty entries are skipped. For example, "Car", "" and "Bike" give two rows.
                    if (!CheckUtil.isEmpty(infoEntity.info_vehicle.get(i))) {
                        View mView = CommUtils.inflate(R.layout.item_transport_mode);
                        TextView mTvItemTransportMode = (TextView) mView.findViewById(R.id.tv_item_transport_mode);
                        mTvItemTransportMode.setText(infoEntity.info_vehicle.get(i));
                        mBritainTransportModeContainerLL.addView(mView);
                    }
                }
            } else {
                mBritainTransportModeContainerLL.removeAllViews();
            }
        } else {
            mBritainTransportModeContainerLL.removeAllViews();
        }
    }

    /**
     * Shows the UTR block from the cached profile. A missing object, an empty status or status "0"
     * hides the whole block.
     */
    private void setBritainUTR() {
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        BritainUTRResponseData mUTRResponseData = userProfile.getData().utr;
        if (mUTRResponseData != null) {
            // Hidden when the status is empty or "0". The number and label below are set only
            // while the block is visible.
            if (CheckUtil.isEmpty(mUTRResponseData.status) || mUTRResponseData.status.equals("0")) {//或者=0就不显示
                mBritainWorkerUniqueTaxpayerContainerLL.setVisibility(View.GONE);
            } else {
                mBritainWorkerUniqueTaxpayerContainerLL.setVisibility(View.VISIBLE);
                // Status "1" shows Awaiting Approval in blue, "2" approved in green, "3" reject in
                // red, and any other value an empty label.
                mUTRNumTV.setText(mUTRResponseData.number);
                if ("1".equals(mUTRResponseData.status)) {
                    mUTRStatusTv.setText("Awaiting Approval");
                    mUTRStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if ("2".equals(mUTRResponseData.status)) {
                    mUTRStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approved));
                    mUTRStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                } else if ("3".equals(mUTRResponseData.status)) {
                    mUTRStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.reject));
                    mUTRStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else {
                    mUTRStatusTv.setText("");
                }
            }
        } else {
            mBritainWorkerUniqueTaxpayerContainerLL.setVisibility(View.GONE);
        }

    }


    /**
     * Static entry point for the clothing-size event observer, which calls the private redraw.
     */
    public static void refreshClothingSize(PartTimeMeFragment partTimeMeFragment) {
        partTimeMeFragment.setClothingSize();
    }

    /**
     * Maps the stored size code to a label. "1" to "5" give small through extra-extra-large. "0",
     * null or any other value give "-".
     */
    private void setClothingSize() {
        // The default "-" covers null and unknown codes as well as the explicit "0" case below.
        String clothingSize = "-";
        if ("0".equals(currentProfile.clothing_size)) {
            clothingSize = "-";
        } else if ("1".equals(currentProfile.clothing_size)) {
            clothingSize = getString(com.calderio.componentservice.R.string.small_size);
        } else if ("2".equals(currentProfile.clothing_size)) {
            clothingSize = getString(com.calderio.componentservice.R.string.medium_size);
        } else if ("3".equals(currentProfile.clothing_size)) {
            clothingSize = getString(com.calderio.componentservice.R.string.large_size);
        } else if ("4".equals(currentProfile.clothing_size)) {
            clothingSize = getString(com.calderio.componentservice.R.string.x_large_size);
        } else if ("5".equals(currentProfile.clothing_size)) {
            clothingSize = getString(com.calderio.componentservice.R.string.xx_large_size);
        }
        mTvClothingSize.setText(clothingSize);
    }


    /**
     * Fills the Germany certificate statuses and the student block from the cached profile. When
     * certificates is null, nothing here changes and every label keeps its previous state.
     */
    private void setGermanyCertStatus() {

        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");


        //证书
        UserProfile.UserBean.Certificates certificates = userProfile.getData().certificates;
        // The Germany codes stop at "4", which means expired. There is no about-to-expire state
        // here, unlike the Britain rows.
        if (certificates != null) {
            //健康凭证卫生部门
            BritainSkillCertResponseData healthCertificateResponseData = certificates.health_certificate;
            // The health certificate uses "1" pending blue, "2" approve green, "3" rejected red,
            // "4" expired red, and anything else empty.
            if (healthCertificateResponseData != null) {
                if ("1".equals(healthCertificateResponseData.status)) {
                    mHealthCertGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mHealthCertGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if ("2".equals(certificates.health_certificate.status)) {
                    mHealthCertGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mHealthCertGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                } else if ("3".equals(certificates.health_certificate.status)) {
                    mHealthCertGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mHealthCertGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("4".equals(certificates.health_certificate.status)) {
                    mHealthCertGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mHealthCertGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else {
                    mHealthCertGermanyStatusTv.setText("");
                }
            }

            //工作许可证
            BritainSkillCertResponseData workPermitResponseData = certificates.work_permit;
            if (workPermitResponseData != null) {
                if ("1".equals(workPermitResponseData.status)) {
                    mWorkPermitGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mWorkPermitGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if ("2".equals(certificates.work_permit.status)) {
                    mWorkPermitGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mWorkPermitGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                } else if ("3".equals(certificates.work_permit.status)) {
                    mWorkPermitGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mWorkPermitGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("4".equals(certificates.work_permit.status)) {
                    mWorkPermitGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mWorkPermitGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else {
                    mWorkPermitGermanyStatusTv.setText("");
                }
            }

            //注册证书
            BritainSkillCertResponseData registrationCertificateResponseData = certificates.registration_certificate;
            if (registrationCertificateResponseData != null) {
                if ("1".equals(registrationCertificateResponseData.status)) {
                    mRegistrationCertGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mRegistrationCertGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if ("2".equals(certificates.registration_certificate.status)) {
                    mRegistrationCertGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mRegistrationCertGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                } else if ("3".equals(certificates.registration_certificate.status)) {
                    mRegistrationCertGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mRegistrationCertGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("4".equals(certificates.registration_certificate.status)) {
                    mRegistrationCertGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mRegistrationCertGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else {
                    mRegistrationCertGermanyStatusTv.setText("");
                }
            }


            //驾照
            BritainSkillCertResponseData driversLicenceResponseData = certificates.drivers_licence;
            if (driversLicenceResponseData != null) {
                if ("1".equals(driversLicenceResponseData.status)) {
                    mDriversLicenceGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mDriversLicenceGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if ("2".equals(certificates.drivers_licence.status)) {
                    mDriversLicenceGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mDriversLicenceGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                } else if ("3".equals(certificates.drivers_licence.status)) {
                    mDriversLicenceGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mDriversLicenceGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else if ("4".equals(certificates.drivers_licence.status)) {
                    mDriversLicenceGermanyStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mDriversLicenceGermanyStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                } else {
                    mDriversLicenceGermanyStatusTv.setText("");
                }
            }


            // is_student "0" ticks No and "1" ticks Yes. The student_certificate check below runs
            // next and sets the final state: present means Yes, absent means No.
            if (userProfile.getData() != null) {
                if (!CheckUtil.isEmpty(userProfile.getData().is_student)) {
                    String isStudent = userProfile.getData().is_student;
                    if (isStudent.equals("0")) {//0为否，1为是
                        mYesCb.setChecked(false);
                        mNoCb.setChecked(true);
                    } else if (isStudent.equals("1")) {//0为否，1为是
                        mYesCb.setChecked(true);
                        mNoCb.setChecked(false);
                    }
                }
            }
            //学生证 student_certificate ，上传了该字段 存在则是1是，
            if (certificates.student_certificate != null) {
                //证书有则状态有，则是 是学生
                mYesCb.setChecked(true);//0为否，1为是

                mNoCb.setChecked(false);

                // A student certificate is present, so the status row is shown. Each known status
                // decides the label and whether the reject reason is visible.
                mStudentStatusStatusLL.setVisibility(View.VISIBLE);
                //1为待审核2为通过3为拒绝
                if ("1".equals(certificates.student_certificate.status)) {
                    mStudentStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.pending));
                    mStudentStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                    mStudentRejectReasonTv.setVisibility(View.GONE);
                } else if ("2".equals(certificates.student_certificate.status)) {
                    mStudentStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.approve));
                    mStudentStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
                    mStudentRejectReasonTv.setVisibility(View.GONE);
                } else if ("3".equals(certificates.student_certificate.status)) {
                    mStudentStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rejected));
                    mStudentStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mStudentRejectReasonTv.setVisibility(View.VISIBLE);
                    mStudentRejectReasonTv.setText(certificates.student_certificate.reject_reason);
                } else if ("4".equals(certificates.student_certificate.status)) {
                    mStudentStatusTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.expired));
                    mStudentStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                    mStudentRejectReasonTv.setVisibility(View.GONE);
                } else {
                    // An unknown status hides the status row and the reason, while the Yes box
                    // stays ticked.
                    mStudentStatusTv.setText("");
                    mStudentStatusStatusLL.setVisibility(View.GONE);
                    mStudentRejectReasonTv.setVisibility(View.GONE);
                }

                // The grid is loaded with the certificate images from the server, using
                // setup(false, ...) as elsewhere.
                if (mUploadCertImageGrid != null) {
                    mUploadCertImageGrid.setup(false, certificates.student_certificate.certificate);
                }
            } else {
                // No student certificate: the row and reason are hidden, No is ticked and the grid
                // is cleared with an empty list.
                mStudentStatusStatusLL.setVisibility(View.GONE);
                mStudentRejectReasonTv.setVisibility(View.GONE);
                mYesCb.setChecked(false);
                mNoCb.setChecked(true);

                if (mUploadCertImageGrid != null) {
                    mUploadCertImageGrid.setup(false, new ArrayList<>());
                }
            }


        }


    }
}
