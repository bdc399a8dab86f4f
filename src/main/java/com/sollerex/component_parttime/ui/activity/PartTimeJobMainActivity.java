/*
 * Runs a part-time jobs home screen with five bottom tabs at indices 0 to 4: jobs, my activity,
 * e-wallet, training and me. Each tab shows one fragment in a shared container, and the others are
 * hidden rather than removed. Intent extras choose the starting tab and the arguments for the jobs
 * fragment. `init` finds the views, builds or restores the fragments, selects the tab and wires
 * throttled tab clicks; 800 ms later it loads account data through the view model and opens popups
 * from it. Event bus messages and `onNewIntent` also move between tabs, and `mCurrentPage` is the
 * one record of which tab is showing.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ScreenUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.componentservice.commBean.InviteInfo;
import com.calderio.componentservice.ui.SaleSmartyWebActivity;
import com.calderio.componentservice.ui.ifragment.IFragmentTabs;
import com.calderio.componentservice.widget.popup.AdhocVipJobPopup;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.BritainSkillCertInfoBean;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.profileComponent.IProfileComponentService;
import com.sollerex.component_parttime.mvvm.PartTimeJobMainViewModel;
import com.sollerex.component_parttime.ui.fragment.PartTimeMyActiveFragment;
import com.sollerex.component_parttime.ui.fragment.SingaporePartTimeMeFragment;
import com.sollerex.component_parttime.ui.fragment.video.PartTimeVideoTrainingFragment;
import com.sollerex.component_parttime.widget.dialog.BritainShareCodeExpirePopup;
import com.sollerex.component_parttime.widget.dialog.ImproveAdditionalInfoPopup;
import com.sollerex.component_parttime.widget.dialog.InviteFriendsEarnRewardsPopup;
import com.sollerex.component_parttime.widget.dialog.JustAGuestImproveAdditionalInfoPopup;
import com.sollerex.component_parttime.widget.dialog.KoreaParentConsentPopup;
import com.sollerex.component_parttime.widget.dialog.PartJobBritainCustomPopup;
import com.sollerex.component_parttime.widget.dialog.PartJobBritainExpireCertPopup;
import com.sollerex.component_parttime.widget.dialog.PartTrainVideoTipsPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.sonnyjack.widget.dragview.SonnyJackDragView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PartTimeJobMainActivity extends BasicSupportActivity<PartTimeJobMainViewModel> {
    /**
     * The bottom tab views, in index order. `setBottomSelected` reads this list by position, so
     * its order must match the indices used by `switchFragment` and the click handlers.
     */
    private List<View> mTabs;
    private ConstraintLayout mActiveCl, mTrainingCl, mMeCl;
    private LinearLayout mJobLl, mEWalletLl;
    /**
     * Only ever passed to the jobs fragment. It stays null when the screen is opened through the
     * position-only `startInstance`.
     */
    private ArrayList<String> fbIds;

    private TextView mTrainingText,mPaymentTv;
    /**
     * These three flags are read from the intent, default to false, and are only forwarded to the
     * jobs fragment.
     */
    private boolean mIsSafeEntry;
    private boolean mIsSentosaArea;
    private boolean mIsDowntown;

    /**
     * Any of these can be null if its provider returns null; `switchFragment` then ignores that
     * tab and `hideFragment` skips it.
     */
    public Fragment mJobsFragment;
    public Fragment mMyActiveFragment;
    public Fragment mEWalletFragment;
    public Fragment mTrainingFragment;
    public Fragment mMeFragment;

    /**
     * Index of the tab currently shown. The click handlers compare against it to choose between
     * refreshing the current page and switching tabs.
     */
    private int mCurrentPage = 0;
    /**
     * The floating support button. It stays null until the customer-service event arrives, and
     * every visibility change in `switchFragment` is guarded by that null check.
     */
    private View mAiImageLayout;

    public PartTimeJobMainActivity() {
        mTabs = new ArrayList<>();
    }

    /**
     * Starts from the application context rather than an Activity, so `FLAG_ACTIVITY_NEW_TASK` is
     * needed for `startActivity` to be allowed. This overload always opens on tab 0.
     */
    public static void startInstance(ArrayList<String> fbIds, boolean isSafeEntry, boolean isSentosaArea, boolean isDowntown) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, PartTimeJobMainActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("fbIds", fbIds);
        intent.putExtra("isSafeEntry", isSafeEntry);
        intent.putExtra("isSentosaArea", isSentosaArea);
        intent.putExtra("isDowntown", isDowntown);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Position-only entry: `fbIds` is left unset and the three flags fall back to false in
     * `getDataFromIntent`.
     */
    public static void startInstance(int position) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, PartTimeJobMainActivity.class);
        intent.putExtra("position", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // A missing extra gives 0, so the jobs tab is the default.
        mCurrentPage = intent.getIntExtra("position", 0);
        fbIds = intent.getStringArrayListExtra("fbIds");

        mIsSafeEntry = intent.getBooleanExtra("isSafeEntry", false);
        mIsSentosaArea = intent.getBooleanExtra("isSentosaArea", false);
        mIsDowntown = intent.getBooleanExtra("isDowntown", false);
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.activity_part_time_job_main;
    }

    /**
     * `initView` must run before `initListener`, because the listeners subscribe to views that
     * `initView` looks up. `initData` is deferred, so its popups appear after the first tab is on
     * screen.
     */
    @Override
    public void init() {
        StatusBarUtils.immersive(this.mActivity);
        initView();
        CommUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 800);
        initListener();

    }

    /**
     * Each provider builds a new fragment, but `findRestoredFragment` swaps it for an instance the
     * fragment manager already holds. After the activity is recreated, the restored fragments are
     * reused instead of a second copy being added.
     */
    private void initFragment() {
        mJobsFragment = findRestoredFragment(YYRouterService.appService.obtainPartTimeJobFragment(fbIds, mIsSafeEntry, mIsSentosaArea, mIsDowntown, true));
        mMyActiveFragment = findRestoredFragment(PartTimeMyActiveFragment.newInstance());
        mEWalletFragment = findRestoredFragment(provideEWalletFragment());
        mTrainingFragment = findRestoredFragment(provideTrainFragment());
        mMeFragment = findRestoredFragment(providePartMeFragment());
    }

    /**
     * Looks up by class simple name, the same tag `switchFragment` uses when it adds a fragment. A
     * null input passes through as null.
     */
    private Fragment findRestoredFragment(Fragment created) {
        if (created == null) {
            return null;
        }
        // For example, if a restored fragment is tagged "PartTimeMyActiveFragment", that instance
        // is returned and the new one is dropped.
        Fragment existing = getSupportFragmentManager().findFragmentByTag(created.getClass().getSimpleName());
        return existing != null ? existing : created;
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // `throttleFirst` passes the first click and drops any further clicks in the next second.
        // Tapping the tab that is already showing asks its fragment to refresh, but only when it
        // implements `IFragmentTabs`.
        RxView.clicks(mJobLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (0 == mCurrentPage) {
                        if (null != mJobsFragment && mJobsFragment instanceof IFragmentTabs) {
                            ((IFragmentTabs) mJobsFragment).onRefreshPage();
                        }
                    } else {
                        switchFragment(0);
                    }
                });
        RxView.clicks(mActiveCl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (1 == mCurrentPage) {
                        if (null != mMyActiveFragment && mMyActiveFragment instanceof IFragmentTabs) {
                            ((IFragmentTabs) mMyActiveFragment).onRefreshPage();
                        }
                    } else {
                        switchFragment(1);
                    }
                });
        RxView.clicks(mEWalletLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (2 == mCurrentPage) {
                        if (null != mEWalletFragment && mEWalletFragment instanceof IFragmentTabs) {
                            ((IFragmentTabs) mEWalletFragment).onRefreshPage();
                        }
                    } else {
                        switchFragment(2);
                    }
                });
        RxView.clicks(mTrainingCl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (3 == mCurrentPage) {

                    } else {
                        // For country code 0, a cached profile whose `gesture` is "1" gets the
                        // guest info dialog instead of the training tab. A missing profile, or one
                        // without data, goes straight to the tab.
                        if (BaseApplication.APP_COUNTRY == 0) {
                            UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                            if (profile != null && profile.getData() != null) {
                                if (!CheckUtil.isEmpty(profile.getData().gesture) && profile.getData().gesture.equals("1")) {
                                    showJustAGuestImproveAdditionalInfoDialog();
                                } else {
                                    switchFragment(3);
                                }
                            } else {
                                switchFragment(3);
                            }
                        } else {
                            switchFragment(3);
                        }
                    }
                });
        RxView.clicks(mMeCl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (4 == mCurrentPage) {

                    } else {
                        switchFragment(4);
                    }
                });
    }

    /**
     * Must run before any tab switch, because `setBottomSelected` indexes into `mTabs`, which is
     * filled here.
     */
    private void initView() {
        mJobLl = findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job);
        mActiveCl = findViewById(com.sollerex.component_parttime.R.id.cl_part_time_my_active);
        mEWalletLl = findViewById(com.sollerex.component_parttime.R.id.ll_part_time_job_e_wallet);
        mTrainingCl = findViewById(com.sollerex.component_parttime.R.id.cl_part_time_training);
        mMeCl = findViewById(com.sollerex.component_parttime.R.id.cl_part_time_me);
        mTrainingText = findViewById(com.sollerex.component_parttime.R.id.tv_promotion_text);
        mPaymentTv = findViewById(com.sollerex.component_parttime.R.id.tv_part_time_job_main_payment);
        mTrainingText.setText(setupTrainingText());
        // Clearing first keeps the list at exactly five entries if this method runs again.
        mTabs.clear();
        mTabs.add(mJobLl);
        mTabs.add(mActiveCl);
        mTabs.add(mEWalletLl);
        mTabs.add(mTrainingCl);
        mTabs.add(mMeCl);

        // Country codes 0 and 1 share one label; every other code uses the generic e-wallet
        // string.
        if (BaseApplication.APP_COUNTRY == 0) {
            mPaymentTv.setText(CommUtils.getString(R.string.new_ewalelt_payment));
        } else if (BaseApplication.APP_COUNTRY == 1) {
            mPaymentTv.setText(CommUtils.getString(R.string.new_ewalelt_payment));
        } else {
            mPaymentTv.setText(CommUtils.getString(R.string.e_wallet));
        }

        // Hidden tabs stay in `mTabs`, so the indices 0 to 4 keep their meaning for every country.
        if (BaseApplication.APP_COUNTRY == 16) {
            mEWalletLl.setVisibility(View.GONE);
        } else {
            mEWalletLl.setVisibility(View.VISIBLE);
        }

        if (BaseApplication.APP_COUNTRY == 17) {
            mMeCl.setVisibility(View.GONE);
        } else {
            mMeCl.setVisibility(View.VISIBLE);
        }

        // Fragments must exist before the first switch; otherwise `switchFragment` finds a null
        // target and returns without selecting anything.
        initFragment();
        switchFragment(mCurrentPage);

        showBritainDialog();
    }

    public String setupTrainingText() {
        return getString(R.string.training);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Any component can post a tab index on this channel. The switch runs 200 ms later on the
        // main handler, and the observer is bound to this activity's lifecycle.
        LiveEventBus.get("event_part_time_job_main_switch", Integer.class).observe(PartTimeJobMainActivity.this, integer -> {
            CommUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    switchFragmentForActivity(PartTimeJobMainActivity.this, integer);
                }
            }, 200);
        });

        // `observeSticky` also delivers a value posted before this observer subscribed. Only a
        // non-null true creates the support button.
        if (BaseApplication.APP_COUNTRY == 0) {
            LiveEventBus.get("event_show_customer_services", Boolean.class)
                    .observeSticky(this, isShow -> {
                        if (isShow != null && isShow) {
                            initAIRobotDraggable();
                        }
                    });
        }
    }

    /**
     * Static entry that forwards to the private `switchFragment`.
     */
    public static void switchFragmentForActivity(PartTimeJobMainActivity activity, int index) {
        activity.switchFragment(index);
    }

    /**
     * Maps 0 to 3 to their fragments, and any other value to `mMeFragment`. The floating button is
     * shown only on tab 0 and hidden on every other tab.
     */
    private void switchFragment(int position) {
        Fragment target = null;
        if (0 == position) {
            target = mJobsFragment;
            if (null != mAiImageLayout) {
                mAiImageLayout.setVisibility(View.VISIBLE);
            }
        } else if (1 == position) {
            target = mMyActiveFragment;
            if (null != mAiImageLayout) {
                mAiImageLayout.setVisibility(View.GONE);
            }
        } else if (2 == position) {
            target = mEWalletFragment;
            if (null != mAiImageLayout) {
                mAiImageLayout.setVisibility(View.GONE);
            }
        } else if (3 == position) {
            target = mTrainingFragment;
            if (null != mAiImageLayout) {
                mAiImageLayout.setVisibility(View.GONE);
            }
        } else {
            target = mMeFragment;
            if (null != mAiImageLayout) {
                mAiImageLayout.setVisibility(View.GONE);
            }
        }

        // A null target returns before `mCurrentPage` and the tab highlight change, so the
        // previous tab stays selected.
        if (null == target) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every known fragment is hidden in the same transaction that shows the target, so exactly
        // one becomes visible when it commits.
        hideFragment(transaction);

        if (!target.isAdded()) {
            // The tag must stay the class simple name; `findRestoredFragment` depends on it to
            // recover this instance after recreation.
            transaction.add(com.sollerex.component_parttime.R.id.fl_part_time_main_fragment_container, target, target.getClass().getSimpleName());
            transaction.show(target);
            // `commitAllowingStateLoss` lets the delayed handler posts switch tabs even after the
            // activity's state has been saved, at the cost of losing that change if the state is
            // later restored.
            transaction.commitAllowingStateLoss();
        } else {
            transaction.show(target).commitAllowingStateLoss();
        }
        // Updated only after the transaction is queued, so the click handlers' refresh-or-switch
        // test reflects the tab just shown.
        mCurrentPage = position;
        setBottomSelected(position);
        setStatusBarTextColor(position);
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (mJobsFragment != null) {
            transaction.hide(mJobsFragment);
        }
        if (mMyActiveFragment != null) {
            transaction.hide(mMyActiveFragment);
        }
        if (mEWalletFragment != null) {
            transaction.hide(mEWalletFragment);
        }

        if (mTrainingFragment != null) {
            transaction.hide(mTrainingFragment);
        }

        if (mMeFragment != null) {
            transaction.hide(mMeFragment);
        }
    }

    /**
     * Country codes 0 and 1 get `obtainNewEWallet(true, true)`, code 7 gets
     * `getEWalletFragment(false)`, and every other code gets `getEWalletFragment(true)`. These
     * public providers can be overridden by a subclass to swap a tab's content.
     */
    public Fragment provideEWalletFragment() {
        if (BaseApplication.APP_COUNTRY == 0 || BaseApplication.APP_COUNTRY == 1) {
            return YYRouterService.salaryCardComponentService.obtainNewEWallet(true, true);
        } else if (BaseApplication.APP_COUNTRY == 7) {
            return YYRouterService.salaryCardComponentService.getEWalletFragment(false);
        } else {
            return YYRouterService.salaryCardComponentService.getEWalletFragment(true);
        }
    }

    public Fragment provideTrainFragment() {
        return PartTimeVideoTrainingFragment.newInstance();
    }

    public Fragment providePartMeFragment() {
        return SingaporePartTimeMeFragment.newInstance();
    }

    /**
     * Clears every tab before marking one, so only the tab at `position` is drawn as selected.
     */
    private void setBottomSelected(int position) {
        for (View item : mTabs) {
            item.setSelected(false);
        }
        mTabs.get(position).setSelected(true);
    }

    /**
     * Tabs 0 and 3 use black status bar text and all others use white. `onResume` reapplies this,
     * so the colour matches the current tab when the screen comes back to the front.
     */
    private void setStatusBarTextColor(int position) {
        if (position == 0 || position == 3) {
            StatusBarUtils.setStatusBarBlackText(mActivity);
        } else {
            StatusBarUtils.setStatusBarWhiteText(mActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setStatusBarTextColor(mCurrentPage);
    }

    /**
     * Reuses this instance for a new start request. Only the position extra is re-read, and a
     * missing one means tab 0; `fbIds` and the flags keep their first values.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCurrentPage = intent.getIntExtra("position", 0);
        switchFragment(mCurrentPage);
    }

    /**
     * The null guard keeps a repeated sticky event from adding a second button.
     */
    private void initAIRobotDraggable() {
        if (null != mAiImageLayout) {
            return;
        }

        int screenW = ScreenUtils.getScreenW(this);
        int screenH = ScreenUtils.getScreenH(this);

        mAiImageLayout = CommUtils.inflate(R.layout.layout_ai_robot_image);
        mAiImageLayout.setOnClickListener(view -> {
            SaleSmartyWebActivity.startInstance("", "https://chat.ssrchat.com/service/YOUR_SERVICE_ID");
        });
        // Default spot is 90 dp from the right edge and 68% down the screen. On a 1080 by 2400 px
        // screen at 3x density: left = 1080 - 210 - 60 = 810 and top = (int)(2400 × 0.68) = 1632.
        new SonnyJackDragView.Builder().setActivity(this)
                .setDefaultLeft(screenW - CommUtils.dip2px(70) - CommUtils.dip2px(20))
                .setDefaultTop((int) (screenH * 0.68f))
                .setNeedNearEdge(false)
                .setView(mAiImageLayout)
                .build();
    }

    /**
     * Observes the training status. A null result is ignored. An `agreement_protocol` of "1" opens
     * the consent popup. A `member_status` of "3", "6", "7" or "10" leads, for country code 0
     * only, to the VIP job request and possibly the training video prompt; any other status opens
     * the additional-info dialog. The invite code is requested after each status result.
     */
    private void initData() {
        mPresenter.getTrainStatus().observe(this, trainStatusResponseData -> {
            if (trainStatusResponseData == null) {
                return;
            }

            if ("1".equals(trainStatusResponseData.agreement_protocol)) {
                new XPopup.Builder(mActivity)
                        .hasShadowBg(Boolean.TRUE)
                        .asCustom(new KoreaParentConsentPopup(mActivity, () -> {
                            KoreaParentConsentActivity.startInstance();
                        }))
                        .show();
            }
          YYLogUtils.w("当前的用户状态："+trainStatusResponseData.member_status);

            if (trainStatusResponseData.member_status.equals("3") || trainStatusResponseData.member_status.equals("6") || trainStatusResponseData.member_status.equals("7") || trainStatusResponseData.member_status.equals("10")) {
                if (BaseApplication.APP_COUNTRY == 0) {
                    requestVipJob();

                    // The video prompt needs `is_training` to be "0" and the cached profile not to
                    // carry `gesture` "1". The same `gesture` test sends a guest to the info
                    // dialog in the training tab click handler.
                    if (!CheckUtil.isEmpty(trainStatusResponseData.is_training) && trainStatusResponseData.is_training.equals("0")) {
                        UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                        if (profile == null || profile.getData() == null
                                || CheckUtil.isEmpty(profile.getData().gesture) || !profile.getData().gesture.equals("1")) {
                            showTrainVideoPopup();
                        }

                    }
                }
            } else {
                showImproveAdditionalInfoDialog();
            }

            // The invite popup itself only appears when the returned bean has `alert` set; see
            // `showInviteRewardsPopup`.
            mPresenter.getInviteCode().observe(this, bean -> {
                if (bean != null) {
                    showInviteRewardsPopup(bean);
                }
            });
        });


        // Country code 17 also loads a separate UTR status. A popup is shown only when a non-empty
        // message comes back, and tapping it opens `BritainUTRActivity`.
        if (BaseApplication.APP_COUNTRY == 17) {
            mPresenter.getUTRStatus().observe(this, data -> {
                if (data == null || CheckUtil.isEmpty(data.message)) {
                    return;
                }

                new XPopup.Builder(mActivity)
                        .hasShadowBg(Boolean.TRUE)
                        .asCustom(new PartJobBritainCustomPopup(CommUtils.getString(R.string.worker_unique_taxpayer_utr), data.message, mActivity, new PartJobBritainCustomPopup.OnClickListener() {
                            @Override
                            public void onBritainCertClick() {
                                BritainUTRActivity.startInstance();
                            }
                        }))
                        .show();
            });

        }
    }

    /**
     * Each non-null result opens a VIP job popup showing the hourly rate; tapping it opens that
     * job's detail page by `job_id`.
     */
    public void requestVipJob() {
        mPresenter.getVipJob().observe(this, vipJobBean -> {
            if (vipJobBean != null) {
                showVipJobPopup(vipJobBean.job_hour_rate, vipJobBean.job_id);
            }
        });
    }

    private void showVipJobPopup(String salary, String jobId) {
        BasePopupView popupView = new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(new AdhocVipJobPopup(mActivity, salary, () -> {
                    YYRouterService.countryPageService.startPartJobDetailActivity(jobId);
                }));

        if (null != popupView && !popupView.isShow()) {
            popupView.show();
        }
    }

    /**
     * Confirming the prompt moves to the training tab, index 3.
     */
    public void showTrainVideoPopup() {
        BasePopupView popupView = new XPopup.Builder(mActivity)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(new PartTrainVideoTipsPopup(mActivity, () -> {
                    switchFragment(3);
                }));

        if (null != popupView && !popupView.isShow()) {
            popupView.show();
        }
    }

    /**
     * Back presses and taps outside do not close this dialog, and its `onBack` callback does
     * nothing. The visible action opens the edit-additional-info screen.
     */
    private void showImproveAdditionalInfoDialog() {
        new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .hasShadowBg(Boolean.TRUE)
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
     * Same locked dialog as `showImproveAdditionalInfoDialog`, built on the guest popup class and
     * leading to the same edit screen.
     */
    private void showJustAGuestImproveAdditionalInfoDialog() {
        new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(new JustAGuestImproveAdditionalInfoPopup(mActivity, new JustAGuestImproveAdditionalInfoPopup.OnClickOnlineSessionDialogListener() {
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
     * Shows nothing unless the server set `alert`. The invite screen opens only when the profile
     * component service is registered.
     */
    private void showInviteRewardsPopup(InviteInfo.DataBean dataBean) {
        if (dataBean.alert) {
            new XPopup.Builder(mActivity)
                    .hasShadowBg(Boolean.TRUE)
                    .asCustom(new InviteFriendsEarnRewardsPopup(mActivity, dataBean, () -> {
                        IProfileComponentService componentService = YYRouterService.profileComponentService;
                        if (componentService != null) {
                            componentService.startInviteFriendActivity();
                        }
                    }))
                    .show();
        }
    }

    /**
     * Runs only for country code 17. It checks five certificates on the cached profile, and a
     * status of "4" or "5" on any one of them sets `isExpire`. A single popup is shown however
     * many certificates match.
     */
    private void showBritainDialog() {
        if (BaseApplication.APP_COUNTRY != 17) {
            return;
        }

        boolean isExpire = false;

        UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");


        if (null != profile && profile.getData() != null) {
            BritainSkillCertInfoBean skillCertificatesBean = profile.getData().skill_certificates;
            if (null != skillCertificatesBean) {
                if (null != skillCertificatesBean.insurance_certificate &&
                        ("4".equals(skillCertificatesBean.insurance_certificate.status) ||
                                "5".equals(skillCertificatesBean.insurance_certificate.status))) {
                    isExpire = true;
                }
                if (null != skillCertificatesBean.driving_license &&
                        ("4".equals(skillCertificatesBean.driving_license.status) ||
                                "5".equals(skillCertificatesBean.driving_license.status))) {
                    isExpire = true;
                }
                if (null != skillCertificatesBean.allergen_management &&
                        ("4".equals(skillCertificatesBean.allergen_management.status) ||
                                "5".equals(skillCertificatesBean.allergen_management.status))) {
                    isExpire = true;
                }
                if (null != skillCertificatesBean.food_hygiene_level_2 &&
                        ("4".equals(skillCertificatesBean.food_hygiene_level_2.status) ||
                                "5".equals(skillCertificatesBean.food_hygiene_level_2.status))) {
                    isExpire = true;
                }
                if (null != skillCertificatesBean.food_hygiene_level_3 &&
                        ("4".equals(skillCertificatesBean.food_hygiene_level_3.status) ||
                                "5".equals(skillCertificatesBean.food_hygiene_level_3.status))) {
                    isExpire = true;
                }
            }

            // Member statuses 3, 6 and 7 are read here, together with the `dbs` certificate
            // status.
            int userStatus = profile.getData().getMember_status();
            if ((userStatus == 3
                    || userStatus == 6
                    || userStatus == 7)
                    && null != skillCertificatesBean) {
                if (null != skillCertificatesBean.dbs
                        && "3".equals(skillCertificatesBean.dbs.status)) {
                }
            }
        }

        if (isExpire) {
            showBritainCertPopup();
        }
    }

    /**
     * Each callback opens the upload screen for its certificate: the driving licence has its own
     * activity, and the other four share `BritainUploadCertActivity` with a type constant.
     */
    private void showBritainCertPopup() {
        new XPopup.Builder(mActivity)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(new PartJobBritainExpireCertPopup(mActivity, new PartJobBritainExpireCertPopup.OnClickListener() {
                    @Override
                    public void onDrivingLicenseClick() {
                        BritainDrivingLicenseActivity.startInstance();
                    }

                    @Override
                    public void onInsuranceCertClick() {
                        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_INSURANCE_CERT);
                    }

                    @Override
                    public void onAllergenManagementClick() {
                        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_ALLERGEN_MANAGEMENT);
                    }

                    @Override
                    public void onFoodHygieneLevel2Click() {
                        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_FOOD_HYGIENE_LEVEL2);
                    }

                    @Override
                    public void onFoodHygieneLevel3Click() {
                        BritainUploadCertActivity.startInstance(BritainUploadCertActivity.TYPE_FOOD_HYGIENE_LEVEL3);
                    }
                }))
                .show();
    }


    /**
     * Opens a popup whose single action starts the share-code editing screen.
     */
    private void showBritainShareCode() {
        new XPopup.Builder(mActivity)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(new BritainShareCodeExpirePopup(mActivity, new BritainShareCodeExpirePopup.OnClickListener() {
                    @Override
                    public void onShareCodeClick() {
                        BritainEditShareCodeActivity.startInstance();
                    }
                }))
                .show();
    }

}
