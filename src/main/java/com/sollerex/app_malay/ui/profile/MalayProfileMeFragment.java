/*
 * Fragment for the signed-in user's own profile tab: it asks a UserProfilePresenter for the
 * profile, shows it, and turns taps on its rows into screen launches. A load starts from init,
 * pull-to-refresh, being shown again, a local broadcast, a LiveEventBus event or a regained
 * network, and always ends in getUserProfileSuccess, getUserProfileFailed or RequestFailed. Those
 * callbacks reset the shared isRefreshing flag, which RequestBefore reads to choose between the
 * full-screen spinner and the refresh header. Account removal events clear stored login data and
 * finish the host activity.
 */
package com.sollerex.app_malay.ui.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.db.FoodAddressDBHelper;
import com.calderio.componentservice.mvvm.view.IUserProfileView;
import com.calderio.componentservice.mvvm.vm.UserProfilePresenter;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.ui.PartTimeJobCreditWebActivity;
import com.calderio.componentservice.utils.IMFileUtil;
import com.calderio.componentservice.utils.LoginInterceptorUtls;
import com.calderio.componentservice.utils.YYSendChatManager;
import com.calderio.employeeprofilecomponent.ui.activity.AccountDeactivationActivity;
import com.calderio.employeeprofilecomponent.ui.activity.FreelancerReSignActivity;
import com.calderio.employeeprofilecomponent.ui.activity.HelpCenterProfileH5Activity;
import com.calderio.employeeprofilecomponent.ui.activity.InviteFriendsActivity;
import com.calderio.employeeprofilecomponent.ui.activity.MalaySettingsActivity;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileActivity;
import com.calderio.employeeprofilecomponent.widget.AccountDeactivationDialog;
import com.calderio.employeeprofilecomponent.widget.FreelancerReSignDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.foodComponent.IFoodComponent;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.ui.fulltime.MalayFullTimeJobsActivity;
import com.sollerex.app_malay.ui.parttime.MalayPartTimeJobsActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment passes itself as the IUserProfileView when it builds its presenter, so the
 * presenter reports load results and logout outcomes through the view methods below.
 */
public class MalayProfileMeFragment extends BasicFragment<UserProfilePresenter> implements IUserProfileView {

    /**
     * onActivityResult compares the incoming request code with this value, and only a matching
     * code with RESULT_OK leads to a reload.
     */
    private static final int REQUEST_VIEW_PROFILE = 7299;

    /**
     * The spinner and its backdrop are always shown and hidden together. Both stay hidden during
     * pull-to-refresh or silent reloads.
     */
    private ProgressBar mProgressBar;
    private View mProgressBg;
    /**
     * Set in onAttach. Used to start the invite screen and to size the status bar spacer.
     */
    private Context mContext;
    private ScrollView mProfileScrollRoot;
    /**
     * The receiver is registered in onCreate and unregistered in onDestroy on the same
     * LocalBroadcastManager instance, so both must keep using CommUtils.getContext().
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private PointReceiver mPointReceiver;
    private ImageView mIvNotifyIcon;
    /**
     * Stays null until initViews runs. setNotificationUnReadCount checks this to decide whether to
     * buffer the count.
     */
    private TextView mTvBadgeNum;

