/*
 * Shows the signed-in worker's own "Me" profile screen: it loads the profile through the
 * presenter, fills the header, counters and status block from it, and routes each entry row to
 * another screen or a country-specific web page. Loading starts in init(), and again on
 * pull-to-refresh, when the fragment is shown again, on reconnect, on a local point broadcast or
 * on a refresh event. Each of these ends in getUserProfileSuccess or one of the failure callbacks.
 * The success path hands the bean to populateProfileData, which stores it in currentProfile for
 * the click handlers to read later. Logout and account-deactivation results arrive as live-data
 * events, which wipe stored session data and close the host activity.
 */
package com.sollerex.app_malay.ui.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImagePreviewEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.BadgeNumberManager.BadgeNumberManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.db.FoodAddressDBHelper;
import com.calderio.componentservice.mvvm.view.IUserProfileView;
import com.calderio.componentservice.mvvm.vm.UserProfilePresenter;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.ui.PartTimeJobCreditWebActivity;
import com.calderio.componentservice.utils.IMFileUtil;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.LoginInterceptorUtls;
import com.calderio.componentservice.utils.YYSendChatManager;
import com.calderio.employeeprofilecomponent.ui.activity.AccountDeactivationActivity;
import com.calderio.employeeprofilecomponent.ui.activity.FreelancerReSignActivity;
import com.calderio.employeeprofilecomponent.ui.activity.HelpCenterProfileH5Activity;
import com.calderio.employeeprofilecomponent.ui.activity.InviteFriendsActivity;
import com.calderio.employeeprofilecomponent.ui.activity.OthersSettingsActivity;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.widget.AccountDeactivationDialog;
import com.calderio.employeeprofilecomponent.widget.FreelancerReSignDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.foodComponent.IFoodComponent;
import com.sollerex.app_malay.ui.fulltime.MalayFullTimeJobsActivity;
import com.sollerex.app_malay.ui.parttime.MalayPartTimeJobsActivity;
import com.sollerex.component_parttime.widget.dialog.UserUrgentAlertPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * The presenter type parameter makes mPresenter a UserProfilePresenter, and the IUserProfileView
 * callbacks are how that presenter reports each profile request back to this screen.
 */
public class OthersProfileMeFragment extends BasicFragment<UserProfilePresenter> implements IUserProfileView {
    /**
     * Request code that onActivityResult accepts. Only an OK result carrying this code reloads the
     * profile.
     */
    private static final int REQUEST_VIEW_PROFILE = 7299;
    /**
     * Last bean passed to populateProfileData. It stays null until the first successful load, so
     * the click handlers that read it either check for null or pass it on as it is.
     */
    protected UserProfile.UserBean currentProfile;
    /**
     * True while a pull-to-refresh or re-show reload is running, so RequestBefore leaves the
     * full-screen progress overlay hidden. Both result callbacks reset it to false.
     */
    private boolean isRefreshing = false;
    private View mProgressBg;
    private ProgressBar mProgressBar;
    private ViewGroup profileBannerFrame;
    private RelativeLayout mContactAgentRl, settingBtn;
    private ImageView profilePhotoIV;
    protected ImageView editProfileBtn;
    /**
     * Text "Edit profile" entry some countries (UK) show instead of the pencil icon; opens the same page.
     */
    protected TextView mEditProfileTv;
    protected ViewGroup groupCredits;
    protected LinearLayout mIncentiveContainerLl;
    private RelativeLayout customerSupportBtn;
    private TextView profilePointsTV;
    private ImageView helpPointsBtn;
    private TextView fullNameTV;
    private TextView emailAddressTV;
    protected TextView joinedDateTV;
    private TextView pendingJobsCountTV, additionalInfoTV;
    private TextView completedJobsCountTV;
    private TextView moneyEarnedTV;
    private View mLlRewardsBox;
    private View mTvMeReportNew;
    private View mTvMeInviteNew;
    private View mPetFarmingNewTv;
    private RelativeLayout mInviteLinearLayout;
    private RelativeLayout mPartTimeJobRl;
    private RelativeLayout mFullTimeJobsRl;
    private ScrollView mProfileScrollRoot;
    private SmartRefreshLayout profileRefreshLayout;
    private ViewGroup mLl_padding_job;
    private ViewGroup mLl_completed_job;
    private ViewGroup mRlMeSavePlace;
    private ViewGroup mLlAnnualReport;
    private ImageView mIvNotifyIcon;
    public ViewGroup mStatusLl;
    private TextView mUserStatusTv;
    private TextView mTvBadgeNum;
    /**
     * Registered in onCreate and unregistered in onDestroy. The pair must stay balanced so the
     * receiver never outlives the fragment.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private PointReceiver mPointReceiver;
    private RelativeLayout mAccountDeactivationRl;
    private TextView mProfileRejectTv;
    private TextView mBtnUrgent;
    private Context mContext;
    private FreelancerReSignDialog mFreelancerReSignDialog;
    /**
     * Public so the host or subclasses can inflate the rating stub. This class only looks it up.
     */
    public ViewStub mViewStubRating;
    /**
     * Holds an unread count that arrives before initViews has found the badge view. initViews
     * applies it once the view exists.
     */
    private String mNotificationUnReadCount;

    /**
     * Reuses one dialog instance across profile loads and shows it only when it is not already on
     * screen, so repeated refreshes with the alert flag set do not stack dialogs.
     */
    private void freelancerReSignTipDialog() {
        if (mFreelancerReSignDialog == null)
            mFreelancerReSignDialog = new FreelancerReSignDialog(mActivity);

        mFreelancerReSignDialog.setOnChooseClickListener(new FreelancerReSignDialog.OnChooseClickListener() {
            @Override
            public void chooseYes() {
                FreelancerReSignActivity.startInstance();
            }

            @Override
            public void dialogDismiss() {

            }
        });

        if (mFreelancerReSignDialog != null && !mFreelancerReSignDialog.isShowing()) {
            mFreelancerReSignDialog.show();
        }
    }

