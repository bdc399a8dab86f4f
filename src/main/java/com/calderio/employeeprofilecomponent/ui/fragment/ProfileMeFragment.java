/*
 * Shows the signed-in user's profile screen: photo, name, email, join date, credit balance, three
 * feed counters and "new" markers, plus buttons that open other screens. Every reload goes through
 * the presenter's getUserProfile. Reloads are started by init, pull-to-refresh, the fragment being
 * unhidden, a network reconnect, a local broadcast and an event-bus message. The presenter answers
 * through RequestBefore and then one of the success or failure callbacks. The success path hands
 * the profile to populateProfileData, which stores it in currentProfile for the click handlers to
 * use. The isRefreshing flag is shared by these paths and decides whether the full-screen progress
 * overlay appears. Logout and deactivation signals arrive through LiveEventBus and presenter
 * LiveData; they wipe stored session data and finish the host activity.
 */
package com.calderio.employeeprofilecomponent.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.BadgeNumberManager.BadgeNumberManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.db.FoodAddressDBHelper;
import com.calderio.componentservice.mvvm.view.IUserProfileView;
import com.calderio.componentservice.mvvm.vm.UserProfilePresenter;
import com.calderio.componentservice.ui.GameWebLottieActivity;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.ui.PartTimeJobCreditWebActivity;
import com.calderio.componentservice.utils.IMFileUtil;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.calderio.employeeprofilecomponent.ui.activity.AccountDeactivationActivity;
import com.calderio.employeeprofilecomponent.ui.activity.FreelancerReSignActivity;
import com.calderio.employeeprofilecomponent.ui.activity.GameFarmIntroduceVideoActivity;
import com.calderio.employeeprofilecomponent.ui.activity.HelpCenterProfileH5Activity;
import com.calderio.employeeprofilecomponent.ui.activity.InviteFriendsActivity;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.activity.SettingsActivity;
import com.calderio.employeeprofilecomponent.widget.AccountDeactivationDialog;
import com.calderio.employeeprofilecomponent.widget.FreelancerReSignDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.foodComponent.IFoodComponent;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the view of UserProfilePresenter: createPresenters builds the presenter with this
 * fragment, and the presenter reports back through the IUserProfileView callbacks implemented
 * below.
 */
public class ProfileMeFragment extends BasicFragment<UserProfilePresenter> implements IUserProfileView {
    private SmartRefreshLayout profileRefreshLayout;
    private ScrollView mProfileScrollRoot;
    private ViewGroup profileBannerFrame;
    private ImageView profilePhotoIV;
    private ImageView helpPointsBtn;
    private TextView profilePointsTV;
    private TextView fullNameTV;
    private TextView emailAddressTV;
    private TextView joinedDateTV;
    private ImageView editProfileBtn;

    private TextView pendingJobsCountTV;
    private TextView completedJobsCountTV;
    private TextView moneyEarnedTV;
    /**
     * Null until the first successful profile load, then replaced on each later success; the click
     * handlers read it, so the ones that need profile data check it for null first.
     */
    private UserProfile.UserBean currentProfile;
    /**
     * True while the request was started by the refresh header (pull, autoRefresh) or by unhiding.
     * RequestBefore reads it to skip the overlay spinner, and every success or failure callback
     * resets it to false.
     */
    private boolean isRefreshing = false;
    private View mLlRewardsBox;
    /**
     * Captured in onAttach and used as the Context for the settings Intent.
     */
    private Context mContext;

    private RelativeLayout settingBtn;
    private RelativeLayout mInviteLinearLayout;

    private ViewGroup mLl_completed_job;
    private ViewGroup mLl_padding_job;

    private ProgressBar mProgressBar;
    private View mProgressBg;
    private ViewGroup mRlMeSavePlace;
    /**
     * Created lazily on the first re-sign alert and reused afterwards, so repeated profile loads
     * do not stack several dialogs.
     */
    private FreelancerReSignDialog mFreelancerReSignDialog;
    private ViewGroup mGroupCredits;
    /**
     * Both fields are set in onCreate and used again in onDestroy to unregister the same receiver
     * instance.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private PointReceiver mPointReceiver;

    /**
     * Static accessors give the inner receiver and the observers a uniform way to reach these
     * private members; the fragment passed in must already have run initViews, or the returned
     * view is null.
     */
    public static ScrollView getProfileScrollRoot(ProfileMeFragment fragment) {
        return fragment.mProfileScrollRoot;
    }

