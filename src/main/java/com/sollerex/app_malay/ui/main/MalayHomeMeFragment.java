/*
 * Shows the signed-in worker's profile page: a header card, job and reward totals, contact
 * details, an approval-status row, work-type chips, certificate uploads and a rating panel
 * inflated on first use. initViews binds the fixed views, and init starts the first profile
 * request with the refresh spinner showing. The view model answers through the IPartTimeMeView
 * callbacks, and getUserProfileSuccess passes the bean to populateData, which redraws most
 * sections and inflates the certificate stub on its first call. Photos picked from the album or
 * camera come back through mImagePathLiveData, and two flags route each photo to one of two
 * uploads. Country-specific layout and web pages are chosen from BaseApplication.APP_COUNTRY, and
 * the work level and reward-box checks read the profile cached in ACache.
 */
package com.sollerex.app_malay.ui.main;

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
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.view.MyCircleProgressView;
import com.calderio.employeeprofilecomponent.ui.activity.InviteFriendsActivity;
import com.calderio.employeeprofilecomponent.ui.activity.MalaySettingsActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_malay.mvvm.presenter.MalayHomeMeViewModel;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.mvvm.view.IPartTimeMeView;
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
 * onClick handles only the three views registered with setOnClickListener in initViews. All other
 * taps go through RxView click streams that keep only the first tap in each one-second window.
 */
public class MalayHomeMeFragment extends BasicSupportFragment<MalayHomeMeViewModel> implements IPartTimeMeView, View.OnClickListener {
    /**
     * This field also records whether the rating ViewStub has been inflated. initViews sets it to
     * null, and popupTurnUpRate inflates the stub and binds the rating views only while it is
     * null.
     */
    private MyCircleProgressView mTurnUpProgress;
    private TextView mTvNoShowValue;
    private TextView mTvCancelValue;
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
    private ViewStub mViewStubRating;
    private TextView mRulesTv;
    private ViewGroup mTotalHoursRl;
    private TextView mTotalHoursTv;
    private LinearLayout mInviteFriendLl;
    private LinearLayout mIncentiveProgramLl;
    private LinearLayout mPointLl;
    private LinearLayout mStatusLl;
    /**
     * Request codes checked in onFragmentResult. A RESULT_OK for either code reloads the profile,
     * and the basic-edit code also sets isUpdateImAvatar.
     */
    private static final int REQUEST_EDIT_BASIC = 8765;
    private static final int REQUEST_EDIT_ADDITIONAL = 9823;
    protected View mLlSelectEmployer;
    private boolean isRefreshData;
    protected View mRootView;
    /**
     * Rebuilt from the bean's skills on each populateData call, with every entry marked selected.
     * It feeds the chips in setWorkTypeView and the skill pages opened from the work-type row.
     */
    protected ArrayList<EmployeeSkillsBean> mSelectWorkTypeList = new ArrayList<>();
    /**
     * Rebuilt from the bean's desireSkills on each populateData call. Only the country-code-2
     * skill page receives it.
     */
    protected ArrayList<EmployeeSkillsBean> mSelectDesireSkillsList = new ArrayList<>();