    /**
     * Opens the country-specific screen for editing additional information. The status row and its
     * guard call it.
     */
    private void gotoAdditionalINfo() {
        YYRouterService.countryPageService.startEditAdditionalActivity();
    }

    /**
     * Must run after every view field is assigned, because each subscription below dereferences
     * its view at once. initViews calls it as its last step for this reason.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // Pull-to-refresh is on and load-more is off. The screen is a single profile, not a paged
        // list.
        profileRefreshLayout.setEnableRefresh(true);
        profileRefreshLayout.setEnableLoadMore(false);
        // Runs both for a manual pull and for autoRefresh() calls elsewhere in this class. Setting
        // isRefreshing first keeps RequestBefore from also showing the overlay.
        profileRefreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefreshing = true;
            RequestUserProfileFromServer();
            LiveEventBus.get("2019", Boolean.class).post((Boolean) true);
        });

        // throttleFirst handles only the first click in each one-second window and drops the rest,
        // which keeps a double tap from opening two screens. The same pattern guards every click
        // below.
        RxView.clicks(mContactAgentRl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Country code 3 always uses one fixed chat handle. The other codes read the recruiter
            // handle from the cached profile object.
            if (BaseApplication.APP_COUNTRY == 3) {
                jump2Whatsapp("jobportalthai", "");
            } else {
                // If nothing is cached under this key, or it has no data, the tap silently does
                // nothing. An empty handle shows a toast instead.
                UserProfile recruiterProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                if (recruiterProfile != null && recruiterProfile.getData() != null) {
                    String recruiter_whats_app = recruiterProfile.getData().recruiter_whats_app;
                    if (!TextUtils.isEmpty(recruiter_whats_app)) {
                        jump2Whatsapp(recruiter_whats_app, "");
                    } else {
                        ToastUtils.get().makeText(CommUtils.getContext(), "No Whats App Account");
                    }
                }
            }
        });

        // Confirmation comes first. Only the dialog's yes button opens the deactivation activity.
        RxView.clicks(mAccountDeactivationRl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            AccountDeactivationDialog dialog = new AccountDeactivationDialog();
            dialog.setOnAccountDeactivationDialogListener(new AccountDeactivationDialog.OnAccountDeactivationDialogClickListener() {
                @Override
                public void onClickYes() {
                    AccountDeactivationActivity.startInstance();
                }
            });
            dialog.show(getChildFragmentManager(), "account_deactivation");
        });

        RxView.clicks(mFullTimeJobsRl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            MalayFullTimeJobsActivity.startInstance();
        });

        // The login check runs first, so the notification screen and the tracker event are only
        // reached for a logged-in user.
        RxView.clicks(mIvNotifyIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            LoginInterceptorUtls.checkLogin(() -> {
                IAppService appService = YYRouterService.appService;
                if (appService != null)
                    appService.startNotificationActivity();

                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Notification_Btn");
            });

        });
        // Picks the credits page from APP_COUNTRY. Codes 1 to 20 each map to their own address,
        // and any other code, including 0, falls to the last else. The initial value is always
        // overwritten by this chain.
        RxView.clicks(helpPointsBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            String payload = "";
            String url = "https://malaysia.jobportal.example/credits/#/credits";
            int app_country = BaseApplication.APP_COUNTRY;
            if (app_country == 1) url = "https://malaysia.jobportal.example/credits/#/credits";
            else if (app_country == 2) url = "https://hongkong.jobportal.example/credits/#/credits";
            else if (app_country == 3) url = "https://thailand.jobportal.example/credits/#/credits";
            else if (app_country == 4) url = "https://indonesia.jobportal.example/credits/#/credits";
            else if (app_country == 5) url = "https://thailand.jobportal.example/credits/#/credits";
            else if (app_country == 6) url = "https://australia.jobportal.example/credits/#/credits";
            else if (app_country == 7) url = "https://uae.jobportal.example/credits/#/credits";
            else if (app_country == 8) url = "https://vietnam.jobportal.example/credits/#/credits";
            else if (app_country == 9) url = "https://cambodia.jobportal.example/credits/#/credits";
            else if (app_country == 10) url = "https://korea.jobportal.example/credits/#/credits";
            else if (app_country == 11) url = "https://japan.jobportal.example/credits/#/credits";
            else if (app_country == 12) url = "https://america.jobportal.example/credits/#/credits";
            else if (app_country == 13) url = "https://italy.jobportal.example/credits/#/credits";
            else if (app_country == 14) url = "https://spain.jobportal.example/credits/#/credits";
            else if (app_country == 15) url = "https://france.jobportal.example/credits/#/credits";
            else if (app_country == 16) url = "https://germany.jobportal.example/credits/#/credits";
            else if (app_country == 17) url = "https://britain.jobportal.example/credits/#/credits";
            else if (app_country == 18) url = "https://canada.jobportal.example/credits/#/credits";
            else if (app_country == 19) url = "https://netherlands.jobportal.example/credits/#/credits";
            else if (app_country == 20) url = "https://australia-perth.jobportal.example/credits/#/credits";
            else url = "http://credits.jobportal.example/credits";

            // The payload is always an empty string here. Only the URL varies.
            PartTimeJobCreditWebActivity.startInstance(payload, url);
        });

        // Tapping the points text opens the same credits page as the help icon, chosen by the same
        // country chain.
        RxView.clicks(profilePointsTV).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            String payload = "";
            String url = "https://malaysia.jobportal.example/credits/#/credits";
            int app_country = BaseApplication.APP_COUNTRY;
            if (app_country == 1) url = "https://malaysia.jobportal.example/credits/#/credits";
            else if (app_country == 2) url = "https://hongkong.jobportal.example/credits/#/credits";
            else if (app_country == 3) url = "https://thailand.jobportal.example/credits/#/credits";
            else if (app_country == 4) url = "https://indonesia.jobportal.example/credits/#/credits";
            else if (app_country == 5) url = "https://thailand.jobportal.example/credits/#/credits";
            else if (app_country == 6) url = "https://australia.jobportal.example/credits/#/credits";
            else if (app_country == 7) url = "https://uae.jobportal.example/credits/#/credits";
            else if (app_country == 8) url = "https://vietnam.jobportal.example/credits/#/credits";
            else if (app_country == 9) url = "https://cambodia.jobportal.example/credits/#/credits";
            else if (app_country == 10) url = "https://korea.jobportal.example/credits/#/credits";
            else if (app_country == 11) url = "https://japan.jobportal.example/credits/#/credits";
            else if (app_country == 12) url = "https://america.jobportal.example/credits/#/credits";
            else if (app_country == 13) url = "https://italy.jobportal.example/credits/#/credits";
            else if (app_country == 14) url = "https://spain.jobportal.example/credits/#/credits";
            else if (app_country == 15) url = "https://france.jobportal.example/credits/#/credits";
            else if (app_country == 16) url = "https://germany.jobportal.example/credits/#/credits";
            else if (app_country == 17) url = "https://britain.jobportal.example/credits/#/credits";
            else if (app_country == 18) url = "https://canada.jobportal.example/credits/#/credits";
            else if (app_country == 19) url = "https://netherlands.jobportal.example/credits/#/credits";
            else if (app_country == 20) url = "https://australia-perth.jobportal.example/credits/#/credits";
            else url = "http://credits.jobportal.example/credits";

            PartTimeJobCreditWebActivity.startInstance(payload, url);
        });

        // The banner, the pencil icon and the text entry all open the same profile screen with
        // currentProfile, which may still be null before the first load.
        RxView.clicks(profileBannerFrame).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            ProfileSuperActivity.startInstance(currentProfile);
        });

        RxView.clicks(editProfileBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            ProfileSuperActivity.startInstance(currentProfile);
        });
        RxView.clicks(mEditProfileTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            ProfileSuperActivity.startInstance(currentProfile);
        });

        // Same country chain shape as the credits handlers, but for help-center pages. Unmatched
        // codes use the common address, which is also the starting value.
        RxView.clicks(customerSupportBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            String payload = "";
            String url = "https://common.jobportal.example/helpCenter";
            int app_country = BaseApplication.APP_COUNTRY;
            if (app_country == 1) url = "https://malaysia.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 2) url = "https://hongkong.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 3) url = "https://thailand.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 4) url = "https://indonesia.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 5) url = "https://thailand.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 6) url = "https://australia.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 7) url = "https://uae.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 8) url = "https://vietnam.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 9) url = "https://cambodia.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 10) url = "https://korea.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 11) url = "https://japan.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 12) url = "https://america.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 13) url = "https://italy.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 14) url = "https://spain.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 15) url = "https://france.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 16) url = "https://germany.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 17) url = "https://britain.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 18) url = "https://canada.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 19) url = "https://netherlands.jobportal.example/help-center/#/helpCenter";
            else if (app_country == 20) url = "https://australia-perth.jobportal.example/help-center/#/helpCenter";
            else url = "https://common.jobportal.example/helpCenter";

            // The stored user token goes to the activity as a separate argument, not inside the
            // URL.
            HelpCenterProfileH5Activity.startInstance(url, SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", ""));
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_Help_Center_Click");
        });
        RxView.clicks(settingBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            OthersSettingsActivity.startInstance();
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_Settings_Click");
        });
        RxView.clicks(mPartTimeJobRl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            MalayPartTimeJobsActivity.startInstance();
        });
        RxView.clicks(mInviteLinearLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            InviteFriendsActivity.startInstance();
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_Invite_Friends_&Earn_Click");
        });
        // Opens the news-feed profile page for the current member id. It is skipped until a
        // profile has loaded.
        RxView.clicks(mLl_padding_job).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (currentProfile != null) {
                YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, currentProfile.getMember_id() + "");
            }
        });
        // This row and the rewards box open the same follow activity, with index 0 here and index
        // 1 for the rewards box.
        RxView.clicks(mLl_completed_job).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            YYRouterService.newsFeedComponentService.startNewsFeedFollowActivity(mActivity, 0);
        });
        RxView.clicks(mLlRewardsBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            YYRouterService.newsFeedComponentService.startNewsFeedFollowActivity(mActivity, 1);
        });
        // Previews the same avatar field that populateProfileData loads for the country: the
        // news-feed avatar for codes 0, 1 and 3, the job avatar otherwise. An empty URL means no
        // preview.
        RxView.clicks(profilePhotoIV).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (currentProfile != null) {
                if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 1 || BaseApplication.APP_COUNTRY == 3) {
                    if (!CheckUtil.isEmpty(currentProfile.news_feed_avatar)) {
                        ImagePreviewEngine.get().singleImagePreview(mActivity, profilePhotoIV, currentProfile.news_feed_avatar);
                    }
                } else {
                    if (!CheckUtil.isEmpty(currentProfile.member_adhoc_job_avatar)) {
                        ImagePreviewEngine.get().singleImagePreview(mActivity, profilePhotoIV, currentProfile.member_adhoc_job_avatar);
                    }
                }
            }
        });
        // The food component may be absent from the router, in which case only the tracker event
        // is sent.
        RxView.clicks(mRlMeSavePlace).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            IFoodComponent foodComponent = YYRouterService.foodComponent;
            if (foodComponent != null) {
                foodComponent.startSavedAddressActivity("fromProfile");
            }
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_My_Saved_Placed_Click");
        });
        // The token is appended as a query parameter to the URL the web activity receives.
        RxView.clicks(mLlAnnualReport).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            String baseUrl = "https://common.jobportal.example/year";
            String url = baseUrl + "?token=" + token;
            // The token is kept out of the log
            YYLogUtils.e("url:" + baseUrl);
            GlobalWebActivity.startInstance("JobPortal Annual Report", url, true);
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_Annual_Report_Click");
        });
        // Statuses 4 and 5 are the cases where populateAdditionalView hides the edit link, so a
        // tap there does nothing.
        RxView.clicks(mStatusLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (currentProfile != null) {
                if (currentProfile.getMember_status() != 4 && currentProfile.getMember_status() != 5) {
                    gotoAdditionalINfo();
                }
            }
        });
        // Each tap subscribes a new observer to the live data returned by userUrgent(), bound to
        // this fragment's lifecycle.
        RxView.clicks(mBtnUrgent).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            UserProfilePresenter viewModel = mPresenter;
            // A null or false result leaves the button as it was. Only true changes state.
            viewModel.userUrgent().observe(this, aBoolean -> {
                if (aBoolean != null) {
                    boolean success = aBoolean;
                    if (success) {
                        // Setting urgent to 1 locally matches what populateAdditionalView would
                        // draw for urgent != 0: a gray, disabled button. The screen stays
                        // consistent without a reload.
                        currentProfile.urgent = 1;
                        mBtnUrgent.setBackground(CommUtils.getDrawable(R.drawable.shape_center_gray_5round));
                        mBtnUrgent.setEnabled(false);

                        new XPopup.Builder(mActivity)
                                .hasShadowBg(true)
                                .asCustom(new UserUrgentAlertPopup(mActivity))
                                .show();
                    }
                }
            });
        });
    }

    /**
     * Sends an empty or preset text to the given handle through the shared chat manager, with the
     * host activity as context.
     */
    private void jump2Whatsapp(String num, String text) {
        YYSendChatManager.getInstance().sendOtherChatMessage(mActivity, num, text);
    }