    public static SmartRefreshLayout getProfileRefreshLayout(ProfileMeFragment fragment) {
        return fragment.profileRefreshLayout;
    }

    /**
     * Called from the logout observer so that the background-stop step runs together with the
     * session wipe.
     */
    public static void stopAlarmServiceForFragment(ProfileMeFragment fragment) {
        fragment.stopAlermServiceBackground();
    }

    @Override
    public void RequestBefore() {
        // During a header-driven refresh the header already shows progress, so the overlay is
        // shown only for requests that did not come from the header, such as init.
        if (!isRefreshing) {
            mProgressBg.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void RequestFailed() {
        // The request failed without a message: end the refresh header and hide the overlay so the
        // screen does not stay blocked, then show the generic server-error toast.
        isRefreshing = false;
        profileRefreshLayout.finishRefresh();
        ToastUtils.get().makeText(mActivity, R.string.request_server_error);
        mProgressBg.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    public void RequestUserProfileFromServer() {
        // Creates the presenter on demand if it is still null; repeated calls reuse the same
        // presenter.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getUserProfile();
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.fragment_employee_profile_me;
    }

    @Override
    public void getNewsFeedUnreadSuccess(Integer integer) {

    }

    @Override
    public void getUserProfileFailed(String error) {
        // Same cleanup as RequestFailed, but the toast shows the error text the presenter
        // supplied.
        isRefreshing = false;
        ToastUtils.get().makeText(mActivity, error);
        profileRefreshLayout.finishRefresh();

        mProgressBg.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void getUserProfileSuccess(UserProfile.UserBean profile) {
        // The header and overlay are cleared before the null check, so a null profile still ends
        // the loading state while leaving the previously shown data in place.
        isRefreshing = false;
        profileRefreshLayout.finishRefresh();

        mProgressBg.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        if (profile != null) {
            populateProfileData(profile);
        }
    }

    @Override
    public void uploadProfileSuccess() {

    }

    @Override
    public void uploadProfileFailed(String error) {

    }

    @Override
    public void init() {
        // First load of the profile. isRefreshing is false at this point, so RequestBefore shows
        // the overlay spinner.
        RequestUserProfileFromServer();
    }

    @Override
    public void initObserver() {
        // All observers below are tied to this fragment's lifecycle through observe(this, ...).
        // The two presenter LiveData observers dereference mPresenter directly, so the presenter
        // must already exist when this method runs.
        super.initObserver();
        // Replaces the counter text with a grouped number: a value of 1234567 is shown as
        // "1,234,567". A value of 0 leaves the text unchanged.
        LiveEventBus.get("2025", Integer.class).observe(this, s -> {
            if (s != 0) {
                DecimalFormat df = new DecimalFormat("###,###,###");
                String money = df.format(Double.parseDouble("" + s));
                moneyEarnedTV.setText(money);
            }
        });

        // The bus event and the presenter's deactivation LiveData below run the same steps: delete
        // all saved addresses from the local database, then ask the presenter to log out.
        LiveEventBus.get("event_unregister_account_success", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean) {
                FoodAddressDBHelper.getInstance().deleteAll();
                mPresenter.userLogout();
            }
        });

        // autoRefresh runs the refresh listener registered in initViews, so this reload goes
        // through the header path with isRefreshing set to true.
        LiveEventBus.get("event_refresh_user_info", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean) {
                getProfileRefreshLayout(ProfileMeFragment.this).autoRefresh();
            }
        });

        mPresenter.mAccountDeactivationLiveData.observe(this, aBoolean -> {
            if (aBoolean) {
                FoodAddressDBHelper.getInstance().deleteAll();
                mPresenter.userLogout();
            }
        });

        // True means a full sign-out. It clears the token and the per-user preference keys, zeroes
        // the launcher badge, switches the app to tourist mode, empties the ACache store and the
        // IM cache files, signs out of the social login, and finishes the host activity. False
        // clears only the token and the badge, runs the background stop, and finishes the
        // activity.
        mPresenter.mUnregisterJPushLiveData.observe(this, aBoolean -> {
            if (aBoolean) {
                SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3", "");
                SPUtils.getInstance(CommUtils.getContext()).putString("jpush_registration_id", "");
                SPUtils.getInstance(CommUtils.getContext()).putBoolean("user_is_recruiter", false);
                SPUtils.getInstance(CommUtils.getContext()).remove("cache_game_video_wathed");
                SPUtils.getInstance(CommUtils.getContext()).remove("cache_game_video_wathed_url");
                SPUtils.getInstance(CommUtils.getContext()).putString("freelancer_user_id", "");
                BadgeNumberManager.from(CommUtils.getContext()).setBadgeNumber(0);
                BaseApplication.baseApplication.setTourist(true);
                ACache.get(CommUtils.getContext()).clear();
                stopAlarmServiceForFragment(ProfileMeFragment.this);
                SPUtils.getInstance(CommUtils.getContext()).putString("im_user_id", "");
                SPUtils.getInstance(CommUtils.getContext()).putString("im_user_sign", "");
                // Only the direct entries of the cache directory are deleted. A subdirectory that
                // still has files is left in place, because File.delete does not remove a
                // non-empty directory.
                File dir = IMFileUtil.getCacheDir();
                if (dir != null && dir.exists() && dir.isDirectory()) {
                    for (File item : dir.listFiles()) {

                        item.delete();
                    }
                }

                YYRouterService.appService.facebookLogout();

                mActivity.finish();
            } else {
                SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3", "");
                BadgeNumberManager.from(CommUtils.getContext()).setBadgeNumber(0);
                stopAlarmServiceForFragment(ProfileMeFragment.this);
                mActivity.finish();
            }
        });
    }

