/*
 * Shows the signed-in worker's profile tab and keeps it in step with the server. initViews binds
 * the views and sets country-dependent visibility, and init then wires the throttled click
 * handlers and starts a load. requestUserProfileFromServer asks the PartTimeMeViewModel presenter
 * for the profile, which comes back through the IPartTimeMeView callbacks, and for the turn-up
 * rate, which comes back through LiveData. A successful profile goes through populateData, which
 * stores it in currentProfile and fills the counters, contact fields, avatar, approval status and
 * two panels that are inflated from ViewStubs on first use. A local broadcast, the refresh
 * LiveEventBus event, pull-to-refresh and RESULT_OK fragment results all lead back to the same
 * request, while a picked certificate image flows through the presenter's LiveData into an upload
 * whose result arrives in uploadProfileSuccess or uploadProfileFailed.
 */
package com.sollerex.app_uae.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.ui.PartTimeJobCreditWebActivity;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.view.MyCircleProgressView;
import com.calderio.employeeprofilecomponent.ui.activity.MalaySettingsActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_uae.R;
import com.sollerex.component_parttime.bean.response.TurnUpRateRepose;
import com.sollerex.component_parttime.mvvm.view.IPartTimeMeView;
import com.sollerex.component_parttime.mvvm.vm.PartTimeMeViewModel;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.ui.fragment.subscribe.PartEmployerSubscribedFragment;
import com.sollerex.component_parttime.widget.dialog.UserUrgentAlertPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the view the presenter calls back into and as the click listener for the points row,
 * the points help button and the rules text, which onClick tells apart by view id.
 */