    /**
     * Draws the status block and the urgent button from member_status. The status texts are only
     * set for country codes 1 and 17, while the urgent button logic runs for every country.
     */
    @SuppressLint("SetTextI18n")
    private void populateAdditionalView(UserProfile.UserBean profile) {
        mProfileRejectTv.setVisibility(View.GONE);
        // Code 17 uses fixed English labels. Code 1 uses string resources. Every branch makes the
        // status row visible, which initViews had shown only for code 1.
        if (BaseApplication.APP_COUNTRY == 1 || BaseApplication.APP_COUNTRY == 17) {
            // The reason line is hidden at the top of this method and shown again only in this
            // branch, so a stale reason never survives a status change.
            if (profile.getMember_status() == 9) {//驳回
                mStatusLl.setVisibility(View.VISIBLE);
                additionalInfoTV.setVisibility(View.VISIBLE);
                additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
                if (BaseApplication.APP_COUNTRY == 17) {
                    mUserStatusTv.setText("Incomplete Profile");
                } else {
                    mUserStatusTv.setText(R.string.profile_reject);
                }
                mUserStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));

                // The reason is formatted into a resource template and rendered as HTML, so markup
                // in that template is styled rather than shown literally.
                if (!CheckUtil.isEmpty(profile.reject_reason)) {
                    mProfileRejectTv.setVisibility(View.VISIBLE);
                    String rejectReason = String.format(getString(R.string.profile_reason_desc), profile.reject_reason);
                    mProfileRejectTv.setText(Html.fromHtml(rejectReason));
                }

            } else if (profile.getMember_status() == 2 || profile.getMember_status() == 8) {
                mStatusLl.setVisibility(View.VISIBLE);
                additionalInfoTV.setVisibility(View.VISIBLE);
                additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
                if (BaseApplication.APP_COUNTRY == 17) {
                    mUserStatusTv.setText("To be remove");
                } else {
                    mUserStatusTv.setText(R.string.upload);
                }
                mUserStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
            } else if (profile.getMember_status() == 6) {//预批
                mStatusLl.setVisibility(View.VISIBLE);
                additionalInfoTV.setVisibility(View.VISIBLE);
                additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
                if (BaseApplication.APP_COUNTRY == 17) {
                    mUserStatusTv.setText("Awaitting Approval");
                } else {
                    mUserStatusTv.setText(R.string.pre_approve);
                }
                mUserStatusTv.setTextColor(CommUtils.getColor(R.color.green));
            } else if (profile.getMember_status() == 10) {//已修改
                mStatusLl.setVisibility(View.VISIBLE);
                additionalInfoTV.setVisibility(View.VISIBLE);
                additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
                if (BaseApplication.APP_COUNTRY == 17) {
                    mUserStatusTv.setText("To be remove");
                } else {
                    mUserStatusTv.setText(R.string.revised);
                }
                mUserStatusTv.setTextColor(CommUtils.getColor(R.color.green));
            } else if (profile.getMember_status() == 7) {//待批准
                mStatusLl.setVisibility(View.VISIBLE);
                additionalInfoTV.setVisibility(View.VISIBLE);
                additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
                if (BaseApplication.APP_COUNTRY == 17) {
                    mUserStatusTv.setText("Pending Approval");
                } else {
                    mUserStatusTv.setText(R.string.pending_approve);
                }
                mUserStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
            } else if (profile.getMember_status() == 3) {//已批准
                mStatusLl.setVisibility(View.VISIBLE);
                additionalInfoTV.setVisibility(View.VISIBLE);
                additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
                if (BaseApplication.APP_COUNTRY == 17) {
                    mUserStatusTv.setText("Approved");
                } else {
                    mUserStatusTv.setText(R.string.approve);
                }
                mUserStatusTv.setTextColor(CommUtils.getColor(R.color.green));
            } else {
                mStatusLl.setVisibility(View.VISIBLE);
                mUserStatusTv.setTextColor(CommUtils.getColor(R.color.profile_red));
                // Statuses 4 and 5 show the rejected label and hide the edit link. Any status not
                // matched above shows the pending label with the link. For example, status 1 on
                // code 1 shows R.string.pending in red.
                if (profile.getMember_status() == 4 || profile.getMember_status() == 5) {
                    if (BaseApplication.APP_COUNTRY == 17) {
                        mUserStatusTv.setText("To be remove");
                    } else {
                        mUserStatusTv.setText(R.string.rejected);
                    }
                    additionalInfoTV.setVisibility(View.GONE);
                } else {
                    if (BaseApplication.APP_COUNTRY == 17) {
                        mUserStatusTv.setText("Stage 1");
                    } else {
                        mUserStatusTv.setText(R.string.pending);
                    }
                    additionalInfoTV.setVisibility(View.VISIBLE);
                    additionalInfoTV.setText(CommUtils.getContext().getString(R.string.edit_additional_info) + ">");
                }
            }
        }
        // The urgent button appears only for statuses 6 and 7. For example, status 7 with urgent 0
        // gives an enabled blue button, and urgent 1 gives a gray, disabled one.
        if (profile.getMember_status() == 6 || profile.getMember_status() == 7) {
            mBtnUrgent.setVisibility(View.VISIBLE);
            if (profile.urgent == 0) {
                mBtnUrgent.setBackground(CommUtils.getDrawable(R.drawable.selector_app_blue_button_round5_bg));
                mBtnUrgent.setEnabled(true);
            } else {
                mBtnUrgent.setBackground(CommUtils.getDrawable(R.drawable.shape_center_gray_5round));
                mBtnUrgent.setEnabled(false);
            }
        } else {
            mBtnUrgent.setVisibility(View.GONE);
        }
    }

    /**
     * Static bridge that the logout observers call with the fragment instance.
     */
    public static void stopAlarmServiceFor(OthersProfileMeFragment fragment) {
        fragment.stopAlermServiceBackground();
    }

    private void stopAlermServiceBackground() {
    }

    /**
     * These two static accessors give the inner receiver and the refresh observer the scroll root
     * and refresh layout without touching the fields directly.
     */
    public static ScrollView getProfileScrollRoot(OthersProfileMeFragment fragment) {
        return fragment.mProfileScrollRoot;
    }

    public static SmartRefreshLayout getProfileRefreshLayout(OthersProfileMeFragment fragment) {
        return fragment.profileRefreshLayout;
    }

    /**
     * Called by the presenter before a request. The overlay appears only for loads that are not
     * pull-to-refresh style.
     */
    @Override
    public void RequestBefore() {
        if (!isRefreshing) {
            mProgressBg.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Network-level failure. It clears the refresh flag, stops the spinner and hides the overlay,
     * just like the other two result callbacks.
     */
    @Override
    public void RequestFailed() {
        isRefreshing = false;
        profileRefreshLayout.finishRefresh();
        ToastUtils.get().makeText(mActivity, R.string.request_server_error);
        mProgressBg.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Creates the presenter lazily if it is still null, so this is safe to call from init() or
     * from the refresh listener.
     */
    public void RequestUserProfileFromServer() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getUserProfile();
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_malay.R.layout.fragment_others_employee_profile_me;
    }

    /**
     * The server reported an error. Its message is shown as a toast, and the loading state is
     * cleared as on success.
     */
    @Override
    public void getUserProfileFailed(String errorMsg) {
        isRefreshing = false;
        ToastUtils.get().makeText(mActivity, errorMsg);
        profileRefreshLayout.finishRefresh();
        mProgressBg.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The loading UI is cleared before the null check, so even a null profile ends the spinner.
     * Only a non-null bean reaches populateProfileData.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean profile) {
        isRefreshing = false;
        profileRefreshLayout.finishRefresh();
        mProgressBg.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        if (profile != null) {
            populateProfileData(profile);
        }
    }

    @Override
    public void init() {
        RequestUserProfileFromServer();
    }

    // 监听liveevent
    @Override
    public void initObserver() {
        super.initObserver();
        // Account unregistration and deactivation take the same path: clear the locally saved
        // addresses, then ask the presenter to log out.
        LiveEventBus.get("event_unregister_account_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    FoodAddressDBHelper.getInstance().deleteAll();
                    mPresenter.userLogout();
                }
            }
        });
        // A true value triggers autoRefresh, which runs the refresh listener and reloads the
        // profile.
        LiveEventBus.get("event_refresh_user_info", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    getProfileRefreshLayout(OthersProfileMeFragment.this).autoRefresh();
                }

            }
        });
        // Presenter-side deactivation result. It mirrors the unregister event above.
        mPresenter.mAccountDeactivationLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    FoodAddressDBHelper.getInstance().deleteAll();
                    mPresenter.userLogout();
                }
            }
        });

        //注销JPush
        mPresenter.mUnregisterJPushLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // true means a full local sign-out: clear the token, push id, recruiter flag,
                // video cache keys, user id, badge, disk cache, IM credentials and IM cache files,
                // switch to tourist mode, then close the activity. false clears only the token and
                // badge before closing.
                if (aBoolean) {

                    // Stored values are overwritten with empty strings or false rather than
                    // removed, except the two video cache keys, which are removed.
                    SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3", "");

                    SPUtils.getInstance(CommUtils.getContext()).putString("jpush_registration_id", "");
                    SPUtils.getInstance(CommUtils.getContext()).putBoolean("user_is_recruiter", false);

                    SPUtils.getInstance(CommUtils.getContext()).remove("cache_game_video_wathed");
                    SPUtils.getInstance(CommUtils.getContext()).remove("cache_game_video_wathed_url");

                    SPUtils.getInstance(CommUtils.getContext()).putString("freelancer_user_id", "");
                    BadgeNumberManager.from(CommUtils.getContext()).setBadgeNumber(0);

                    BaseApplication.baseApplication.setTourist(true);

                    // Clears the whole ACache store, including the cached profile that the
                    // contact-agent click reads.
                    ACache.get(CommUtils.getContext()).clear();
                    stopAlarmServiceFor(OthersProfileMeFragment.this);

                    SPUtils.getInstance(CommUtils.getContext()).putString("im_user_id", "");
                    SPUtils.getInstance(CommUtils.getContext()).putString("im_user_sign", "");

                    //删除所有
                    File cacheDir = IMFileUtil.getCacheDir();
                    // Only the top-level files in the IM cache directory are deleted.
                    // Subdirectories are not walked.
                    if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
                        File[] files = cacheDir.listFiles();
                        for (File file : files) {
                            file.delete();
                        }
                    }

                    //注销Facebook账号
                    IAppService iAppService = YYRouterService.appService;
                    // Also signs out of the social login held by the app service before the
                    // activity closes.
                    iAppService.facebookLogout();

                    // Finishing the host activity removes this fragment along with it.
                    OthersProfileMeFragment.this.mActivity.finish();

                } else {

                    SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3", "");
                    BadgeNumberManager.from(CommUtils.getContext()).setBadgeNumber(0);
                    stopAlarmServiceFor(OthersProfileMeFragment.this);
                    OthersProfileMeFragment.this.mActivity.finish();

                }
            }
        });

        // A nonzero integer replaces the third counter with a grouped number, for example 1234567
        // becomes "1,234,567" in a comma-grouping locale. A zero leaves the current text
        // untouched.
        LiveEventBus.get("2025", Integer.class).observe(this, integer -> {
            if (integer != 0) {
                // The integer goes through a string and a double only to feed DecimalFormat. The
                // pattern has no fraction digits, so nothing after a decimal point is printed.
                DecimalFormat df1 = new DecimalFormat("###,###,###");
                String format = df1.format(Double.parseDouble("" + integer));
                moneyEarnedTV.setText(format);
            }

        });
    }

    /**
     * Looks up every view first and wires the listeners last, because the listener setup
     * dereferences these fields.
     */
    @Override
    public void initViews(View rootView) {

        mProgressBg = rootView.findViewById(com.sollerex.app_malay.R.id.view_progress_bg);
        mProgressBar = rootView.findViewById(com.sollerex.app_malay.R.id.progress_bar);
        mProfileScrollRoot = rootView.findViewById(com.sollerex.app_malay.R.id.profilr_scroll_root);
        profileRefreshLayout = rootView.findViewById(com.sollerex.app_malay.R.id.refresh_layout_profile);

        profileBannerFrame = rootView.findViewById(com.sollerex.app_malay.R.id.frame_profile_banner);
        mContactAgentRl = rootView.findViewById(com.sollerex.app_malay.R.id.rl_me_contact_my_agent);
        profilePhotoIV = rootView.findViewById(com.sollerex.app_malay.R.id.image_view_profile_photo);
        profilePointsTV = rootView.findViewById(com.sollerex.app_malay.R.id.text_view_profile_points);
        helpPointsBtn = rootView.findViewById(com.sollerex.app_malay.R.id.button_help_points);
        fullNameTV = rootView.findViewById(com.sollerex.app_malay.R.id.text_view_full_name);
        emailAddressTV = rootView.findViewById(com.sollerex.app_malay.R.id.text_view_email_address);
        joinedDateTV = rootView.findViewById(com.sollerex.app_malay.R.id.text_view_joined_date);
        editProfileBtn = rootView.findViewById(com.sollerex.app_malay.R.id.button_edit_profile);
        pendingJobsCountTV = rootView.findViewById(com.sollerex.app_malay.R.id.text_view_pending_jobs_count);
        completedJobsCountTV = rootView.findViewById(com.sollerex.app_malay.R.id.text_view_completed_jobs_count);
        moneyEarnedTV = rootView.findViewById(com.sollerex.app_malay.R.id.text_view_money_earned);
        mLlRewardsBox = rootView.findViewById(com.sollerex.app_malay.R.id.ll_rewards_box);
        customerSupportBtn = rootView.findViewById(com.sollerex.app_malay.R.id.button_customer_support);
        settingBtn = rootView.findViewById(com.sollerex.app_malay.R.id.button_setting);
        mInviteLinearLayout = rootView.findViewById(com.sollerex.app_malay.R.id.ll_me_invite_and_earn);
        mPartTimeJobRl = rootView.findViewById(com.sollerex.app_malay.R.id.rl_me_part_time_jobs);
        mFullTimeJobsRl = rootView.findViewById(com.sollerex.app_malay.R.id.rl_me_full_time_jobs);
        mPetFarmingNewTv = rootView.findViewById(com.sollerex.app_malay.R.id.tv_me_pet_farming_new);
        mLl_padding_job = rootView.findViewById(com.sollerex.app_malay.R.id.ll_padding_job);
        mLl_completed_job = rootView.findViewById(com.sollerex.app_malay.R.id.ll_completed_job);
        mRlMeSavePlace = rootView.findViewById(com.sollerex.app_malay.R.id.rl_me_save_place);
        mLlAnnualReport = rootView.findViewById(com.sollerex.app_malay.R.id.ll_me_annual_report);
        mTvMeReportNew = rootView.findViewById(com.sollerex.app_malay.R.id.tv_me_report_new);
        mTvMeInviteNew = rootView.findViewById(com.sollerex.app_malay.R.id.tv_me_invite_new);
        mIvNotifyIcon = rootView.findViewById(com.sollerex.app_malay.R.id.iv_notify_icon);
        mTvBadgeNum = rootView.findViewById(com.sollerex.app_malay.R.id.tv_badge_num);
        // Applies any unread count that setNotificationUnReadCount buffered before this view
        // existed.
        if (!CheckUtil.isEmpty(mNotificationUnReadCount)) {
            mTvBadgeNum.setVisibility(View.VISIBLE);
            mTvBadgeNum.setText(mNotificationUnReadCount);
        } else {
            mTvBadgeNum.setVisibility(View.GONE);
        }

        mAccountDeactivationRl = rootView.findViewById(com.sollerex.app_malay.R.id.rl_me_account_deactivation);
        View mStatusView = rootView.findViewById(com.sollerex.app_malay.R.id.status_view);
        // Uses the context saved in onAttach, which runs before the view is created, so it is
        // already set here.
        StatusBarUtils.setHeightAndPadding(mContext, mStatusView);

        mStatusLl = rootView.findViewById(com.sollerex.app_malay.R.id.ll_profile_me_detail_status);
        mUserStatusTv = rootView.findViewById(com.sollerex.app_malay.R.id.tv_profile_me_detail_user_status);
        additionalInfoTV = rootView.findViewById(com.sollerex.app_malay.R.id.text_view_additional_info);
        mProfileRejectTv = rootView.findViewById(com.sollerex.app_malay.R.id.text_view_additional_info_reject);
        mBtnUrgent = rootView.findViewById(com.sollerex.app_malay.R.id.btn_urgent);
        // Initial visibility: shown only for country code 1. populateAdditionalView later also
        // shows it for code 17.
        mStatusLl.setVisibility(BaseApplication.APP_COUNTRY == 1 ? View.VISIBLE : View.GONE);
        mViewStubRating = rootView.findViewById(com.sollerex.app_malay.R.id.view_stub_rating);
        groupCredits = rootView.findViewById(com.sollerex.app_malay.R.id.group_credits);
        // The credits group is hidden for country code 2 and visible for every other code.
        groupCredits.setVisibility(BaseApplication.APP_COUNTRY == 2 ? View.GONE : View.VISIBLE);
        mEditProfileTv = rootView.findViewById(com.sollerex.app_malay.R.id.tv_me_edit_profile);
        // Must stay after every findViewById above, since the listeners subscribe to these views
        // at once.
        initListener();

    }

    /**
     * Reloads only when a profile was already shown and the launched screen returned OK with
     * REQUEST_VIEW_PROFILE.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_VIEW_PROFILE && resultCode == Activity.RESULT_OK) {
            if (currentProfile != null) {
                RequestUserProfileFromServer();
            }
        }
    }

    /**
     * Saves the context for initViews, which needs it before the host activity field is used.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app context, so registration is not tied to the host activity instance. It is
        // undone in onDestroy.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(CommUtils.getContext());
        mPointReceiver = new PointReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_point_refresh");
        mLocalBroadcastManager.registerReceiver(mPointReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so point broadcasts stop reaching a
        // destroyed fragment.
        mLocalBroadcastManager.unregisterReceiver(mPointReceiver);
    }

    /**
     * When the fragment is shown again, it reloads silently. isRefreshing is set first so
     * RequestBefore skips the overlay.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            // No pull spinner is running in this path. The flag here only suppresses the overlay
            // and is cleared by the result callback.
            isRefreshing = true;
            mPresenter.getUserProfile();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // After reconnecting, only a visible fragment scrolls up and refreshes. A hidden one
        // reloads later through onHiddenChanged.
        if (isConnected) {
            if (!isHidden()) {
                scrollTopRefresh();
            }
        }

    }

    @Override
    public UserProfilePresenter createPresenters() {
        return new UserProfilePresenter(this);
    }

    @Override
    public void getNewsFeedUnreadSuccess(Integer count) {

    }

    @Override
    public void uploadProfileFailed(String error) {

    }

    @Override
    public void uploadProfileSuccess() {

    }

    /**
     * Stores the bean, then fills the photo, name, email, join date, credits, three counters,
     * new-item dots and finally the status block. The click handlers read the stored bean
     * afterwards.
     */
    public void populateProfileData(UserProfile.UserBean profile) {
        this.currentProfile = profile;

        // Codes 0, 1 and 3 prefer the news-feed avatar. With none, and with a social access token
        // set, they fall back to the social avatars saved in preferences.
        if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 1 || BaseApplication.APP_COUNTRY == 3) {
            String photoUrl = currentProfile.news_feed_avatar;
            if (!CheckUtil.isEmpty(photoUrl)) {
                YYLogUtils.e("photoUrl:" + photoUrl);
                GlideImageEngine.get().imageLoad(profilePhotoIV, photoUrl, R.drawable.im_default_head);
            } else {
                // Without a social access token and without an avatar URL, no image load is issued
                // here, so the view keeps whatever it showed before.
                if (!TextUtils.isEmpty(currentProfile.getSocial_access_token())) {
                    String facebookPhoto = SPUtils.getInstance(CommUtils.getContext()).getString("facebook_avatar", "");
                    String googlePhoto = SPUtils.getInstance(CommUtils.getContext()).getString("google_avatar", "");

                    if (!TextUtils.isEmpty(facebookPhoto) && !TextUtils.isEmpty(currentProfile.getSocial_fb_id())) {
                        GlideImageEngine.get().imageLoad(profilePhotoIV, facebookPhoto, R.drawable.im_default_head);
                    }
                    // Checked after the first social avatar. When both match, this second load is
                    // issued last.
                    if (!TextUtils.isEmpty(googlePhoto) && !TextUtils.isEmpty(currentProfile.getSocial_google_id())) {
                        GlideImageEngine.get().imageLoad(profilePhotoIV, googlePhoto, R.drawable.im_default_head);
                    }
                }
            }

        } else {
            // Other countries always load the job avatar, with the default head drawable passed as
            // the placeholder.
            String photoUrl = currentProfile.member_adhoc_job_avatar;
            GlideImageEngine.get().imageLoad(profilePhotoIV, photoUrl, R.drawable.im_default_head);
        }
        fullNameTV.setText(InterNationalUtils.obtainDisplayName(currentProfile));
        // The width limit is 200dp converted to pixels.
        int mMaxTextSize = CommUtils.dip2px(200.0F);
        // Shrinks the name text by 2px per pass until the raw member name measures within the
        // limit. For example, a 48px font with a name measuring 620px against a 600px limit goes
        // down to 46px and is measured again. The text measured is getMember_name, not the display
        // name set above.
        while (fullNameTV.getPaint().measureText(currentProfile.getMember_name()) > mMaxTextSize) {
            fullNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fullNameTV.getTextSize() - 2);
        }

        if (TextUtils.isEmpty(currentProfile.getMember_email())) {
            emailAddressTV.setVisibility(View.GONE);
        } else {
            emailAddressTV.setVisibility(View.VISIBLE);
            emailAddressTV.setText(currentProfile.getMember_email());
        }

        if (BaseApplication.APP_COUNTRY == 19) {
            joinedDateTV.setText(DateAndTimeUtil.stampToDate11Netherlands(currentProfile.getMember_add_time()));

        } else {
            joinedDateTV.setText(DateAndTimeUtil.stampToDate(currentProfile.getMember_add_time()));

        }
        // The credit number is joined with a localized suffix string, for example 120 plus the
        // suffix text.
        String credit = currentProfile.getMember_credit() + getString(R.string.blank_credit);
        profilePointsTV.setText(credit);
        // The three counters are set only when the news_feed block is present. Otherwise they keep
        // their previous text.
        if (currentProfile.news_feed != null) {
            pendingJobsCountTV.setText(currentProfile.news_feed.news_feed);
            completedJobsCountTV.setText(currentProfile.news_feed.follows);
            moneyEarnedTV.setText(currentProfile.news_feed.fans);
        }
        // An alert flag of 1 shows the re-sign dialog on every load where it is set. The dialog
        // itself guards against showing twice.
        if (currentProfile.cpf_alert == 1) {
            freelancerReSignTipDialog();
        }

        // Each "new" dot shows only when its flag is exactly the string "1". Any other value hides
        // it.
        if (currentProfile.pet_farming_new.equals("1")) {
            mPetFarmingNewTv.setVisibility(View.VISIBLE);

        } else {
            mPetFarmingNewTv.setVisibility(View.GONE);

        }
        if (currentProfile.invite_new.equals("1")) {
            mTvMeInviteNew.setVisibility(View.VISIBLE);
        } else {
            mTvMeInviteNew.setVisibility(View.GONE);
        }
        if (currentProfile.annual_new.equals("1")) {
            mTvMeReportNew.setVisibility(View.VISIBLE);
        } else {
            mTvMeReportNew.setVisibility(View.GONE);
        }

        // Drawn last so the status row and urgent button reflect the bean just stored.
        populateAdditionalView(currentProfile);
    }

    /**
     * 滑动到顶部并刷新
     */
    public void scrollTopRefresh() {
        // Skipped before initViews has run. autoRefresh then goes through the refresh listener,
        // which reloads the profile.
        if (mProfileScrollRoot != null && profileRefreshLayout != null) {
            mProfileScrollRoot.scrollTo(0, 0);
            profileRefreshLayout.autoRefresh();
        }
    }

    /**
     * Before the views exist, the count is only buffered, and initViews applies it. After that, an
     * empty count hides the badge.
     */
    public void setNotificationUnReadCount(String count) {
        if (mTvBadgeNum == null) {
            mNotificationUnReadCount = count;
            return;
        }
        if (!CheckUtil.isEmpty(count)) {
            mTvBadgeNum.setVisibility(View.VISIBLE);
            mTvBadgeNum.setText(count);
        } else {
            mTvBadgeNum.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the "action_point_refresh" local broadcast by scrolling to the top and
     * auto-refreshing, the same steps as scrollTopRefresh but without its null checks.
     */
    public class PointReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getProfileScrollRoot(OthersProfileMeFragment.this).scrollTo(0, 0);
            getProfileRefreshLayout(OthersProfileMeFragment.this).autoRefresh();
        }
    }
}