    /**
     * Handles the "action_point_refresh" broadcast. autoRefresh goes through the listener set in
     * initViews, which sets isRefreshing before requesting, so the full-screen spinner stays
     * hidden.
     */
    public class PointReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mProfileScrollRoot.scrollTo(0, 0);
            profileRefreshLayout.autoRefresh();
        }
    }

    /**
     * Its OnRefreshListener is the only place that sets isRefreshing to true apart from
     * onHiddenChanged.
     */
    private SmartRefreshLayout profileRefreshLayout;

    private ViewGroup profileBannerFrame;
    private RelativeLayout mContactAgentRl;
    private ImageView profilePhotoIV;
    private TextView profilePointsTV;
    private ImageView helpPointsBtn;

    private TextView fullNameTV;
    private TextView emailAddressTV;
    private TextView joinedDateTV;
    private ImageView editProfileBtn;

    /**
     * Despite their names, populateProfileData fills these two with news_feed.news_feed and
     * news_feed.follows. The rows around them open news feed screens.
     */
    private TextView pendingJobsCountTV;
    private TextView completedJobsCountTV;

    private View mTvMeInviteNew;
    /**
     * mLl_padding_job opens the user's news feed profile page. mLl_completed_job and mLlRewardsBox
     * open the follow screen at index 0 and 1.
     */
    private ViewGroup mLl_completed_job;
    private ViewGroup mLl_padding_job;
    private ViewGroup mRlMeSavePlace;
    private ViewGroup mLlAnnualReport;
    /**
     * Filled with news_feed.fans on each load. An EventBus message with code 2025 can overwrite it
     * later.
     */
    private TextView moneyEarnedTV;
    private View mLlRewardsBox;

    private RelativeLayout customerSupportBtn;
    private RelativeLayout settingBtn;
    private RelativeLayout mAccountDeactivationRl;

    private RelativeLayout mInviteLinearLayout;


    private RelativeLayout mPartTimeJobRl;
    private RelativeLayout mFullTimeJobsRl;
    private View mPetFarmingNewTv;
    private View mTvMeReportNew;
    /**
     * Holds an unread count that arrives before initViews. initViews reads it once to set the
     * badge.
     */
    private String mNotificationUnReadCount;

    /**
     * The last profile shown. It is null until the first successful load, and the click handlers
     * and onActivityResult check it or pass it on as is.
     */
    public UserProfile.UserBean currentProfile;

    /**
     * True while a load started by pull-to-refresh or onHiddenChanged is in flight. Every success
     * and failure callback resets it to false.
     */
    private boolean isRefreshing = false;

    private FreelancerReSignDialog mFreelancerReSignDialog;

    /**
     * Creates the dialog on first use and reuses it afterwards. The listener is replaced on each
     * call, and only "yes" starts the re-sign screen.
     */
    private void freelancerReSignTipDialog() {
        if (mFreelancerReSignDialog == null) {
            mFreelancerReSignDialog = new FreelancerReSignDialog(mActivity);
        }
        mFreelancerReSignDialog.setOnChooseClickListener(new FreelancerReSignDialog.OnChooseClickListener() {
            @Override
            public void chooseYes() {
                FreelancerReSignActivity.startInstance();
            }

            @Override
            public void dialogDismiss() {

            }
        });
        // Skips show while the dialog is already up, so repeated loads with cpf_alert 1 don't show
        // it twice.
        if (mFreelancerReSignDialog != null && !mFreelancerReSignDialog.isShowing())
            mFreelancerReSignDialog.show();

    }

    /**
     * Every handler is throttled with throttleFirst of one second: the first tap passes and later
     * taps in that window are dropped. For example, taps at 0 ms, 400 ms and 1200 ms fire at 0 and
     * 1200 only. CheckResult is suppressed because the returned subscriptions are not stored.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // 联系招聘方
        RxView.clicks(mContactAgentRl)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // Country code 3 always uses the fixed contact number. Every other code reads the
                // contact from the cached profile instead.
                if (BaseApplication.APP_COUNTRY == 3) {
                    jump2Whatsapp("~0812345678", "");
                } else {
                    // Reads the profile stored in ACache under "cache_user_profile_v7". After
                    // logout clears ACache this returns null and the toast is shown.
                    UserProfile mUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                    if (mUserProfile != null && !TextUtils.isEmpty(mUserProfile.getData().recruiter_whats_app)) {
                        jump2Whatsapp(mUserProfile.getData().recruiter_whats_app, "");
                    } else {
                        ToastUtils.get().makeText(CommUtils.getContext(), "No Whats App Account");
                    }
                }
            });
        // 注销账户
        RxView.clicks(mAccountDeactivationRl)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // A new dialog is built on every tap. Confirming only starts
                // AccountDeactivationActivity, and the logout cleanup is handled by the observers
                // in initObserver.
                AccountDeactivationDialog accountDeactivationDialog = new AccountDeactivationDialog();
                accountDeactivationDialog.setOnAccountDeactivationDialogListener(new AccountDeactivationDialog.OnAccountDeactivationDialogClickListener() {
                    @Override
                    public void onClickYes() {
                        AccountDeactivationActivity.startInstance();
                    }
                });
                accountDeactivationDialog.show(getChildFragmentManager(), "account_deactivation");
            });
        // 全职工作列表
        RxView.clicks(mFullTimeJobsRl)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                MalayFullTimeJobsActivity.startInstance();
            });
        // 消息中心
        RxView.clicks(mIvNotifyIcon)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // The notification screen and its tracker event both run inside the lambda passed
                // to checkLogin. If appService is null, only the tracker event is sent.
                LoginInterceptorUtls.checkLogin(() -> {
                    IAppService appService = YYRouterService.appService;
                    if (appService != null) {
                        appService.startNotificationActivity();
                    }
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Notification_Btn");
                });
            });
        // 点击积分
        RxView.clicks(helpPointsBtn)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // Chooses the credits page by APP_COUNTRY: codes 1, 2 and 3 each map to their own
                // address, and any other value gets the last one.
                PartTimeJobCreditWebActivity.startInstance("",
                    (BaseApplication.APP_COUNTRY == 1) ? "https://malaysia.jobportal.example/credits/#/credits" :
                        (((BaseApplication.APP_COUNTRY == 2) ? "https://hongkong.jobportal.example/credits/#/credits" : (
                            ((BaseApplication.APP_COUNTRY == 3) ? "https://thailand.jobportal.example/credits/#/credits" : "http://credits.jobportal.example/credits"))))
                );
            });
        // 点击积分
        RxView.clicks(profilePointsTV)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // Same choice as the help-points button, so the two expressions must be changed
                // together.
                PartTimeJobCreditWebActivity.startInstance("",
                    (BaseApplication.APP_COUNTRY == 1) ? "https://malaysia.jobportal.example/credits/#/credits" :
                        (((BaseApplication.APP_COUNTRY == 2) ? "https://hongkong.jobportal.example/credits/#/credits" : (
                            ((BaseApplication.APP_COUNTRY == 3) ? "https://thailand.jobportal.example/credits/#/credits" : "http://credits.jobportal.example/credits"))))
                );
            });
        // 个人信息
        RxView.clicks(profileBannerFrame)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // Passes currentProfile as it stands, which is null if tapped before the first
                // successful load.
                ProfileActivity.startInstance(currentProfile);
            });
        // 编辑个人信息
        RxView.clicks(editProfileBtn)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                ProfileActivity.startInstance(currentProfile);
            });
        // 客户联系
        RxView.clicks(customerSupportBtn)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // Help center address chosen by the same country rule as the credits page. The
                // stored token is passed separately and is "" when none is saved.
                String str = (BaseApplication.APP_COUNTRY == 1) ? "https://malaysia.jobportal.example/help-center/#/helpCenter" :
                    (((BaseApplication.APP_COUNTRY == 2) ?
                        "https://hongkong.jobportal.example/help-center/#/helpCenter" :
                        (((BaseApplication.APP_COUNTRY == 3) ? "https://thailand.jobportal.example/help-center/#/helpCenter" : "http://common.jobportal.example/helpCenter"))));
                String string = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                HelpCenterProfileH5Activity.startInstance(str, string);
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_Help_Center_Click");
            });
        RxView.clicks(settingBtn)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // Settings opens without checking for a loaded profile, then a tracker event is
                // sent.
                MalaySettingsActivity.startInstance();
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_Settings_Click");
            });

        RxView.clicks(mPartTimeJobRl)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                MalayPartTimeJobsActivity.startInstance();
            });

        RxView.clicks(mInviteLinearLayout)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // Started with an explicit Intent on mContext rather than a static starter like
                // the other rows.
                startActivity(new Intent(mContext, InviteFriendsActivity.class));
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_Invite_Friends_&Earn_Click");
            });
        // 动态主页
        RxView.clicks(mLl_padding_job)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // Ignored until a profile is loaded. The member id is turned into a String by
                // concatenating it with "".
                if (currentProfile != null)
                    YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, currentProfile.getMember_id() + "");
            });
        // 动态关注
        RxView.clicks(mLl_completed_job)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // Index 0 here and index 1 for the rewards box select different pages of the same
                // follow screen.
                YYRouterService.newsFeedComponentService.startNewsFeedFollowActivity(mActivity, 0);
            });
        RxView.clicks(mLlRewardsBox)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                YYRouterService.newsFeedComponentService.startNewsFeedFollowActivity(mActivity, 1);
            });
        RxView.clicks(profilePhotoIV)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // A preview opens only when a profile is loaded and its avatar field is non-empty.
                if (currentProfile == null) return;
                if (!CheckUtil.isEmpty(currentProfile.news_feed_avatar)) {
                    ImagePreviewEngine.get().singleImagePreview(mActivity, profilePhotoIV, currentProfile.news_feed_avatar);
                }
            });
        // 地址
        RxView.clicks(mRlMeSavePlace)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // The saved-address screen opens only if the food component is available. The
                // tracker event is sent either way.
                final IFoodComponent foodComponent = YYRouterService.foodComponent;
                if (null != foodComponent) {
                    foodComponent.startSavedAddressActivity("fromProfile");
                }
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_My_Saved_Placed_Click");
            });
        // 年报
        RxView.clicks(mLlAnnualReport)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
                // The token is appended as a query parameter, so with no saved token the address
                // ends in "?token=".
                String str = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                String baseUrl = "https://common.jobportal.example/year";
                String url = baseUrl + "?token=" + str;
                YYLogUtils.e("url:" + baseUrl);

                GlobalWebActivity.startInstance("YY Annual Report", url, true);
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Me_Annual_Report_Click");
            });
    }


    @Override
    public UserProfilePresenter createPresenters() {
        // Called by the base class and again by RequestUserProfileFromServer and onHiddenChanged
        // when mPresenter is still null.
        return new UserProfilePresenter(this);
    }

    // 跳转wp
    private void jump2Whatsapp(String number, String data) {
        // Hands the number and message text to YYSendChatManager. Both callers pass "" as the
        // message.
        YYSendChatManager.getInstance().sendOtherChatMessage(mActivity, number, data);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three conditions must hold: matching request code, RESULT_OK and an already loaded
        // profile.
        if (requestCode == REQUEST_VIEW_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {
                if (currentProfile != null) {
                    RequestUserProfileFromServer();
                }
            }
        }
    }

    /**
     * Stores the profile first so click handlers see it, then picks an avatar. Country code 2
     * always loads news_feed_avatar. Other codes load it when it is non-empty. Otherwise, with a
     * social access token set, they try each of the two stored social avatars, and only when its
     * matching social id is set. If both apply, the second load request is made after the first.
     */
    private void populateProfileData(UserProfile.UserBean data) {
        currentProfile = data;

        String photoUrl = data.news_feed_avatar;

        if (BaseApplication.APP_COUNTRY == 2) {

            GlideImageEngine.get().imageLoad(profilePhotoIV, photoUrl, R.drawable.im_default_head);

        } else {

            if (!CheckUtil.isEmpty(photoUrl)) {
                YYLogUtils.e("photoUrl:" + photoUrl);
                GlideImageEngine.get().imageLoad(profilePhotoIV, photoUrl, R.drawable.im_default_head);
            } else {

                if (!TextUtils.isEmpty(data.getSocial_access_token())) {

                    String fbAvatar = SPUtils.getInstance(CommUtils.getContext()).getString("facebook_avatar", "");

                    String googleAvatar = SPUtils.getInstance(CommUtils.getContext()).getString("google_avatar", "");


                    if (!TextUtils.isEmpty(fbAvatar) && !TextUtils.isEmpty(data.getSocial_fb_id())) {
                        GlideImageEngine.get().imageLoad(profilePhotoIV, fbAvatar, R.drawable.im_default_head);
                    }
                    if (!TextUtils.isEmpty(googleAvatar) && !TextUtils.isEmpty(data.getSocial_google_id())) {

                        GlideImageEngine.get().imageLoad(profilePhotoIV, googleAvatar, R.drawable.im_default_head);
                    }
                }
            }
        }


        fullNameTV.setText(data.nick_name);
        //用户名称过长自适应显示
        int pWidth = CommUtils.dip2px(200);
        int ajustedFontSize = (int) fullNameTV.getTextSize();
        String memberName = fullNameTV.getText().toString();

        float width = fullNameTV.getPaint().measureText(memberName);//文本的长度
        // Each pass shrinks the font by 2px from the current size and measures again, until the
        // shown name fits in pWidth. With pWidth 400px and a name of 450px at 24px, the loop
        // tries 22px, then 20px, and so on. The size is never raised here, so a reduced size
        // carries into later calls.
        while (width > pWidth) {
            ajustedFontSize = (int) fullNameTV.getTextSize() - 2;
            fullNameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ajustedFontSize);
            width = fullNameTV.getPaint().measureText(memberName);
        }

        // With an empty email the row is removed from the layout (GONE), not just left blank.
        if (TextUtils.isEmpty(data.getMember_email())) {
            emailAddressTV.setVisibility(View.GONE);
        } else {
            emailAddressTV.setVisibility(View.VISIBLE);
            emailAddressTV.setText(data.getMember_email());
        }

        // The join time is a timestamp turned into display text by DateAndTimeUtil.
        String dateText = DateAndTimeUtil.stampToDate(data.getMember_add_time());
        joinedDateTV.setText(dateText);
        // Shows the credit number followed by the blank_credit string resource.
        String credit = data.getMember_credit() + getString(R.string.blank_credit);
        profilePointsTV.setText(credit);
        pendingJobsCountTV.setText(data.news_feed.news_feed);
        completedJobsCountTV.setText(data.news_feed.follows);
        moneyEarnedTV.setText(data.news_feed.fans);

        // Checked on every load, so the re-sign dialog reappears after each refresh while
        // cpf_alert stays 1.
        if (data.cpf_alert == 1) {
            freelancerReSignTipDialog();
        }

        // Each "new" marker is shown only for the exact string "1". Any other value hides it.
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
    }


    private void stopAlermServiceBackground() {
        // Sent on the app-wide LocalBroadcastManager, so only receivers registered there for
        // "action_close_alarm" get it.
        Intent intent = new Intent("action_close_alarm");
        LocalBroadcastManager.getInstance(CommUtils.getContext()).sendBroadcast(intent);
    }

    /**
     * EventBus订阅获取信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(EventMessage mEventMessage) {

        // Only code 2025 is handled. Its data must be an Integer. Zero leaves the current text
        // alone. Other amounts get grouping commas, e.g. 1234567 becomes "1,234,567".
        switch (mEventMessage.code) {
            case 2025:
                int mMoney = (Integer) mEventMessage.data;
                if (mMoney != 0) {
                    String money = new DecimalFormat("###,###,###").format(Double.parseDouble("" + mMoney));
                    moneyEarnedTV.setText(money);
                }
                break;
        }
    }

    @Override
    public void RequestBefore() {
        // Loads started by init or onActivityResult show the full-screen spinner. Refresh-driven
        // loads rely on the refresh header instead.
        if (!isRefreshing) {
            mProgressBg.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void RequestFailed() {
        // Unlike getUserProfileFailed, this shows the fixed request_server_error string. It clears
        // the same state.
        isRefreshing = false;
        profileRefreshLayout.finishRefresh();
        ToastUtils.get().makeText(mActivity, R.string.request_server_error);
        mProgressBg.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    public void RequestUserProfileFromServer() {
        // Builds the presenter if the base class has not, so the request can run before or after
        // presenter setup.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getUserProfile();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_malay_employee_profile_me;
    }

    @Override
    public void uploadProfileSuccess() {

    }

    @Override
    public void uploadProfileFailed(String message) {

    }

    /**
     * Shows the message passed in, then clears the same loading state as RequestFailed.
     */
    @Override
    public void getUserProfileFailed(String message) {
        isRefreshing = false;
        ToastUtils.get().makeText(mActivity, message);
        profileRefreshLayout.finishRefresh();
        mProgressBg.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void getUserProfileSuccess(UserProfile.UserBean data) {
        // Loading state is cleared before the null check, so a null result still stops the
        // spinners and keeps the old display.
        isRefreshing = false;
        profileRefreshLayout.finishRefresh();
        mProgressBg.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        if (data != null) {
            populateProfileData(data);
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Observers are tied to this fragment's lifecycle. A successful unregister first deletes
        // every saved food address, then asks the presenter to log out, which is reported through
        // mUnregisterJPushLiveData.
        LiveEventBus.get("event_unregister_account_success", Boolean.class)
            .observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isUnregisterSuccess) {
                    if (isUnregisterSuccess) {
                        FoodAddressDBHelper.getInstance().deleteAll();
                        mPresenter.userLogout();
                    }
                }
            });

        // Reuses the pull-to-refresh path, so isRefreshing is set and no full-screen spinner
        // appears.
        LiveEventBus.get("event_refresh_user_info", Boolean.class)
            .observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isChanged) {
                    if (isChanged) {
                        profileRefreshLayout.autoRefresh();
                    }
                }
            });

        // Account deactivation follows the same cleanup as the unregister event above.
        mPresenter.mAccountDeactivationLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAccountDeactivationSuccess) {
                if (isAccountDeactivationSuccess) {
                    FoodAddressDBHelper.getInstance().deleteAll();
                    mPresenter.userLogout();
                }
            }
        });

        // A true value wipes the token, push id, recruiter flag, cached video keys, freelancer id,
        // chat login values, ACache and the chat cache files, and switches to tourist mode. A
        // false value clears only the token, the badge and the alarm.
        mPresenter.mUnregisterJPushLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAccountDeactivation) {
                if (isAccountDeactivation) {
                    SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3", "");
                    SPUtils.getInstance(CommUtils.getContext()).putString("jpush_registration_id", "");
                    SPUtils.getInstance(CommUtils.getContext()).putBoolean("user_is_recruiter", false);
                    SPUtils.getInstance(CommUtils.getContext()).remove("cache_game_video_wathed");
                    SPUtils.getInstance(CommUtils.getContext()).remove("cache_game_video_wathed_url");
                    SPUtils.getInstance(CommUtils.getContext()).putString("freelancer_user_id", "");
                    BadgeNumberManager.from(CommUtils.getContext()).setBadgeNumber(0);
                    BaseApplication.baseApplication.setTourist(true);//系统模拟退出
                    ACache.get(CommUtils.getContext()).clear();

                    stopAlermServiceBackground();
                    SPUtils.getInstance(CommUtils.getContext()).putString("im_user_id", "");
                    SPUtils.getInstance(CommUtils.getContext()).putString("im_user_sign", "");
                    File dir = IMFileUtil.getCacheDir();
                    // Deletes each direct child of the chat cache directory, and only when that
                    // directory exists.
                    if (dir != null && dir.exists() && dir.isDirectory()) {
                        for (File child : dir.listFiles())
                            child.delete();
                    }
                    // Ends the social login session through the app service, then closes the host
                    // activity.
                    YYRouterService.appService.facebookLogout();
                    mActivity.finish();
                } else {
                    SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3", "");
                    BadgeNumberManager.from(CommUtils.getContext()).setBadgeNumber(0);
                    stopAlermServiceBackground();
                    mActivity.finish();
                }
            }
        });
    }

    @Override
    public void init() {
        // First load. isRefreshing is still false here, so RequestBefore shows the full-screen
        // spinner.
        RequestUserProfileFromServer();
    }

    @Override
    public void getNewsFeedUnreadSuccess(Integer totalBean) {

    }

    @Override
    public void initViews(View root) {
        // Every view must be looked up before initListener runs, because each click stream is
        // built on these references.
        mProgressBg = root.findViewById(R.id.view_progress_bg);
        mProgressBar = root.findViewById(R.id.progress_bar);

        mProfileScrollRoot = root.findViewById(R.id.profilr_scroll_root);

        profileRefreshLayout = root.findViewById(R.id.refresh_layout_profile);
        profileBannerFrame = root.findViewById(R.id.frame_profile_banner);
        mContactAgentRl = root.findViewById(R.id.rl_me_contact_my_agent);

        profilePhotoIV = root.findViewById(R.id.image_view_profile_photo);
        profilePointsTV = root.findViewById(R.id.text_view_profile_points);
        helpPointsBtn = root.findViewById(R.id.button_help_points);

        fullNameTV = root.findViewById(R.id.text_view_full_name);
        emailAddressTV = root.findViewById(R.id.text_view_email_address);
        joinedDateTV = root.findViewById(R.id.text_view_joined_date);
        editProfileBtn = root.findViewById(R.id.button_edit_profile);

        pendingJobsCountTV = root.findViewById(R.id.text_view_pending_jobs_count);
        completedJobsCountTV = root.findViewById(R.id.text_view_completed_jobs_count);
        moneyEarnedTV = root.findViewById(R.id.text_view_money_earned);
        mLlRewardsBox = root.findViewById(R.id.ll_rewards_box);

        customerSupportBtn = root.findViewById(R.id.button_customer_support);
        settingBtn = root.findViewById(R.id.button_setting);
        mInviteLinearLayout = root.findViewById(R.id.ll_me_invite_and_earn);
        // 兼职/全职工作
        mPartTimeJobRl = root.findViewById(R.id.rl_me_part_time_jobs);
        mFullTimeJobsRl = root.findViewById(R.id.rl_me_full_time_jobs);

        //饲养
        mPetFarmingNewTv = root.findViewById(R.id.tv_me_pet_farming_new);
        // 动态主页
        mLl_padding_job = root.findViewById(R.id.ll_padding_job);
        mLl_completed_job = root.findViewById(R.id.ll_completed_job);
        //地址
        mRlMeSavePlace = root.findViewById(R.id.rl_me_save_place);
        //年报
        mLlAnnualReport = root.findViewById(R.id.ll_me_annual_report);
        mTvMeReportNew = root.findViewById(R.id.tv_me_report_new);
        mTvMeInviteNew = root.findViewById(R.id.tv_me_invite_new);
        //消息
        mIvNotifyIcon = root.findViewById(R.id.iv_notify_icon);
        mTvBadgeNum = root.findViewById(R.id.tv_badge_num);
        // Applies a count buffered by setNotificationUnReadCount before the views existed.
        if (!CheckUtil.isEmpty(mNotificationUnReadCount)) {
            mTvBadgeNum.setVisibility(View.VISIBLE);
            mTvBadgeNum.setText(mNotificationUnReadCount);
        } else {
            mTvBadgeNum.setVisibility(View.GONE);
        }
        //注销
        mAccountDeactivationRl = root.findViewById(R.id.rl_me_account_deactivation);

        // Must follow the findViewById calls above, since RxView.clicks needs non-null views.
        initListener();


        // Pull-to-refresh only; load-more stays off. onRefresh sets isRefreshing before the
        // request so RequestBefore skips the spinner.
        profileRefreshLayout.setEnableRefresh(true);
        profileRefreshLayout.setEnableLoadMore(false);
        profileRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefreshing = true;
                RequestUserProfileFromServer();
            }
        });

        View statusView = root.findViewById(R.id.status_view);
        // Uses mContext from onAttach to give the status bar spacer its height and padding.
        StatusBarUtils.setHeightAndPadding(mContext, statusView);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the application context so it matches the unregister in onDestroy.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(CommUtils.getContext());
        mPointReceiver = new PointReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_point_refresh");
        mLocalBroadcastManager.registerReceiver(mPointReceiver, intentFilter);
        // Needed for MessageEventBus to receive EventMessage posts. It is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mPointReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab becomes visible, the profile reloads with isRefreshing set, so neither the
        // spinner nor the refresh header is shown.
        if (!hidden) {
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            isRefreshing = true;
            mPresenter.getUserProfile();
        }
    }

    /**
     * 网络状态发生改变时回调
     *
     * @param isConnected 是否连接：true-是；false-否
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Reconnecting refreshes only while the fragment is visible.
        if (isConnected && !isHidden()) {
            scrollTopRefresh();
        }
    }

    public void scrollTopRefresh() {
        // Either view may still be null if this is called before initViews, in which case nothing
        // happens.
        if (mProfileScrollRoot == null) return;
        if (profileRefreshLayout == null) return;
        mProfileScrollRoot.scrollTo(0, 0);
        profileRefreshLayout.autoRefresh();
    }

    /**
     * 处理当前的未读消息数
     * @param num 未读
     */
    public void setNotificationUnReadCount(String num) {
        // Before initViews the count is only stored, and initViews applies it later. After that,
        // an empty value hides the badge.
        if(mTvBadgeNum == null) {
            mNotificationUnReadCount = num;
            return;
        }
        if(!CheckUtil.isEmpty(num)) {
            mTvBadgeNum.setVisibility(View.VISIBLE);
            mTvBadgeNum.setText(num);
        } else {
            mTvBadgeNum.setVisibility(View.GONE);
        }
    }

}
