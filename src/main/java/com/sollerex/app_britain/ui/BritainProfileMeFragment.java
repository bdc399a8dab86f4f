/*
 * Adds extra profile sections to the shared profile-me screen when BaseApplication.APP_COUNTRY is
 * 17. These cover personal details, a resume document, certificate statuses, previous workplaces,
 * transport modes, a UTR number, turn-up and review ratings, and a work-type list. initViews
 * stores the root view, sets country-dependent visibility and wires the header shortcuts.
 * populateProfileData then calls inflateCertLayout, which looks up the section views, attaches
 * throttled click handlers that open editing screens, and fills each section. Several sections
 * read the profile cached in ACache under "cache_user_profile_v8" rather than the passed bean.
 * LiveEventBus events re-run single sections after an edit screen reports a change.
 */
package com.sollerex.app_britain.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.FileUtils;
import com.calderio.componentservice.utils.LoginInterceptorUtls;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.widget.view.MyCircleProgressView;
import com.calderio.employeeprofilecomponent.ui.activity.BritainEditPersonalBioActivity;
import com.calderio.employeeprofilecomponent.ui.activity.BritainEditPreviousPlacesWorkedActivity;
import com.calderio.employeeprofilecomponent.ui.activity.InviteFriendsActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.appHK.IAppHKService;
import com.calderio.router.bean.BritainFavoritePlaceData;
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
import com.sollerex.yyrewards.ui.activity.RewardsDailyActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Uses fields it does not declare, such as mPresenter, mActivity, mViewStubRating,
 * mIncentiveContainerLl, editProfileBtn and mStatusLl. These come from OthersProfileMeFragment and
 * must be set up by the parent's initViews before this class touches them.
 */
public class BritainProfileMeFragment extends OthersProfileMeFragment {

    /**
     * Assigned in initViews. Every later findViewById in inflateCertLayout and popupTurnUpRate
     * goes through it, so initViews must run before either of those.
     */
    private View mRootView;

    /**
     * The part-time and full-time rows are shown or hidden in initViews; the full-time rows are
     * always hidden there.
     */
    private RelativeLayout mFullTimeJobsRl;
    private RelativeLayout mPartTimeJobRl;
    private RelativeLayout mInviteEarnLl;

    /**
     * The invite, incentive and rewards rows get one-second-throttled click handlers in
     * initListener, which needs all three assigned first.
     */
    private LinearLayout mInviteFriendLl;
    private LinearLayout mIncentiveProgramLl;
    private LinearLayout mRewardsLl;

    // 领域
    protected ArrayList<EmployeeSkillsBean> mSelectWorkTypeList = new ArrayList<>();
    /**
     * This list and the one above are cleared and rebuilt from the bean on each inflateCertLayout
     * call. Every entry has isSelected set to true. Both lists are handed to the skill picker when
     * the work-type row is tapped.
     */
    protected ArrayList<EmployeeSkillsBean> mSelectDesireSkillsList = new ArrayList<>();

    private TextView nameTV;
    private TextView emailAddressBelowTV;
    private TextView mobileNumberTV;
    private TextView nricNoTV;
    /**
     * May come back null if the inflated layout lacks the view, so setBritainPersonalInfo checks
     * it before each use.
     */
    private CheckBox mNricCheckBox;
    private TextView nationalityTV;
    /**
     * Shows the hourly rate. It stays hidden for countries 0 and 1, and hidden whenever no
     * non-zero rate is present.
     */
    private TextView mTvRate;

    private ViewGroup mWorkTypeRL;
    private ViewGroup mLlEditProfileWorkType1;
    private ViewGroup mLlEditProfileWorkType2;
    private ViewGroup mLlEditProfileWorkType3;

    /**
     * Holds the six work-type text views in order. inflateCertLayout fills index 0 with
     * mWorkTypeTV1 through index 5 with mWorkTypeTV6.
     */
    TextView[] mWorkTypeArrayTV = new TextView[6];

    private TextView mWorkTypeTV1,mWorkTypeTV2,mWorkTypeTV3,mWorkTypeTV4,mWorkTypeTV5,mWorkTypeTV6;

    //英国当用到的
    private ImageView ivResumeImg;
    /**
     * The resume views work as a trio. Exactly one of ivResumeImg and ivResumeEmpty is visible,
     * and ivResumeDelete is visible only alongside the image.
     */
    private ImageView ivResumeEmpty;
    private ImageView ivResumeDelete;


    /**
     * Certificate rows. Each one opens its own upload or detail screen when tapped, and only
     * inflateCertLayout wires those taps.
     */
    private LinearLayout mUploadCertBritainLL,mDrivingLicenseLL,mCBTLL,mDBSLL,mAllergenManagementLL,mFoodHygiene2LL,mFoodHygiene3LL,mInsuranceCertLL,mChallenge25LL,mPapyonInfroTrainLL;

    /**
     * These stay null until popupTurnUpRate inflates the rating stub for the first time.
     */
    private TextView mTvNoShowValue,mTvCancelValue,mTvNoShowText,mTvCancelText;

    /**
     * These status labels are written by setBritainSkillCertStatus from the cached profile. Each
     * label gets the text and colour for its certificate's status code.
     */
    private TextView mDrivingLicenseStatusTv,mCBTStatusTv,mDBSStatusTv,mAllergenManagementStatusTv,mFoodHygiene2StatusTv,mFoodHygiene3StatusTv,mInsuranceCertStatusTv,mChallenge25StatusTv,mPapyonInfroTrainStatusTv;


    /**
     * A static entry point used by the skill-certificate LiveEventBus observer. It re-renders
     * every certificate label from whatever the profile cache holds at the moment of the call.
     */
    public static void refreshSkillCertStatus(BritainProfileMeFragment fragment){
        fragment.setBritainSkillCertStatus();
    }

