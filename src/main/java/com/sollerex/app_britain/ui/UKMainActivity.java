/*
 * Runs the main tabbed screen with five fragments: home job list, my activity, wallet, video
 * training and profile. The tabs share one container and are switched by hiding all of them and
 * then adding or showing the chosen one. Startup builds views and click listeners, picks or
 * restores the fragments, then asks the presenter for profile, balance, ads, face and certificate
 * status. Results come back through the IMainView callbacks, presenter LiveData and LiveEventBus
 * keys, and each of them can open a popup. The tab index in mCurPosition, the last tapped tab in
 * mClickPage and static BaseApplication flags are the shared state. onDestroy unregisters the two
 * receivers that init registers.
 */
package com.sollerex.app_britain.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.ActivityManage;
import com.android.basiclib.uitls.AndroidQCopyPrivateUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ScreenUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ThreadPoolUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.material.snackbar.Snackbar;
import com.calderio.componentservice.BadgeNumberManager.BadgeNumberManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commBean.AdResponseData;
import com.calderio.componentservice.commBean.CheckFace;
import com.calderio.componentservice.commBean.InviteInfo;
import com.calderio.componentservice.commBean.JobAreaList;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.ui.SaleSmartyWebActivity;
import com.calderio.componentservice.utils.LoginInterceptorUtls;
import com.calderio.componentservice.widget.dialog.AdDialog;
import com.calderio.componentservice.widget.popup.AdhocVipJobPopup;
import com.calderio.componentservice.widget.popup.WebViewFullScreenPopup;
import com.calderio.componentservice.widget.view.GpsEnableSnackBar;
import com.calderio.employeeprofilecomponent.widget.UKSelectCityPopup;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.appBritain.IAppBritainService;
import com.calderio.router.bean.BritainCertBean;
import com.calderio.router.bean.BritainCertResponseData;
import com.calderio.router.bean.BritainSkillCertInfoBean;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.profileComponent.IProfileComponentService;
import com.calderio.router.serverComponent.IServiceComponent;
import com.sollerex.app_malay.bean.NewsFeedUnread;
import com.sollerex.app_malay.mvvm.presenter.MalayMainPresenter;
import com.sollerex.app_malay.mvvm.view.IMainView;
import com.sollerex.app_malay.ui.ewallet.MalaySalaryBalanceFragment;
import com.sollerex.component_parttime.bean.response.TrainStatusResponseData;
import com.sollerex.component_parttime.ui.activity.BritainDrivingLicenseActivity;
import com.sollerex.component_parttime.ui.activity.BritainEditShareCodeActivity;
import com.sollerex.component_parttime.ui.activity.BritainUTRActivity;
import com.sollerex.component_parttime.ui.activity.BritainUploadCertActivity;
import com.sollerex.component_parttime.ui.activity.KoreaParentConsentActivity;
import com.sollerex.component_parttime.ui.fragment.PartTimeMyActiveFragment;
import com.sollerex.component_parttime.ui.fragment.video.PartTimeVideoTrainingFragment;
import com.sollerex.component_parttime.widget.dialog.BritainShareCodeExpirePopup;
import com.sollerex.component_parttime.widget.dialog.FaceVerificationTipsPopup;
import com.sollerex.component_parttime.widget.dialog.ImproveAdditionalInfoPopup;
import com.sollerex.component_parttime.widget.dialog.InviteFriendsEarnRewardsPopup;
import com.sollerex.component_parttime.widget.dialog.JustAGuestImproveAdditionalInfoPopup;
import com.sollerex.component_parttime.widget.dialog.KoreaParentConsentPopup;
import com.sollerex.component_parttime.widget.dialog.PartJobBritainCustomPopup;
import com.sollerex.component_parttime.widget.dialog.PartJobBritainExpireCertPopup;
import com.sollerex.component_parttime.widget.dialog.PartTrainVideoTipsPopup;
import com.sollerex.component_parttime.widget.dialog.UKSkillAndCVPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.sonnyjack.widget.dragview.SonnyJackDragView;
import com.zhl.userguideview.MeasureUtil;
import com.zhl.userguideview.UserGuideView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.rosuh.filepicker.config.FilePickerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UKMainActivity extends BasicSupportActivity<MalayMainPresenter> implements IMainView {

    /**
     * Bundle keys that onSaveInstanceState writes and restoreFragmentInstance reads back after the
     * activity is recreated.
     */
    private static final String EXTRA_SAVE_INDEX = "SaveIndex";
    private static final String EXTRA_IS_HOME_ACT_DESTROY = "isHomeActDestroy";
    /**
     * Typed as a plain Fragment because the router's app service supplies it, so its concrete
     * class is known only at runtime; its simple class name becomes its fragment tag.
     */
    private Fragment mHomeFragment;
    private PartTimeMyActiveFragment mMyActiveFragment;
    private MalaySalaryBalanceFragment mEWalletFragment;
    private PartTimeVideoTrainingFragment mTrainingFragment;
    private BritainProfileMeFragment mProfileFragment;
    private WebViewFullScreenPopup mWebViewFullScreenPopup;
    private LocalBroadcastManager mLocalBroadcastManager;
    private boolean isNotifBadgeVisible = false;
    private String notifCount;
    private Snackbar snackbar;
    /**
     * Unread timestamps received in getUnreadTimeSuccess; each is written to ACache only when its
     * matching LiveEventBus key reports that section as read.
     */
    private String mNewsFeedUnReadTime;
    private String mFullTimeUnReadTime;
    private String mPartTimeUnReadTime;
    private String mFrelancerUnReadTime;
    /**
     * Index of the tab the user last tapped, set only inside the tab click handlers;
     * setStatusBarTextColor reads this rather than mCurPosition, so tab switches made in code keep
     * the previous status bar style.
     */
    private int mClickPage;

    private LinearLayout groupTabHome;
    private ViewGroup groupTabChat, groupTabHistory, groupTabNewsFeed, groupTabMe;
    private View mAiImageLayout;
    private LinearLayout mLlRoot;
    private FrameLayout mFlAICanvas;
    private ImageView mIvAiRobot, mIvAIDelete;

    private Context mContext;
    private OptionsPickerView pickerView;
    private UserProfile.UserBean mUserProfile;
    private UKSelectCityPopup mUkSelectCityPopup;

    private UserGuideView mUserGuideView;
    private ViewGroup mFlGuideBox;
    private ViewStub mViewStubGuideView;
    private ImageView mSkipIv;
    private boolean isHomeActDestroy;

    /**
     * Tab index, 0 to 4: 0 home, 1 my activity (groupTabHistory), 2 wallet (groupTabNewsFeed), 3
     * training (groupTabChat), 4 profile. It is filled from the intent extra, overridden by saved
     * state, and updated at the end of each switchFragment.
     */
    private int mCurPosition = 0;

    /**
     * 系统时间被修改后重新获取服务器时间
     */
    BroadcastReceiver mTimeUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // The filter only holds this one action, so the check just ignores any other intent;
            // the literal is the platform's clock-changed action string.
            if (action != null && !action.isEmpty() && action.equals("android.intent.action.TIME_SET")) {
                // The same lazy-create guard appears in every async entry point, so a broadcast
                // that arrives before the presenter exists still gets one instead of throwing.
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.getServiceTime();
            }
        }
    };

    /**
     * Launches the screen on a given tab from a context that is not an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is required. When an existing instance gets the intent through
     * onNewIntent, the tab switch happens there instead.
     */
    public static void startInstance(int position) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, UKMainActivity.class);
        intent.putExtra("position", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // With no "position" extra the screen opens on tab 0, home.
        mCurPosition = intent.getIntExtra("position", 0);
    }

    @Override
    public MalayMainPresenter createPresenters() {
        return new MalayMainPresenter(this);
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(this);
        requestNotificationPermission();
    }

    @Override
    public void requestNotificationPermission() {
        PermissionEngine.get().requestPermission(this, new PermissionEngine.OnSuccessCallback() {
            @Override
            public void onSuccess() {
                YYLogUtils.w("允许了通知权限");
            }
        }, "android.permission.POST_NOTIFICATIONS");
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_britain.R.layout.activity_uk_main;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        initListener();
        if (savedInstanceState == null) {
            initFragment();
            switchFragment(mCurPosition);
        } else {
            // Restoring overwrites mCurPosition with the saved index, so after recreation the
            // saved tab wins over the intent's "position" extra.
            restoreFragmentInstance(savedInstanceState);
            switchFragment(mCurPosition);
        }
        setStatusBarTextColor();
        initData();
        initReceiver();
        // Only when APP_COUNTRY is 17, the cached profile (not the network result, which
        // getUserProfile fetches later) decides up to three stacked popups: share code, skills and
        // CV, and personal bio. An empty cache shows none of them.
        if (BaseApplication.APP_COUNTRY == 17) {
            UserProfile mUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v8");
            if (mUserProfile != null && mUserProfile.getData() != null) {

                // 分享码状态为1或2时提示更新
                BritainCertResponseData document = mUserProfile.getData().document;
                if (document != null ){
                    BritainCertResponseData.CertData certificates = document.certificates;
                    if (certificates != null){
                        BritainCertBean share_code = certificates.share_code;
                        // Only share code status "1" or "2" opens the update prompt; a null, empty
                        // or other status shows nothing.
                        if (share_code != null && share_code != null && !CheckUtil.isEmpty(share_code.status) &&
                                (share_code.status.equals("1") ||share_code.status.equals("2")) ){
                            showBritainShareCode();
                        }
                    }
                }


                List<UserProfile.UserBean.SkillsEntity> mSkills = mUserProfile.getData().getSkills();
                // Shows the skills and CV prompt when the skills list is null or empty, when info
                // is missing, or when the resume is empty. For example, two skills with resume ""
                // still open it.
                if (mSkills == null || mSkills.size() == 0 || mUserProfile.getData().getInfo() == null || (CheckUtil.isEmpty(mUserProfile.getData().getInfo().resume))){
                    new XPopup.Builder(mActivity)
                            .moveUpToKeyboard(false)
                            .hasShadowBg(true)
                            .asCustom(new UKSkillAndCVPopup(mActivity))
                            .show();
                }

                // Unlike the CV check, a null info object shows no bio popup. The bio popup opens
                // when introduction is empty or favorite_place is null or has zero entries, and
                // only if the router has an app-Britain service.
                UserProfile.UserBean.InfoEntity popInfo = mUserProfile.getData().getInfo();
                if (popInfo != null){
                    if (!CheckUtil.isEmpty(popInfo.introduction) && (popInfo.favorite_place != null && !(popInfo.favorite_place.size() == 0))){
                        // 个人简介和偏好地点都已填写，无需弹窗
                    }else {
                        IAppBritainService appBritainService = YYRouterService.appBritainService;
                        if (appBritainService != null){
                            appBritainService.showUKPersonalBioPopup(mActivity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes false to two first-run preference keys on every creation, then binds the root and the
     * five tab containers.
     */
    private void initView() {
        mContext = this;

        SPUtils.getInstance(getApplicationContext()).putBoolean("is_first_guild_v8", false);
        SPUtils.getInstance(getApplicationContext()).putBoolean("is_first_choose_country", false);

        mLlRoot = findViewById(com.sollerex.app_britain.R.id.ll_root);

        /*底栏入口*/
        groupTabHome = (LinearLayout) findViewById(com.sollerex.app_britain.R.id.group_tab_home);
        groupTabChat = (ViewGroup) findViewById(com.sollerex.app_britain.R.id.group_tab_chat);
        groupTabNewsFeed = (ViewGroup) findViewById(com.sollerex.app_britain.R.id.group_tab_newsfeed);
        groupTabHistory = (ViewGroup) findViewById(com.sollerex.app_britain.R.id.group_tab_promotion);
        groupTabMe = (ViewGroup) findViewById(com.sollerex.app_britain.R.id.group_tab_me);

        // When APP_COUNTRY is 16 the wallet tab is GONE. Its click listener is still registered,
        // but a GONE view receives no taps.
        if (BaseApplication.APP_COUNTRY == 16) {
            groupTabNewsFeed.setVisibility(View.GONE);
        } else {
            groupTabNewsFeed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 可拖动的AI机器人入口
     */
    private void initAIRobotDraggable() {
        // The early return makes repeated calls harmless: the drag view is built once, and
        // switchFragment changes its visibility only after it exists.
        if (mAiImageLayout != null) {
            return;
        }
        int screenW = ScreenUtils.getScreenW(this);
        int screenH = ScreenUtils.getScreenH(this);
        mAiImageLayout = CommUtils.inflate(R.layout.layout_ai_robot_image);
        mAiImageLayout.setOnClickListener(v -> SaleSmartyWebActivity.startInstance("", "https://chat.uk.example"));
        // The default left edge is the screen width minus 70dp and 20dp, and the top is 68% of the
        // screen height. For a 1080 by 2400 pixel screen at density 3 that is left 1080 - 210 - 60
        // = 810 and top 1632.
        new SonnyJackDragView.Builder()
                .setActivity(this)
                .setDefaultLeft(screenW - CommUtils.dip2px(70.0F) - CommUtils.dip2px(20.0F))
                .setDefaultTop((int) (screenH * 0.68F))
                .setNeedNearEdge(false)
                .setView(mAiImageLayout)
                .build();
    }

    /**
     * 将 uri 对应的文件复制到私有目录, 并发送复制后的路径
     *
     * @param uri 文件uri
     */
    private void openUriForRead(Uri uri) {
        YYLogUtils.w("打开URI:" + uri);
        // Copying runs on the cached thread pool to keep file I/O off the main thread. A non-empty
        // path is posted to the same resume-file key that the file picker branch of
        // onActivityResult uses, so listeners get a local path either way; an empty result posts
        // nothing.
        ThreadPoolUtils.getCachedThreadPool().execute(() -> {
            String filePath = AndroidQCopyPrivateUtils.getInstance().copyFile2Private(mActivity, uri);
            YYLogUtils.w("复制到私有目录：" + filePath);
            if (!CheckUtil.isEmpty(filePath)) {
                LiveEventBus.get("event_fulltime_resume_file").post(filePath);
            }
        });
    }

    /**
     * 上传JID
     */
    private boolean isRegisterJPush = false;

    /**
     * The regId argument only gates the call; the value actually sent is read again from
     * preferences under jpush_registration_id. A missing notification preference counts as enabled
     * because its default is true. If the preference is false, the flag stays false, so a later
     * broadcast or profile load can try again.
     */
    private void registerJPush(String regId) {
        boolean PFUsershowNot = SPUtils.getInstance(CommUtils.getContext()).getBoolean("com.fenridor.yyjobs.NOTIFICATION_KEY", true);
        if (!CheckUtil.isEmpty(regId) && !isRegisterJPush && PFUsershowNot) {
            String registrationID = SPUtils.getInstance(CommUtils.getContext()).getString("jpush_registration_id", "");
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.registJpush(registrationID);
            isRegisterJPush = true;
        }
    }

    /**
     * 首次加载数据
     */
    private void initData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        RequestUnReadNum();
        mPresenter.getUserProfile();
        // 刷新余额
        mPresenter.getAllMoneyAndPoint();
        mPresenter.getAdData();

        // 延迟检测人脸采集
        CommUtils.getHandler().postDelayed(() -> mPresenter.checkFaceVerification(), 1500);
        // 延迟检测更新
        CommUtils.getHandler().postDelayed(() -> {
            // The update check needs the remote version code first, so it runs only when the
            // LiveData emits; initData passes false and onResume passes true for the last
            // argument.
            mPresenter.checkAndroidCode().observe(this, androidCode -> {
                // 检测更新
                mPresenter.checkGooglePlayVersion(mActivity, androidCode, false);
            });
        }, 3000);
        // An offset of 0 means getServiceTimeSuccess has not yet run in this process, or the
        // clocks matched exactly; either way the server time is fetched.
        if (BaseApplication.timeStampOffset == 0) {
            mPresenter.getServiceTime();
        }

        // When APP_COUNTRY is 19, a true alert flag opens the additional-info popup with its
        // default text.
        if (BaseApplication.APP_COUNTRY == 19) {
            mPresenter.getNLHomeAlert().observe(this, alert -> {
                if (alert != null && alert) {
                    showImproveAdditionalInfoDialog2();
                }
            });
        }

        /*用于检测当前是否需要上传对应证件*/
        initBritainData();

        // Reads the cached profile synchronously, so certificate prompts reflect the cache as it
        // was before this launch's profile request returns.
        showBritainDialog();
    }

    private void initReceiver() {
        // Registered in code rather than in the manifest, so it only listens while this activity
        // is alive; onDestroy removes it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_SET");
        registerReceiver(mTimeUpdateReceiver, filter);
    }

    /**
     * The training status request runs for every country. agreement_protocol "1" opens the consent
     * popup. Any member_status outside 3, 6, 7 and 10 opens the welcome popup; for example, status
     * "2" shows it and "7" does not. The invite-code request is started after the status arrives,
     * so invite popups follow status popups.
     */
    private void initBritainData() {
        mPresenter.getTrainStatus().observe(this, new Observer<TrainStatusResponseData>() {
            @Override
            public void onChanged(@Nullable TrainStatusResponseData trainStatusResponseData) {
                if (trainStatusResponseData == null) return;
                if ("1".equals(trainStatusResponseData.agreement_protocol)) {
                    new XPopup.Builder(mActivity)
                            .hasShadowBg(true)
                            .asCustom(new KoreaParentConsentPopup(mActivity, () -> {
                                KoreaParentConsentActivity.startInstance();
                            }))
                            .show();
                }

                YYLogUtils.w("当前的用户状态：" + trainStatusResponseData.member_status);
                if (trainStatusResponseData.member_status.equals("3") || trainStatusResponseData.member_status.equals("6") || trainStatusResponseData.member_status.equals("7") || trainStatusResponseData.member_status.equals("10")) {
                    // 当前的状态是3,6,7,10中的任何一种，不需要再弹窗了
                } else {
                    // 去完善资料
                    showImproveAdditionalInfoDialog();
                }

                // 开启请求邀请码弹窗
                mPresenter.getInviteCode().observe(UKMainActivity.this, dataBean -> {
                    if (dataBean != null){
                        showInviteRewardsPopup(dataBean);
                    }
                });

            }
        });

        /*用于检测当前是否需要上传对应证件*/
        if (BaseApplication.APP_COUNTRY == 17) {
            mPresenter.getUTRStatus().observe(this, new Observer<TrainStatusResponseData>() {
                @Override
                public void onChanged(@Nullable TrainStatusResponseData trainStatusResponseData) {
                    if (trainStatusResponseData == null) return;

                    if (!CheckUtil.isEmpty(trainStatusResponseData.message)) {
                        new XPopup.Builder(mActivity)
                                .hasShadowBg(true)
                                .asCustom(new PartJobBritainCustomPopup(CommUtils.getString(R.string.worker_unique_taxpayer_utr), trainStatusResponseData.message, mActivity, new PartJobBritainCustomPopup.OnClickListener() {
                                    @Override
                                    public void onBritainCertClick() {
                                        BritainUTRActivity.startInstance();
                                    }
                                })).show();
                        return;
                    }
                }
            });
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        mHomeFragment = YYRouterService.appService.obtainPartTimeJobFragment(null, false, false, false, false);
        mMyActiveFragment = PartTimeMyActiveFragment.newInstance(false);
        mEWalletFragment = MalaySalaryBalanceFragment.newInstance(true, false);
        mTrainingFragment = PartTimeVideoTrainingFragment.newInstance(false);
        mProfileFragment = new BritainProfileMeFragment();
    }

    /**
     * Each fragment is looked up by its simple class name, the same tag switchFragment uses when
     * adding it. Fragments not found are created fresh. isHomeActDestroy comes back as true
     * whenever onSaveInstanceState ran.
     */
    private void restoreFragmentInstance(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCurPosition = savedInstanceState.getInt(EXTRA_SAVE_INDEX, 0);
            isHomeActDestroy = savedInstanceState.getBoolean(EXTRA_IS_HOME_ACT_DESTROY, false);

            FragmentManager fm = getSupportFragmentManager();

            // A new home fragment is built only to learn its runtime class name for the tag
            // lookup; if a saved one exists, this new instance is dropped.
            Fragment newHomeFragment = YYRouterService.appService.obtainPartTimeJobFragment(null, false, false, false, false);
            Fragment savedHomeFragment = fm.findFragmentByTag(newHomeFragment.getClass().getSimpleName());
            Fragment savedTrainingFragment = fm.findFragmentByTag(PartTimeVideoTrainingFragment.class.getSimpleName());
            Fragment savedEWalletFragment = fm.findFragmentByTag(MalaySalaryBalanceFragment.class.getSimpleName());
            Fragment savedMyActiveFragment = fm.findFragmentByTag(PartTimeMyActiveFragment.class.getSimpleName());
            Fragment savedProfileFragment = fm.findFragmentByTag(BritainProfileMeFragment.class.getSimpleName());

            if (savedHomeFragment != null) mHomeFragment = savedHomeFragment;
            else mHomeFragment = newHomeFragment;
            if (savedTrainingFragment != null)
                mTrainingFragment = (PartTimeVideoTrainingFragment) savedTrainingFragment;
            else mTrainingFragment = PartTimeVideoTrainingFragment.newInstance(false);
            if (savedEWalletFragment != null)
                mEWalletFragment = (MalaySalaryBalanceFragment) savedEWalletFragment;
            else mEWalletFragment = MalaySalaryBalanceFragment.newInstance(true, false);
            if (savedMyActiveFragment != null)
                mMyActiveFragment = (PartTimeMyActiveFragment) savedMyActiveFragment;
            else mMyActiveFragment = PartTimeMyActiveFragment.newInstance(false);
            if (savedProfileFragment != null)
                mProfileFragment = (BritainProfileMeFragment) savedProfileFragment;
            else mProfileFragment = new BritainProfileMeFragment();
        }
    }

    /**
     * 初始化事件
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mLocalBroadcastManager.registerReceiver(JPushSuccessReceiver, new IntentFilter("action_get_register_id"));
        RxView.clicks(groupTabHome)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(click -> {
                    Runnable runnable = () -> {
                        // Every home tap, even on the home tab itself, refreshes the module unread
                        // counts; the fragment switch happens only when another tab is showing.
                        mClickPage = 0;
                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        mPresenter.getMainModuleUnReadCount();
                        if(mClickPage != mCurPosition) {
                            switchFragment(0);
                        }
                    };
                    CommUtils.getHandler().post(runnable);
                });
        RxView.clicks(groupTabChat)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(click -> {
                    LoginInterceptorUtls.checkLogin(() -> CommUtils.getHandler().post(() -> {
                        // The chat tab opens position 3, the training fragment. A second tap while
                        // it is showing does nothing.
                        mClickPage = 3;
                        if(3 != mCurPosition) {
                            switchFragment(3);
                            setStatusBarTextColor();
                        }
                    }));
                });
        RxView.clicks(groupTabNewsFeed)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(click -> {
                    // 先检测登录状态
                    LoginInterceptorUtls.checkLogin(() -> {
                        CommUtils.getHandler().post(() -> {
                            mClickPage = 2;
                            // Tapping the wallet tab while it is showing scrolls it to the top and
                            // refreshes it instead of switching.
                            if(2 == mCurPosition) {
                                if(mEWalletFragment!=null) {
                                    mEWalletFragment.scrollTopRefresh();
                                }
                            } else {
                                switchFragment(2);
                            }
                        });
                    });
                });
        RxView.clicks(groupTabHistory)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(click -> {
                    // 先检测登录状态
                    LoginInterceptorUtls.checkLogin(() -> {
                        CommUtils.getHandler().post(() -> {
                            mClickPage = 1;
                            // A repeat tap on my activity refreshes it in place. The tracker event
                            // is sent outside the posted runnable, so it is logged on every tap
                            // that passes the login check, re-taps included.
                            if(1 == mCurPosition) {
                                if(mMyActiveFragment!=null) {
                                    mMyActiveFragment.scrollTopRefresh();
                                }
                            } else {
                                switchFragment(1);
                            }
                        });
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Tabbar_My_Activity");
                    });
                });
        RxView.clicks(groupTabMe)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(click -> {
                    // 先检测登录状态
                    LoginInterceptorUtls.checkLogin(() -> {
                        CommUtils.getHandler().post(() -> {
                            mClickPage = 4;
                            // A repeat tap on Me sends a local "action_point_refresh" broadcast
                            // with point 0 instead of switching.
                            if(4 == mCurPosition) {
                                if (mProfileFragment != null) {
                                    LocalBroadcastManager.getInstance(CommUtils.getContext()).sendBroadcast(new Intent("action_point_refresh").putExtra("point",0));
                                }
                            } else {
                                switchFragment(4);
                            }
                        });
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Tabbar_Me");
                    });
                });
    }

    /**
     * 设置底栏选中
     *
     * @param position
     */
    private void setBottomSelected(int position) {
        groupTabHome.setSelected(false);

        if (position == 0) {
            groupTabHome.setSelected(true);
            groupTabHistory.setSelected(false);
            groupTabNewsFeed.setSelected(false);
            groupTabChat.setSelected(false);
            groupTabMe.setSelected(false);
        } else if (position == 1) {
            groupTabHome.setSelected(false);
            groupTabHistory.setSelected(true);
            groupTabNewsFeed.setSelected(false);
            groupTabChat.setSelected(false);
            groupTabMe.setSelected(false);
        } else if (position == 2) {
            groupTabHome.setSelected(false);
            groupTabHistory.setSelected(false);
            groupTabNewsFeed.setSelected(true);
            groupTabChat.setSelected(false);
            groupTabMe.setSelected(false);
        } else if (position == 3) {
            groupTabHome.setSelected(false);
            groupTabHistory.setSelected(false);
            groupTabNewsFeed.setSelected(false);
            groupTabChat.setSelected(true);
            groupTabMe.setSelected(false);
        } else {
            groupTabHome.setSelected(false);
            groupTabHistory.setSelected(false);
            groupTabNewsFeed.setSelected(false);
            groupTabChat.setSelected(false);
            groupTabMe.setSelected(true);
        }
    }

    /**
     * 切换Fragment
     *
     * @param position
     */
    public void switchFragment(int position) {
        Fragment fragment;
        if (position == 1) {
            fragment = mMyActiveFragment;
            if (mAiImageLayout != null) {
                mAiImageLayout.setVisibility(View.GONE);
            }
        } else if (position == 2) {
            fragment = mEWalletFragment;
            if (mAiImageLayout != null) {
                mAiImageLayout.setVisibility(View.GONE);
            }
        } else if (position == 3) {
            fragment = mTrainingFragment;
            if (mAiImageLayout != null) {
                mAiImageLayout.setVisibility(View.GONE);
            }
        } else if (position == 4) {
            fragment = mProfileFragment;
            if (mAiImageLayout != null) {
                mAiImageLayout.setVisibility(View.GONE);
            }
        } else {
            fragment = mHomeFragment;
            if (mAiImageLayout != null) {
                mAiImageLayout.setVisibility(View.VISIBLE);
            }
        }

        if (fragment == null) return;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // All five fragments are hidden in the same transaction that shows the target, so only one
        // tab's content is visible once it commits.
        hideFragment(ft);

        if (!fragment.isAdded()) {
            // 如果Fragment还没有被添加，则进行添加
            ft.add(com.sollerex.app_britain.R.id.main_fragment_container, fragment, fragment.getClass().getSimpleName());
            ft.show(fragment);
            ft.commit();
        } else {
            ft.show(fragment).commit();
        }
        // Updated after the commit call; the tab listeners compare taps against this value to
        // decide between switching and refreshing in place.
        mCurPosition = position;
        // 设置底栏选中
        setBottomSelected(mCurPosition);
        setStatusBarTextColor();
    }

    /**
     * 隐藏Fragment
     *
     * @param ft
     */
    private void hideFragment(FragmentTransaction ft) {
        if (mHomeFragment != null) {
            ft.hide(mHomeFragment);
        }
        if (mEWalletFragment != null) {
            ft.hide(mEWalletFragment);
        }
        if (mTrainingFragment != null) {
            ft.hide(mTrainingFragment);
        }
        if (mMyActiveFragment != null) {
            ft.hide(mMyActiveFragment);
        }
        if (mProfileFragment != null) {
            ft.hide(mProfileFragment);
        }
    }

    /**
     * Has an empty body, so the callers that invoke it after unread-time changes do only their
     * cache writes and flag changes.
     */
    private void handlerHomePageUnread() {
    }

    /**
     * 系统保存和恢复时的状态处理
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);
        outState.putInt(EXTRA_SAVE_INDEX, mCurPosition);
        outState.putBoolean(EXTRA_IS_HOME_ACT_DESTROY, true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YYLogUtils.w("EditAdditionalInfoActivity requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
        // Request code 10401 reads the first path from the file picker's static result. 10402
        // needs a non-null data URI, which is copied to private storage on a worker thread. Both
        // paths end on the same LiveEventBus key.
        if (requestCode == 10401) {
            // 文件选择器返回
            if (resultCode == Activity.RESULT_OK) {
                List<String> list = FilePickerManager.obtainData();
                if (!CheckUtil.isEmpty(list)) {
                    String filePath = list.get(0);
                    YYLogUtils.e("filePath:" + filePath);
                    LiveEventBus.get("event_fulltime_resume_file").post(filePath);
                }
            }
        } else if (requestCode == 10402 && data != null && data.getData() != null) {
            openUriForRead(data.getData());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without the extra defaults to 0, so it moves the user to home when another tab
        // is showing.
        int position = intent.getIntExtra("position", 0);
        // The new position is compared with the tab on screen. When they are equal, no switch
        // happens.
        if (position != mCurPosition) {
            switchFragment(position);
            setStatusBarTextColor();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (BaseApplication.APP_COUNTRY == 17) {
            UserProfile mUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v8");
            if (mUserProfile != null && mUserProfile.getData() != null) {
                // 选择城市弹窗
                if (mUserProfile.getData().city_pop_up) {
                    mUkSelectCityPopup = new UKSelectCityPopup(mActivity, new UKSelectCityPopup.OnPopupListener() {
                        @Override
                        public void onClickCityListener() {
                            // 判断当前集合中是否已经有地点
                            if (mPresenter.mJobAreaList != null && mPresenter.mJobAreaList.size() > 0) {
                                showCityPicker(UKMainActivity.this); // 地点展示弹窗
                            } else {
                                LoadingDialogManager.get().showLoading(mActivity);
                                mPresenter.getUKAreaList(); // 加载地点
                            }
                        }

                        @Override
                        public void onClickSubmitListener() {
                            // 执行选择后的效果
                            LoadingDialogManager.get().showLoading(mActivity);
                            // The result arrives on mSelectCityLiveData, whose observer closes the
                            // loader and the picker.
                            mPresenter.selectCityUK();
                        }
                    });
                    new XPopup.Builder(mActivity)
                            .moveUpToKeyboard(false)
                            .hasShadowBg(true)
                            .asCustom(mUkSelectCityPopup).show();
                }

            }
        }

        IAppService appService = YYRouterService.appService;
        if (appService != null) {
            // The nearby job queries wait 800 ms after every resume; the hotel staffing query runs
            // only when APP_COUNTRY is 17.
            CommUtils.getHandler().postDelayed(() -> {
                appService.queryNeaybyPartJob(mActivity);

                appService.queryNearbyWaitingJob(mActivity);

                if (BaseApplication.APP_COUNTRY == 17){
                    appService.queryAddStaffToJobFromHotel(mActivity);
                }
            }, 800L);
        }

        // 再次进入时检测版本号
        mPresenter.checkGooglePlayVersion(mActivity, mPresenter.mRemoteAndroidCode, true);

    }


    //show face colletcion dialog
    private void showFaceVerificationPopup(boolean isFaceRejectd, String rejectedFaceUrl, String faceRejectedMsg) {
        new XPopup.Builder(mActivity)
                .hasShadowBg(true)
                .asCustom(new FaceVerificationTipsPopup(mActivity, isFaceRejectd, rejectedFaceUrl, faceRejectedMsg, () -> {
                    if (YYRouterService.partTimeComponentService != null) {
                        if (isFaceRejectd) {
                            YYRouterService.partTimeComponentService.startFaceVerficationFailedPage(3, rejectedFaceUrl);
                        } else {
                            YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                        }

                    }
                })).show();

    }

    @Override
    public void onRestart() {
        super.onRestart();
        IAppService appService = YYRouterService.appService;
        IServiceComponent serviceComponent = YYRouterService.serviceComponent;
        if (serviceComponent != null && appService != null) {
            // 当前页面可用时展示等待申请的岗位弹窗
            Activity mainActivity = ActivityManage.currentActivity();
            if (mainActivity != null && !mainActivity.isDestroyed() && !mainActivity.isFinishing()) {
                if (serviceComponent.getJobWaitingToAppliedDialogStatus()) {
                    appService.showWaitingJobToAppliedDialog(mainActivity, null);
                    serviceComponent.setJobWaitingToAppliedDialogStatus(false);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(JPushSuccessReceiver);
        unregisterReceiver(mTimeUpdateReceiver);

        mHomeFragment = null;
        mEWalletFragment = null;
        mTrainingFragment = null;
        mProfileFragment = null;
        mMyActiveFragment = null;

        GpsEnableSnackBar.getInstance().hideSnackBar();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebViewFullScreenPopup != null && mWebViewFullScreenPopup.isShow()) {
                mWebViewFullScreenPopup.dismiss();
            } else {
                Intent i = new Intent(Intent.ACTION_MAIN);// "android.intent.action.MAIN"
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //FLAG_ACTIVITY_CLEAR_TOP:启动的目标Activity上面的所有Activity都会被关闭，但这个动作不会发生在启动的目标Activity本身
                i.addCategory(Intent.CATEGORY_HOME);  // "android.intent.category.HOME"，决定哪些应用程序作为Home应用
                startActivity(i);
                ToastUtils.get().exitToast();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected) {
            switch (mCurPosition) {
                case 0:
                    if (mHomeFragment != null && !mHomeFragment.isHidden()) {
                        break;
                    }
                    // fall through
                case 3:
                    if (mMyActiveFragment != null && !mMyActiveFragment.isHidden()) {
                        mMyActiveFragment.scrollTopRefresh();
                    }
                    // fall through
                case 4:
                    if (mProfileFragment != null && !mProfileFragment.isHidden()) {
                        LocalBroadcastManager.getInstance(CommUtils.getContext()).sendBroadcast(new Intent("action_point_refresh").putExtra("point", 0));
                    }
                    break;
                default:
                    break;
            }
        }
        super.onNetworkConnectionChanged(isConnected);
    }

    /**
     * 设置状态栏文字颜色
     */
    private void setStatusBarTextColor() {
        StatusBarUtils.darkMode(this, !(mClickPage == 1 || mClickPage == 4));
    }

    @Override
    public void OnMoneyPointSuccess(String money, String point, String extra, String webUrl) {
        if (!CheckUtil.isEmpty(webUrl)) {
            showPopupWeb(webUrl, -1);
        }
        LiveEventBus.get("2059", String.class).post(money);
    }

    @Override
    public void getServiceTimeSuccess(String time) {
        BaseApplication.timeStampOffset = Long.parseLong(time + "000") - System.currentTimeMillis();
        YYLogUtils.w("timeStampOffset: " + BaseApplication.timeStampOffset);
    }

    @Override
    public void getUnreadCountSuccess(int count) {
        if (count > 0) {
            showBadgeWithNumber(String.valueOf(count));
            if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                BadgeNumberManager.from(this).setBadgeNumber(count);
            }
        } else {
            hideBadgeWithNumber();
            if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                BadgeNumberManager.from(this).setBadgeNumber(0);
            }
        }
    }

    @Override
    public void getUnreadTimeSuccess(NewsFeedUnread newsFeedUnread) {
        mNewsFeedUnReadTime = newsFeedUnread.newsFeed;
        mFullTimeUnReadTime = newsFeedUnread.full_time_jobs;
        mPartTimeUnReadTime = newsFeedUnread.part_time_jobs;
        mFrelancerUnReadTime = newsFeedUnread.freelancers;
        handlerHomePageUnread();
    }

    @Override
    public void getUserProfileSuccess(UserProfile.UserBean data) {
        mUserProfile = data;
        if (!isRegisterJPush) {
            registerJPush(SPUtils.getInstance(CommUtils.getContext()).getString("jpush_registration_id", ""));
        }
    }

    /**
     * Forwards the count text to the profile fragment; with no profile fragment, as after
     * onDestroy, the badge is left unchanged.
     */
    public void showBadgeWithNumber(String notifCount) {
        if (mProfileFragment != null) {
            mProfileFragment.setNotificationUnReadCount(notifCount);
        }
    }

    /**
     * Passing null to the profile fragment clears its unread badge.
     */
    public void hideBadgeWithNumber() {
        if (mProfileFragment != null) {
            mProfileFragment.setNotificationUnReadCount(null);
        }
    }

    /**
     * Refreshes unread count and profile on receipt; the "loginSuccess" LiveEventBus observer in
     * initObserver does the same two calls.
     */
    public class LoginSuccessReceiver extends BroadcastReceiver {
        private LoginSuccessReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 登录成功后刷新未读消息数
            RequestUnReadNum();
            mPresenter.getUserProfile();

        }
    }

    private void RequestUnReadNum() {
        // Tourists skip the unread request entirely, so their badge is not updated from this path.
        if (BaseApplication.isTourist) return;
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getUnReadMessageCount();
    }

    /**
     * Receives "action_get_register_id" on the local broadcast manager, with the id in the
     * "registerId" extra, and passes it on to the registration check.
     */
    private BroadcastReceiver JPushSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String registerId = intent.getStringExtra("registerId");
            // 上传JID
            registerJPush(registerId);
        }
    };

    /**
     * Each call replaces mWebViewFullScreenPopup, which the back key checks, so back closes only
     * the most recently opened web popup.
     */
    public void showPopupWeb(String url, int group_id) {
        mWebViewFullScreenPopup = new WebViewFullScreenPopup(mActivity, url);
        mWebViewFullScreenPopup.setOnCloseListener(new WebViewFullScreenPopup.OnCloseListener() {
            @Override
            public void onPickPhoto(ValueCallback<Uri[]> filePathCallback) {
                // Opens the image selector for one image. The WebView callback is stored right
                // after the selector is opened; onResult reads it back, turns the compressed path
                // into a file URI, and sends an empty array if no URI could be made. An empty
                // result list delivers nothing.
                ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false, false, false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            String file = result.get(0).getCompressPath();
                            Uri resultUri = PermissionEngine.get().getFileUri(getHostContext(UKMainActivity.this), new File(file));
                            if (resultUri != null) {
                                getFilePathCallback(UKMainActivity.this).onReceiveValue(new Uri[]{resultUri});
                            } else {
                                getFilePathCallback(UKMainActivity.this).onReceiveValue(new Uri[]{});
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Delivering null on cancel completes the WebView's pending file request,
                        // so later file inputs in the page can open the chooser again.
                        filePathCallback.onReceiveValue(null);
                    }
                });
                setFilePathCallback(UKMainActivity.this, filePathCallback);
            }

            @Override
            public void onSubmit() {
                YYLogUtils.w("执行跳转到详情");
                // Only a positive group id opens a group detail page; the -1 passed from
                // OnMoneyPointSuccess never does.
                if (group_id > 0){
                    YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity,""+group_id,null);
                }
            }
        });
        new XPopup.Builder(mActivity)
                .enableDrag(false)
                .hasStatusBarShadow(false)
                .asCustom(mWebViewFullScreenPopup)
                .show();
    }

    /**
     * Asks the presenter for a VIP job and shows its hourly rate popup only when data comes back;
     * the popup's button opens that job's detail page.
     */
    public void requestVipJob() {
        mPresenter.getVipJob().observe(this, data -> {
            if (data != null) {
                showVipJobPopup(data.job_hour_rate, data.job_id);
            }
        });
    }

    private void showVipJobPopup(String salary, String jobId) {
        BasePopupView vipJobPopup = new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(new AdhocVipJobPopup(mActivity, salary, () -> {
                    YYRouterService.countryPageService.startPartJobDetailActivity(jobId);
                }));
        if (vipJobPopup != null && !vipJobPopup.isShow()) {
            vipJobPopup.show();
        }
    }

    /**
     * Confirming switches to tab 3, training, without setting mClickPage, so the status bar keeps
     * the style of the last tapped tab.
     */
    public void showTrainVideoPopup() {
        BasePopupView trainVideoPopup = new XPopup.Builder(mActivity)
                .hasShadowBg(true)
                .asCustom(new PartTrainVideoTipsPopup(mActivity, () -> {
                    switchFragment(3);
                }));
        if (trainVideoPopup != null && !trainVideoPopup.isShow()) {
            trainVideoPopup.show();
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSelectCityLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean success) {
                LoadingDialogManager.get().dismissLoading();
                // On success the picker closes and event "2005" is posted; its observer below
                // re-caches the profile, which lets onResume see the updated city flag.
                if (success) {
                    pickerView.dismiss();
                    LiveEventBus.get("2005", Boolean.class).post(true);
                }
            }
        });

        mPresenter.mAreaListLiveData.observe(this, new Observer<List<JobAreaList>>() {
            @Override
            public void onChanged(@Nullable List<JobAreaList> jobAreaLists) {
                LoadingDialogManager.get().dismissLoading();
                // A non-empty list replaces the presenter's area list in place before the picker
                // opens, so the picker's index lookups match it. A null or empty result only
                // closes the loader.
                if (jobAreaLists != null && jobAreaLists.size() > 0) {
                    mPresenter.mJobAreaList.clear();
                    mPresenter.mJobAreaList.addAll(jobAreaLists);
                    showCityPicker(UKMainActivity.this);
                }
            }
        });

        // Subscribes to "2057" with an empty handler, so that event causes no action here.
        LiveEventBus
                .get("2057", LinkedHashMap.class)
                .observe(this, map -> {
                    // 不做处理
                });


        // 广告弹窗
        mPresenter.mAdLiveData.observe(this, new Observer<AdResponseData>() {
            @Override
            public void onChanged(AdResponseData adContentBean) {
                if (adContentBean != null) {
                    if (adContentBean.bullet_frame != null && !TextUtils.isEmpty(adContentBean.bullet_frame.papers_url)) {
                        // 执行图片下载
                        GlideImageEngine.get().imageDownloadFile(mActivity, adContentBean.bullet_frame.papers_url, new GlideImageEngine.ImageDownLoadListener() {
                            @Override
                            public void onImagePath(String imagePath) {
                                YYLogUtils.e("广告 path=" + imagePath);
                                // 下载到本地展示
                                if (getSupportFragmentManager().isStateSaved()) return;
                                AdDialog adDialog = new AdDialog(imagePath);
                                FragmentActivity activity = (FragmentActivity) ActivityManage.currentActivity();
                                adDialog.show(getSupportFragmentManager(), "ad_dialog");
                                adDialog.setAdDialogListener(new AdDialog.OnAdDialogClickListener() {
                                    @Override
                                    public void onClickCancel() {

                                    }

                                    @Override
                                    public void onClickAdImage() {
                                        // 执行页面跳转
                                        if (!CheckUtil.isEmpty(adContentBean.bullet_frame.url)) {
                                            GlobalWebActivity.startInstance("", adContentBean.bullet_frame.url);
                                        }
                                    }
                                });

                            }
                        });
                    }
                }
            }
        });

        // 人脸数据返回
        mPresenter.mCheckFaceLD.observe(this, new Observer<CheckFace>() {
            @Override
            public void onChanged(@Nullable CheckFace checkFace) {
                if (checkFace != null) {
                    // Only code 1 shows the face popup, and an avatar URL marks it as a rejected
                    // capture; any other code only logs.
                    if (checkFace.code == 1) {
                        // 未通过
                        showFaceVerificationPopup(!CheckUtil.isEmpty(checkFace.avatar), checkFace.avatar, checkFace.string);
                    } else {
                        YYLogUtils.w("你不需要采集人脸");
                    }
                }
            }
        });

        //监听推送消息点击
        LiveEventBus.get("event_notification_click_hander", String.class).observe(this, data -> {
            if (!CheckUtil.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    //1-Web跳转 2-普通岗位 3-全职企业 4-精选美食
                    String type = "";
                    if (jsonObject.has("type")) {
                        type = jsonObject.getString("type");
                    }
                    String content = "";
                    if (jsonObject.has("content")) {
                        content = jsonObject.getString("content");
                    }
                    YYLogUtils.w("type:" + type + " content:" + content);
                    switch (type) {
                        case "1":
                            // 1-Web跳转
                            GlobalWebActivity.startInstance("", content);
                            break;
                        case "2":
                            // 2-普通岗位
                            YYRouterService.countryPageService.startPartJobDetailActivity(content);
                            break;
                        case "3":
                            // 3-全职企业
                            YYRouterService.fullTimeComponentService.startFullTimeCompanyDetailActivity(content);
                            break;
                        case "4":
                            // 4-精选美食
                            String latitude = YYLocationConfig.myLatitude;
                            String longitude = YYLocationConfig.myLongitude;

                            YYRouterService.foodComponent.startFoodDetailActivity(content, CheckUtil.isEmpty(latitude) ? "1.290842d" : latitude, CheckUtil.isEmpty(longitude) ? "103.860185d" : longitude);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // 监听newsfeed已读状态
        LiveEventBus.get("2017", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean != null && !aBoolean) {
                if (!CheckUtil.isEmpty(mNewsFeedUnReadTime)) {
                    ACache.get(CommUtils.getContext()).put("cache_newsfeed_unread_time", mNewsFeedUnReadTime);
                }
                BaseApplication.isNewsFeedUnread = false;
                handlerHomePageUnread();
            }
        });

        // 监听刷新消息
        LiveEventBus.get("2019", Boolean.class).observe(this, hasValue -> {
            if (hasValue != null && hasValue) {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.getMainModuleUnReadCount();

                // 查询未读消息
                mPresenter.getUnReadMessageCount();
            }
        });

        // 监听刷新余额和积分
        LiveEventBus.get("2052", Boolean.class).observe(this, b -> {
            if (b != null && b) {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.getAllMoneyAndPoint();
            }
        });

        // 监听全职没有阅读的消息
        LiveEventBus.get("2060", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean) {
                YYLogUtils.e("保存未读fulltime到SP");
                if (!CheckUtil.isEmpty(mFullTimeUnReadTime)) {
                    ACache.get(CommUtils.getContext()).put("cache_fulltime_unread_time", mFullTimeUnReadTime);
                }
                BaseApplication.isFullTimeUnread = false;
                handlerHomePageUnread();
            }
        });

        // 监听兼职没有阅读的消息
        LiveEventBus.get("2061", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean) {
                YYLogUtils.e("保存未读parttime到SP");
                if (!CheckUtil.isEmpty(mPartTimeUnReadTime)) {
                    ACache.get(CommUtils.getContext()).put("cache_parttime_unread_time", mPartTimeUnReadTime);
                }

                BaseApplication.isParttimeUnread = false;
                handlerHomePageUnread();
            }
        });

        // 监听frelancer没有阅读的消息
        LiveEventBus.get("2062", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean) {
                YYLogUtils.e("保存未读freelancer到SP");
                if (!CheckUtil.isEmpty(mFrelancerUnReadTime)) {
                    ACache.get(CommUtils.getContext()).put("cache_freelancer_unread_time", mFrelancerUnReadTime);
                }
                BaseApplication.isFreelancerTimeUnread = false;
                handlerHomePageUnread();
            }
        });


        // 监听刷新用户资料缓存
        LiveEventBus.get("2005", Boolean.class).observe(this, hasValue -> {
            if (hasValue != null && hasValue) {
                YYLogUtils.e("收到消息，调用接口刷新用户缓存");
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.onlyCacheUserProfile();
            }
        });

        // 登录成功后刷新未读消息和用户资料
        LiveEventBus.get("loginSuccess", Boolean.class).observe(this, hasValue -> {
            if (hasValue != null && hasValue) {
                RequestUnReadNum();
                mPresenter.getUserProfile();
            }
        });

        // 英国定制弹窗
        LiveEventBus.get("signUpSuccess", Boolean.class)
                .observeSticky(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isSuccess) {
                        if (BaseApplication.APP_COUNTRY == 17 && isSuccess) {
                            showImproveAdditionalInfo(UKMainActivity.this);

                        }


                    }
                });
    }


    /**
     * These static helpers take the activity as a parameter and return or set its private fields,
     * so inner classes and lambdas reach the state through one path.
     */
    public static Context getHostContext(UKMainActivity mainActivity) {
        return mainActivity.mContext;
    }

    /**
     * Holds the WebView's file callback between onPickPhoto and the image selector's result.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public static void setFilePathCallback(UKMainActivity mainActivity, ValueCallback<Uri[]> filePathCallback) {
        mainActivity.mFilePathCallback = filePathCallback;
    }

    public static ValueCallback<Uri[]> getFilePathCallback(UKMainActivity mainActivity) {
        return mainActivity.mFilePathCallback;
    }

    public static UKSelectCityPopup getUkSelectCityPopup(UKMainActivity activity) {
        return activity.mUkSelectCityPopup;
    }

    public static OptionsPickerView getPickerView(UKMainActivity activity) {
        return activity.pickerView;
    }

    public static void refreshUnReadNum(UKMainActivity activity) {
        activity.RequestUnReadNum();
    }

    public static void registerJPushFor(UKMainActivity activity, String registerId) {
        activity.registerJPush(registerId);
    }

    /**
     * 选择城市弹窗
     */
    public static void showCityPicker(UKMainActivity activity) {
        activity.showCityPickerView();
    }

    /**
     * Builds a new two-level picker on every call, replacing pickerView, which the select-city
     * observer later closes. options1 indexes mJobAreaList and option2 indexes that area's
     * children. For example, 1 and 0 label the popup with area 1's name, a space and its first
     * child's name, and set mCityId to that child's id.
     */
    private void showCityPickerView() {
        pickerView = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mPresenter.mSelectCountyPosition = options1;
                mPresenter.mSelectCityPosition = option2;
                if (getUkSelectCityPopup(UKMainActivity.this) != null){
                    getUkSelectCityPopup(UKMainActivity.this).setSelectCity(mPresenter.mJobAreaList.get(options1).name + " " + mPresenter.mJobAreaList.get(options1).children.get(option2).name);
                }

                // 选择完成的区域关联
                mPresenter.mCityId = mPresenter.mJobAreaList.get(options1).children.get(option2).id;
            }
        }).isDialog(true).build();

        // The name lists must line up with mJobAreaList index for index, because the select
        // callback turns the picked indexes back into entries of that list.
        pickerView.setPicker(mPresenter.mCountryNameList, mPresenter.mCityNameList);
        // Pre-selects the previous choice, so reopening the picker starts on the last picked area
        // and city.
        pickerView.setSelectOptions(mPresenter.mSelectCountyPosition, mPresenter.mSelectCityPosition);
        pickerView.show();
    }

    /**
     * 展示完善资料弹窗
     */
    public static void showImproveAdditionalInfo(UKMainActivity activity) {
        activity.showImproveAdditionalInfoDialog();
    }

    public static UserGuideView getUserGuideView(UKMainActivity activity) {
        return activity.mUserGuideView;
    }

    public static ImageView getSkipView(UKMainActivity activity) {
        return activity.mSkipIv;
    }

    public static ViewGroup getGuideBox(UKMainActivity activity) {
        return activity.mFlGuideBox;
    }

    /**
     * 用户档案引导框
     */
    private void initGuideLocationView(LinkedHashMap<Integer, int[]> locationSet) {
        mUserGuideView = (UserGuideView) findViewById(com.sollerex.app_malay.R.id.guideView);
        mFlGuideBox = (ViewGroup) findViewById(com.sollerex.app_malay.R.id.fl_guide_box);
        mSkipIv = (ImageView) findViewById(com.sollerex.app_malay.R.id.iv_main_skip_guides);

        mUserGuideView.setShowArrow(false);
        //跳过
        mSkipIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserGuideView(UKMainActivity.this).setVisibility(View.GONE);
                getSkipView(UKMainActivity.this).setVisibility(View.GONE);
                getGuideBox(UKMainActivity.this).setVisibility(View.GONE);
            }
        });
        mUserGuideView.setOnDismissListener(view -> {
            mSkipIv.setVisibility(View.GONE);
            mFlGuideBox.setVisibility(View.GONE);
        });
        mSkipIv.setVisibility(View.VISIBLE);
        mUserGuideView.setVisibility(View.VISIBLE);
        mUserGuideView.setTouchOutsideDismiss(false);
        mUserGuideView.setStatusBarHeight(MeasureUtil.getStatuBarHeight(mActivity));
    }

    /**
     * 展示addition的Dialog弹窗
     */
    private void showImproveAdditionalInfoDialog() {
        new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .asCustom(new ImproveAdditionalInfoPopup(mActivity, "Welcome to your new account! The next stage is getting the rest of your profile set up so you can start choosing shifts. You will need your national insurance number, UTR, bank details, passport and other right to work documents. Don't worry, if you need help with anything - we will be there to guide you!", new ImproveAdditionalInfoPopup.OnClickOnlineSessionDialogListener() {
                    @Override
                    public void onTakeOnlineSession() {
                        YYRouterService.countryPageService.startEditAdditionalActivity();
                    }

                    @Override
                    public void onBack() {

                    }
                }))
                .show();
    }

    /**
     * 展示默认文案的addition弹窗
     */
    private void showImproveAdditionalInfoDialog2() {
        new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .asCustom(new ImproveAdditionalInfoPopup(mActivity, new ImproveAdditionalInfoPopup.OnClickOnlineSessionDialogListener() {
                    @Override
                    public void onTakeOnlineSession() {
                        YYRouterService.countryPageService.startEditAdditionalActivity();
                    }

                    @Override
                    public void onBack() {

                    }
                }))
                .show();
    }

    /**
     * 展示游客完善资料的弹窗
     */
    private void showJustAGuestImproveAdditionalInfoDialog() {
        new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .asCustom(new JustAGuestImproveAdditionalInfoPopup(mActivity, new JustAGuestImproveAdditionalInfoPopup.OnClickOnlineSessionDialogListener() {
                    @Override
                    public void onTakeOnlineSession() {
                        YYRouterService.countryPageService.startEditAdditionalActivity();
                    }

                    @Override
                    public void onBack() {
                    }
                })).show();
    }

    /**
     * 邀请好友赚取奖励弹窗
     * @param dataBean
     */
    private void showInviteRewardsPopup(InviteInfo.DataBean dataBean) {

        // Shows the invite popup only when the server sets alert; its button opens the invite page
        // if the profile service exists.
        if (dataBean.alert){
            new XPopup.Builder(mActivity)
                    .hasShadowBg(true)
                    .asCustom(new InviteFriendsEarnRewardsPopup(mActivity, dataBean, ()->{
                        IProfileComponentService profileComponentService = YYRouterService.profileComponentService;
                        if (profileComponentService != null){
                            profileComponentService.startInviteFriendActivity();
                        }
                    })).show();
        }

    }

    /**
     * 通知英国完善证件
     */
    private void showBritainCertPopup() {

        new XPopup.Builder(mActivity)
                .hasShadowBg(true)
                .asCustom(new PartJobBritainExpireCertPopup(mActivity, new PartJobBritainExpireCertPopup.OnClickListener() {
                    @Override
                    public void onInsuranceCertClick() {
                        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_INSURANCE_CERT);
                    }

                    @Override
                    public void onDrivingLicenseClick() {
                        BritainDrivingLicenseActivity.startInstance();
                    }

                    @Override
                    public void onFoodHygieneLevel2Click() {
                        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_FOOD_HYGIENE_LEVEL2);
                    }

                    @Override
                    public void onFoodHygieneLevel3Click() {
                        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_FOOD_HYGIENE_LEVEL3);
                    }

                    @Override
                    public void onAllergenManagementClick() {
                        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_ALLERGEN_MANAGEMENT);
                    }

                })).show();
    }

    /**
     * Its single action opens the share code edit page; init(Bundle) calls it for share code
     * status 1 or 2.
     */
    private void showBritainShareCode() {
        new XPopup.Builder(mActivity)
                .hasShadowBg(true)
                .asCustom(new BritainShareCodeExpirePopup(mActivity, new BritainShareCodeExpirePopup.OnClickListener() {
                    @Override
                    public void onShareCodeClick() {
                        BritainEditShareCodeActivity.startInstance();
                    }
                })).show();
    }

    /**
     * Runs only when APP_COUNTRY is 17, using the cached profile. b becomes true if any of five
     * certificates has status "4" or "5"; for example, a driving licence at "5" with all others at
     * "1" shows the popup once. Missing skill certificates return early.
     */
    private void showBritainDialog(){
        if (BaseApplication.APP_COUNTRY == 17){
            ACache aCache = ACache.get(CommUtils.getContext());
            boolean b = false;
            UserProfile mProfile = (UserProfile) aCache.getAsObject("cache_user_profile_v8");
            if (mProfile != null && mProfile.getData() != null){
                BritainSkillCertInfoBean skillCertInfoBean = mProfile.getData().skill_certificates;
                if (skillCertInfoBean == null) return;
                if ( skillCertInfoBean != null){
                    if (skillCertInfoBean.insurance_certificate != null && ("4".equals(skillCertInfoBean.insurance_certificate.status) || "5".equals(skillCertInfoBean.insurance_certificate.status))){
                        b = true;
                    }
                    if (skillCertInfoBean.driving_license != null && ("4".equals(skillCertInfoBean.driving_license.status) || "5".equals(skillCertInfoBean.driving_license.status))){
                        b = true;
                    }
                    if (skillCertInfoBean.allergen_management != null && ("4".equals(skillCertInfoBean.allergen_management.status) || "5".equals(skillCertInfoBean.allergen_management.status))){
                        b = true;
                    }
                    if (skillCertInfoBean.food_hygiene_level_2 != null && ("4".equals(skillCertInfoBean.food_hygiene_level_2.status) || "5".equals(skillCertInfoBean.food_hygiene_level_2.status))){
                        b = true;
                    }

                    if (skillCertInfoBean.food_hygiene_level_3 != null && ("4".equals(skillCertInfoBean.food_hygiene_level_3.status) || "5".equals(skillCertInfoBean.food_hygiene_level_3.status))){
                        b = true;
                    }

                    // This member status and DBS branch has an empty body, so it never changes b
                    // or whether the popup shows.
                    int member_status = mProfile.getData().getMember_status();
                    if (member_status == 3|| member_status == 6  || member_status == 7 ) {
                        if (skillCertInfoBean != null ){
                            if (skillCertInfoBean.dbs != null){
                                if (skillCertInfoBean.dbs.status.equals("3")){
                                    // dbs状态为3时暂不处理
                                }
                            }
                        }
                    }
                }

            }

            if (b){
                showBritainCertPopup();
            }
        }
    }


}