public class UaeHomeMeFragment<P extends PartTimeMeViewModel>  extends BasicSupportFragment<PartTimeMeViewModel>
        implements IPartTimeMeView, View.OnClickListener {

    /**
     * Request codes matched in onFragmentResult; only a RESULT_OK answer for one of these two
     * codes triggers a refetch.
     */
    private static final int REQUEST_EDIT_BASIC        = 8765;
    private static final int REQUEST_EDIT_ADDITIONAL   = 9823;
    /**
     * Kept so that views living inside the two ViewStubs can be looked up after inflate, because
     * inflated stub content is added to this same tree.
     */
    public               View mRootView;
    public               View mLlSelectEmployer;
    private              Context                        mContext;
    /**
     * Last profile handed to populateData, null until the first successful load; click handlers
     * read it, and the urgent click and the face-verification event patch it in place until the
     * next load replaces it.
     */
    private              UserProfile.UserBean           currentProfile;
    private              SwipeRefreshLayout             viewProfileRefreshLayout;
    private              ImageView                      profilePhotoIV;
    private              TextView                       profilePointsTV;
    private              TextView                       fullNameTV;
    private              TextView                       emailAddressTV;
    private              TextView                       joinedDateTV;
    private              TextView                       mProfileRejectTv;
    private              LinearLayout                   mIncentiveProgramLl;
    private              LinearLayout                   mMyAvailabilityLl;
    private              ViewGroup                      mTotalHoursRl;
    private              TextView                       mTotalHoursTv;
    private              TextView                       mRulesTv;
    private              TextView                       pendingJobsCountTV;
    private              TextView                       completedJobsCountTV;
    private              TextView                       moneyEarnedTV;
    private              TextView                       nameTV;
    private              TextView                       emailAddressBelowTV;
    private              TextView                       mobileNumberTV;
    private              TextView                       nricNoTV;
    private              TextView                       nationalityTV;
    private              TextView                       additionalInfoTV;
    private              ViewGroup                      mLlPendingBox;
    private              ViewGroup                      mLlCompleteBox;
    private              ViewGroup                      mLlRewardBox;
    private              ViewGroup                      mLlIncentiveBox;
    private              LocalBroadcastManager          mLocalBroadcastManager;
    /**
     * Registered in initViews and unregistered in onDestroy; initViews unregisters any earlier
     * instance before creating a new one.
     */
    public               UpdateUserInfoReceiver         mReceiver;
    private              boolean                        isRefreshData;
    /**
     * Set after a RESULT_OK for REQUEST_EDIT_BASIC and cleared by the next successful profile
     * load.
     */
    private              boolean                        isUpdateImAvatar    = false;
    private              TextView                       mUserStatusTv;
    private              LinearLayout                   mStatusLl;
    private              LinearLayout                   mPointLl;
    private              TextView                       mTvRate;
    private              View                           mSatusView;

    private TextView mBtnUrgent;

    private ProgressBar  mPbGrooming;
    private ProgressBar  mPbAverage;
    private ProgressBar  mPbAttitude;
    private ProgressBar  mPbPerforamnce;
    private ProgressBar  mPbExperience;

    private TextView mTvCancelValue;
    private ImageView mIvCertificateImg;
    private View mIvCertificateImgDelete;
    private TextView mTvFoodCertificateReject;
    private ViewGroup mLlTyphoidBox;
    private TextView              mTvTyphoidDate;
    private ImageView             mIvTyphoidImg;
    private TextView              mTvGroomingValue;
    private TextView              mTvAverageValue;
    private TextView              mTvAttitudeValue;
    private TextView              mTvPerforamnceValue;
    private TextView              mTvExperienceValue;
    private MyCircleProgressView  mTurnUpProgress;
    private TextView              mTvNoShowValue;
    private ViewGroup             mLlClothingSizeBox;
    private TextView              mTvClothingSize;
    private ViewStub              mViewStubCert;
    /**
     * Doubles as the "certificate stub not inflated yet" flag: inflateCertLayout inflates
     * mViewStubCert only while this is null, and initViews resets it to null for each new root
     * view.
     */
    private View                  mFlCertificateBox;
    private View                  mIvUploadEmpty;
    private ViewGroup                 mWorkTypeRL;
    /**
     * Rebuilt from the profile's skills on every populateData and handed to the skill editors;
     * setWorkTypeView renders at most its first six names.
     */
    public ArrayList<EmployeeSkillsBean> mSelectWorkTypeList     = new ArrayList<>();
    public ArrayList<EmployeeSkillsBean> mSelectDesireSkillsList = new ArrayList<>();
    /**
     * Filled with the six work-type labels when the certificate stub is inflated, so
     * setWorkTypeView can address them by index.
     */
    public TextView[] mWorkTypeArrayTV = new TextView[6];
    private TextView     mWorkTypeTV1, mWorkTypeTV2, mWorkTypeTV3, mWorkTypeTV4, mWorkTypeTV5, mWorkTypeTV6;
    private ViewGroup    mLlEditProfileWorkType3, mLlEditProfileWorkType2, mLlEditProfileWorkType1;
    public View mBackIv;
    public LinearLayout mIncentiveAvailabilityContainerLl;

    private Snackbar                       snackbar;
    // 顶部红点提示
    private TextView              mTvBadgeNum;
    private ViewGroup                 mFlTitleRightBox;
    private View              mIvSettingIcon;
    /**
     * Inflated by popupTurnUpRate on its first call; mTurnUpProgress staying null is the sign that
     * this has not happened yet.
     */
    private ViewStub              mViewStubRating;
    /**
     * Held so that a count set before the views exist can be applied later by setupTitleUnread in
     * initViews.
     */
    private String                mUnreadNum;

    /**
     * The argument bundle is empty; nothing is passed to the fragment at creation.
     */
    public static UaeHomeMeFragment newInstance() {
        Bundle args = new Bundle();
        UaeHomeMeFragment fragment = new UaeHomeMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_me_uae;
    }

    /**
     * Stops the spinner that initData turned on and shows the server message as a toast.
     */
    @Override
    public void getUserProfileFailed(String msg) {
        viewProfileRefreshLayout.setRefreshing(false);
        ToastUtils.get().makeText(mActivity, msg);
    }

    /**
     * The spinner is stopped before the null check, so a null profile ends the refresh but leaves
     * the screen showing the earlier data.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userProfile) {
        viewProfileRefreshLayout.setRefreshing(false);
        YYLogUtils.e("RequestViewProfile--bean =" + userProfile);
        if (userProfile != null) {
            populateData(userProfile);
            // The flag set after a basic-info edit is only cleared here once fresh data has
            // arrived; no other work depends on it in this method.
            if (isUpdateImAvatar) {
                isUpdateImAvatar = false;
            }
        }
    }

    /**
     * Listeners are wired before the first request so that every view is clickable by the time
     * data comes back; both steps use views bound in initViews, which must already have run.
     */
    @Override
    public void init() {
        StatusBarUtils.setStatusBarWhiteText(mActivity);
        initListener();
        initData();

    }

    /**
     * Every handler uses throttleFirst of one second, so only the first tap in each one-second
     * window is passed on and a quick double tap opens a screen once.
     */
    @SuppressLint("CheckResult")
    public void initListener() {
        RxView.clicks(mFlTitleRightBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            YYRouterService.appService.startNotificationActivity();
        });

        RxView.clicks(mIvSettingIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            MalaySettingsActivity.startInstance();
        });

        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // 通知切换到首页
            LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
        });
        RxView.clicks(mIncentiveProgramLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            YYRouterService.partTimeComponentService.startIncentiveProgramActivity();
        });
        // Null-checked because findViewById returns null when the layout has no view with this id,
        // and RxView.clicks needs a real view.
        if (mLlIncentiveBox != null) {
            RxView.clicks(mLlIncentiveBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                YYRouterService.partTimeComponentService.startIncentiveProgramActivity();
            });
        }

        RxView.clicks(mMyAvailabilityLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            YYRouterService.partTimeComponentService.startMyAvailabilityActivity();
        });

        RxView.clicks(mLlSelectEmployer).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            PartTimeSuperActivity.startInstance(PartEmployerSubscribedFragment.class);
        });

        RxView.clicks(mLlPendingBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            YYRouterService.appService.startScheduleActivity(mActivity);
        });

        RxView.clicks(mLlCompleteBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            YYRouterService.appService.startHistoryActivity(mActivity);
        });

        RxView.clicks(mLlRewardBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Reads the profile cached in ACache under the cache_user_profile_v7 key rather than
            // currentProfile; when nothing is cached the tap does nothing.
            UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            if (userProfile == null) {
                return;
            }
            // With at least one skill the rewards screen opens; with a null or empty skill list
            // the skill editor opens with no preselected skills, and nothing happens if that
            // service is null.
            if (userProfile.getData().getSkills() != null && userProfile.getData().getSkills().size() > 0) {
                YYRouterService.rewardsComponentService.startRewardsMainActivity();
            } else {
                if (YYRouterService.profileComponentService != null) {
                    YYRouterService.profileComponentService.startEmployeeSkillsActivity(null);
                }
            }

        });

        RxView.clicks(profilePhotoIV).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The tag holds the avatar URL last loaded by populateData, so the preview always
            // matches the picture on screen; with no tag there is nothing to preview.
            if (profilePhotoIV.getTag() != null) {
                String photoUrl = profilePhotoIV.getTag().toString();
                ImagePreviewEngine.get().singleImagePreview(mActivity, profilePhotoIV, photoUrl);
            }
        });


        //审批状态点击
        RxView.clicks(mStatusLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Needs a loaded profile; statuses 4 and 5 do not open the editor, matching
            // populateAdditionalView, which hides the edit link for exactly those two statuses.
            if (currentProfile != null && currentProfile.getMember_status() != 4 && currentProfile.getMember_status() != 5) {
                gotoAdditionalINfo();
            }
        });

        // 加急申请
        RxView.clicks(mBtnUrgent).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Only a non-null true result acts: it sets urgent to 1 on currentProfile so a later
            // re-render keeps the button grey and disabled without a refetch, then greys the
            // button and shows the confirmation popup. It relies on currentProfile having been set
            // by an earlier load.
            mPresenter.userUrgent().observe(this, aBoolean -> {
                if (aBoolean != null && aBoolean) {
                    currentProfile.urgent = 1;
                    mBtnUrgent.setBackground(CommUtils.getDrawable(R.drawable.shape_center_gray_5round));
                    mBtnUrgent.setEnabled(false);
                    new XPopup.Builder(mActivity)
                            .hasShadowBg(true)
                            .asCustom(new UserUrgentAlertPopup(mActivity))
                            .show();
                }
            });
        });
    }

    @Override
    public void initObserver() {
        // The three observers are tied to this fragment's lifecycle, so their callbacks only run
        // while it is active.
        super.initObserver();
        // 监听用户提交附加信息，刷新用户信息
        LiveEventBus.get("event_refresh_user_info", Boolean.class).observe(this, refresh -> {
            YYLogUtils.w("用户提交附加信息，刷新用户信息");
            // A null or false payload is ignored; true reloads the profile with the spinner shown.
            if (refresh != null && refresh) {
                initData();
            }

        });

        // 选择图片后上传食安证件
        mPresenter.mImagePathLiveData.observe(this, s -> {
            // A newly picked local path replaces any server URL: mAddImagePath takes the path and
            // mNetImgUrl is cleared before the preview is shown and the upload starts.
            mPresenter.mAddImagePath = s;
            mPresenter.mNetImgUrl = null;
            GlideImageEngine.get().imageLoad(mIvCertificateImg, s);
            mIvUploadEmpty.setVisibility(View.GONE);
            mIvCertificateImg.setVisibility(View.VISIBLE);
            mIvCertificateImgDelete.setVisibility(View.VISIBLE);

            // The loading dialog stays up until uploadProfileSuccess or uploadProfileFailed
            // dismisses it.
            LoadingDialogManager.get().showLoading(mActivity);
            mPresenter.uploadFoodHygieneCert();
        });

        // 人脸识别完成，刷新头像地址显示
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, url -> {
            // Empty URLs are ignored; the new URL is written into currentProfile so the held
            // profile agrees with the avatar shown until the next load overwrites it.
            if (!CheckUtil.isEmpty(url)) {
                // 替换空工的显示头像
                if (currentProfile != null) {
                    currentProfile.member_adhoc_job_avatar = url;
                }
                GlideImageEngine.get().imageLoad(profilePhotoIV, url);
            }
        });
    }

    /**
     * Binds every view of the main layout, applies country-code visibility, sets up refresh and
     * the local broadcast receiver, and re-renders currentProfile when the view is rebuilt after
     * data was already loaded.
     */
    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mRootView = rootView;
        mContext = mActivity;
        mSatusView = rootView.findViewById(R.id.status_view);
        mBackIv = rootView.findViewById(R.id.iv_back);
        mIncentiveAvailabilityContainerLl = rootView.findViewById(R.id.ll_profile_me_detail_incentive_availability_container);
        mLlIncentiveBox = rootView.findViewById(R.id.ll_malay_incentive_box);

        // Must run after mSatusView is bound, since it sizes that view from the status bar height.
        setStatusBarPadding();

        ImageView qa_im = rootView.findViewById(R.id.iv_title_qa);
        // Country code 2 gets its own title icon; every other code uses the default one.
        qa_im.setImageResource(BaseApplication.APP_COUNTRY == 2 ?
                R.drawable.hk_part_profile_title_qa : R.drawable.part_profile_title_qa);
        qa_im.setOnClickListener((view) -> {
            // The token comes from SharedPreferences, or an empty string when none is stored, and
            // is appended as the last part of the query.
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            // This default stays in place for code 0 and for any code outside 1 to 8; codes 3 and
            // 5 share the same address.
            String url = "https://app-portal.example/feedback-question/#/Questions?token=";
            if (BaseApplication.APP_COUNTRY == 1) {
                url = "https://app-portal.example/feedback-question/#/Questions?token=";
            } else if (BaseApplication.APP_COUNTRY == 2) {
                url = "https://hongkong.app-portal.example/feedback-question/#/questions?token=";
            } else if (BaseApplication.APP_COUNTRY == 3) {
                url = "https://thailand.app-portal.example/feedback-question/#/questions?token=";
            } else if (BaseApplication.APP_COUNTRY == 4) {
                url = "https://indonesia.app-portal.example/feedback-question/#/questions?token=";
            } else if (BaseApplication.APP_COUNTRY == 5) {
                url = "https://thailand.app-portal.example/feedback-question/#/questions?token=";
            } else if (BaseApplication.APP_COUNTRY == 6) {
                url = "https://australia.app-portal.example/feedback-question/#/questions?token=";
            } else if (BaseApplication.APP_COUNTRY == 7) {
                url = "https://uae.app-portal.example/feedback-question/#/questions?token=";
            } else if (BaseApplication.APP_COUNTRY == 8) {
                url = "https://vietnam.app-portal.example/feedback-question/#/questions?token=";
            }
            // Example: with code 7 the page opened is the code-7 address followed directly by the
            // stored token, with an empty page title.
            url = url + token ;
            GlobalWebActivity.startInstance("", url);
        });

        viewProfileRefreshLayout = rootView.findViewById(R.id.refresh_layout_view_profile);
        profilePhotoIV = rootView.findViewById(R.id.image_view_profile_photo);
        profilePointsTV = rootView.findViewById(R.id.text_view_profile_points);
        ImageView buttonHelpPoints = rootView.findViewById(R.id.button_help_points);
        fullNameTV = rootView.findViewById(R.id.text_view_full_name);
        emailAddressTV = rootView.findViewById(R.id.text_view_email_address);
        joinedDateTV = rootView.findViewById(R.id.text_view_joined_date);
        mProfileRejectTv = rootView.findViewById(R.id.text_view_additional_info_reject);
        mIncentiveProgramLl = rootView.findViewById(R.id.ll_profile_me_detail_incentive_program);
        mMyAvailabilityLl = rootView.findViewById(R.id.ll_profile_me_detail_my_availability);
        pendingJobsCountTV = rootView.findViewById(R.id.text_view_pending_jobs_count);
        completedJobsCountTV = rootView.findViewById(R.id.text_view_completed_jobs_count);
        moneyEarnedTV = rootView.findViewById(R.id.text_view_money_earned);
        nameTV = rootView.findViewById(R.id.text_view_name);
        emailAddressBelowTV = rootView.findViewById(R.id.text_view_email_address_below);
        mobileNumberTV = rootView.findViewById(R.id.text_view_mobile_number);
        nricNoTV = rootView.findViewById(R.id.text_view_nric_no);
        nationalityTV = rootView.findViewById(R.id.text_view_nationality);
        additionalInfoTV = rootView.findViewById(R.id.text_view_additional_info);
        mTvRate = rootView.findViewById(R.id.tv_rate);

        // The hourly rate text is hidden for country code 1 only.
        mTvRate.setVisibility(BaseApplication.APP_COUNTRY == 1 ? View.GONE : View.VISIBLE);
        mLlPendingBox = rootView.findViewById(R.id.ll_pending_box);
        mLlCompleteBox = rootView.findViewById(R.id.ll_complete_box);
        mLlRewardBox = rootView.findViewById(R.id.ll_reward_box);
        mTotalHoursRl = rootView.findViewById(R.id.rl_request_view_profile_total_hours);
        mTotalHoursTv = rootView.findViewById(R.id.tv_request_view_profile_total_hours);
        mRulesTv = rootView.findViewById(R.id.tv_profile_rules);
        mUserStatusTv = rootView.findViewById(R.id.tv_profile_me_detail_user_status);
        mStatusLl = rootView.findViewById(R.id.ll_profile_me_detail_status);
        mPointLl = rootView.findViewById(R.id.ll_profile_me_detail_point);
        mBtnUrgent = rootView.findViewById(R.id.btn_urgent);
        mViewStubCert = rootView.findViewById(R.id.view_stub_cert);
        // Reset so that inflateCertLayout inflates the certificate stub of this new root view
        // instead of reusing views from an earlier one; mTurnUpProgress is reset below for the
        // same reason.
        mFlCertificateBox = null;
        // These three ids come from the com.sollerex.app_malay R class, not from this module's R.
        mFlTitleRightBox = (ViewGroup) rootView.findViewById(com.sollerex.app_malay.R.id.fl_title_right_box);
        mIvSettingIcon = rootView.findViewById(com.sollerex.app_malay.R.id.iv_setting_icon);
        mTvBadgeNum = (TextView) rootView.findViewById(com.sollerex.app_malay.R.id.tv_badge_num);

        // Applies an unread count that may have arrived through setNotificationUnReadCount before
        // the badge view existed.
        setupTitleUnread();

        mViewStubRating = rootView.findViewById(R.id.view_stub_rating);
        mTurnUpProgress = null;
        mLlSelectEmployer = rootView.findViewById(R.id.ll_select_employer);
        // 部分国家不显示国籍
        if(BaseApplication.APP_COUNTRY == 4 || BaseApplication.APP_COUNTRY == 7 || BaseApplication.APP_COUNTRY == 8){
            nationalityTV.setVisibility(View.GONE);
        }else{
            nationalityTV.setVisibility(View.VISIBLE);
        }

        buttonHelpPoints.setOnClickListener(this);
        mPointLl.setOnClickListener(this);
        viewProfileRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.colorAccent));
        viewProfileRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(mContext, R.color.page_background));
        // Pull-to-refresh shows its own spinner, so only the request is made here; the callbacks
        // stop the spinner.
        viewProfileRefreshLayout.setOnRefreshListener(() -> requestUserProfileFromServer());
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // Unregistering the previous receiver first means a second initViews call leaves a single
        // registered receiver, not two that would each trigger a refetch.
        if (mReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
        mReceiver = new UpdateUserInfoReceiver();
        IntentFilter filter = new IntentFilter("actionUpdateUserInfo");
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);

        mRulesTv.setOnClickListener(this);

        // When the view is rebuilt after a load, the held profile is rendered at once;
        // populateData inflates the stubs again because their flag fields were reset above.
        if (currentProfile != null) {
            populateData(currentProfile);
        }

        // The incentive/availability container and the employer row are shown only for country
        // code 0.
        if (BaseApplication.APP_COUNTRY == 0) {
            mIncentiveAvailabilityContainerLl.setVisibility(View.VISIBLE);
            mLlSelectEmployer.setVisibility(View.VISIBLE);
        } else {
            mIncentiveAvailabilityContainerLl.setVisibility(View.GONE);
            mLlSelectEmployer.setVisibility(View.GONE);
        }
        if (mLlIncentiveBox != null) {
            // The incentive box is shown for codes 0 and 1 only, and only when the layout contains
            // it.
            mLlIncentiveBox.setVisibility((BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 1) ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarPadding() {
        StatusBarUtils.setHeightAndPadding(mContext, mSatusView);
    }

    private void gotoAdditionalINfo() {
        YYRouterService.countryPageService.startEditAdditionalActivity();
    }

    /**
     * Stores the profile, rebuilds both skill lists, fills the certificate panel, avatar, card,
     * counters, contact rows and approval status in that order.
     */
    @SuppressLint("SetTextI18n")
    private void populateData(UserProfile.UserBean userProfile) {
        this.currentProfile = userProfile;
        List<UserProfile.UserBean.SkillsEntity> skillList = userProfile.getSkills();
        // Cleared first so that skills from an earlier load do not remain; a null or empty skill
        // list leaves it empty.
        mSelectWorkTypeList.clear();
        if (skillList != null && skillList.size() != 0) {
            for (int i = 0; i < skillList.size(); i++) {
                EmployeeSkillsBean temp = new EmployeeSkillsBean();
                temp.id = skillList.get(i).getId();
                temp.name = skillList.get(i).getName();
                temp.en_name = skillList.get(i).en_name;
                temp.isSelected = true;
                mSelectWorkTypeList.add(temp);
            }
        }

        List<UserProfile.UserBean.SkillsEntity> desireSkillList = userProfile.desireSkills;
        // Same rebuild as the work-type list, from desireSkills; this list is only passed to the
        // skill page opened for country code 2.
        mSelectDesireSkillsList.clear();
        if (desireSkillList != null && desireSkillList.size() != 0) {
            for (int i = 0; i < desireSkillList.size(); i++) {
                EmployeeSkillsBean temp = new EmployeeSkillsBean();
                temp.id = desireSkillList.get(i).getId();
                temp.name = desireSkillList.get(i).getName();
                temp.en_name = desireSkillList.get(i).en_name;
                temp.isSelected = true;
                mSelectDesireSkillsList.add(temp);
            }
        }
        // Runs after both lists are rebuilt because inflateCertLayout calls setWorkTypeView, which
        // reads mSelectWorkTypeList.
        inflateCertLayout(userProfile);

        String photoUrl = userProfile.member_adhoc_job_avatar;
        // Avatar order: member_adhoc_job_avatar is used on its own when present; otherwise a
        // social avatar may load and a non-empty jobs avatar then overrides it. Example: no adhoc
        // avatar, a social token with a matching id, and a jobs avatar set, so the jobs avatar is
        // shown and becomes the tag.
        if (!CheckUtil.isEmpty(photoUrl)) {
            YYLogUtils.e("photoUrl:" + photoUrl);
            profilePhotoIV.setTag(photoUrl);
            GlideImageEngine.get().imageLoad(profilePhotoIV, photoUrl, R.drawable.im_default_head);
        } else {
            // 展示FB/google三方登录头像
            if (!TextUtils.isEmpty(userProfile.getSocial_access_token())) {
                String fbAvatarUrl = SPUtils.getInstance(CommUtils.getContext()).getString("facebook_avatar", "");
                String googleAvatarUrl = SPUtils.getInstance(CommUtils.getContext()).getString("google_avatar", "");

                // fb
                if (!TextUtils.isEmpty(fbAvatarUrl) && !TextUtils.isEmpty(userProfile.getSocial_fb_id())) {
                    GlideImageEngine.get().imageLoad(profilePhotoIV, fbAvatarUrl, R.drawable.im_default_head);
                    profilePhotoIV.setTag(fbAvatarUrl);
                }
                // google
                if (!TextUtils.isEmpty(googleAvatarUrl) && !TextUtils.isEmpty(userProfile.getSocial_google_id())) {
                    GlideImageEngine.get().imageLoad(profilePhotoIV, googleAvatarUrl, R.drawable.im_default_head);
                    profilePhotoIV.setTag(googleAvatarUrl);
                }
            }

            // Checked even when a social avatar was loaded, so a non-empty jobs avatar always wins
            // over it.
            String avatar = userProfile.getJobs_avatar();
            if (!CheckUtil.isEmpty(avatar)) {
                profilePhotoIV.setTag(avatar);
                GlideImageEngine.get().imageLoad(profilePhotoIV, avatar, R.drawable.im_default_head);
            }
        }

        populateCardData(userProfile);

        // Reward points go through NumberUtils.formatNum before display; the pending and completed
        // counts are shown as the profile returns them.
        String moneyEarned = NumberUtils.formatNum(userProfile.getReward_point());
        pendingJobsCountTV.setText(userProfile.getPending());
        completedJobsCountTV.setText(userProfile.getCompleteTotal());
        moneyEarnedTV.setText(moneyEarned);

        nameTV.setText(userProfile.getMember_name());
        // An empty or null email hides the row instead of showing a blank line.
        if (TextUtils.isEmpty(userProfile.getMember_email())) {
            emailAddressBelowTV.setVisibility(View.GONE);
        } else {
            emailAddressBelowTV.setVisibility(View.VISIBLE);
            emailAddressBelowTV.setText(userProfile.getMember_email());
        }

        mobileNumberTV.setText(userProfile.getMember_mobile());

        String nricet = userProfile.getMember_nric();
        // An empty or null NRIC shows "-" instead.
        if (TextUtils.isEmpty(nricet)) {
            nricNoTV.setText("-");
        } else {
            nricNoTV.setText(nricet);
        }

        // Only set when the info block and its nationality are present; otherwise the view keeps
        // whatever text it had before.
        if (null != userProfile.getInfo() && !TextUtils.isEmpty(userProfile.getInfo().getInfo_nationality())) {
            nationalityTV.setText(userProfile.getInfo().getInfo_nationality());
        }

        // Skipped when the rate is null, empty or exactly "0". Example: a rate of "12" shows the
        // country currency sign, then 12, then the text_hr string; when skipped, the previous text
        // stays.
        if (userProfile.getMember_salary_rate() != null && !TextUtils.isEmpty(userProfile.getMember_salary_rate() + "") && !userProfile.getMember_salary_rate().equals("0")) {
            mTvRate.setText(SalaryUtils.getCurrencySignByCountry(true) + userProfile.getMember_salary_rate() + CommUtils.getString(R.string.text_hr));
        }

        populateAdditionalView(userProfile);
    }

    // 1：审核中（pending）
    // 2：资料待完善（upload）
    // 3：已通过（approved）
    // 4：拒绝（Rejected）
    // 5：被停用（deactivated）
    // 6：预审批（pre approve）
    // 7：审批中（Pending Approval）
    // 8：新用户 （NEW）
    // 9：REJECT_PROFILE
    // 10:RE_ASSESSMENT
    private void populateAdditionalView(UserProfile.UserBean userProfile) {
        mProfileRejectTv.setVisibility(View.GONE);
        if (userProfile.getMember_status() == 9) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(R.string.profile_reject);
            mUserStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));

            // The reason is placed into the profile_reason_desc format string and rendered as
            // HTML, so markup in that string is styled instead of printed.
            if (!CheckUtil.isEmpty(userProfile.reject_reason)) {
                mProfileRejectTv.setVisibility(View.VISIBLE);
                String rejectInfo = String.format(getString(R.string.profile_reason_desc), userProfile.reject_reason);
                mProfileRejectTv.setText(Html.fromHtml(rejectInfo));
            }
        } else if (userProfile.getMember_status() == 2 || userProfile.getMember_status() == 8) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(R.string.upload);
            mUserStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
        } else if (userProfile.getMember_status() == 6) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(R.string.pre_approve);
            mUserStatusTv.setTextColor(CommUtils.getColor(R.color.green));
        } else if (userProfile.getMember_status() == 10) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(R.string.revised);
            mUserStatusTv.setTextColor(CommUtils.getColor(R.color.green));
        } else if (userProfile.getMember_status() == 7) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(R.string.pending_approve); // 审批中
            mUserStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
        } else if (userProfile.getMember_status() == 3) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(R.string.approve);
            mUserStatusTv.setTextColor(CommUtils.getColor(R.color.green));
        } else {
            mStatusLl.setVisibility(View.VISIBLE);
            mUserStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
            if (userProfile.getMember_status() == 4 || userProfile.getMember_status() == 5) {
                mUserStatusTv.setText(R.string.rejected);
                additionalInfoTV.setVisibility(View.GONE);
            } else {
                mUserStatusTv.setText(R.string.pending);
                additionalInfoTV.setVisibility(View.VISIBLE);
                additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
            }
        }

        // The urgent button is shown only for statuses 6 and 7; urgent equal to 0 enables it with
        // the blue background, and any other value shows it grey and disabled.
        if (userProfile.getMember_status() == 6 || userProfile.getMember_status() == 7){
            mBtnUrgent.setVisibility(View.VISIBLE);
            if (userProfile.urgent == 0){
                mBtnUrgent.setBackground(CommUtils.getDrawable(R.drawable.selector_app_blue_button_round5_bg));
                mBtnUrgent.setEnabled(true);
            }else{
                mBtnUrgent.setBackground(CommUtils.getDrawable(R.drawable.shape_center_gray_5round));
                mBtnUrgent.setEnabled(false);
            }
        }else {
            mBtnUrgent.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the spinner on by hand because this load is not started by a swipe;
     * getUserProfileSuccess, getUserProfileFailed or RequestFailed turn it off.
     */
    private void initData() {
        viewProfileRefreshLayout.setRefreshing(true);
        requestUserProfileFromServer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_profile_me_detail_point) {
            String basic_url = "http://credits.app-portal.example/credits";
            if (BaseApplication.APP_COUNTRY == 0) {
                basic_url = "http://credits.app-portal.example/credits";
            } else if (BaseApplication.APP_COUNTRY == 1) {
                basic_url = "https://malaysia.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 2) {
                basic_url = "https://hongkong.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 3) {
                basic_url = "https://thailand.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 4) {
                basic_url = "https://indonesia.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 5) {
                basic_url = "https://thailand.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 6) {
                basic_url = "https://australia.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 7) {
                basic_url = "https://uae.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 8) {
                basic_url = "https://vietnam.app-portal.example/credits/#/credits";
            }
            // Opened with an empty title; no token is added to this address.
            PartTimeJobCreditWebActivity.startInstance("", basic_url);
        } else if (v.getId() == R.id.button_help_points) {
            String basic_url = "http://credits.app-portal.example/credits";
            if (BaseApplication.APP_COUNTRY == 0) {
                basic_url = "http://credits.app-portal.example/credits";
            } else if (BaseApplication.APP_COUNTRY == 1) {
                basic_url = "https://malaysia.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 2) {
                basic_url = "https://hongkong.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 3) {
                basic_url = "https://thailand.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 4) {
                basic_url = "https://indonesia.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 5) {
                basic_url = "https://thailand.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 6) {
                basic_url = "https://australia.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 7) {
                basic_url = "https://uae.app-portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 8) {
                basic_url = "https://vietnam.app-portal.example/credits/#/credits";
            }
            PartTimeJobCreditWebActivity.startInstance("", basic_url);
        } else if (v.getId() == R.id.tv_profile_rules) {
            String baseUrl = "https://credits.app-portal.example/credits/rules";
            if (BaseApplication.APP_COUNTRY == 0) {
                baseUrl = "https://credits.app-portal.example/credits/rules";
            } else if (BaseApplication.APP_COUNTRY == 1) {
                baseUrl = "https://malaysia.app-portal.example/credits/#/credits/rules";
            } else if (BaseApplication.APP_COUNTRY == 2) {
                baseUrl = "https://hongkong.app-portal.example/credits/#/credits/rules";
            } else if (BaseApplication.APP_COUNTRY == 3) {
                baseUrl = "https://thailand.app-portal.example/credits/#/credits/rules";
            } else if (BaseApplication.APP_COUNTRY == 4) {
                baseUrl = "https://indonesia.app-portal.example/credits/#/credits/rules";
            } else if (BaseApplication.APP_COUNTRY == 5) {
                baseUrl = "https://thailand.app-portal.example/credits/#/credits/rules";
            } else if (BaseApplication.APP_COUNTRY == 6) {
                baseUrl = "https://australia.app-portal.example/credits/#/credits/rules";
            } else if (BaseApplication.APP_COUNTRY == 7) {
                baseUrl = "https://uae.app-portal.example/credits/#/credits/rules";
            } else if (BaseApplication.APP_COUNTRY == 8) {
                baseUrl = "https://vietnam.app-portal.example/credits/#/credits/rules";
            }
            // Unlike the credits pages, the rules page opens with a fixed title.
            GlobalWebActivity.startInstance("Hourly Increasing Program", baseUrl);
        }
    }

    /**
     * Unregisters the receiver registered in initViews; mLocalBroadcastManager is also set there,
     * so initViews must have run first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * Creates the presenter if it is missing. The profile answer arrives through the
     * getUserProfileSuccess or getUserProfileFailed callbacks, while the turn-up rate arrives
     * through the LiveData observed here, where a null value is ignored.
     */
    private void requestUserProfileFromServer() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getUserProfile();
        mPresenter.getUserTurnUpRate().observe(this, r -> {
            if (null != r) {
                popupTurnUpRate(r);
            }
        });

    }

    // 响应刷新本地UI
    public class UpdateUserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; every broadcast with the actionUpdateUserInfo
            // action triggers a full profile refetch.
            requestUserProfileFromServer();
        }
    }

    /**
     * Other request codes and any result other than RESULT_OK fall through without a refetch.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_EDIT_BASIC:
                if (resultCode == Activity.RESULT_OK) {
                    isRefreshData = true;
                    isUpdateImAvatar = true;
                    requestUserProfileFromServer();
                }
                break;
            case REQUEST_EDIT_ADDITIONAL:
                if (resultCode == Activity.RESULT_OK) {
                    isRefreshData = true;
                    requestUserProfileFromServer();
                }
                break;
        }
    }

    /**
     * Each view is null-checked because the layout may lack it. The joined date is the
     * member_add_time stamp passed through DateAndTimeUtil.stampToDate. Example: 120 credits shows
     * "120" followed by the blank_credit string.
     */
    public void populateCardData(UserProfile.UserBean userProfile) {
        if (fullNameTV != null)
            fullNameTV.setText(userProfile.getMember_name());
        if (emailAddressTV != null) {
            if (TextUtils.isEmpty(userProfile.getMember_email())) {
                emailAddressTV.setVisibility(View.GONE);
            } else {
                emailAddressTV.setVisibility(View.VISIBLE);
                emailAddressTV.setText(userProfile.getMember_email());
            }
        }
        if (joinedDateTV != null)
            joinedDateTV.setText(DateAndTimeUtil.stampToDate(userProfile.getMember_add_time()));
        if (profilePointsTV != null) {
            int points = userProfile.getMember_credit();
            profilePointsTV.setText(points + CommUtils.getString(R.string.blank_credit));
        }
    }

    /**
     * Nothing is shown before requests; the spinner is handled by initData and pull-to-refresh.
     */
    @Override
    public void RequestBefore() {

    }

    /**
     * Clears the spinner and shows the generic server error string, since no message from the
     * server is passed in.
     */
    @Override
    public void RequestFailed() {
        viewProfileRefreshLayout.setRefreshing(false);
        ToastUtils.get().makeText(mActivity, R.string.request_server_error);
    }

    /**
     * Left empty; the title badge is fed through setNotificationUnReadCount instead.
     */
    @Override
    public void getNewsFeedUnreadSuccess(Integer unreadNum) {
    }

    /**
     * The null check covers calls made before initViews has bound the badge; a null or empty count
     * hides it.
     */
    private void setupTitleUnread() {
        if (mTvBadgeNum != null) {
            if (!CheckUtil.isEmpty(mUnreadNum)) {
                mTvBadgeNum.setVisibility(View.VISIBLE);
                mTvBadgeNum.setText(mUnreadNum);
            } else {
                mTvBadgeNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置顶部未读
     *
     * @param unreadNumStr
     */
    public void setNotificationUnReadCount(String unreadNumStr) {
        // Stored first so that, if the views do not exist yet, initViews can apply the count
        // later.
        mUnreadNum = unreadNumStr;
        setupTitleUnread();
    }


    /**
     * The first call inflates the rating stub and caches its views, and later calls only update
     * values. The turn-up rate is drawn against a maximum of 100. Each review bar gets the value
     * cast to int, so 4.8 sets the bar to 4, while the label passes the full value as a string to
     * NumberUtils.formatPoint1.
     */
    @SuppressLint("SetTextI18n")
    private void popupTurnUpRate(TurnUpRateRepose userProfile) {
        if (null == mTurnUpProgress) {
            mViewStubRating.inflate();
            mTurnUpProgress = mRootView.findViewById(R.id.turn_up_progress);
            mTvNoShowValue = mRootView.findViewById(R.id.tv_no_show_value);
            mTvCancelValue = mRootView.findViewById(R.id.tv_cancel_value);
            mPbGrooming = mRootView.findViewById(R.id.pb_grooming);
            mPbAverage = mRootView.findViewById(R.id.pb_average);
            mPbAttitude = mRootView.findViewById(R.id.pb_attitude);
            mPbPerforamnce = mRootView.findViewById(R.id.pb_perforamnce);
            mPbExperience = mRootView.findViewById(R.id.pb_experience);
            mTvGroomingValue = mRootView.findViewById(R.id.tv_grooming_value);
            mTvAverageValue = mRootView.findViewById(R.id.tv_average_value);
            mTvAttitudeValue = mRootView.findViewById(R.id.tv_attitude_value);
            mTvPerforamnceValue = mRootView.findViewById(R.id.tv_perforamnce_value);
            mTvExperienceValue = mRootView.findViewById(R.id.tv_experience_value);
        }

        mTurnUpProgress.setValue(userProfile.turnUpRate.turnUpRate, 100);
        // No-show and cancel rates are printed as the raw value followed by "%".
        mTvNoShowValue.setText(userProfile.turnUpRate.noShowRate + "%");
        mTvCancelValue.setText(userProfile.turnUpRate.cancelRate + "%");
        mPbGrooming.setProgress((int) userProfile.review.groomingRate);
        mPbAverage.setProgress((int) userProfile.review.average);
        mPbAttitude.setProgress((int) userProfile.review.attitudeRate);
        mPbPerforamnce.setProgress((int) userProfile.review.performanceRate);
        mPbExperience.setProgress((int) userProfile.review.experienceRate);
        mTvGroomingValue.setText(NumberUtils.formatPoint1(userProfile.review.groomingRate + ""));
        mTvAverageValue.setText(NumberUtils.formatPoint1(userProfile.review.average + ""));
        mTvAttitudeValue.setText(NumberUtils.formatPoint1(userProfile.review.attitudeRate + ""));
        mTvPerforamnceValue.setText(NumberUtils.formatPoint1(userProfile.review.performanceRate + ""));
        mTvExperienceValue.setText(NumberUtils.formatPoint1(userProfile.review.experienceRate + ""));
    }

    @Override
    public void uploadProfileFailed(String msg) {
        // Closes the loading dialog opened when the picked image arrived, then shows the server
        // message.
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(CommUtils.getContext(), msg);
    }

    @Override
    public void uploadProfileSuccess() {
        // Closes the same loading dialog and shows a fixed "Success" toast.
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(CommUtils.getContext(), "Success");
    }

    /**
     * The first call inflates the certificate stub, binds its views, sets country visibility and
     * wires the delete button. Every call then refreshes the work types and the certificate,
     * typhoid and clothing panels from the given profile.
     */
    @SuppressLint("CheckResult")
    private void inflateCertLayout(UserProfile.UserBean userProfile) {
        if (null == mFlCertificateBox) {
            mViewStubCert.inflate();
            mWorkTypeRL = mRootView.findViewById(R.id.ll_edit_profile_work_type);
            mLlEditProfileWorkType3 = mRootView.findViewById(R.id.ll_edit_profile_work_type3);
            mLlEditProfileWorkType2 = mRootView.findViewById(R.id.ll_edit_profile_work_type2);
            mLlEditProfileWorkType1 = mRootView.findViewById(R.id.ll_edit_profile_work_type1);
            mWorkTypeTV1 = mRootView.findViewById(R.id.tv_edit_profile_work_type1);
            mWorkTypeTV2 = mRootView.findViewById(R.id.tv_edit_profile_work_type2);
            mWorkTypeTV3 = mRootView.findViewById(R.id.tv_edit_profile_work_type3);
            mWorkTypeTV4 = mRootView.findViewById(R.id.tv_edit_profile_work_type4);
            mWorkTypeTV5 = mRootView.findViewById(R.id.tv_edit_profile_work_type5);
            mWorkTypeTV6 = mRootView.findViewById(R.id.tv_edit_profile_work_type6);

            mWorkTypeArrayTV[0] = mWorkTypeTV1;
            mWorkTypeArrayTV[1] = mWorkTypeTV2;
            mWorkTypeArrayTV[2] = mWorkTypeTV3;
            mWorkTypeArrayTV[3] = mWorkTypeTV4;
            mWorkTypeArrayTV[4] = mWorkTypeTV5;
            mWorkTypeArrayTV[5] = mWorkTypeTV6;

            mFlCertificateBox = mRootView.findViewById(R.id.fl_certificate_box);
            mIvCertificateImg = mRootView.findViewById(R.id.iv_certificate_img);
            mIvUploadEmpty = mRootView.findViewById(R.id.iv_upload_empty);
            mIvCertificateImgDelete = mRootView.findViewById(R.id.iv_certificate_img_delete);
            mTvFoodCertificateReject = mRootView.findViewById(R.id.tv_food_certificate_reject);

            mLlTyphoidBox = mRootView.findViewById(R.id.ll_typhoid_box);
            mTvTyphoidDate = mRootView.findViewById(R.id.tv_typhoid_date);
            mIvTyphoidImg = mRootView.findViewById(R.id.iv_typhoid_img);

            mLlClothingSizeBox = mRootView.findViewById(R.id.ll_clothing_size_box);
            mTvClothingSize = mRootView.findViewById(R.id.tv_clothing_size);

            // The typhoid box is shown for country code 1 only and the clothing-size box for code
            // 0 only.
            mLlTyphoidBox.setVisibility(BaseApplication.APP_COUNTRY == 1 ? View.VISIBLE : View.GONE);
            mLlClothingSizeBox.setVisibility(BaseApplication.APP_COUNTRY == 0 ? View.VISIBLE : View.GONE);

            RxView.clicks(mIvCertificateImgDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // Delete clears both the local path and the server URL and returns the panel
                    // to its empty state; no server call is made here.
                    mPresenter.mAddImagePath = null;
                    mPresenter.mNetImgUrl = null;
                    mIvCertificateImgDelete.setVisibility(View.GONE);
                    mIvCertificateImg.setImageDrawable(null);
                    mIvUploadEmpty.setVisibility(View.VISIBLE);
                    mIvCertificateImg.setVisibility(View.GONE);
                    mTvFoodCertificateReject.setVisibility(View.GONE);
                }
            });
        }

        // Renders the work-type list that populateData has just rebuilt.
        setWorkTypeView();

        Observable<Object> objectObservable = RxView.clicks(mWorkTypeRL);
        objectObservable.throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Code 2 opens a separate skill page with both lists; every other code opens the
                // skill editor with the work-type list only. A null service means the tap does
                // nothing.
                if (BaseApplication.APP_COUNTRY == 2) {
                    if (YYRouterService.appHKService != null) {
                        YYRouterService.appHKService.startHKSkillPage(mSelectWorkTypeList, mSelectDesireSkillsList);
                    }
                } else {
                    if (YYRouterService.profileComponentService != null) {
                        YYRouterService.profileComponentService.startEmployeeSkillsActivity(mSelectWorkTypeList);// 修改工种
                    }
                }
            }
        });

        // The certificate box is shown for country codes 0, 1, 3 and 7 and hidden for all others.
        ViewGroup llCertBox = (ViewGroup) mRootView.findViewById(R.id.ll_foot_cert_box);
        // 阿联酋也要上传食安证件
        if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 1 || BaseApplication.APP_COUNTRY == 3
                || BaseApplication.APP_COUNTRY == 7
        ) {
            llCertBox.setVisibility(View.VISIBLE);
        } else {
            llCertBox.setVisibility(View.GONE);
        }
        // Hides the keyboard, then offers album or camera through the presenter, which is created
        // on demand. The chosen image comes back through mImagePathLiveData, observed in
        // initObserver.
        RxView.clicks(mFlCertificateBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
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
            }
        });

        // A server certificate becomes mNetImgUrl, and any local pick is cleared so the two
        // sources never hold values at the same time.
        if (null != userProfile.agreement && !CheckUtil.isEmpty(userProfile.agreement.food_hygiene)) {
            mPresenter.mNetImgUrl = userProfile.agreement.food_hygiene;
            mPresenter.mAddImagePath = null;
            GlideImageEngine.get().imageLoad(mIvCertificateImg, userProfile.agreement.food_hygiene);
            // Status 2 adds an image preview on tap, using the certificate URL from this profile.
            if (userProfile.agreement.food_hygiene_status == 2) {
                RxView.clicks(mFlCertificateBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        KeyboardUtils.hideSoftInput(mActivity);
                        ImagePreviewEngine.get().singleImagePreview(mActivity, mIvCertificateImg, userProfile.agreement.food_hygiene);
                    }
                });
            }

            // Status 2 hides the delete icon with INVISIBLE, so it keeps its space, and shows no
            // reason. Status 3 keeps delete and shows the reason when present. Any other status
            // shows the image with delete and no reason.
            if (userProfile.agreement.food_hygiene_status == 2) {
                // 待审核状态
                mIvCertificateImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);
                mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
                mTvFoodCertificateReject.setVisibility(View.GONE);
            } else if (userProfile.agreement.food_hygiene_status == 3) {
                // 被拒绝状态
                mIvCertificateImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);
                mIvCertificateImgDelete.setVisibility(View.VISIBLE);
                if (!CheckUtil.isEmpty(userProfile.agreement.food_hygiene_reject_reason)) {
                    mTvFoodCertificateReject.setVisibility(View.VISIBLE);
                    mTvFoodCertificateReject.setText(getString(R.string.reason_mao) + " " + userProfile.agreement.food_hygiene_reject_reason);
                } else {
                    mTvFoodCertificateReject.setVisibility(View.GONE);
                }
            } else {
                // 通过状态
                mIvCertificateImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);
                mIvCertificateImgDelete.setVisibility(View.VISIBLE);
                mTvFoodCertificateReject.setVisibility(View.GONE);
            }
        } else {
            // 清空状态
            mIvCertificateImg.setVisibility(View.GONE);
            mIvUploadEmpty.setVisibility(View.VISIBLE);
            mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
            mTvFoodCertificateReject.setVisibility(View.GONE);
        }

        // The expiry date is shown as given, or "-" when it is null or empty.
        if (!CheckUtil.isEmpty(userProfile.vaccine_expiration_date)) {
            mTvTyphoidDate.setText(userProfile.vaccine_expiration_date);
        } else {
            mTvTyphoidDate.setText("-");
        }

        // The vaccine image is hidden entirely when there is no URL, instead of leaving an empty
        // frame.
        if (!CheckUtil.isEmpty(userProfile.typhoid_vaccine)) {
            mIvTyphoidImg.setVisibility(View.VISIBLE);
            GlideImageEngine.get().imageLoad(mIvTyphoidImg, userProfile.typhoid_vaccine);
        } else {
            mIvTyphoidImg.setVisibility(View.GONE);
        }
        // The typhoid page receives the image and date of the profile passed to this call, not
        // whatever currentProfile holds later.
        RxView.clicks(mLlTyphoidBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (YYRouterService.partTimeComponentService != null) {
                    YYRouterService.partTimeComponentService.startTyphoidVaccinePage(userProfile.typhoid_vaccine, userProfile.vaccine_expiration_date);
                }
            }
        });


        // Sizes "1" to "5" map to the five size strings; "0", null or any other value shows "-".
        // Example: "3" shows the large_size string.
        String clothingSize = "-";
        if ("0".equals(userProfile.clothing_size)) {
            clothingSize = "-";
        } else if ("1".equals(userProfile.clothing_size)) {
            clothingSize = getString(R.string.small_size);
        } else if ("2".equals(userProfile.clothing_size)) {
            clothingSize = getString(R.string.medium_size);
        } else if ("3".equals(userProfile.clothing_size)) {
            clothingSize = getString(R.string.large_size);
        } else if ("4".equals(userProfile.clothing_size)) {
            clothingSize = getString(R.string.x_large_size);
        } else if ("5".equals(userProfile.clothing_size)) {
            clothingSize = getString(R.string.xx_large_size);
        }
        mTvClothingSize.setText(clothingSize);
        // The clothing-size page receives the raw size code from this profile, not the displayed
        // text.
        RxView.clicks(mLlClothingSizeBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (YYRouterService.partTimeComponentService != null) {
                    YYRouterService.partTimeComponentService.startClothingSizeActivity(userProfile.clothing_size);
                }
            }
        });
    }

    /**
     * Needs the views bound by inflateCertLayout. Rows follow the list size: row 1 for at least
     * one skill, row 2 for at least three, row 3 for at least five. Example: four skills show rows
     * 1 and 2 with labels 0 to 3 named and labels 4 and 5 hidden.
     */
    public void setWorkTypeView() {
        mWorkTypeRL.setVisibility(View.VISIBLE);
        mLlEditProfileWorkType1.setVisibility(View.GONE);
        mLlEditProfileWorkType2.setVisibility(View.GONE);
        mLlEditProfileWorkType3.setVisibility(View.GONE);
        if (mSelectWorkTypeList.size() > 0) {
            mLlEditProfileWorkType1.setVisibility(View.VISIBLE);
        }
        if (mSelectWorkTypeList.size() > 2) {
            mLlEditProfileWorkType2.setVisibility(View.VISIBLE);
        }
        if (mSelectWorkTypeList.size() > 4) {
            mLlEditProfileWorkType3.setVisibility(View.VISIBLE);
        }
        // All labels are hidden first so that names from a longer earlier list do not stay on
        // screen.
        for (TextView textView : mWorkTypeArrayTV) {
            textView.setVisibility(View.GONE);
        }
        // The bound on the array length means a seventh or later skill is never rendered.
        for (int i = 0; i < mSelectWorkTypeList.size() && i < mWorkTypeArrayTV.length; i++) {
            mWorkTypeArrayTV[i].setVisibility(View.VISIBLE);
            mWorkTypeArrayTV[i].setText(mSelectWorkTypeList.get(i).name);
        }

    }

    @Override
    public PartTimeMeViewModel createPresenters() {
        return new PartTimeMeViewModel(this);
    }
}