    /**
     * For a non-empty path it shows the document thumbnail and delete icon, and makes the
     * thumbnail open the file through FileUtils.getViewIntent. For a null or empty path it shows
     * the empty placeholder instead.
     */
    private void changeDocumentState(String resumePath){
        YYLogUtils.w("document:"+resumePath);
        if (!CheckUtil.isEmpty(resumePath)) {
            ivResumeDelete.setVisibility(View.VISIBLE);
            ivResumeImg.setVisibility(View.VISIBLE);
            ivResumeEmpty.setVisibility(View.GONE);
            // The listener captures resumePath as it is now. Calling again with a new path
            // installs a new listener, so taps always open the latest document.
            ivResumeImg.setOnClickListener(v -> {
                try {
                    // Any exception from building or starting the view intent is caught, for
                    // example when no installed app can open the file type. The user sees a toast
                    // instead of a crash.
                    startActivity(FileUtils.getViewIntent(mActivity,resumePath));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.get().makeText(mActivity, "Opening this app is not supported");
                }
            });

        } else {
            // INVISIBLE, not GONE, keeps the delete icon's space in the layout, so the row does
            // not shift when the document is removed.
            ivResumeDelete.setVisibility(View.INVISIBLE);
            ivResumeImg.setVisibility(View.GONE);
            ivResumeEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null until inflateCertLayout assigns it. setWorkTypeView skips rebuilding the skill chips
     * while it is null.
     */
    private LinearLayout mSkillContainerLl;

    /**
     * Called by the mode-of-transport event observer. It rebuilds the transport list from the
     * profile cache.
     */
    public static void refreshTransportMode(BritainProfileMeFragment fragment){
        fragment.setBritainTransportMode();
    }

    /**
     * Called by the UTR event observer when the event value is true. It re-renders the UTR number
     * and status from the profile cache.
     */
    public static void refreshUtr(BritainProfileMeFragment fragment){
        fragment.setBritainUTR();
    }


    /**
     * Called once, at the end of initViews. throttleFirst passes the first tap and drops any
     * others within the next second, so a double tap cannot open two screens. The subscriptions
     * are not disposed here, so they live as long as the views.
     */
    @SuppressLint("CheckResult")
    private void initListener(){
        RxView.clicks(mRewardsLl)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The rewards launch and the "Home_Point_Btn" tracking event both run inside
                    // the callback handed to LoginInterceptorUtls.checkLogin. Whether they happen
                    // depends on that check.
                    LoginInterceptorUtls.checkLogin(()-> {
                        RewardsDailyActivity.startInstance();
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Point_Btn");
                    });
                });

        RxView.clicks(mIncentiveProgramLl)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(o -> {
                    YYRouterService.partTimeComponentService.startIncentiveProgramActivity();
                });

        RxView.clicks(mInviteFriendLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    InviteFriendsActivity.startInstance();
                });

    }


    /**
     * Fills the turn-up gauge and the five review bars. A null mTurnUpProgress marks the first
     * call: the stub is inflated and every rating view is looked up once. This guard matters
     * because a ViewStub can only be inflated once, so a second inflate would throw.
     */
    @SuppressLint("SetTextI18n")
    private void popupTurnUpRate(TurnUpRateRepose repose) {
        if(mTurnUpProgress == null){
            mViewStubRating.inflate();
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

        // The gauge is given the turn-up rate against a maximum of 100.
        mTurnUpProgress.setValue(repose.turnUpRate.turnUpRate, 100);

        // With country 17 the labels are replaced and the rate strings are shown exactly as
        // received. Otherwise "%" is appended, so a no-show rate of 5 shows as "5%".
        if(BaseApplication.APP_COUNTRY == 17){
            mTvNoShowText.setText(CommUtils.getString(R.string.status_no_show));
            mTvCancelText.setText("Cancellation");
            mTvNoShowValue.setText(repose.turnUpRate.noShowRate);
            mTvCancelValue.setText(repose.turnUpRate.cancelRate);
        }else{
            mTvNoShowValue.setText(repose.turnUpRate.noShowRate+"%");
            mTvCancelValue.setText(repose.turnUpRate.cancelRate+"%");
        }

        // The cast to int truncates before the bar is set. A grooming rate of 4.7 fills the bar to
        // 4, while the text below shows the formatted 4.7.
        mPbGrooming.setProgress((int) repose.review.groomingRate);
        mPbAverage.setProgress((int) repose.review.average);
        mPbAttitude.setProgress((int) repose.review.attitudeRate);
        mPbPerforamnce.setProgress((int) repose.review.performanceRate);
        mPbExperience.setProgress((int) repose.review.experienceRate);

        // The empty-string concatenation turns the numeric rating into a string, which is then
        // passed through NumberUtils.formatPoint1.
        mTvGroomingValue.setText(NumberUtils.formatPoint1(""+repose.review.groomingRate));
        mTvAverageValue.setText(NumberUtils.formatPoint1(""+repose.review.average));
        mTvAttitudeValue.setText(NumberUtils.formatPoint1(""+repose.review.attitudeRate));
        mTvPerforamnceValue.setText(NumberUtils.formatPoint1(""+repose.review.performanceRate));
        mTvExperienceValue.setText(NumberUtils.formatPoint1(""+repose.review.experienceRate));
    }

    /**
     * Writes name, email, mobile, NRIC, nationality and rate from the bean. The bean is
     * dereferenced immediately, so it must be non-null.
     */
    private void setBritainPersonalInfo(UserProfile.UserBean userBean){

        nameTV.setText(userBean.getMember_name());

        // An empty or null email hides the row entirely rather than showing a blank line.
        if(TextUtils.isEmpty(userBean.getMember_email())){
            emailAddressBelowTV.setVisibility(View.GONE);
        }else{
            emailAddressBelowTV.setVisibility(View.VISIBLE);
            emailAddressBelowTV.setText(userBean.getMember_email());
        }


        mobileNumberTV.setText(userBean.getMember_mobile());


        String member_nric = userBean.getMember_nric();

        // A missing NRIC shows "-". Country 10 shows the checkbox and the value formatted by
        // formatKoreaNricInput; other countries hide the checkbox and show the raw value. If the
        // checkbox was not found, the NRIC text is left as it was.
        if (TextUtils.isEmpty(member_nric)) {
            nricNoTV.setText("-");
        } else {
            if (BaseApplication.APP_COUNTRY == 10) {
                if(mNricCheckBox != null) {
                    mNricCheckBox.setVisibility(View.VISIBLE);
                    nricNoTV.setText(NumberUtils.formatKoreaNricInput(member_nric));
                }
            } else {
                if(mNricCheckBox != null) {
                    mNricCheckBox.setVisibility(View.GONE);
                    nricNoTV.setText(member_nric);
                }
            }
        }
        // Nationality is written only when present, so an absent value leaves whatever text the
        // view already had.
        if (userBean.getInfo() != null && !TextUtils.isEmpty(userBean.getInfo().getInfo_nationality())) {
            nationalityTV.setText(userBean.getInfo().getInfo_nationality());
        }

        // The rate is hidden for countries 0 and 1. Elsewhere it is hidden when the rate is null,
        // has an empty string form, or equals "0". A rate of "12" renders as currency sign + "12"
        // + the hourly-suffix string.
        if(!(BaseApplication.APP_COUNTRY == 0) && !(BaseApplication.APP_COUNTRY == 1)){
            if (userBean.getMember_salary_rate() == null || TextUtils.isEmpty(""+userBean.getMember_salary_rate()) || userBean.getMember_salary_rate().equals("0")) {
                mTvRate.setVisibility(View.GONE);
            } else {
                mTvRate.setVisibility(View.VISIBLE);
                mTvRate.setText(SalaryUtils.getCurrencySignByCountry(true) + userBean.getMember_salary_rate() + CommUtils.getString(R.string.text_hr));
            }
        }else{
            mTvRate.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the previous-workplace list from the cached profile's favorite_place. The section
     * is hidden when the cache, its data or info is missing, or when the list is empty.
     */
    private void setBritainPreviousPlaces() {
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v8");
        if(userProfile != null && userProfile.getData() != null && userProfile.getData().getInfo() != null){
            List<BritainFavoritePlaceData> favorite_place = userProfile.getData().getInfo().favorite_place;
            if(favorite_place != null && favorite_place.size() > 0){
                mPreviousPlacesWorkedLl.setVisibility(View.VISIBLE);
                // Clearing first lets repeated calls replace the rows instead of appending
                // duplicates.
                mPreviousPlacesWorkedContainerLl.removeAllViews();
                for (int i = 0; i < favorite_place.size(); i++) {
                    BritainFavoritePlaceData britainFavoritePlaceData = favorite_place.get(i);
                    // Entries missing either place or post code are skipped. If every entry is
                    // skipped, the section stays visible but has no rows. A place "Kitchen" with
                    // post code "X1" becomes the row "Kitchen - X1".
                    if (!CheckUtil.isEmpty(britainFavoritePlaceData.place) && !CheckUtil.isEmpty(britainFavoritePlaceData.post_code)) {
                        View view_layout_item = CommUtils.inflate(com.sollerex.component_parttime.R.layout.item_thailand_experience_part_time_me);
                        TextView itemTV = view_layout_item.findViewById(com.sollerex.component_parttime.R.id.tv_item_thailand_experience_part_time_me_name);
                        itemTV.setText(britainFavoritePlaceData.place + " - " + britainFavoritePlaceData.post_code);
                        mPreviousPlacesWorkedContainerLl.addView(view_layout_item);
                    }
                }

            }else{
                mPreviousPlacesWorkedLl.setVisibility(View.GONE);
            }
        }else{
            mPreviousPlacesWorkedLl.setVisibility(View.GONE);
        }
    }

    /**
     * 设置证书显示状态
     */
    private void setBritainSkillCertStatus(){

//        等待审核 = 1 （蓝色）
//        通过 = 2 （绿色）
//        驳回 = 3（红色）
//        即将过期 = 4 （橙色）
//        已过期 = 5（红色）
//        暂时通过 = 6 （文字颜色BA00FF）


        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v8");
        // The whole method does nothing when the cache or its data is missing, so every label
        // keeps its previous text. Within skill_certificates, a null entry for one certificate
        // also leaves that label untouched.
        if(userProfile != null && userProfile.getData() != null){

            // 驾驶证
            BritainSkillCertInfoBean skill_certificates = userProfile.getData().skill_certificates;
            // Codes 1 to 5 map to pending, approve, rejected, about to expire and expired, each
            // with its colour. An unrecognised code clears the text but keeps the previous colour,
            // which is harmless while the text is empty.
            if(skill_certificates != null){
                if(skill_certificates.driving_license != null){
                    if("1".equals(skill_certificates.driving_license.status)){
                        mDrivingLicenseStatusTv.setText(CommUtils.getString(R.string.pending));
                        mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                    }else if("2".equals(skill_certificates.driving_license.status)){
                        mDrivingLicenseStatusTv.setText(CommUtils.getString(R.string.approve));
                        mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                    }else if("3".equals(skill_certificates.driving_license.status)){
                        mDrivingLicenseStatusTv.setText(CommUtils.getString(R.string.rejected));
                        mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else if("4".equals(skill_certificates.driving_license.status)){
                        mDrivingLicenseStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                        mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                    }else if("5".equals(skill_certificates.driving_license.status)){
                        mDrivingLicenseStatusTv.setText(CommUtils.getString(R.string.expired));
                        mDrivingLicenseStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else{
                        mDrivingLicenseStatusTv.setText("");
                    }
                }
                if(skill_certificates.cbt != null){
                    if("1".equals(skill_certificates.cbt.status)){
                        mCBTStatusTv.setText(CommUtils.getString(R.string.pending));
                        mCBTStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                    }else if("2".equals(skill_certificates.cbt.status)){
                        mCBTStatusTv.setText(CommUtils.getString(R.string.approve));
                        mCBTStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                    }else if("3".equals(skill_certificates.cbt.status)){
                        mCBTStatusTv.setText(CommUtils.getString(R.string.rejected));
                        mCBTStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else if("4".equals(skill_certificates.cbt.status)){
                        mCBTStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                        mCBTStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                    }else if("5".equals(skill_certificates.cbt.status)){
                        mCBTStatusTv.setText(CommUtils.getString(R.string.expired));
                        mCBTStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else{
                        mCBTStatusTv.setText("");
                    }
                }
                // The DBS certificate also accepts code 6, shown as tentatively approved in the
                // BA00FF colour. The checks are exact string matches, so a code such as "06" falls
                // through to the blank case.
                if(skill_certificates.dbs != null){
                    if("1".equals(skill_certificates.dbs.status)){
                        mDBSStatusTv.setText(CommUtils.getString(R.string.pending));
                        mDBSStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                    }else if("2".equals(skill_certificates.dbs.status)){
                        mDBSStatusTv.setText(CommUtils.getString(R.string.approve));
                        mDBSStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                    }else if("3".equals(skill_certificates.dbs.status)){
                        mDBSStatusTv.setText(CommUtils.getString(R.string.rejected));
                        mDBSStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else if("4".equals(skill_certificates.dbs.status)){
                        mDBSStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                        mDBSStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                    }else if("5".equals(skill_certificates.dbs.status)){
                        mDBSStatusTv.setText(CommUtils.getString(R.string.expired));
                        mDBSStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else if("6".equals(skill_certificates.dbs.status)){
                        // Only DBS and the intro-training certificate handle code 6. For the other
                        // certificates a 6 falls into the blank case.
                        mDBSStatusTv.setText(CommUtils.getString(R.string.tentative_approved));
                        mDBSStatusTv.setTextColor(CommUtils.getColor(R.color.text_color_ba00ff));
                    }else{
                        mDBSStatusTv.setText("");
                    }
                }
                if(skill_certificates.allergen_management != null){
                    if("1".equals(skill_certificates.allergen_management.status)){
                        mAllergenManagementStatusTv.setText(CommUtils.getString(R.string.pending));
                        mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                    }else if("2".equals(skill_certificates.allergen_management.status)){
                        mAllergenManagementStatusTv.setText(CommUtils.getString(R.string.approve));
                        mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                    }else if("3".equals(skill_certificates.allergen_management.status)){
                        mAllergenManagementStatusTv.setText(CommUtils.getString(R.string.rejected));
                        mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else if("4".equals(skill_certificates.allergen_management.status)){
                        mAllergenManagementStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                        mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                    }else if("5".equals(skill_certificates.allergen_management.status)){
                        mAllergenManagementStatusTv.setText(CommUtils.getString(R.string.expired));
                        mAllergenManagementStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else{
                        mAllergenManagementStatusTv.setText("");
                    }
                }
                if(skill_certificates.food_hygiene_level_2 != null){
                    if("1".equals(skill_certificates.food_hygiene_level_2.status)){
                        mFoodHygiene2StatusTv.setText(CommUtils.getString(R.string.pending));
                        mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                    }else if("2".equals(skill_certificates.food_hygiene_level_2.status)){
                        mFoodHygiene2StatusTv.setText(CommUtils.getString(R.string.approve));
                        mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(R.color.green));
                    }else if("3".equals(skill_certificates.food_hygiene_level_2.status)){
                        mFoodHygiene2StatusTv.setText(CommUtils.getString(R.string.rejected));
                        mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else if("4".equals(skill_certificates.food_hygiene_level_2.status)){
                        mFoodHygiene2StatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                        mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                    }else if("5".equals(skill_certificates.food_hygiene_level_2.status)){
                        mFoodHygiene2StatusTv.setText(CommUtils.getString(R.string.expired));
                        mFoodHygiene2StatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else{
                        mFoodHygiene2StatusTv.setText("");
                    }
                }
                if(skill_certificates.food_hygiene_level_3 != null){
                    if("1".equals(skill_certificates.food_hygiene_level_3.status)){
                        mFoodHygiene3StatusTv.setText(CommUtils.getString(R.string.pending));
                        mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                    }else if("2".equals(skill_certificates.food_hygiene_level_3.status)){
                        mFoodHygiene3StatusTv.setText(CommUtils.getString(R.string.approve));
                        mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(R.color.green));
                    }else if("3".equals(skill_certificates.food_hygiene_level_3.status)){
                        mFoodHygiene3StatusTv.setText(CommUtils.getString(R.string.rejected));
                        mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else if("4".equals(skill_certificates.food_hygiene_level_3.status)){
                        mFoodHygiene3StatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                        mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                    }else if("5".equals(skill_certificates.food_hygiene_level_3.status)){
                        mFoodHygiene3StatusTv.setText(CommUtils.getString(R.string.expired));
                        mFoodHygiene3StatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else{
                        mFoodHygiene3StatusTv.setText("");
                    }
                }
                if(skill_certificates.insurance_certificate != null){
                    if("1".equals(skill_certificates.insurance_certificate.status)){
                        mInsuranceCertStatusTv.setText(CommUtils.getString(R.string.pending));
                        mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                    }else if("2".equals(skill_certificates.insurance_certificate.status)){
                        mInsuranceCertStatusTv.setText(CommUtils.getString(R.string.approve));
                        mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                    }else if("3".equals(skill_certificates.insurance_certificate.status)){
                        mInsuranceCertStatusTv.setText(CommUtils.getString(R.string.rejected));
                        mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else if("4".equals(skill_certificates.insurance_certificate.status)){
                        mInsuranceCertStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                        mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                    }else if("5".equals(skill_certificates.insurance_certificate.status)){
                        mInsuranceCertStatusTv.setText(CommUtils.getString(R.string.expired));
                        mInsuranceCertStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else{
                        mInsuranceCertStatusTv.setText("");
                    }
                }

                // Same mapping as DBS, including code 6.
                if(skill_certificates.papyon_intro_training != null){
                    if("1".equals(skill_certificates.papyon_intro_training.status)){
                        mPapyonInfroTrainStatusTv.setText(CommUtils.getString(R.string.pending));
                        mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                    }else if("2".equals(skill_certificates.papyon_intro_training.status)){
                        mPapyonInfroTrainStatusTv.setText(CommUtils.getString(R.string.approve));
                        mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                    }else if("3".equals(skill_certificates.papyon_intro_training.status)){
                        mPapyonInfroTrainStatusTv.setText(CommUtils.getString(R.string.rejected));
                        mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else if("4".equals(skill_certificates.papyon_intro_training.status)){
                        mPapyonInfroTrainStatusTv.setText(CommUtils.getString(R.string.about_to_expire));
                        mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(R.color.orange));
                    }else if("5".equals(skill_certificates.papyon_intro_training.status)){
                        mPapyonInfroTrainStatusTv.setText(CommUtils.getString(R.string.expired));
                        mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                    }else if("6".equals(skill_certificates.papyon_intro_training.status)){
                        // Code 6 here gets the same tentatively-approved text and colour as DBS.
                        mPapyonInfroTrainStatusTv.setText(CommUtils.getString(R.string.tentative_approved));
                        mPapyonInfroTrainStatusTv.setTextColor(CommUtils.getColor(R.color.text_color_ba00ff));
                    }else{
                        mPapyonInfroTrainStatusTv.setText("");
                    }
                }
            }



            // Challenge 25 is read from info, not skill_certificates, and runs even when
            // skill_certificates is null. Only the string "1" counts as confirmed (green).
            // Anything else, including missing info, shows pending in red.
            UserProfile.UserBean.InfoEntity infoEntity = userProfile.getData().getInfo();
            if(infoEntity != null && "1".equals(infoEntity.challenge_25)){
                mChallenge25StatusTv.setText("Confirmed");
                mChallenge25StatusTv.setTextColor(CommUtils.getColor(R.color.green));
            }else{
                mChallenge25StatusTv.setText(CommUtils.getString(R.string.pending));
                mChallenge25StatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
            }
        }
    }

    private TextView mPreviousPlacesEditTv;
    /**
     * Found in inflateCertLayout and filled by setBritainPreviousPlaces. The outer layout is shown
     * or hidden, and the container holds one row per workplace.
     */
    private LinearLayout mPreviousPlacesWorkedLl,mPreviousPlacesWorkedContainerLl;


    private LinearLayout mPersonalBioLL;
    private ImageView mUTRHelpIv;
    /**
     * mPersonalBioTv shows the introduction text, and tapping mPersonalBioEditTv opens the bio
     * editor.
     */
    private TextView mPersonalBioTv,mPersonalBioEditTv;

    /**
     * The outer transport layout opens the editor when tapped; the container holds one row per
     * vehicle entry.
     */
    private LinearLayout mBritainTransportModeLL,mBritainTransportModeContainerLL;
    /**
     * The outer UTR layout opens the UTR screen. The container is hidden whenever there is no UTR
     * status to show.
     */
    private LinearLayout mBritainWorkerUniqueTaxpayerLL,mBritainWorkerUniqueTaxpayerContainerLL;

    /**
     * Rebuilds one row per non-empty entry of the cached info_vehicle list, skipping empty
     * strings. A missing info or an empty list clears the container. A missing cache or data
     * leaves the container as it was.
     */
    @SuppressLint("MissingInflatedId")
    private void setBritainTransportMode(){
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v8");
        if(userProfile != null && userProfile.getData() != null){
            UserProfile.UserBean.InfoEntity info = userProfile.getData().getInfo();
            if(info != null){
                if(info.info_vehicle != null && info.info_vehicle.size() > 0){
                    mBritainTransportModeContainerLL.removeAllViews();
                    for (int i = 0; i < info.info_vehicle.size(); i++) {
                        if (!CheckUtil.isEmpty(info.info_vehicle.get(i))) {
                            View view_layout_item = CommUtils.inflate(com.sollerex.component_parttime.R.layout.item_transport_mode);
                            TextView itemTV = view_layout_item.findViewById(com.sollerex.component_parttime.R.id.tv_item_transport_mode);
                            itemTV.setText(info.info_vehicle.get(i));
                            mBritainTransportModeContainerLL.addView(view_layout_item);
                        }
                    }
                }else{
                    mBritainTransportModeContainerLL.removeAllViews();
                }

            }else{
                mBritainTransportModeContainerLL.removeAllViews();
            }
        }
    }



    /**
     * A null, empty or "0" status hides the UTR container. Otherwise the number is shown and the
     * status maps 1 to "Awaiting Approval" (blue), 2 to approved (green), 3 to reject (red), and
     * any other code to blank. A missing cache leaves the view unchanged.
     */
    private void setBritainUTR(){
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v8");
        if(userProfile != null && userProfile.getData() != null){
            BritainUTRResponseData utr = userProfile.getData().utr;
            if(utr != null){
                if(!CheckUtil.isEmpty(utr.status) && !utr.status.equals("0")){
                    mBritainWorkerUniqueTaxpayerContainerLL.setVisibility(View.VISIBLE);
                    mUTRNumTV.setText(utr.number);
                    if("1".equals(utr.status)){
                        mUTRStatusTv.setText("Awaiting Approval");
                        mUTRStatusTv.setTextColor(CommUtils.getColor(R.color.app_blue));
                    }else if("2".equals(utr.status)){
                        mUTRStatusTv.setText(CommUtils.getString(R.string.approved));
                        mUTRStatusTv.setTextColor(CommUtils.getColor(R.color.green));
                    }else if("3".equals(utr.status)) {
                        mUTRStatusTv.setText(CommUtils.getString(R.string.reject));
                        mUTRStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));

                    }else{
                        mUTRStatusTv.setText("");
                    }
                }else{
                    mBritainWorkerUniqueTaxpayerContainerLL.setVisibility(View.GONE);
                }
            }else{
                mBritainWorkerUniqueTaxpayerContainerLL.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Set up in inflateCertLayout with setup(false, null) before the UTR data is rendered.
     */
    private ImageGridView mUTRImageGridView;
    private TextView mUTRNumTV;
    private TextView mUTRStatusTv;

    /**
     * Null until the first popupTurnUpRate call. popupTurnUpRate uses that null as its signal that
     * the rating stub still needs inflating.
     */
    private MyCircleProgressView mTurnUpProgress;
    private TextView mTvGroomingValue, mTvAverageValue, mTvAttitudeValue, mTvPerforamnceValue, mTvExperienceValue;
    private ProgressBar mPbGrooming, mPbAverage, mPbAttitude, mPbPerforamnce, mPbExperience;


    /**
     * Runs the parent's profile request first. For country 17 it also observes the presenter's
     * turn-up-rate LiveData, bound to this fragment's lifecycle. A null result is ignored, so the
     * rating views are only inflated once real data arrives.
     */
    @Override
    public void RequestUserProfileFromServer() {
        super.RequestUserProfileFromServer();

        if(BaseApplication.APP_COUNTRY == 17){
            //刷新卡片信息
            mPresenter.getUserTurnUpRate()
                    .observe(this, date -> {
                        if(date != null) {
                            popupTurnUpRate(date);
                        }
                    });
        }

    }


    /**
     * Looks up all country-17 section views, wires their click handlers, renders each section, and
     * then rebuilds the work-type lists for every country. The tail reads userBean.getSkills()
     * without a null check, so the bean must be non-null even though the earlier null checks would
     * allow one.
     */
    @SuppressLint("CheckResult")
    public void inflateCertLayout(UserProfile.UserBean userBean) {

        // These lookups use the root view saved in initViews, which must already be set when
        // populateProfileData calls this method.
        mPreviousPlacesWorkedLl = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_edit_profile_previous_places_worked);
        mPreviousPlacesWorkedContainerLl = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_others_employee_profile_me_previous_worked_container);
        mPersonalBioLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_edit_profile_personal_bio);
        mPersonalBioTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_edit_profile_personal_bio);
        mPersonalBioEditTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_others_employee_profile_me_personal_bio_edit);

        mPreviousPlacesEditTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_others_employee_profile_me_previous_places_edit);

        mWorkTypeRL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_edit_profile_work_type);

        // Kept local because its visibility is only set in the country-17 block below.
        LinearLayout mPersonalInfoLyt = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_personal_info_britain);
        nameTV = mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_name);
        emailAddressBelowTV = mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_email_address_below);
        mobileNumberTV = mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_mobile_number);
        nricNoTV = mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_nric_no);
        mNricCheckBox = mRootView.findViewById(com.sollerex.app_malay.R.id.cb_psd);
        nationalityTV = mRootView.findViewById(com.sollerex.app_malay.R.id.text_view_nationality);
        mTvRate = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_rate);

        // 简历
        LinearLayout mResumeLayout = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_upload_cv_box);

        // These three views are toggled by changeDocumentState and by the delete confirmation
        // below.
        ivResumeImg = mRootView.findViewById(com.sollerex.app_malay.R.id.iv_resume_img);
        ivResumeEmpty = mRootView.findViewById(com.sollerex.app_malay.R.id.iv_resume_empty);
        ivResumeDelete = mRootView.findViewById(com.sollerex.app_malay.R.id.iv_resume_delete);


        // 证书
        mUploadCertBritainLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_upload_certificate);
        // Each certificate row below gets its own click handler in the country-17 block.
        mDrivingLicenseLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_driving_license);
        mCBTLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_cbt);
        mDBSLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_DBS);
        mAllergenManagementLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_allergen_management);
        mFoodHygiene2LL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_food_hygiene_level2);
        mFoodHygiene3LL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_food_hygiene_level3);
        mInsuranceCertLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_insurance_cert);
        mChallenge25LL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_challenge25);
        mPapyonInfroTrainLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_papyon_intro_train);


        // These are the labels that setBritainSkillCertStatus writes status text and colours into.
        mDrivingLicenseStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_driving_license_status);
        mCBTStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_cbt_status);
        mDBSStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_dbs_status);
        mAllergenManagementStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_allergen_management_status);
        mFoodHygiene2StatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_food_hygiene_level2_status);
        mFoodHygiene3StatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_food_hygiene_level3_status);
        mInsuranceCertStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_insurance_cert_status);
        mChallenge25StatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_challenge_25_status);
        mPapyonInfroTrainStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_papyon_intro_train_status);


        // Transport and UTR views. setBritainTransportMode and setBritainUTR write into their
        // containers, so the lookups must come before those calls.
        mBritainTransportModeLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_model_of_transportation);
        mBritainTransportModeContainerLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_model_of_transportation_container);

        mBritainWorkerUniqueTaxpayerLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_worker_unique_taxpayer);
        mUTRHelpIv = mRootView.findViewById(com.sollerex.app_malay.R.id.iv_utr_question_help);
        mBritainWorkerUniqueTaxpayerContainerLL = mRootView.findViewById(com.sollerex.app_malay.R.id.ll_worker_unique_taxpayer_container);
        mUTRNumTV = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_utr_number);
        mUTRStatusTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_utr_status);
        mUTRImageGridView = mRootView.findViewById(com.sollerex.app_malay.R.id.grid_utr_image);


        // Assigning the skill container here lets setWorkTypeView rebuild the skill chips later in
        // this method.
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

        // Fills the array in display order, so index i holds mWorkTypeTV(i+1).
        mWorkTypeArrayTV[0] = mWorkTypeTV1;
        mWorkTypeArrayTV[1] = mWorkTypeTV2;
        mWorkTypeArrayTV[2] = mWorkTypeTV3;
        mWorkTypeArrayTV[3] = mWorkTypeTV4;
        mWorkTypeArrayTV[4] = mWorkTypeTV5;
        mWorkTypeArrayTV[5] = mWorkTypeTV6;


        // Shows the personal-info, resume, work-type, skill, certificate, transport and UTR
        // sections, and hides nationality. Visibility is set before rendering so that later
        // per-section methods can hide individual parts, such as an empty UTR container.
        if (BaseApplication.APP_COUNTRY == 17) {
            // 个人资料需要的参数
            mPersonalInfoLyt.setVisibility(View.VISIBLE);
            mResumeLayout.setVisibility(View.VISIBLE);
            nationalityTV.setVisibility(View.GONE);
            mWorkTypeRL.setVisibility(View.VISIBLE);


            mSkillContainerLl.setVisibility(View.VISIBLE);
            mUploadCertBritainLL.setVisibility(View.VISIBLE);
            mBritainTransportModeLL.setVisibility(View.VISIBLE);
            mBritainWorkerUniqueTaxpayerLL.setVisibility(View.VISIBLE);

            // Reads the cached profile, not userBean, so it reflects the cache even if the bean
            // was just loaded.
            setBritainPreviousPlaces();

            // The bio section appears only when the introduction is non-empty; otherwise it is
            // removed with GONE.
            if(userBean != null && userBean.getInfo() != null && !CheckUtil.isEmpty(userBean.getInfo().introduction)){
                mPersonalBioLL.setVisibility(View.VISIBLE);
                mPersonalBioTv.setText(userBean.getInfo().introduction);
            }else{
                mPersonalBioLL.setVisibility(View.GONE);
            }




            // The resume path is copied into the presenter, which is the shared state that
            // uploadCV and the delete flow operate on. The view is then updated from that same
            // value.
            if (null != userBean && null != userBean.getInfo()) {
                mPresenter.resumePath = userBean.getInfo().resume;
                changeDocumentState(mPresenter.resumePath);
            }

            // Both edit buttons launch their editor screens. Those screens report back through the
            // cache and events, not through this fragment's fields.
            RxView.clicks(mPersonalBioEditTv)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        BritainEditPersonalBioActivity.startInstance();
                    });

            RxView.clicks(mPreviousPlacesEditTv)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        BritainEditPreviousPlacesWorkedActivity.startInstance();
                    });


            // Deleting asks for confirmation first. On OK the presenter's path is cleared before
            // uploadCV, so the upload call sees no document. The views are then switched to the
            // empty state directly.
            RxView.clicks(ivResumeDelete)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(aVoid -> {
                        CustomDialog customDialog = new CustomDialog(mActivity);
                        customDialog.setTitle(R.string.notice)
                                .setMessage("Are you sure you want delete it?")
                                .setNegativeButton(R.string.no, v -> customDialog.dismiss())
                                .setPositiveButton(R.string.ok, v2 -> {
                                    customDialog.dismiss();
                                    mPresenter.resumePath = null;
                                    mPresenter.uploadCV();
                                    ivResumeDelete.setVisibility(View.INVISIBLE);
                                    ivResumeImg.setVisibility(View.GONE);
                                    ivResumeEmpty.setVisibility(View.VISIBLE);
                                }).show();
                    });
            // Tapping the empty placeholder starts document selection through the presenter.
            // initObserver handles a path arriving on "event_fulltime_resume_file" by uploading it
            // and refreshing these views.
            RxView.clicks(ivResumeEmpty)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(aVoid -> {
                        mPresenter.selectDocumentFile(mActivity);
                    });

            // Each certificate row opens its own screen. CBT, allergen management, both
            // food-hygiene levels and insurance share BritainUploadCertActivity, distinguished by
            // a type constant.
            RxView.clicks(mDrivingLicenseLL)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        BritainDrivingLicenseActivity.startInstance();
                    });
            RxView.clicks(mCBTLL)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_CBT);
                    });

            RxView.clicks(mDBSLL)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        // The DBS screen is a separate activity but receives the TYPE_DBS constant
                        // defined on BritainUploadCertActivity.
                        BritainDBSCertActivity.startInstance(BritainUploadCertActivity.TYPE_DBS);
                    });

            RxView.clicks(mAllergenManagementLL)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_ALLERGEN_MANAGEMENT);
                    });
            RxView.clicks(mFoodHygiene2LL)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_FOOD_HYGIENE_LEVEL2);
                    });
            RxView.clicks(mFoodHygiene3LL)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_FOOD_HYGIENE_LEVEL3);
                    });
            RxView.clicks(mInsuranceCertLL)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_INSURANCE_CERT);
                    });

            // Challenge 25 and the intro training each have their own screens and take no type
            // argument.
            RxView.clicks(mChallenge25LL)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        BritainChallenge25Activity.startInstance();
                    });
            RxView.clicks(mPapyonInfroTrainLL)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        BritainUploadPapyonIntroTrainingActivity.startInstance();
                    });

            // 交通方式
            RxView.clicks(mBritainTransportModeLL)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        BritainTransportModeActivity.startInstance();
                    });
            // The UTR row opens the UTR editor. A change there is reflected back through the
            // "event_britain_update_utr" observer.
            RxView.clicks(mBritainWorkerUniqueTaxpayerLL)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        BritainUTRActivity.startInstance();
                    });

            // The help icon opens an in-app web page titled with the remind string.
            RxView.clicks(mUTRHelpIv)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(o -> {
                        GlobalWebActivity.startInstance(CommUtils.getString(R.string.remind), "https://uk.jobs-app.example/remind.html");
                    });

        }


        // Rendering runs after all lookups and click wiring above, so every target view exists.
        // setBritainPersonalInfo dereferences userBean directly.
        if (BaseApplication.APP_COUNTRY == 17) {
            mUTRImageGridView.setup(false, null);
            setBritainSkillCertStatus();
            setBritainTransportMode();
            setBritainUTR();
            setBritainPersonalInfo(userBean);
        }

        // Clearing before refilling lets a repeated call replace the previous selection instead of
        // adding to it. A null or empty skill list leaves the list empty.
        List<UserProfile.UserBean.SkillsEntity> skill_list = userBean.getSkills();
        mSelectWorkTypeList.clear();
        if (skill_list == null || skill_list.size() == 0) {

        } else {
            for (int i = 0; i < skill_list.size(); i++) {
                EmployeeSkillsBean skillsBean = new EmployeeSkillsBean();
                // Copies id, name, en_name and the german field into a fresh bean marked selected.
                // The desired-skills copy below leaves german_name unset.
                skillsBean.id = skill_list.get(i).getId();
                skillsBean.name = skill_list.get(i).getName();
                skillsBean.en_name = skill_list.get(i).en_name;
                skillsBean.german_name = skill_list.get(i).german;
                skillsBean.isSelected = true;
                mSelectWorkTypeList.add(skillsBean);
            }
        }


        // Same rebuild as the work-type list, but from desireSkills. This list is passed on only
        // to the picker used by country 2.
        List<UserProfile.UserBean.SkillsEntity> desire_skill_list = userBean.desireSkills;
        mSelectDesireSkillsList.clear();
        if (desire_skill_list == null || desire_skill_list.size() == 0) {

        } else {
            for (int i = 0; i < desire_skill_list.size(); i++) {
                EmployeeSkillsBean skillsBean = new EmployeeSkillsBean();
                skillsBean.id = desire_skill_list.get(i).getId();
                skillsBean.name = desire_skill_list.get(i).getName();
                skillsBean.en_name = desire_skill_list.get(i).en_name;
                skillsBean.isSelected = true;
                mSelectDesireSkillsList.add(skillsBean);
            }
        }

        // Renders the freshly rebuilt work-type list into the skill container.
        setWorkTypeView();

        // Country 2 opens the HK skill page with both lists. Every other country opens the
        // employee-skills screen with only the work-type list. A null router service means the tap
        // does nothing.
        RxView.clicks(mWorkTypeRL)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (BaseApplication.APP_COUNTRY == 2) {
                        IAppHKService appHKService = YYRouterService.appHKService;
                        if (appHKService != null) {
                            appHKService.startHKSkillPage(mSelectWorkTypeList, mSelectDesireSkillsList);
                        }
                    } else {
                        IProfileComponentService profileComponentService = YYRouterService.profileComponentService;
                        if (profileComponentService != null) {
                            profileComponentService.startEmployeeSkillsActivity(mSelectWorkTypeList);
                        }
                    }
                });

    }

    /**
     * Registers the parent's observers first, then this fragment's. The resume event is bound to
     * the view lifecycle; the three refresh events are bound to the fragment itself.
     */
    @Override
    public void initObserver() {
        super.initObserver();

        LiveEventBus
                .get("event_fulltime_resume_file", String.class)
                .observe(getViewLifecycleOwner(),
                        (date)->{
                            // An empty or null path is ignored. Otherwise the presenter's path is
                            // set first so that uploadCV sends it, and the views are then switched
                            // to show the new document.
                            if (!CheckUtil.isEmpty(date)) {
                                YYLogUtils.w("附加信息选择了Document:" + date);
                                mPresenter.resumePath = date;
                                mPresenter.uploadCV();
                                changeDocumentState(mPresenter.resumePath);
                            }
                        });
        LiveEventBus.get("event_britain_update_utr",Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // Only a true value triggers a refresh, so posting false leaves the UTR
                        // view as it is.
                        if(aBoolean){
                            refreshUtr(BritainProfileMeFragment.this);
                        }
                    }
                });
        LiveEventBus.get("event_britain_update_skill_cert_status",Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // Only a true value re-renders the certificate labels from the cache.
                        if(aBoolean){
                            refreshSkillCertStatus(BritainProfileMeFragment.this);
                        }
                    }
                });

        LiveEventBus.get("event_britain_update_mode_of_transport",Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // Unlike the other two events, this one refreshes the transport list for
                        // any posted value.
                        refreshTransportMode(BritainProfileMeFragment.this);
                    }
                });


    }

    /**
     * Calls the parent first so its views and fields exist, then keeps the root view for the later
     * lookups. Visibility depends on APP_COUNTRY. initListener runs last because it needs the
     * invite, incentive and rewards rows assigned.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        this.mRootView = view;
        ConstraintLayout mFullTimeJobRl = view.findViewById(com.sollerex.app_malay.R.id.cl_employee_profile_me_news_feed);
        mPartTimeJobRl = view.findViewById(com.sollerex.app_malay.R.id.rl_me_part_time_jobs);
        mFullTimeJobsRl = view.findViewById(com.sollerex.app_malay.R.id.rl_me_full_time_jobs);
        mInviteEarnLl = view.findViewById(com.sollerex.app_malay.R.id.ll_me_invite_and_earn);

        mIncentiveContainerLl = view.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_incentive_availability_container);
        mIncentiveProgramLl = view.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_incentive_program);
        mInviteFriendLl = view.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_invite_friend);
        mRewardsLl = view.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_rewards);

        // mRootView was assigned just above, so these lookups hit the same view as the parameter.
        TextView mContactAgentTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_contact_my_agent);
        TextView mPartTimeJobTv = mRootView.findViewById(com.sollerex.app_malay.R.id.tv_employee_profile_me_part_time_job);
        // Countries 6 and 20 relabel the part-time row as "Casual Jobs". Country 19 overwrites the
        // same label further down.
        if(BaseApplication.APP_COUNTRY == 6 || BaseApplication.APP_COUNTRY == 20){
            mPartTimeJobTv.setText("Casual Jobs");
        }
        // 不同的国家进行显示
        if(BaseApplication.APP_COUNTRY == 17){
            // Country 17 swaps the edit button for the edit text, hides the joined date and
            // credits, shows rewards and status, and hides the part-time row.
            editProfileBtn.setVisibility(View.GONE);
            mEditProfileTv.setVisibility(View.VISIBLE);
            joinedDateTV.setVisibility(View.GONE);
            groupCredits.setVisibility(View.GONE);
            mRewardsLl.setVisibility(View.VISIBLE);
            mStatusLl.setVisibility(View.VISIBLE);
            mPartTimeJobRl.setVisibility(View.GONE);

            // The incentive section is shown only when a cached profile exists and agency_employee
            // is false; a missing cache hides it. populateProfileData recomputes the same flag
            // from the fresh bean.
            UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v8");
            if(userProfile != null && userProfile.getData() != null && !userProfile.getData().agency_employee){
                mIncentiveContainerLl.setVisibility(View.VISIBLE);
            }else{
                mIncentiveContainerLl.setVisibility(View.GONE);
            }
        }else{
            mStatusLl.setVisibility(View.GONE);
            mPartTimeJobRl.setVisibility(View.VISIBLE);
            mIncentiveContainerLl.setVisibility(View.GONE);
        }

        // Only country 19 shows invite-and-earn, relabels the part-time row "My Dashboard" and
        // turns the agent label into contact-us.
        if(BaseApplication.APP_COUNTRY == 19){
            mInviteEarnLl.setVisibility(View.VISIBLE);
            mPartTimeJobTv.setText("My Dashboard");
            mContactAgentTv.setText(CommUtils.getString(R.string.contact_us));
        }else{
            mInviteEarnLl.setVisibility(View.GONE);
        }


        // Both full-time rows are hidden for every country.
        mFullTimeJobsRl.setVisibility(View.GONE);
        mFullTimeJobRl.setVisibility(View.GONE);



        initListener();
    }

    /**
     * Runs the parent's population first. For country 17 it builds the extra sections and then
     * sets incentive visibility from the bean: shown only for a non-null, non-agency employee.
     * Other countries get the parent's behaviour only.
     */
    @Override
    public void populateProfileData(UserProfile.UserBean userBean) {
        super.populateProfileData(userBean);

        if(BaseApplication.APP_COUNTRY == 17){
            inflateCertLayout(userBean);

            if(userBean != null && !userBean.agency_employee){
                mIncentiveContainerLl.setVisibility(View.VISIBLE);
            }else{
                mIncentiveContainerLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds one chip per entry of mSelectWorkTypeList, using each entry's name. It then always
     * shows the work-type row and hides its three edit sub-rows. mWorkTypeRL and the three
     * sub-rows are dereferenced without checks, so inflateCertLayout must have run first.
     */
    public void setWorkTypeView() {
        if (mSkillContainerLl != null) {
            // Clearing first keeps repeated calls from stacking duplicate chips. An empty list
            // leaves the container empty.
            mSkillContainerLl.removeAllViews();
            if (!CheckUtil.isEmpty(mSelectWorkTypeList)) {
                for (int i = 0; i < mSelectWorkTypeList.size(); i++) {
                    EmployeeSkillsBean skillsBean = mSelectWorkTypeList.get(i);
                    View view_layout_item = CommUtils.inflate(com.sollerex.component_parttime.R.layout.item_thailand_experience_part_time_me);
                    TextView itemTV = view_layout_item.findViewById(com.sollerex.component_parttime.R.id.tv_item_thailand_experience_part_time_me_name);
                    itemTV.setText(skillsBean.name);
                    mSkillContainerLl.addView(view_layout_item);
                }
            }
        }

        // The three edit sub-rows are always hidden here, so the skill container is the only place
        // the selected work types appear.
        mWorkTypeRL.setVisibility(View.VISIBLE);
        mLlEditProfileWorkType1.setVisibility(View.GONE);
        mLlEditProfileWorkType2.setVisibility(View.GONE);
        mLlEditProfileWorkType3.setVisibility(View.GONE);
    }

}