    private SwipeRefreshLayout viewProfileRefreshLayout;
    private ImageView profilePhotoIV;
    private TextView profilePointsTV;
    private TextView fullNameTV;
    private TextView emailAddressTV;
    private TextView joinedDateTV;
    private TextView mProfileRejectTv;
    private TextView pendingJobsCountTV;
    private TextView completedJobsCountTV;
    private TextView moneyEarnedTV;
    private TextView nameTV;
    private TextView emailAddressBelowTV;
    private TextView mobileNumberTV;
    private TextView nricNoTV;
    private TextView nationalityTV;
    private TextView additionalInfoTV;
    private TextView mUserStatusTv;
    private TextView mBtnUrgent;
    private TextView mRate;
    private Context mContext;
    private ViewGroup mLlPendingBox;
    private ViewGroup mLlCompleteBox;
    private ViewGroup mLlRewardBox;
    private View mSatusView;
    private ViewGroup mLlTyphoidBox;
    private TextView mTvTyphoidDate;
    /**
     * The bean last passed to populateData, and null until the first successful load. The
     * status-row and urgent-button handlers read it, the face-verification event updates its
     * avatar, and initViews redraws from it when it is already set.
     */
    private UserProfile.UserBean currentProfile;
    private ImageView mIvTyphoidImg;
    private ImageView mWorkLevelIv;
    /**
     * Badge text set through setNotificationUnReadCount. A null or empty value hides the badge.
     * The value is kept so that a count arriving before the badge view is bound can still be shown
     * when initViews calls setupTitleUnread.
     */
    private String mUnreadNum;
    private ViewGroup mFlTitleRightBox;
    private TextView mTvBadgeNum;
    private View mIvSettingIcon;
    private LocalBroadcastManager mLocalBroadcastManager;
    private Snackbar snackbar;

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_malay.R.layout.fragment_malay_home_me;
    }

    /**
     * Attaches an empty Bundle so the fragment's arguments are non-null from the start.
     */
    public static MalayHomeMeFragment newInstance() {
        Bundle args = new Bundle();
        MalayHomeMeFragment fragment = new MalayHomeMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mRootView = rootView;
        // mContext is the host activity. It is used for the refresh colours and the status-bar
        // padding below.
        mContext = mActivity;
        mSatusView = mRootView.findViewById(com.sollerex.app_malay.R.id.status_view);
        // This has to run after mSatusView is found, because it sizes and pads that view.
        setStatusBarPadding();
        ImageView tvTitle = rootView.findViewById(com.sollerex.app_malay.R.id.iv_title_qa);
        // Country code 2 gets its own title image, and every other code uses the default one.
        if (BaseApplication.APP_COUNTRY == 2) {
            tvTitle.setImageResource(R.drawable.hk_part_profile_title_qa);
        } else {
            tvTitle.setImageResource(R.drawable.part_profile_title_qa);
        }

        tvTitle.setOnClickListener((v) -> {
            String aToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            int country = BaseApplication.APP_COUNTRY;
            // The token read above, stored under "user_token_v3" with an empty default, is
            // appended to a feedback-page URL chosen by APP_COUNTRY. Codes 1 to 20 each map to a
            // host in this chain, with codes 3 and 5 sharing one. Any other code, including 0,
            // falls through to the last URL.
            String urlBundle = country == 1 ? "https://portal.example/feedback-question/#/Questions?token=" + aToken : country == 2 ? "https://hongkong.portal.example/feedback-question/#/questions?token=" + aToken : country == 3 ? "https://thailand.portal.example/feedback-question/#/questions?token=" + aToken : country == 4 ? "https://indonesia.portal.example/feedback-question/#/questions?token=" + aToken : country == 5 ? "https://thailand.portal.example/feedback-question/#/questions?token=" + aToken : country == 6 ? "https://australia.portal.example/feedback-question/#/questions?token=" + aToken : country == 7 ? "https://uae.portal.example/feedback-question/#/questions?token=" + aToken : country == 8 ? "https://vietnam.portal.example/feedback-question/#/questions?token=" + aToken : country == 9 ? "https://cambodia.portal.example/feedback-question/#/questions?token=" + aToken : country == 10 ? "https://korea.portal.example/feedback-question/#/questions?token=" + aToken : country == 11 ? "https://japan.portal.example/feedback-question/#/questions?token=" + aToken : country == 12 ? "https://america.portal.example/feedback-question/#/questions?token=" + aToken : country == 13 ? "https://italy.portal.example/feedback-question/#/questions?token=" + aToken : country == 14 ? "https://spain.portal.example/feedback-question/#/questions?token=" + aToken : country == 15 ? "https://france.portal.example/feedback-question/#/questions?token=" + aToken : country == 16 ? "https://germany.portal.example/feedback-question/#/questions?token=" + aToken : country == 17 ? "https://britain.portal.example/feedback-question/#/questions?token=" + aToken : country == 18 ? "https://canada.portal.example/feedback-question/#/questions?token=" + aToken : country == 19 ? "https://netherlands.portal.example/feedback-question/#/questions?token=" + aToken : country == 20 ? "https://australia-perth.portal.example/feedback-question/#/questions?token=" + aToken :  "https://www.portal.example/feedback-question/#/Questions?token=" + aToken;
            GlobalWebActivity.startInstance("", urlBundle);
        });
        viewProfileRefreshLayout = (SwipeRefreshLayout)mRootView.findViewById(com.sollerex.app_malay.R.id.refresh_layout_view_profile);
        profilePhotoIV =  (ImageView)mRootView.findViewById(com.sollerex.app_malay.R.id.image_view_profile_photo);
        profilePointsTV =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_profile_points);
        ImageView buttonHelpPoints =  (ImageView)mRootView.findViewById(com.sollerex.app_malay.R.id.button_help_points);
        fullNameTV =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_full_name);
        emailAddressTV =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_email_address);
        joinedDateTV =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_joined_date);
        mProfileRejectTv=  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_additional_info_reject);
        mIncentiveProgramLl=  (LinearLayout)mRootView.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_incentive_program);
        mInviteFriendLl=  (LinearLayout) mRootView.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_invite_friend);
        pendingJobsCountTV =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_pending_jobs_count);
        completedJobsCountTV =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_completed_jobs_count);
        moneyEarnedTV =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_money_earned);
        nameTV =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_name);
        emailAddressBelowTV =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_email_address_below);
        mobileNumberTV =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_mobile_number);
        nricNoTV =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_nric_no);
        nationalityTV =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_nationality);
        additionalInfoTV =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_additional_info);
        mRate  =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.tv_rate);
        // The rate text is hidden for country code 1. populateData writes it only when a non-zero
        // salary rate is present, so otherwise the layout's text stays.
        mRate.setVisibility(BaseApplication.APP_COUNTRY == 1 ? View.GONE : View.VISIBLE);
        mLlPendingBox = (ViewGroup) mRootView.findViewById(com.sollerex.app_malay.R.id.ll_pending_box);
        mLlCompleteBox = (ViewGroup) mRootView.findViewById(com.sollerex.app_malay.R.id.ll_complete_box);
        mLlRewardBox = (ViewGroup) mRootView.findViewById(com.sollerex.app_malay.R.id.ll_reward_box);
        mTotalHoursRl = (ViewGroup) mRootView.findViewById(com.sollerex.app_malay.R.id.rl_request_view_profile_total_hours);
        mTotalHoursTv =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.tv_request_view_profile_total_hours);
        mRulesTv  =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.tv_profile_rules);
        mUserStatusTv  =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.tv_profile_me_detail_user_status);
        mStatusLl  =  (LinearLayout)mRootView.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_status);
        mPointLl  =  (LinearLayout)mRootView.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_point);
        mBtnUrgent   =  (TextView)mRootView.findViewById(com.sollerex.app_malay.R.id.btn_urgent);
        // Clearing mFlCertificateBox makes the next inflateCertLayout treat the certificate stub
        // as not yet inflated for this root view, so it inflates the stub and rebinds the
        // certificate views.
        mViewStubCert = (ViewStub)mRootView.findViewById(com.sollerex.app_malay.R.id.view_stub_cert);
        mFlCertificateBox = null;
        mFlTitleRightBox = mRootView.findViewById(com.sollerex.app_malay.R.id.fl_title_right_box);
        mIvSettingIcon = mRootView.findViewById(com.sollerex.app_malay.R.id.iv_setting_icon);
        mTvBadgeNum = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_badge_num);
        // Applies any unread count that arrived before mTvBadgeNum was bound.
        setupTitleUnread();

        mViewStubRating  = (ViewStub) rootView.findViewById(com.sollerex.app_malay.R.id.view_stub_rating);
        // Resetting this lets the next turn-up-rate response inflate the rating stub for this root
        // view.
        mTurnUpProgress = null;
        mLlSelectEmployer = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_select_employer);
        // The select-employer row is hidden here, and the country check at the end of this method
        // shows it again only for country code 0.
        mLlSelectEmployer.setVisibility(View.GONE);
        mWorkLevelIv = mRootView.findViewById(com.sollerex.app_malay.R.id.iv_malay_home_me_work_level);

        // The nationality row is hidden for country codes 7 and 8. populateData still sets its
        // text, but the text stays invisible for those codes.
        if (BaseApplication.APP_COUNTRY == 7 || BaseApplication.APP_COUNTRY == 8) {
            nationalityTV.setVisibility(View.GONE);
        } else {
            nationalityTV.setVisibility(View.VISIBLE);
        }

        // These three views use the id dispatch in onClick rather than RxView streams, so their
        // taps are not throttled.
        buttonHelpPoints.setOnClickListener(this);
        mPointLl.setOnClickListener(this);
        //set progress refresh colors
        viewProfileRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, com.calderio.componentservice.R.color.colorAccent));
        viewProfileRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(mContext, com.calderio.componentservice.R.color.page_background));
        // Pull-to-refresh reloads the profile. The spinner stops in getUserProfileSuccess,
        // RequestFailed or getUserProfileFailed.
        viewProfileRefreshLayout.setOnRefreshListener(() -> requestUserProfileFromServer());
        mRulesTv.setOnClickListener(this);


        // When a profile from an earlier response is still held, it is drawn at once from memory.
        // This call also inflates the certificate stub cleared a few lines above.
        if(currentProfile!=null){
            populateData(currentProfile);
        }
        // Of all country codes, only code 0 shows the employer-selection row.
        if(BaseApplication.APP_COUNTRY!=0){
            mLlSelectEmployer.setVisibility(View.GONE);
        }else {
            mLlSelectEmployer.setVisibility(View.VISIBLE);
        }



    }

    private ViewStub mViewStubCert;
    private ViewGroup mWorkTypeRL;
    private ViewGroup mLlEditProfileWorkType3;
    private ViewGroup mLlEditProfileWorkType1;
    private ViewGroup mLlEditProfileWorkType2;
    private TextView mWorkTypeTV1;
    private TextView mWorkTypeTV2;
    private TextView mWorkTypeTV3;
    private TextView mWorkTypeTV4;
    private TextView mWorkTypeTV5;
    private TextView mWorkTypeTV6;
    private View mFlCertificateBox;
    private TextView mTvFoodCertificateReject;
    private ImageView mIvCertificateImg;
    private ViewGroup mLlClothingSizeBox;
    private View mIvUploadEmpty;
    private View mIvCertificateImgDelete;
    private TextView mTvClothingSize;


    /**
     * Holds six chip slots filled in list order by setWorkTypeView, so any skills beyond the sixth
     * get no chip. The slots are assigned in inflateCertLayout and stay null until the certificate
     * stub is inflated.
     */
    TextView[] mWorkTypeArrayTV = new TextView[6];

    /**
     * Set on a RESULT_OK from basic editing, and cleared by the next successful profile load.
     */
    private boolean isUpdateImAvatar = false;

    /**
     * Exactly one of these two flags is true after either upload box is tapped. The
     * mImagePathLiveData observer reads them to decide whether a picked photo goes to the
     * food-hygiene upload or the medical-report upload. While both are false, picked paths are
     * ignored.
     */
    private boolean isUploadFoodCert = false;// 是否是上传健康证

    private boolean isUploadMedicalReport = false;//是否是体检报告

    private View mMedicalExaminationReportBox;
    private ImageView mMedicalExaminationReportIV;
    private ImageView mMedicalExaminationReportEmptyIV;
    private ImageView mMedicalExaminationReportDeleteIV;
    private TextView mMedicalExaminationReportRejectTv;

    /**
     * Draws the certificate and skills section from the bean: work-type chips, the food-hygiene
     * certificate, the medical report, the typhoid vaccine row and the clothing size. The
     * food-hygiene branch writes to mPresenter without a null check, so a bean carrying a
     * certificate URL needs the view model to exist already. Click streams are subscribed on every
     * call, and each lambda captures this call's bean.
     */
    @SuppressLint({"CheckResult", "SetTextI18n"})
    private void inflateCertLayout(UserProfile.UserBean bean) {
        ViewGroup llFootCertBox;
        // ViewStub.inflate removes the stub from its parent, so it can run only once per root
        // view. The null check on mFlCertificateBox guards against a second inflate.
        if (mFlCertificateBox == null) {
            mViewStubCert.inflate();
            mWorkTypeRL = (ViewGroup) mRootView.findViewById(R.id.ll_edit_profile_work_type);
            mLlEditProfileWorkType3 = (ViewGroup) mRootView.findViewById(R.id.ll_edit_profile_work_type3);

            mLlEditProfileWorkType2 = (ViewGroup) mRootView.findViewById(R.id.ll_edit_profile_work_type2);
            mLlEditProfileWorkType1 = (ViewGroup) mRootView.findViewById(R.id.ll_edit_profile_work_type1);

            mWorkTypeTV1 = (TextView) mRootView.findViewById(R.id.tv_edit_profile_work_type1);
            mWorkTypeTV2 = (TextView) mRootView.findViewById(R.id.tv_edit_profile_work_type2);
            mWorkTypeTV3 = (TextView) mRootView.findViewById(R.id.tv_edit_profile_work_type3);
            mWorkTypeTV4 = (TextView) mRootView.findViewById(R.id.tv_edit_profile_work_type4);
            mWorkTypeTV5 = (TextView) mRootView.findViewById(R.id.tv_edit_profile_work_type5);
            mWorkTypeTV6 = (TextView) mRootView.findViewById(R.id.tv_edit_profile_work_type6);
            mWorkTypeArrayTV[0] = mWorkTypeTV1;
            mWorkTypeArrayTV[1] = mWorkTypeTV2;
            mWorkTypeArrayTV[2] = mWorkTypeTV3;
            mWorkTypeArrayTV[3] = mWorkTypeTV4;
            mWorkTypeArrayTV[4] = mWorkTypeTV5;
            mWorkTypeArrayTV[5] = mWorkTypeTV6;
            mFlCertificateBox = mRootView.findViewById(R.id.fl_certificate_box);
            mIvCertificateImg = (ImageView) mRootView.findViewById(R.id.iv_certificate_img);
            mIvUploadEmpty = mRootView.findViewById(com.sollerex.app_malay.R.id.iv_upload_empty);
            mIvCertificateImgDelete = mRootView.findViewById(R.id.iv_certificate_img_delete);
            mTvFoodCertificateReject = (TextView) mRootView.findViewById(R.id.tv_food_certificate_reject);

            mMedicalExaminationReportBox = mRootView.findViewById(R.id.fl_medical_examination_report_box);
            mMedicalExaminationReportIV = (ImageView)mRootView.findViewById(R.id.iv_medical_examination_report_img);
            mMedicalExaminationReportEmptyIV =(ImageView) mRootView.findViewById(R.id.iv_medical_examination_report_upload_empty);
            mMedicalExaminationReportDeleteIV =(ImageView) mRootView.findViewById(R.id.iv_medical_examination_report_delete);
            mMedicalExaminationReportRejectTv = (TextView)mRootView.findViewById(R.id.tv_medical_examination_report_reject);

            mLlTyphoidBox = (ViewGroup) mRootView.findViewById(R.id.ll_typhoid_box);
            mTvTyphoidDate = (TextView) mRootView.findViewById(R.id.tv_typhoid_date);
            mIvTyphoidImg = (ImageView) mRootView.findViewById(R.id.iv_typhoid_img);
            mLlClothingSizeBox = (ViewGroup) mRootView.findViewById(R.id.ll_clothing_size_box);
            mTvClothingSize = (TextView) mRootView.findViewById(R.id.tv_clothing_size);
            // The typhoid row appears only for country code 1, and the clothing-size row only for
            // code 0.
            mLlTyphoidBox.setVisibility(BaseApplication.APP_COUNTRY == 1 ? View.VISIBLE : View.GONE);
            mLlClothingSizeBox.setVisibility(BaseApplication.APP_COUNTRY == 0 ? View.VISIBLE : View.GONE);

            // Deleting clears both the local path and the server URL held by the view model, so
            // neither is kept as the certificate, and the empty placeholder returns. INVISIBLE
            // keeps the delete icon's space in the layout.
            RxView.clicks(mIvCertificateImgDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                mPresenter.mAddImagePath = null;
                mPresenter.mNetImgUrl = null;
                mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
                mIvCertificateImg.setImageDrawable(null);
                mIvUploadEmpty.setVisibility(View.VISIBLE);
                mIvCertificateImg.setVisibility(View.GONE);
                mTvFoodCertificateReject.setVisibility(View.GONE);
            });
        }
        // Must run after the skill lists are rebuilt, which populateData does before calling this
        // method.
        setWorkTypeView();
        RxView.clicks(mWorkTypeRL).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {

            // Country code 2 opens its own skill page with both the work-type and desired-skill
            // lists, and every other code passes only the work types. If the router service is
            // null, the tap does nothing.
            if (BaseApplication.APP_COUNTRY == 2) {
                //跳转到技能界面
                if (YYRouterService.appHKService != null) {
                    YYRouterService.appHKService.startHKSkillPage(mSelectWorkTypeList
                            , mSelectDesireSkillsList
                    );
                }
            } else {
                //跳转到技能界面
                if (YYRouterService.profileComponentService != null) {
                    YYRouterService.profileComponentService.startEmployeeSkillsActivity(mSelectWorkTypeList);
                }
            }

        });
        llFootCertBox = (ViewGroup) mRootView.findViewById(R.id.ll_foot_cert_box);
        // The foot-certificate box is shown for country codes 0, 1, 3 and 7 and hidden for all
        // others.
        if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 1 || BaseApplication.APP_COUNTRY == 3 || BaseApplication.APP_COUNTRY == 7) {
            llFootCertBox.setVisibility(View.VISIBLE);
        } else {
            llFootCertBox.setVisibility(View.GONE);
        }


        // Marks the next picked image as the food-hygiene certificate and opens the
        // album-or-camera chooser. The view model is created on demand if it is still null. The
        // chosen file comes back through mImagePathLiveData, which is observed in initObserver.
        RxView.clicks(mFlCertificateBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            KeyboardUtils.hideSoftInput(mActivity);
            isUploadFoodCert = true;
            isUploadMedicalReport = false;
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
        // Mirrors the certificate box, but sets the medical-report flag so that the picked image
        // goes to uploadMedicalExaminationReport.
        RxView.clicks(mMedicalExaminationReportBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            KeyboardUtils.hideSoftInput(mActivity);
            isUploadFoodCert = false;
            isUploadMedicalReport = true;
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

        RxView.clicks(mMedicalExaminationReportDeleteIV).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
        });

        // With no agreement or an empty URL, the empty placeholder is shown. Otherwise the server
        // URL becomes the view model's current certificate and any local path is dropped, so an
        // upload is not confused with the stored image.
        if (bean.agreement == null || CheckUtil.isEmpty(bean.agreement.food_hygiene)) {
            mIvCertificateImg.setVisibility(View.GONE);
            mIvUploadEmpty.setVisibility(View.VISIBLE);
            mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
            mTvFoodCertificateReject.setVisibility(View.GONE);
        } else {
            mPresenter.mNetImgUrl = bean.agreement.food_hygiene;
            mPresenter.mAddImagePath = null;
            GlideImageEngine.get().imageLoad(mIvCertificateImg, bean.agreement.food_hygiene);
            // Status 2 adds a full-screen preview to the box on top of the picker subscription.
            // The chain below shows the image in every non-empty case: status 3 adds the reject
            // text, and any other status shows it without.
            if (bean.agreement.food_hygiene_status == 2) {
                RxView.clicks(mFlCertificateBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    ImagePreviewEngine.get().singleImagePreview(mActivity, mIvCertificateImg, bean.agreement.food_hygiene);

                });
            }
            //没任何操作显示图片  上传中类似
            if (bean.agreement.food_hygiene_status == 2) {
                mIvCertificateImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);
                mIvCertificateImgDelete.setVisibility(View.INVISIBLE);
                mTvFoodCertificateReject.setVisibility(View.GONE);
                //失败
            } else if (bean.agreement.food_hygiene_status == 3) {
                mIvCertificateImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);
                // The reject line appears only when a reason exists. It is prefixed with the
                // reason_mao string and a space.
                if (!CheckUtil.isEmpty(bean.agreement.food_hygiene_reject_reason)) {
                    mTvFoodCertificateReject.setVisibility(View.VISIBLE);
                    mTvFoodCertificateReject.setText(getString(com.calderio.componentservice.R.string.reason_mao) + " " + bean.agreement.food_hygiene_reject_reason);
                } else {
                    mTvFoodCertificateReject.setVisibility(View.GONE);
                }

            } else {
                mIvCertificateImg.setVisibility(View.VISIBLE);
                mIvUploadEmpty.setVisibility(View.GONE);
                mTvFoodCertificateReject.setVisibility(View.GONE);
            }
        }

        // The medical report follows the same pattern, but its status is a string. "1" adds a
        // preview and hides the delete icon, "2" shows the reject reason, and any other value just
        // shows the image.
        if(bean.medical_examination==null || CheckUtil.isEmpty(bean.medical_examination.url))
        {
            mMedicalExaminationReportIV.setVisibility(View.GONE);
            mMedicalExaminationReportEmptyIV.setVisibility(View.VISIBLE);
            mMedicalExaminationReportRejectTv.setVisibility(View.GONE);

        }
        else{
            GlideImageEngine.get().imageLoad(mMedicalExaminationReportIV,bean.medical_examination.url);
            // This uses equals on the status, so a non-empty URL is expected to arrive with a
            // non-null status.
            if (bean.medical_examination.status.equals("1")) {
                RxView.clicks(mMedicalExaminationReportBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                    KeyboardUtils.hideSoftInput(mActivity);
                    ImagePreviewEngine.get().singleImagePreview(mActivity, mMedicalExaminationReportIV, bean.medical_examination.url);

                });
            }
            if (bean.medical_examination.status.equals("1")){
                mMedicalExaminationReportIV.setVisibility(View.VISIBLE);
                mMedicalExaminationReportEmptyIV.setVisibility(View.GONE);
                mMedicalExaminationReportDeleteIV.setVisibility(View.INVISIBLE);
                mMedicalExaminationReportRejectTv.setVisibility(View.GONE);
            }
            else if (bean.medical_examination.status.equals("2")){
                mMedicalExaminationReportIV.setVisibility(View.VISIBLE);
                mMedicalExaminationReportEmptyIV.setVisibility(View.GONE);
                mMedicalExaminationReportRejectTv.setVisibility(View.VISIBLE);
                mMedicalExaminationReportRejectTv.setText(getString(com.calderio.componentservice.R.string.reason_mao) + " " + bean.medical_examination.reject_reason);
            }
            else {
                mMedicalExaminationReportIV.setVisibility(View.VISIBLE);
                mMedicalExaminationReportEmptyIV.setVisibility(View.GONE);
                mMedicalExaminationReportRejectTv.setVisibility(View.GONE);
            }
        }


        // A dash is shown when no expiry date is present.
        if (!CheckUtil.isEmpty(bean.vaccine_expiration_date)) {
            mTvTyphoidDate.setText(bean.vaccine_expiration_date);
        } else {
            mTvTyphoidDate.setText("-");
        }
        // The vaccine image is shown only when its URL is non-empty.
        if (!CheckUtil.isEmpty(bean.typhoid_vaccine)) {
            mIvTyphoidImg.setVisibility(View.VISIBLE);
            GlideImageEngine.get().imageLoad(mIvTyphoidImg, bean.typhoid_vaccine);
        } else {
            mIvTyphoidImg.setVisibility(View.GONE);
        }
        // Opens the vaccine page with the image URL and date from the bean this call received. If
        // the router service is null, the tap does nothing.
        RxView.clicks(mLlTyphoidBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (YYRouterService.partTimeComponentService != null) {
                YYRouterService.partTimeComponentService.startTyphoidVaccinePage(bean.typhoid_vaccine, bean.vaccine_expiration_date);
            }
        });
        // Maps the size code to a label: "1" is small, "2" medium, "3" large, "4" x-large and "5"
        // xx-large. "0", null or any other value shows "-". For example, a code of "3" sets the
        // large_size string.
        String clothingSize = "-";
        if (!"0".equals(bean.clothing_size)) {
            if ("1".equals(bean.clothing_size)) {
                clothingSize = getString(com.calderio.componentservice.R.string.small_size);
            } else if ("2".equals(bean.clothing_size)) {
                clothingSize = getString(com.calderio.componentservice.R.string.medium_size);
            } else if ("3".equals(bean.clothing_size)) {
                clothingSize = getString(com.calderio.componentservice.R.string.large_size);
            } else if ("4".equals(bean.clothing_size)) {
                clothingSize = getString(com.calderio.componentservice.R.string.x_large_size);
            } else if ("5".equals(bean.clothing_size)) {
                clothingSize = getString(com.calderio.componentservice.R.string.xx_large_size);
            }
        }
        mTvClothingSize.setText(clothingSize);
        // Opens the clothing-size page with the raw size code, not the label shown on screen.
        RxView.clicks(mLlClothingSizeBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (YYRouterService.partTimeComponentService != null) {
                YYRouterService.partTimeComponentService.startClothingSizeActivity(bean.clothing_size);
            }
        });

    }

    /**
     * Runs with the views bound by initViews. It registers the click streams before initData shows
     * the spinner and starts the first request.
     */
    @Override
    public void init() {
        //设置白色
        StatusBarUtils.setStatusBarWhiteText(mActivity);
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A true value on this event reloads with the spinner through initData. Null or false is
        // ignored.
        LiveEventBus.get("event_refresh_user_info", Boolean.class).observe(this , aBoolean -> {
            if(aBoolean ==null || !aBoolean){
                return;
            }
            initData();
        });
        // This event reloads without turning the spinner on, because it calls
        // requestUserProfileFromServer directly.
        LiveEventBus.get("actionUpdateUserInfo", Boolean.class).observe(this , aBoolean -> {
            if(aBoolean ==null || !aBoolean){
                return;
            }
            requestUserProfileFromServer();
        });

        // Routes each picked image path by the upload flags. For the certificate, the local path
        // replaces the server URL, the preview and delete icon appear, and the upload starts
        // behind a loading dialog. The shown code dismisses that dialog only in
        // uploadProfileSuccess and uploadProfileFailed.
        mPresenter.mImagePathLiveData.observe(this, s -> {
            if (isUploadFoodCert) {
                mPresenter.mAddImagePath = s;
                mPresenter.mNetImgUrl = null;
                GlideImageEngine.get().imageLoad(mIvCertificateImg, s);
                mIvUploadEmpty.setVisibility(View.GONE);
                mIvCertificateImg.setVisibility(View.VISIBLE);
                mIvCertificateImgDelete.setVisibility(View.VISIBLE);
                LoadingDialogManager.get().showLoading(mActivity);
                mPresenter.uploadFoodHygieneCert();
            }
            else if (isUploadMedicalReport){
                // The medical branch stores its own path field and leaves the food-certificate
                // state and the delete icon untouched.
                mPresenter.mMedicalExaminationFilePath = s;
                GlideImageEngine.get().imageLoad(mMedicalExaminationReportIV,s);
                mMedicalExaminationReportEmptyIV.setVisibility(View.GONE);
                mMedicalExaminationReportIV.setVisibility(View.VISIBLE);
                LoadingDialogManager.get().showLoading(mActivity);
                mPresenter.uploadMedicalExaminationReport();
            }


        });
        // Empty URLs are ignored. A non-empty URL updates the in-memory profile, when one is
        // held, and the displayed photo.
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, mUrl -> {
            if (!CheckUtil.isEmpty(mUrl)){
                if (currentProfile != null) {
                    currentProfile.member_adhoc_job_avatar = mUrl;
                }
                GlideImageEngine.get().imageLoad(profilePhotoIV, mUrl);
            }
        });

    }

    /**
     * Turns on the spinner first so the user sees the load. The profile and failure callbacks turn
     * it off.
     */
    private void initData() {
        viewProfileRefreshLayout.setRefreshing(true);
        requestUserProfileFromServer();
    }

    /**
     * Every stream keeps only the first tap per second, so a quick double tap does not open a
     * screen twice.
     */
    @SuppressLint("CheckResult")
    public void initListener() {
        // Opens notifications from the title box. setNotificationUnReadCount feeds the badge shown
        // on that box.
        RxView.clicks(mFlTitleRightBox)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    YYRouterService.appService.startNotificationActivity();
                });
        RxView.clicks(mIvSettingIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    MalaySettingsActivity.startInstance();
                });
        // Opens the incentive-program page through the part-time router service.
        RxView.clicks(mIncentiveProgramLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                       YYRouterService.partTimeComponentService.startIncentiveProgramActivity();
        });

        RxView.clicks(mInviteFriendLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            InviteFriendsActivity.startInstance();
        });

        //公司选择
        RxView.clicks(mLlSelectEmployer).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            PartTimeSuperActivity.startInstance(PartEmployerSubscribedFragment.class);
        });

        // pending job
        RxView.clicks(mLlPendingBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            YYRouterService.appService.startScheduleActivity(mActivity);
        });

        // complete job
        RxView.clicks(mLlCompleteBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            YYRouterService.appService.startHistoryActivity(mActivity);
        });

        // reward credits
        RxView.clicks(mLlRewardBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            // Reads the profile cached under "cache_user_profile_v7", not currentProfile. Without
            // a cached profile, the tap does nothing.
            UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            if (userProfile == null) {
                return;
            }

            // A profile with at least one skill opens rewards. One with no skills opens the skills
            // page with a null list so that skills can be chosen first.
            if (userProfile.getData().getSkills() != null && userProfile.getData().getSkills().size() > 0) {
                YYRouterService.rewardsComponentService.startRewardsMainActivity();
            } else {
                if (YYRouterService.profileComponentService != null) {
                    YYRouterService.profileComponentService.startEmployeeSkillsActivity(null);
                }
            }
        });

        //查看头像
        RxView.clicks(profilePhotoIV).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
          // Previews the URL stored in the photo's tag by populateData, which is the last photo
          // shown there. With no tag or an empty tag, nothing opens.
          if(profilePhotoIV.getTag()!=null){
              String userImgUrl = profilePhotoIV.getTag().toString();
              if(!CheckUtil.isEmpty(userImgUrl)){
                  ImagePreviewEngine.get().singleImagePreview(mActivity, profilePhotoIV,userImgUrl);
              }
          }
        });

        //关于员工additionalInfo  status状态更改跳转additionalInfo页面
        RxView.clicks(mStatusLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            // Statuses 4 and 5 are the ones populateAdditionalView shows as rejected with the edit
            // link hidden, so taps in those states are ignored, as are taps before any profile has
            // loaded.
            if(currentProfile!=null && currentProfile.getMember_status()!=4
                    && currentProfile.getMember_status()!=5){
                gotoAdditionalINfo();
            }
        });

        // 添加urgent
        RxView.clicks(mBtnUrgent).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            // Each tap sends the urgent request and observes the LiveData it returns. Only a true
            // result changes the screen.
            mPresenter.userUrgent().observe(this, aBoolean -> {
                if (aBoolean == null || !aBoolean) {
                    return;
                }
                // This updates the held profile locally and gives the button the same disabled
                // gray look that populateAdditionalView gives a non-zero urgent value, then shows
                // the confirmation popup.
                currentProfile.urgent = 1;
                mBtnUrgent.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.shape_center_gray_5round));
                mBtnUrgent.setEnabled(false);
                new XPopup
                        .Builder(mActivity)
                        .hasShadowBg(true)
                        .asCustom(new UserUrgentAlertPopup(mActivity))
                        .show();
            });

        });
    }


    /**
     * Order matters here: currentProfile and both skill lists must be set before
     * inflateCertLayout, because setWorkTypeView reads mSelectWorkTypeList. The header card,
     * totals, contact rows, rate and status row follow.
     */
    @SuppressLint("SetTextI18n")
    private void populateData(UserProfile.UserBean bean) {
        currentProfile = bean;
        // The list is cleared before refilling, so repeated loads do not duplicate chips. A null
        // or empty skills list leaves it empty.
        List<UserProfile.UserBean.SkillsEntity> userSkills = bean.getSkills();
        mSelectWorkTypeList.clear();
        if (userSkills != null && userSkills.size() != 0) {
            for (int i = 0; i < userSkills.size(); i++) {
                EmployeeSkillsBean entity = new EmployeeSkillsBean();
                entity.id = userSkills.get(i).getId();
                entity.name = userSkills.get(i).getName();
                entity.en_name = userSkills.get(i).en_name;
                entity.isSelected = true;
                mSelectWorkTypeList.add(entity);
            }
        }

        // The desired skills are copied the same way, each marked selected, for the country-code-2
        // skill page.
        List<UserProfile.UserBean.SkillsEntity> userDesireSkills = bean.desireSkills;
        mSelectDesireSkillsList.clear();
        if (userDesireSkills != null && userDesireSkills.size() != 0) {
            for (int i = 0; i < userDesireSkills.size(); i++) {
                EmployeeSkillsBean entity = new EmployeeSkillsBean();
                entity.id = userDesireSkills.get(i).getId();
                entity.name = userDesireSkills.get(i).getName();
                entity.en_name = userDesireSkills.get(i).en_name;
                entity.isSelected = true;
                mSelectDesireSkillsList.add(entity);
            }
        }

        // This inflates the certificate stub on the first call after initViews and redraws that
        // section on every call.
        inflateCertLayout(bean);
        // Photo precedence: the bean's own avatar wins. Without it, stored social avatars are used
        // when an access token and the matching id are present, with Google applied after
        // Facebook, so Google wins if both qualify. A non-empty jobs avatar then overrides both.
        // The tag always follows the URL shown, for the preview tap. If nothing qualifies, the
        // previous photo and tag remain.
        String photoUrl =  bean.member_adhoc_job_avatar;
        if(!CheckUtil.isEmpty(photoUrl)){
            YYLogUtils.e("photoUrl:"+photoUrl);
            profilePhotoIV.setTag(photoUrl);
            GlideImageEngine.get().imageLoad(profilePhotoIV, photoUrl, com.calderio.componentservice.R.drawable.im_default_head);
        }else{
            //社交媒体登录获取用户头像显示
            if(!TextUtils.isEmpty(bean.getSocial_access_token())){
                String facebookAvar = SPUtils.getInstance(CommUtils.getContext()).getString("facebook_avatar","");
                String googleAvar = SPUtils.getInstance(CommUtils.getContext()).getString("google_avatar","");
                if(!TextUtils.isEmpty(facebookAvar)&&!TextUtils.isEmpty(bean.getSocial_fb_id())){
                    GlideImageEngine.get().imageLoad(profilePhotoIV,facebookAvar,com.calderio.componentservice.R.drawable.im_default_head);
                    profilePhotoIV.setTag(facebookAvar);
                }

                if(!TextUtils.isEmpty(googleAvar)&&!TextUtils.isEmpty(bean.getSocial_google_id())){
                    GlideImageEngine.get().imageLoad(profilePhotoIV,googleAvar,com.calderio.componentservice.R.drawable.im_default_head);
                    profilePhotoIV.setTag(googleAvar);
                }
            }
            String jobAvatar = bean.getJobs_avatar();
            if(!CheckUtil.isEmpty(jobAvatar)){
                profilePhotoIV.setTag(jobAvatar);
                GlideImageEngine.get().imageLoad(profilePhotoIV,jobAvatar,com.calderio.componentservice.R.drawable.im_default_head);
            }
        }
        populateCardData(bean);
        // Only the reward points pass through NumberUtils.formatNum. The pending and completed
        // totals are set as returned by the bean.
        String moneyEarned = NumberUtils.formatNum(bean.getReward_point());
        pendingJobsCountTV.setText(bean.getPending());
        completedJobsCountTV.setText(bean.getCompleteTotal());
        moneyEarnedTV.setText(moneyEarned);
        nameTV.setText(bean.getMember_name());

        if (TextUtils.isEmpty(bean.getMember_email())){
            emailAddressBelowTV.setVisibility(View.GONE);
        }else{
            emailAddressBelowTV.setVisibility(View.VISIBLE);
            emailAddressBelowTV.setText(bean.getMember_email());
        }
        mobileNumberTV.setText(bean.getMember_mobile());
        // A dash stands in for a missing ID number.
        String nricNo = bean.getMember_nric();
        if(TextUtils.isEmpty(nricNo)){
            nricNoTV.setText("-");
        }else{
            nricNoTV.setText(nricNo);
        }
        // Nationality is written only when info and a nationality exist, so otherwise the earlier
        // text remains.
        if (bean.getInfo() != null && !TextUtils.isEmpty(bean.getInfo().getInfo_nationality())) {
            nationalityTV.setText(bean.getInfo().getInfo_nationality());
        }
        // The rate is shown as currency sign, then rate, then the per-hour string, but only when
        // the rate is non-null and not "0". For example, a rate of "12" becomes the sign, then
        // "12", then text_hr. Otherwise mRate keeps its previous text.
        if(bean.getMember_salary_rate()!=null&&!TextUtils.isEmpty(bean.getMember_salary_rate()+"")&&!bean.getMember_salary_rate().equals("0")){
            mRate.setText(SalaryUtils.getCurrencySignByCountry(true) + bean.getMember_salary_rate()+CommUtils.getString(com.calderio.componentservice.R.string.text_hr));
        }
        populateAdditionalView(bean);

    }

    /**
     * Maps member_status to the label and colour of the status row: 9 is reject, 2 or 8 upload, 6
     * pre-approve, 10 revised, 7 pending approve, 3 approve, 4 or 5 rejected, and any other value
     * pending. The row is visible in every branch, and only statuses 4 and 5 hide the
     * edit-additional-info link.
     */
    private void populateAdditionalView(UserProfile.UserBean bean) {
        // The reason line is hidden first, so it appears only for status 9 with a non-empty reason
        // and does not linger from an earlier load.
        mProfileRejectTv.setVisibility(View.GONE);
        if (bean.getMember_status() == 9) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(com.calderio.componentservice.R.string.profile_reject);
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
            if(!CheckUtil.isEmpty(bean.reject_reason)){
                mProfileRejectTv.setVisibility(View.VISIBLE);
                // The reason is formatted into the string resource and parsed as HTML, so markup
                // in that resource is rendered rather than shown as text.
                String content = String.format(getString(com.calderio.componentservice.R.string.profile_reason_desc), bean.reject_reason);
                mProfileRejectTv.setText(Html.fromHtml(content));
            }
        } else if (bean.getMember_status() == 2 || bean.getMember_status() == 8) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(com.calderio.componentservice.R.string.upload);
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        } else if (bean.getMember_status() == 6) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(com.calderio.componentservice.R.string.pre_approve);
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));
        } else if (bean.getMember_status() == 10) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(com.calderio.componentservice.R.string.revised);
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));

        }
        else if (bean.getMember_status() == 7) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(com.calderio.componentservice.R.string.pending_approve);
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));

        }
        else if (bean.getMember_status() == 3) {
            mStatusLl.setVisibility(View.VISIBLE);
            additionalInfoTV.setVisibility(View.VISIBLE);
            additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            mUserStatusTv.setText(com.calderio.componentservice.R.string.approve);
            mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green));

        } else {
            mStatusLl.setVisibility(View.VISIBLE);
            if (bean.getMember_status() == 4 || bean.getMember_status() == 5) {
                additionalInfoTV.setVisibility(View.GONE);
                mUserStatusTv.setText(com.calderio.componentservice.R.string.rejected);
                mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
            } else {
                mUserStatusTv.setText(com.calderio.componentservice.R.string.pending);
                mUserStatusTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                additionalInfoTV.setVisibility(View.VISIBLE);
                additionalInfoTV.setText(CommUtils.getContext().getString(com.calderio.componentservice.R.string.edit_additional_info) + ">");
            }

        }
        // 按钮变化
        if (bean.getMember_status() == 6
                || bean.getMember_status() == 7
        ) {
            // The urgent button exists only for statuses 6 and 7. It is enabled with the blue
            // background while urgent is 0, and is gray and disabled for any other value.
            mBtnUrgent.setVisibility(View.VISIBLE);
            if (bean.urgent == 0) {
                // 未点击
                mBtnUrgent.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.selector_app_blue_button_round5_bg));
                mBtnUrgent.setEnabled(true);
            } else {
                // 已点击
                mBtnUrgent.setBackground(CommUtils.getDrawable(com.calderio.componentservice.R.drawable.shape_center_gray_5round));
                mBtnUrgent.setEnabled(false);
            }
        } else {
            mBtnUrgent.setVisibility(View.GONE);
        }
    }



    /**
     * Creates the view model on demand, because this can run from a refresh or event before init.
     * The profile result arrives through getUserProfileSuccess or a failure callback. Each call
     * also observes a fresh turn-up-rate LiveData, and only non-null responses reach
     * popupTurnUpRate.
     */
    private void requestUserProfileFromServer() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getUserProfile();
        mPresenter.getUserTurnUpRate().observe(this, turnUpRateRepose -> {
                if(turnUpRateRepose!=null){
                    popupTurnUpRate(turnUpRateRepose);
                }
        });
        // Every reload also posts true under the event key "2019".
        LiveEventBus.get("2019", Boolean.class).post(true);
    }

    /**
     * Fills the rating panel from the turn-up and review figures. The stub is inflated and its
     * views bound only on the first call for this root view.
     */
    @SuppressLint("SetTextI18n")
    private void popupTurnUpRate(TurnUpRateRepose mRepose) {
        if(mTurnUpProgress== null){
            mViewStubRating.inflate();
            mTurnUpProgress =(MyCircleProgressView) mRootView.findViewById(R.id.turn_up_progress);
             mTvNoShowValue =(TextView) mRootView.findViewById(R.id.tv_no_show_value);
             mTvCancelValue =(TextView) mRootView.findViewById(R.id.tv_cancel_value);
             mPbGrooming =(ProgressBar) mRootView.findViewById(R.id.pb_grooming);
             mPbAverage =(ProgressBar) mRootView.findViewById(R.id.pb_average);
             mPbAttitude =(ProgressBar) mRootView.findViewById(R.id.pb_attitude);
             mPbPerforamnce =(ProgressBar) mRootView.findViewById(R.id.pb_perforamnce);
             mPbExperience =(ProgressBar) mRootView.findViewById(R.id.pb_experience);
             mTvGroomingValue =(TextView) mRootView.findViewById(R.id.tv_grooming_value);
             mTvAverageValue =(TextView) mRootView.findViewById(R.id.tv_average_value);
             mTvAttitudeValue =(TextView) mRootView.findViewById(R.id.tv_attitude_value);
             mTvPerforamnceValue =(TextView) mRootView.findViewById(R.id.tv_perforamnce_value);
             mTvExperienceValue =(TextView) mRootView.findViewById(R.id.tv_experience_value);
        }
        // The circle is drawn against a maximum of 100. The no-show and cancel rates are shown as
        // given, with "%" appended.
        mTurnUpProgress.setValue(mRepose.turnUpRate.turnUpRate,100);
        mTvNoShowValue.setText(mRepose.turnUpRate.noShowRate+"%");
        mTvCancelValue.setText(mRepose.turnUpRate.cancelRate+"%");
        // The bars take the rates truncated to int, while the labels format the full value. For
        // example, a groomingRate of 4.76 sets the bar to 4, and its label is built from "4.76" by
        // formatPoint1.
        mPbGrooming.setProgress((int)mRepose.review.groomingRate);
        mPbAverage.setProgress((int)mRepose.review.average);
        mPbAttitude.setProgress((int)mRepose.review.attitudeRate);
        mPbPerforamnce.setProgress((int)mRepose.review.performanceRate);
        mPbExperience.setProgress((int)mRepose.review.experienceRate);
        mTvGroomingValue.setText(NumberUtils.formatPoint1(mRepose.review.groomingRate+""));
        mTvAverageValue.setText(NumberUtils.formatPoint1(mRepose.review.average+""));
        mTvAttitudeValue.setText(NumberUtils.formatPoint1(mRepose.review.attitudeRate+""));
        mTvPerforamnceValue.setText(NumberUtils.formatPoint1(mRepose.review.performanceRate+""));
        mTvExperienceValue.setText(NumberUtils.formatPoint1(mRepose.review.experienceRate+""));

    }


    /**
     * The points row and the help icon open the same credits page, chosen by APP_COUNTRY. Codes 1
     * to 20 map to their own URLs, with 3 and 5 sharing one, and every other code uses the final
     * URL.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.sollerex.app_malay.R.id.ll_profile_me_detail_point) {
            int country = BaseApplication.APP_COUNTRY;
            String urlBundle = country == 1 ? "https://malaysia.portal.example/credits/#/credits" : country == 2 ? "https://hongkong.portal.example/credits/#/credits" : country == 3 ? "https://thailand.portal.example/credits/#/credits" : country == 4 ? "https://indonesia.portal.example/credits/#/credits" : country == 5 ? "https://thailand.portal.example/credits/#/credits" : country == 6 ? "https://australia.portal.example/credits/#/credits" : country == 7 ? "https://uae.portal.example/credits/#/credits" : country == 8 ? "https://vietnam.portal.example/credits/#/credits" : country == 9 ? "https://cambodia.portal.example/credits/#/credits" : country == 10 ? "https://korea.portal.example/credits/#/credits" : country == 11 ? "https://japan.portal.example/credits/#/credits" : country == 12 ? "https://america.portal.example/credits/#/credits" : country == 13 ? "https://italy.portal.example/credits/#/credits" : country == 14 ? "https://spain.portal.example/credits/#/credits" : country == 15 ? "https://france.portal.example/credits/#/credits" : country == 16 ? "https://germany.portal.example/credits/#/credits" : country == 17 ? "https://britain.portal.example/credits/#/credits" : country == 18 ? "https://canada.portal.example/credits/#/credits" : country == 19 ? "https://netherlands.portal.example/credits/#/credits" : country == 20 ? "https://australia-perth.portal.example/credits/#/credits" : "http://credits.portal.example/credits";
            PartTimeJobCreditWebActivity.startInstance("", urlBundle);
        } else if (v.getId() == com.sollerex.app_malay.R.id.button_help_points) {
            int country = BaseApplication.APP_COUNTRY;
            String urlBundle = country == 1 ? "https://malaysia.portal.example/credits/#/credits" : country == 2 ? "https://hongkong.portal.example/credits/#/credits" : country == 3 ? "https://thailand.portal.example/credits/#/credits" : country == 4 ? "https://indonesia.portal.example/credits/#/credits" : country == 5 ? "https://thailand.portal.example/credits/#/credits" : country == 6 ? "https://australia.portal.example/credits/#/credits" : country == 7 ? "https://uae.portal.example/credits/#/credits" : country == 8 ? "https://vietnam.portal.example/credits/#/credits" : country == 9 ? "https://cambodia.portal.example/credits/#/credits" : country == 10 ? "https://korea.portal.example/credits/#/credits" : country == 11 ? "https://japan.portal.example/credits/#/credits" : country == 12 ? "https://america.portal.example/credits/#/credits" : country == 13 ? "https://italy.portal.example/credits/#/credits" : country == 14 ? "https://spain.portal.example/credits/#/credits" : country == 15 ? "https://france.portal.example/credits/#/credits" : country == 16 ? "https://germany.portal.example/credits/#/credits" : country == 17 ? "https://britain.portal.example/credits/#/credits" : country == 18 ? "https://canada.portal.example/credits/#/credits" : country == 19 ? "https://netherlands.portal.example/credits/#/credits" : country == 20 ? "https://australia-perth.portal.example/credits/#/credits" : "http://credits.portal.example/credits";
            PartTimeJobCreditWebActivity.startInstance("", urlBundle);
        } else if(v.getId() == com.sollerex.app_malay.R.id.tv_profile_rules){
            // The rules link opens the credits rules page under a fixed English title, using the
            // same country chain with a rules path.
            int country = BaseApplication.APP_COUNTRY;
            GlobalWebActivity.startInstance("Hourly Increasing Program", country == 1 ? "https://malaysia.portal.example/credits/#/credits/rules" : country == 2 ? "https://hongkong.portal.example/credits/#/credits/rules" : country == 3 ? "https://thailand.portal.example/credits/#/credits/rules" : country == 4 ? "https://indonesia.portal.example/credits/#/credits/rules" : country == 5 ? "https://thailand.portal.example/credits/#/credits/rules" : country == 6 ? "https://australia.portal.example/credits/#/credits/rules" : country == 7 ? "https://uae.portal.example/credits/#/credits/rules" : country == 8 ? "https://vietnam.portal.example/credits/#/credits/rules" : country == 9 ? "https://cambodia.portal.example/credits/#/credits/rules" : country == 10 ? "https://korea.portal.example/credits/#/credits/rules" : country == 11 ? "https://japan.portal.example/credits/#/credits/rules" : country == 12 ? "https://america.portal.example/credits/#/credits/rules" : country == 13 ? "https://italy.portal.example/credits/#/credits/rules" : country == 14 ? "https://spain.portal.example/credits/#/credits/rules" : country == 15 ? "https://france.portal.example/credits/#/credits/rules" : country == 16 ? "https://germany.portal.example/credits/#/credits/rules" : country == 17 ? "https://britain.portal.example/credits/#/credits/rules" : country == 18 ? "https://canada.portal.example/credits/#/credits/rules" : country == 19 ? "https://netherlands.portal.example/credits/#/credits/rules" : country == 20 ? "https://australia-perth.portal.example/credits/#/credits/rules" : "https://credits.portal.example/credits/rules");
        }
    }



    /**
     * Opened from the status row only when the status is neither 4 nor 5.
     */
    private void gotoAdditionalINfo() {
        YYRouterService.countryPageService.startEditAdditionalActivity();
    }

    /**
     * Only RESULT_OK reloads. A cancelled edit or an unknown request code leaves the screen as it
     * is.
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

            default:
                break;
        }
    }


       /**
        * Fills the header card. Each view is null-checked before use. The display name comes from
        * InterNationalUtils, while the work level is read from the cached profile, not from this
        * bean.
        */
       public void populateCardData(UserProfile.UserBean bean) {
        if (fullNameTV != null) {
            fullNameTV.setText(InterNationalUtils.obtainDisplayName(bean));
        }
        // 设置员工等级
        setWorkLevel();
        if (emailAddressTV != null) {
            if (TextUtils.isEmpty(bean.getMember_email())) {
                emailAddressTV.setVisibility(View.GONE);

            } else {
                emailAddressTV.setVisibility(View.VISIBLE);
                emailAddressTV.setText(bean.getMember_email());
            }
        }
        // The joined date is converted from the bean's timestamp by DateAndTimeUtil.
        if (joinedDateTV != null) {
            joinedDateTV.setText(DateAndTimeUtil.stampToDate(bean.getMember_add_time()));
        }
        // The credit count is followed directly by the blank_credit string.
        if (profilePointsTV != null) {
            int creditNum = bean.getMember_credit();
            profilePointsTV.setText(creditNum + CommUtils.getString(com.calderio.componentservice.R.string.blank_credit));
        }
    }

    /**
     * Picks the level badge from the cached profile's work_level.count: up to 8 is bronze, 9 to 12
     * silver, 13 to 21 gold, and anything above platinum. For example, a count of "15" shows the
     * gold icon. With no cache or no work_level, the icon is left unchanged.
     */
    private void setWorkLevel() {
        UserProfile caCheUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (caCheUserProfile != null && caCheUserProfile.getData() != null && caCheUserProfile.getData().work_level != null) {
            // The count is stored as text and parsed here, so it must hold a decimal integer.
            int level = Integer.valueOf(caCheUserProfile.getData().work_level.count);
            if (level <= 8) {
                mWorkLevelIv.setImageResource(R.drawable.iv_incentive_bronze_small);
            } else if (level > 8 && level <= 12) {
                mWorkLevelIv.setImageResource(R.drawable.iv_incentive_silver_small);
            } else if (level > 12 && level <= 21) {
                mWorkLevelIv.setImageResource(R.drawable.iv_incentive_gold_small);
            } else {
                mWorkLevelIv.setImageResource(R.drawable.iv_incentive_platinum_small);
            }
        }
    }


    /**
     * Public entry for the host to push the unread count. The value is stored first, so it
     * survives until the badge view exists.
     */
    public void setNotificationUnReadCount(String unReadCountNumber) {
        this.mUnreadNum = unReadCountNumber;
        setupTitleUnread();
    }

    /**
     * Depends on mContext and mSatusView, which initViews sets just before calling this.
     */
    public void setStatusBarPadding() {
        StatusBarUtils.setHeightAndPadding(mContext, mSatusView);
    }

    /**
     * Needs the views bound by inflateCertLayout. Each row is shown once the list reaches its
     * first chip: row 1 from one skill, row 2 from three and row 3 from five. For example, three
     * skills show rows 1 and 2 and chips 1 to 3.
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

        // All chips are hidden first, so a shorter list does not leave stale chips from an earlier
        // load.
        for (TextView tv : mWorkTypeArrayTV) {
            tv.setVisibility(View.GONE);
        }

        // Both bounds are checked, so lists longer than six fill only the six slots.
        for (int i = 0; i < mSelectWorkTypeList.size() && i < mWorkTypeArrayTV.length; i++) {
            mWorkTypeArrayTV[i].setVisibility(View.VISIBLE);
            mWorkTypeArrayTV[i].setText(mSelectWorkTypeList.get(i).name);// 语言改变这里
        }
    }

    /**
     * This is a no-op until the badge view is bound. initViews calls it again once the view
     * exists.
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

    @Override
    public void RequestBefore() {

    }

    /**
     * A null bean stops the spinner but leaves the screen as it was.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean bean) {

        viewProfileRefreshLayout.setRefreshing(false);
        YYLogUtils.e("RequestViewProfile--bean =" + bean);
        if (bean != null) {
            populateData(bean);
            // Clears the flag set by a basic-edit result once the reloaded profile has been drawn.
            if (isUpdateImAvatar) {
                isUpdateImAvatar = false;
            }
        }
    }

    @Override
    public void getNewsFeedUnreadSuccess(Integer unReadCount) {

    }

    /**
     * Shows the generic server-error string. getUserProfileFailed shows the server's message
     * instead.
     */
    @Override
    public void RequestFailed() {
        viewProfileRefreshLayout.setRefreshing(false);
        ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.request_server_error);
    }

    /**
     * Stops the spinner so that a failed pull-to-refresh does not keep spinning.
     */
    @Override
    public void getUserProfileFailed(String failedMessage) {
        viewProfileRefreshLayout.setRefreshing(false);
        ToastUtils.get().makeText(mActivity, failedMessage);
    }

    /**
     * Closes the loading dialog opened when a picked photo starts uploading, then shows a toast.
     */
    @Override
    public void uploadProfileSuccess() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(CommUtils.getContext(), "Success");

    }

    @Override
    public void uploadProfileFailed(String failedMessage) {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(CommUtils.getContext(), failedMessage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Also called directly in this class whenever mPresenter is still null before a request or
     * photo pick.
     */
    @Override
    public MalayHomeMeViewModel createPresenters() {
        return new MalayHomeMeViewModel(this);
    }

}