    private static final int REQUEST_VIEW_PROFILE = 7299;

    @Override
    public void initViews(View rootView) {
        // Every view used by initListener must be looked up before initListener runs at the end of
        // this method, because RxView.clicks needs a non-null view.
        mProgressBg = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.view_progress_bg);
        mProgressBar = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.progress_bar);
        mProfileScrollRoot = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.profilr_scroll_root);
        profileRefreshLayout = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.refresh_layout_profile);
        profileBannerFrame = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_profile_banner);
        profilePhotoIV = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.image_view_profile_photo);
        profilePointsTV = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.text_view_profile_points);
        helpPointsBtn = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.button_help_points);
        fullNameTV = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.text_view_full_name);
        emailAddressTV = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.text_view_email_address);
        joinedDateTV = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.text_view_joined_date);
        editProfileBtn = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.button_edit_profile);
        pendingJobsCountTV = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.text_view_pending_jobs_count);
        completedJobsCountTV = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.text_view_completed_jobs_count);
        moneyEarnedTV = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.text_view_money_earned);
        mLlRewardsBox = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_rewards_box);
        customerSupportBtn = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.button_customer_support);
        settingBtn = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.button_setting);
        mInviteLinearLayout = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_me_invite_and_earn);
        mYYPayRelativeLayout = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_me_wallet);
        mPetFarmingRl = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_me_pet_farming);
        mPetFarmingNewTv = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_me_pet_farming_new);
        mLl_padding_job = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_padding_job);
        mLl_completed_job = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_completed_job);

        mRlMeSavePlace = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_me_save_place);
        mLlAnnualReport = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_me_annual_report);
        mTvMeReportNew = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_me_report_new);
        mTvMeInviteNew = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_me_invite_new);
        mAccountDeactivationRl = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_me_account_deactivation);
        mGroupCredits = rootView.findViewById(com.calderio.employeeprofilecomponent.R.id.group_credits);
        // The credits row is hidden only when APP_COUNTRY is 2; every other value shows it.
        if (BaseApplication.APP_COUNTRY == 2) {
            mGroupCredits.setVisibility(View.GONE);
        } else {
            mGroupCredits.setVisibility(View.VISIBLE);
        }
        initListener();
        // Pull-to-refresh is enabled and load-more is disabled. The listener sets isRefreshing
        // before requesting, so RequestBefore skips the overlay for header-driven reloads.
        profileRefreshLayout.setEnableRefresh(true);
        profileRefreshLayout.setEnableLoadMore(false);
        profileRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            isRefreshing = true;
            RequestUserProfileFromServer();
        });
    }

    /**
     * These views are declared after initViews but are assigned inside it, like the fields above.
     */
    private RelativeLayout mAccountDeactivationRl;
    private View mTvMeReportNew;
    private ViewGroup mLlAnnualReport;
    private View mPetFarmingNewTv;
    private RelativeLayout mPetFarmingRl;
    private RelativeLayout mYYPayRelativeLayout;
    private RelativeLayout customerSupportBtn;
    private View mTvMeInviteNew;

    private void freelancerReSignTipDialog() {
        if (mFreelancerReSignDialog == null) {
            mFreelancerReSignDialog = new FreelancerReSignDialog(mActivity);
        }
        // The listener is set again on every call. Tapping yes opens the re-sign screen;
        // dismissing needs no action.
        mFreelancerReSignDialog.setOnChooseClickListener(new FreelancerReSignDialog.OnChooseClickListener() {
            @Override
            public void chooseYes() {
                FreelancerReSignActivity.startInstance();
            }

            @Override
            public void dialogDismiss() {

            }
        });

        // The show call is skipped while the dialog is already visible, so a second profile load
        // in the meantime does not call show again.
        if (null != mFreelancerReSignDialog && !mFreelancerReSignDialog.isShowing()) {
            mFreelancerReSignDialog.show();
        }
    }

    /**
     * Each click stream uses throttleFirst over one second: the first tap in a window is handled
     * and further taps within that second are dropped, which prevents double launches. The
     * Disposables returned by subscribe are not stored, which is what the CheckResult suppression
     * covers.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // A new confirmation dialog is built for each accepted tap and shown through the child
        // fragment manager; only the yes choice opens the deactivation screen.
        RxView.clicks(mAccountDeactivationRl).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            AccountDeactivationDialog deactivationDialog = new AccountDeactivationDialog();
            deactivationDialog.setOnAccountDeactivationDialogListener(new AccountDeactivationDialog.OnAccountDeactivationDialogClickListener() {
                @Override
                public void onClickYes() {
                    AccountDeactivationActivity.startInstance();
                }
            });
            deactivationDialog.show(getChildFragmentManager(), "account_deactivation");
        });

        RxView.clicks(mPetFarmingRl).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            startGameWeb();
        });

        // APP_COUNTRY selects the regional site
        RxView.clicks(helpPointsBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            // The URL starts as the default and is replaced only when APP_COUNTRY matches one of
            // the listed values. For example, 5 takes the branch shared with 3, and any value not
            // listed, such as 0, keeps the default.
            String url = "http://credits.portal.example/credits";
            if (BaseApplication.APP_COUNTRY == 1) {
                url = "https://malaysia.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 2) {
                url = "https://hongkong.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 3 || BaseApplication.APP_COUNTRY == 5) {
                url = "https://thailand.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 4) {
                url = "https://indonesia.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 8) {
                url = "https://vietnam.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 9) {
                url = "https://cambodia.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 10) {
                url = "https://korea.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 11) {
                url = "https://japan.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 12) {
                url = "https://america.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 13) {
                url = "https://italy.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 14) {
                url = "https://spain.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 15) {
                url = "https://france.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 16) {
                url = "https://germany.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 17) {
                url = "https://britain.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 18) {
                url = "https://canada.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 19) {
                url = "https://netherlands.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 20) {
                url = "https://australia-perth.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 6) {
                url = "https://australia.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 7) {
                url = "https://uae.portal.example/credits/#/credits";
            }

            PartTimeJobCreditWebActivity.startInstance("", url);
        });

        RxView.clicks(profilePointsTV).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            // This is the same URL selection as the help button above, so tapping the points text
            // leads to the same page. Both chains must be changed together when a value is added.
            String url = "http://credits.portal.example/credits";
            if (BaseApplication.APP_COUNTRY == 1) {
                url = "https://malaysia.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 2) {
                url = "https://hongkong.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 3 || BaseApplication.APP_COUNTRY == 5) {
                url = "https://thailand.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 4) {
                url = "https://indonesia.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 8) {
                url = "https://vietnam.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 9) {
                url = "https://cambodia.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 10) {
                url = "https://korea.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 11) {
                url = "https://japan.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 12) {
                url = "https://america.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 13) {
                url = "https://italy.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 14) {
                url = "https://spain.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 15) {
                url = "https://france.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 16) {
                url = "https://germany.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 17) {
                url = "https://britain.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 18) {
                url = "https://canada.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 19) {
                url = "https://netherlands.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 20) {
                url = "https://australia-perth.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 6) {
                url = "https://australia.portal.example/credits/#/credits";
            } else if (BaseApplication.APP_COUNTRY == 7) {
                url = "https://uae.portal.example/credits/#/credits";
            }

            PartTimeJobCreditWebActivity.startInstance("", url);
        });

        RxView.clicks(profileBannerFrame).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            // currentProfile can still be null here if no load has succeeded yet; it is passed
            // through as it is.
            ProfileSuperActivity.startInstance(currentProfile);
        });

        RxView.clicks(editProfileBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            ProfileSuperActivity.startInstance(currentProfile);
        });

        RxView.clicks(customerSupportBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            // Selects a help-center URL by APP_COUNTRY in the same way as the credits URL, with
            // its own default. The stored token, or "" if none is stored, is passed as a separate
            // argument instead of being appended to the URL.
            String url = "https://common.portal.example/helpCenter";
            if (BaseApplication.APP_COUNTRY == 1) {
                url = "https://malaysia.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 2) {
                url = "https://hongkong.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 3 || BaseApplication.APP_COUNTRY == 5) {
                url = "https://thailand.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 4) {
                url = "https://indonesia.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 8) {
                url = "https://vietnam.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 9) {
                url = "https://cambodia.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 10) {
                url = "https://korea.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 11) {
                url = "https://japan.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 12) {
                url = "https://america.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 13) {
                url = "https://italy.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 14) {
                url = "https://spain.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 15) {
                url = "https://france.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 16) {
                url = "https://germany.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 17) {
                url = "https://britain.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 18) {
                url = "https://canada.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 19) {
                url = "https://netherlands.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 20) {
                url = "https://australia-perth.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 6) {
                url = "https://australia.portal.example/help-center/#/helpCenter";
            } else if (BaseApplication.APP_COUNTRY == 7) {
                url = "https://uae.portal.example/help-center/#/helpCenter";
            }

            HelpCenterProfileH5Activity.startInstance(url, SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", ""));
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_Help_Center_Click");
        });

        RxView.clicks(settingBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            startActivity(new Intent(mContext, SettingsActivity.class));
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_Settings_Click");
        });

        RxView.clicks(mYYPayRelativeLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            // The wallet screen opens only after a profile has loaded, but the tracking event is
            // sent on every accepted tap.
            if (currentProfile != null) {
                YYRouterService.salaryCardComponentService.startSalaryCardActivity(mActivity, currentProfile);
            }
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_E-Wallet_Click");
        });

        RxView.clicks(mInviteLinearLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            InviteFriendsActivity.startInstance();
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_Invite_Friends_&Earn_Click");
        });

        RxView.clicks(mLl_padding_job).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            if (currentProfile != null) {
                // The member id is turned into a String by concatenating it with "".
                YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, currentProfile.getMember_id() + "");
            }
        });

        RxView.clicks(mLl_completed_job).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            // The same follow screen is opened with argument 0 here and 1 for the rewards box
            // below; the argument is the only difference between the two taps.
            YYRouterService.newsFeedComponentService.startNewsFeedFollowActivity(mActivity, 0);
        });

        RxView.clicks(mLlRewardsBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            YYRouterService.newsFeedComponentService.startNewsFeedFollowActivity(mActivity, 1);
        });

        RxView.clicks(profilePhotoIV).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            if (currentProfile != null) {
                // The preview always uses news_feed_avatar, even in the APP_COUNTRY branch where
                // populateProfileData shows member_adhoc_job_avatar. With no such avatar the tap
                // does nothing.
                if (CheckUtil.isEmpty(currentProfile.news_feed_avatar)) {
                    return;
                }
                ImagePreviewEngine.get().singleImagePreview(mActivity, profilePhotoIV, currentProfile.news_feed_avatar);
            }
        });
        RxView.clicks(mRlMeSavePlace).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            IFoodComponent foodComponent = YYRouterService.foodComponent;
            // The food component may be absent, in which case only the tracking event is sent.
            if (null != foodComponent) {
                foodComponent.startSavedAddressActivity("fromProfile");
            }
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_My_Saved_Placed_Click");
        });

        RxView.clicks(mLlAnnualReport).throttleFirst(1, TimeUnit.SECONDS).subscribe(empty -> {
            // The token is appended to the query string of the report URL, while the log line
            // records only the base address without the token.
            String url = "https://common.portal.example/year?token=" + SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            YYLogUtils.e("url:https://common.portal.example/year");
            GlobalWebActivity.startInstance("YY Annual Report", url, true);

            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_Annual_Report_Click");
        });
    }

    private void populateProfileData(UserProfile.UserBean profile) {
        // Stored first so that the click handlers see the new profile even if a later step in this
        // method throws.
        currentProfile = profile;
        String photoUrl = null;

        // For APP_COUNTRY values 2, 4, 5, 6, 7, 8 and 20, the job avatar is loaded directly with
        // no empty check, and the default head drawable covers a missing image. All other values
        // try the feed avatar first and fall back to a stored social-login avatar.
        if (BaseApplication.APP_COUNTRY == 2 || BaseApplication.APP_COUNTRY == 4 || BaseApplication.APP_COUNTRY == 5 || BaseApplication.APP_COUNTRY == 6 || BaseApplication.APP_COUNTRY == 20 || BaseApplication.APP_COUNTRY == 7 || BaseApplication.APP_COUNTRY == 8) {
            photoUrl = profile.member_adhoc_job_avatar;
            GlideImageEngine.get().imageLoad(profilePhotoIV, photoUrl, R.drawable.im_default_head);
        } else {
            photoUrl = profile.news_feed_avatar;
            if (!CheckUtil.isEmpty(photoUrl)) {
                YYLogUtils.e("photoUrl:" + photoUrl);
                GlideImageEngine.get().imageLoad(profilePhotoIV, photoUrl, R.drawable.im_default_head);
            } else {
                // The social fallback runs only when the profile has a social access token. Each
                // stored avatar URL is loaded only if the profile also carries the matching social
                // id. If both match, both loads are issued and the second one is issued last.
                if (!TextUtils.isEmpty(profile.getSocial_access_token())) {
                    String faceBookAvatar = SPUtils.getInstance(CommUtils.getContext()).getString("facebook_avatar", "");
                    String googleAvatar = SPUtils.getInstance(CommUtils.getContext()).getString("google_avatar", "");
                    if (!TextUtils.isEmpty(faceBookAvatar) && !TextUtils.isEmpty(profile.getSocial_fb_id())) {
                        GlideImageEngine.get().imageLoad(profilePhotoIV, faceBookAvatar, R.drawable.im_default_head);
                    }

                    if (!TextUtils.isEmpty(googleAvatar) && !TextUtils.isEmpty(profile.getSocial_google_id())) {
                        GlideImageEngine.get().imageLoad(profilePhotoIV, googleAvatar, R.drawable.im_default_head);
                    }
                }
            }
        }

        fullNameTV.setText(InterNationalUtils.obtainDisplayName(profile));
        if (TextUtils.isEmpty(profile.getMember_email())) {
            emailAddressTV.setVisibility(View.GONE);
        } else {
            emailAddressTV.setVisibility(View.VISIBLE);
            emailAddressTV.setText(profile.getMember_email());
        }

        // APP_COUNTRY values 10, 16 and 19 each use their own date formatter; every other value
        // uses stampToDate.
        if (BaseApplication.APP_COUNTRY == 10) {
            joinedDateTV.setText(DateAndTimeUtil.stampToDate11Korea(profile.getMember_add_time()));
        } else if (BaseApplication.APP_COUNTRY == 16) {
            joinedDateTV.setText(DateAndTimeUtil.stampToDate11Germany(profile.getMember_add_time()));
        } else if (BaseApplication.APP_COUNTRY == 19) {
            joinedDateTV.setText(DateAndTimeUtil.stampToDate11Netherlands(profile.getMember_add_time()));
        } else {
            joinedDateTV.setText(DateAndTimeUtil.stampToDate(profile.getMember_add_time()));
        }

        // The credit number is shown with the blank_credit string resource appended directly after
        // it.
        String credit = "" + profile.getMember_credit() + getString(R.string.blank_credit);
        profilePointsTV.setText(credit);
        pendingJobsCountTV.setText(profile.news_feed.news_feed);
        completedJobsCountTV.setText(profile.news_feed.follows);
        moneyEarnedTV.setText(profile.news_feed.fans);
        // A cpf_alert value of 1 opens the re-sign dialog on every load that carries it;
        // freelancerReSignTipDialog keeps it from being shown twice at once.
        if (profile.cpf_alert == 1) {
            freelancerReSignTipDialog();
        }
        // Each "new" marker is visible only when its flag is exactly the string "1"; any other
        // value hides it.
        if (profile.pet_farming_new.equals("1")) {
            mPetFarmingNewTv.setVisibility(View.VISIBLE);
        } else {
            mPetFarmingNewTv.setVisibility(View.GONE);
        }
        if (profile.invite_new.equals("1")) {
            mTvMeInviteNew.setVisibility(View.VISIBLE);
        } else {
            mTvMeInviteNew.setVisibility(View.GONE);
        }

        if (profile.annual_new.equals("1")) {
            mTvMeReportNew.setVisibility(View.VISIBLE);
        } else {
            mTvMeReportNew.setVisibility(View.GONE);
        }
    }

    @SuppressLint("HandlerLeak")
    private void startGameWeb() {
        // The intro video is played instead of the game only when a video URL is cached and has
        // not been marked as watched. Otherwise the game page opens.
        boolean isWatch = SPUtils.getInstance(CommUtils.getContext()).getBoolean("cache_game_video_wathed", false);
        String videoUrl = SPUtils.getInstance(CommUtils.getContext()).getString("cache_game_video_wathed_url", "");
        YYLogUtils.w("isWatch:" + isWatch + " videoUrl:" + videoUrl);
        if (!CheckUtil.isEmpty(videoUrl) && !isWatch) {
            GameFarmIntroduceVideoActivity.startInstance(videoUrl);
        } else {
            Intent intent = new Intent(mActivity, GameWebLottieActivity.class);
            // the game page replies through this Messenger; what == 2 asks for a phone call
            final Message message = new Message();
            message.replyTo = new Messenger(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    Log.e("Main", "我收到消息了");
                    // Only what == 2 is acted on: the phone_num string from the data bundle is
                    // handed to the system dialer. Other message codes are logged and ignored.
                    if (msg.what == 2) {
                        String data = msg.getData().getString("phone_num");
                        Log.e("Main", "data：" + data);
                        YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, data);
                    }
                }
            });

            // The query value is "bearer" followed directly by the stored token with no space, so
            // a token "abc" gives "bearerabc". The log line leaves the token out.
            String mGameUrl = "https://farm.portal.example?token=" + "bearer" + SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            YYLogUtils.e("mGameUrl=https://farm.portal.example");
            intent.putExtra("webtitle", "");
            intent.putExtra("weburl", mGameUrl);
            intent.putExtra("message", message);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refetch happens only when all three conditions hold: the request code is
        // REQUEST_VIEW_PROFILE, the result is RESULT_OK, and a profile has already been loaded.
        if (requestCode == REQUEST_VIEW_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {
                if (currentProfile != null) {
                    RequestUserProfileFromServer();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered with the application context in onCreate and unregistered in
        // onDestroy, so it lives as long as the fragment instance, not its view.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(CommUtils.getContext());
        mPointReceiver = new PointReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_point_refresh");
        mLocalBroadcastManager.registerReceiver(mPointReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mPointReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible the profile is reloaded with isRefreshing set to true, so the reload
        // shows no overlay spinner. No refresh header appears either, since autoRefresh is not
        // called.
        if (!hidden) {
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            isRefreshing = true;
            mPresenter.getUserProfile();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // A reconnect triggers a reload only while the fragment is visible; a hidden fragment
        // picks up fresh data through onHiddenChanged when it is shown again.
        if (isConnected && !isHidden()) {
            scrollTopRefresh();
        }
    }

    public void scrollTopRefresh() {
        // The null guard covers calls made before initViews has bound these views.
        if (mProfileScrollRoot == null || profileRefreshLayout == null) {
            return;
        }

        // The list is scrolled back to the top before the refresh so that the refresh header is in
        // view.
        mProfileScrollRoot.scrollTo(0, 0);
        profileRefreshLayout.autoRefresh();
    }

    @Override
    public UserProfilePresenter createPresenters() {
        return new UserProfilePresenter(this);
    }

    /**
     * Handles the "action_point_refresh" local broadcast registered in onCreate. It does the same
     * scroll-and-refresh as scrollTopRefresh, through the static accessors.
     */
    public class PointReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getProfileScrollRoot(ProfileMeFragment.this).scrollTo(0, 0);
            getProfileRefreshLayout(ProfileMeFragment.this).autoRefresh();
        }
    }

    private void stopAlermServiceBackground() {
    }

}
