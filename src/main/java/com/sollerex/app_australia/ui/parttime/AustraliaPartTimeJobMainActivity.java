/*
 * Hosts a five-tab screen whose tabs, at indexes 0 to 4, show jobs, my-active, e-wallet, training
 * or check-in, and me fragments, all kept in one container. Launch extras pick the starting tab
 * and the flags given to the jobs fragment. initView builds every fragment up front.
 * switchFragment then hides them all, shows or adds the chosen one, and updates mCurrentPage, the
 * tab selection and the status bar text colour. Tab clicks, an event-bus switch event and
 * onNewIntent all go through switchFragment, while delayed view-model results decide which popups
 * appear.
 */
package com.sollerex.app_australia.ui.parttime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import com.calderio.router.profileComponent.IProfileComponentService;
import com.sollerex.app_malay.ui.ewallet.MalaySalaryBalanceFragment;
import com.sollerex.component_parttime.mvvm.PartTimeJobMainViewModel;
import com.sollerex.component_parttime.ui.fragment.AustraliaCheckFragment;
import com.sollerex.component_parttime.ui.fragment.PartTimeMeFragment;
import com.sollerex.component_parttime.ui.fragment.PartTimeMyActiveFragment;
import com.sollerex.component_parttime.ui.fragment.PartTimeTrainingFragment;
import com.sollerex.component_parttime.ui.fragment.video.PartTimeVideoTrainingFragment;
import com.sollerex.component_parttime.widget.dialog.ImproveAdditionalInfoPopup;
import com.sollerex.component_parttime.widget.dialog.InviteFriendsEarnRewardsPopup;
import com.sollerex.component_parttime.widget.dialog.PartTrainVideoTipsPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.sonnyjack.widget.dragview.SonnyJackDragView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AustraliaPartTimeJobMainActivity extends BasicSupportActivity<PartTimeJobMainViewModel> {

    /**
     * Job extras that are only handed to the jobs fragment factory in initFragment. They stay null
     * or false when the screen is opened through startInstance(int).
     */
    private ArrayList<String> fbIds;
    private boolean mIsSafeEntry;
    private boolean mIsSentosaArea;
    private boolean mIsDowntown;

    private LinearLayout mJobLl;
    private ConstraintLayout mActiveCl;
    private LinearLayout mEWalletLl;
    private ConstraintLayout mTrainingCl;
    private ConstraintLayout mMeCl;
    private TextView mTrainingText;

    /**
     * Created once in initFragment and reused. Switching tabs hides and shows these instances
     * instead of replacing them, so each one keeps its state while hidden.
     */
    public Fragment mJobsFragment;
    public Fragment mMyActiveFragment;
    public Fragment mEWalletFragment;
    public Fragment mMeFragment;
    public Fragment mTrainingFragment;
    /**
     * Tab views in index order 0 to 4, matching the positions used by switchFragment and
     * setBottomSelected.
     */
    private List<View> mTabs = new ArrayList<>();
    /**
     * Index of the visible tab. It decides whether a tab click refreshes or switches, and which
     * status bar colour onResume restores.
     */
    private int mCurrentPage = 0;

    /**
     * Floating button view. It stays null until initAIRobotDraggable runs, which is why
     * switchFragment checks it before changing its visibility.
     */
    private View mAiImageLayout;

    /**
     * Opens the screen on the jobs tab with the job extras. FLAG_ACTIVITY_NEW_TASK lets the start
     * work from a context that is not an Activity.
     */
    public static void startInstance(ArrayList<String> fbIdList, boolean isSafeEntry, boolean isSentosaArea,
                                     boolean isDowntown) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, AustraliaPartTimeJobMainActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("fbIds", fbIdList);
        intent.putExtra("isSafeEntry", isSafeEntry);
        intent.putExtra("isSentosaArea", isSentosaArea);
        intent.putExtra("isDowntown", isDowntown);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the screen on the given tab without job extras, so the jobs fragment gets null ids and
     * false flags.
     */
    public static void startInstance( int position ){
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, AustraliaPartTimeJobMainActivity.class);
        intent.putExtra( "position", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Overrides the base activity's intent hook. The values read here feed initFragment and
        // the first switchFragment call.
        super.getDataFromIntent(intent);
        // A missing position extra falls back to the jobs tab.
        mCurrentPage = intent.getIntExtra("position", 0);
        fbIds = intent.getStringArrayListExtra("fbIds");
        mIsSafeEntry = intent.getBooleanExtra("isSafeEntry", false);
        mIsSentosaArea = intent.getBooleanExtra("isSentosaArea", false);
        mIsDowntown = intent.getBooleanExtra("isDowntown", false);
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_australia.R.layout.activity_part_time_job_main_australia;
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(mActivity);

        initView();
        // initData runs 800 ms later on the handler, so the view-model requests and popups start
        // only after initView and initListener have finished.
        CommUtils.getHandler().postDelayed(() -> {
            initData();
        }, 800);
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Other code can post a tab index on this event. The switch runs 200 ms later through
        // switchToPage, with the same position rules as switchFragment.
        LiveEventBus.get("event_part_time_job_main_switch", Integer.class)
                .observe(this, (position) -> CommUtils.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchToPage(AustraliaPartTimeJobMainActivity.this, position);
                    }
                }, 200));
        // Only country 0 observes the customer-service event, so the floating button is never
        // created in any other country.
        if (BaseApplication.APP_COUNTRY != 0) {
            return;
        }
        // observeSticky also delivers a value posted before this observer registered. A null or
        // false value leaves the button absent.
        LiveEventBus.get("event_show_customer_services", Boolean.class)
                .observeSticky(this, isShow -> {
                    if (isShow == null || !isShow.booleanValue()){
                        return;
                    }
                    initAIRobotDraggable();
                });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst ignores further clicks for one second after a handled one. Tapping the
        // jobs tab while it is already visible asks it to refresh, if it implements IFragmentTabs,
        // instead of switching.
        RxView.clicks(mJobLl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((it) -> {
                    if (mCurrentPage == 0){
                        if (mJobsFragment != null && mJobsFragment instanceof IFragmentTabs) {
                            ((IFragmentTabs)mJobsFragment).onRefreshPage();
                        }
                    } else {
                        switchFragment(0);
                    }
                });

        RxView.clicks(mActiveCl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((it) -> {
                    if (1 == mCurrentPage){
                        if (mMyActiveFragment != null && mMyActiveFragment instanceof IFragmentTabs) {
                            ((IFragmentTabs) mMyActiveFragment).onRefreshPage();
                        }
                    } else {
                        switchFragment(1);
                    }
                });

        RxView.clicks(mEWalletLl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((it) -> {
                    if (2 == mCurrentPage){
                        if (mEWalletFragment != null && mEWalletFragment instanceof IFragmentTabs) {
                            ((IFragmentTabs) mEWalletFragment).onRefreshPage();
                        }
                    } else {
                        switchFragment(2);
                    }
                });

        // Unlike the first three tabs, tapping the training or me tab again while it is visible
        // does nothing.
        RxView.clicks(mTrainingCl).throttleFirst(1, TimeUnit.SECONDS).subscribe((it) -> {
            if (3 != mCurrentPage) {
                switchFragment(3);
            }
        });

        RxView.clicks(mMeCl).throttleFirst(1, TimeUnit.SECONDS).subscribe(it -> {
            if (4 != mCurrentPage) {
                switchFragment(4);
            }
        });
    }

    private void initData(){
        // Member status 3, 6, 7 or 10 leads to the VIP job request and the training prompt, both
        // only in country 0; any other status shows the additional-info dialog. For example,
        // status "6" with is_training "0" in country 0 requests the VIP job and shows the training
        // video popup.
        mPresenter.getTrainStatus().observe(this, data->{
            if (data == null) {
                return;
            }
            YYLogUtils.w("当前的用户状态：" + data.member_status);
            if (data.member_status.equals("3") || data.member_status.equals("6") || data.member_status.equals("7") || data.member_status.equals("10")) {
                if (BaseApplication.APP_COUNTRY == 0) {
                    requestVipJob();
                    if (!CheckUtil.isEmpty(data.is_training) && data.is_training.equals("0")) {
                        showTrainVideoPopup();
                    }
                }
            } else {
                showImproveAdditionalInfoDialog();
            }

            // The invite code is observed inside the train status callback, so the invite popup
            // can only follow a non-null train status.
            mPresenter.getInviteCode().observe(this, it->{
                if (it != null) {
                    showInviteRewardsPopup(it);
                }
            });
        });
    }

    private void initView() {
        mJobLl = findViewById(com.sollerex.app_australia.R.id.ll_part_time_job);
        mActiveCl = findViewById(com.sollerex.app_australia.R.id.cl_part_time_my_active);
        mEWalletLl = findViewById(com.sollerex.app_australia.R.id.ll_part_time_job_e_wallet);
        mTrainingCl = findViewById(com.sollerex.app_australia.R.id.cl_part_time_training);
        mMeCl = findViewById(com.sollerex.app_australia.R.id.cl_part_time_me);
        mTrainingText = findViewById(com.sollerex.app_australia.R.id.tv_promotion_text);
        ImageView trainingImg = findViewById(com.sollerex.app_australia.R.id.iv_promotion_text);

        mTabs.clear();
        mTabs.add(mJobLl);
        mTabs.add(mActiveCl);
        mTabs.add(mEWalletLl);
        mTabs.add(mTrainingCl);
        mTabs.add(mMeCl);

        // The fragments must exist before switchFragment runs, because it returns without doing
        // anything when the chosen fragment is null.
        initFragment();
        switchFragment(mCurrentPage);

        // Country 20 turns the fourth tab into a visible check-in/out tab. Other countries keep
        // the layout's visibility for that tab and take its label from setupTrainingText.
        if (BaseApplication.APP_COUNTRY == 20) {
            mTrainingCl.setVisibility(View.VISIBLE);
            String text = CommUtils.getString(R.string.check_in_out);
            mTrainingText.setText(text);
            trainingImg.setImageResource(com.sollerex.component_parttime.R.drawable.selector_part_time_tab_check_in_out);
        } else {
            mTrainingText.setText(setupTrainingText());
            trainingImg.setImageResource(com.sollerex.component_parttime.R.drawable.selector_part_time_tab_training);
        }
    }

    /**
     * Public and non-final, so a subclass can change the fourth tab's label. It is not used in
     * country 20.
     */
    public String setupTrainingText() {
        return getString(R.string.training);
    }

    /**
     * Overridable hook for the e-wallet tab's fragment, built with both newInstance flags set to
     * true.
     */
    public Fragment provideEWalletFragment() {
        return MalaySalaryBalanceFragment.newInstance(true, true);
    }

    public Fragment providePartMeFragment() {
        return PartTimeMeFragment.newInstance();
    }

    private void initFragment() {
        // The extras read in getDataFromIntent go only to this jobs fragment, which is obtained
        // through the router's app service with a final true argument.
        mJobsFragment = YYRouterService.appService.obtainPartTimeJobFragment(fbIds, mIsSafeEntry, mIsSentosaArea, mIsDowntown, true);
        mMyActiveFragment = PartTimeMyActiveFragment.newInstance();
        mEWalletFragment = provideEWalletFragment();
        // The fourth slot (position 3) holds AustraliaCheckFragment in country 20 and the training
        // fragment elsewhere.
        mTrainingFragment = BaseApplication.APP_COUNTRY == 20 ? AustraliaCheckFragment.newInstance() : provideTrainFragment();
        mMeFragment = providePartMeFragment();
    }

    /**
     * Hides every existing fragment, including the one about to be shown. The later show call in
     * the same transaction makes that one visible again.
     */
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
     * position must be 0 to 4, because it indexes mTabs directly.
     */
    private void setBottomSelected(int position) {
        for (View v : mTabs) {
            v.setSelected(false);
        }
        mTabs.get(position).setSelected(true);
    }

    private void setStatusBarTextColor(int position){
        // The jobs tab and the fourth tab use dark status bar text; all others use white.
        if (position == 0 || position == 3) {
            StatusBarUtils.setStatusBarBlackText(mActivity);
        } else {
            StatusBarUtils.setStatusBarWhiteText(mActivity);
        }
    }

    /**
     * Positions 0 to 3 pick their own fragment and any other value picks the me fragment. The
     * floating button is visible only for position 0. Callers should still pass 0 to 4, because
     * setBottomSelected indexes mTabs with the same value.
     */
    private void switchFragment(int position) {
        Fragment currentFragment;
        if (position == 0) {
            currentFragment = mJobsFragment;
            if (mAiImageLayout != null) {
                mAiImageLayout.setVisibility(View.VISIBLE);
            }
        } else if (position == 1) {
            currentFragment = mMyActiveFragment;
            if (mAiImageLayout != null) {
                mAiImageLayout.setVisibility(View.GONE);
            }
        } else if (position == 2){
            currentFragment = mEWalletFragment;
            if (mAiImageLayout != null) {
                mAiImageLayout.setVisibility(View.GONE);
            }
        } else if (position == 3) {
            currentFragment = mTrainingFragment;
            if (mAiImageLayout != null) {
                mAiImageLayout.setVisibility(View.GONE);
            }
        } else {
            currentFragment = mMeFragment;
            if (mAiImageLayout != null) {
                mAiImageLayout.setVisibility(View.GONE);
            }
        }

        // A null fragment leaves mCurrentPage, the tab selection and the status bar colour
        // unchanged.
        if (currentFragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        // The first visit adds the fragment to the container, tagged with its simple class name;
        // later visits only show it. commitAllowingStateLoss lets the switch go through even if
        // the activity state has already been saved.
        if (!currentFragment.isAdded()) {
            transaction.add(com.sollerex.app_australia.R.id.fl_part_time_main_fragment_container, currentFragment, currentFragment.getClass().getSimpleName());
            transaction.show(currentFragment);
            transaction.commitAllowingStateLoss();
        } else {
            transaction.show(currentFragment).commitAllowingStateLoss();
        }
        // Updated only after the commit, so the click handlers compare against the tab actually
        // shown.
        mCurrentPage = position;
        setBottomSelected(position);
        setStatusBarTextColor(position);
    }

    /**
     * Static entry point for callbacks that hold an instance. It adds no checks beyond those in
     * switchFragment.
     */
    public static void switchToPage(AustraliaPartTimeJobMainActivity instance, int position){
        instance.switchFragment(position);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the position extra is read again. The job extras and the fragments built at first
        // launch are kept.
        mCurrentPage = intent.getIntExtra("position", 0);
        switchFragment(mCurrentPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the colour for the current tab whenever the screen resumes.
        setStatusBarTextColor(mCurrentPage);
    }

    /**
     *显示升级和补充信息资料
     * */
    private void showImproveAdditionalInfoDialog() {
        // The dialog cannot be closed by the back key or an outside tap, so only its own actions
        // close it. The online-session action opens the additional-info editor through the router.
        new XPopup.Builder(mActivity).moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .asCustom(new ImproveAdditionalInfoPopup(
                        mActivity, new ImproveAdditionalInfoPopup.OnClickOnlineSessionDialogListener() {
                    @Override
                    public void onTakeOnlineSession() {
                        YYRouterService.countryPageService.startEditAdditionalActivity();
                    }

                    @Override
                    public void onBack() {
                        //do nothing

                    }
                })).show();
    }

    public Fragment provideTrainFragment() {
        // Country 1 gets the plain training fragment and every other country gets the video one.
        // initFragment never calls this in country 20.
        if (BaseApplication.APP_COUNTRY == 1){
            return PartTimeTrainingFragment.newInstance();
        } else {
            return PartTimeVideoTrainingFragment.newInstance();
        }
    }

    /**
     * 显示是否要进行培训的弹窗
     */
    public void showTrainVideoPopup() {
        // Confirming in this popup switches to tab 3, the training slot.
        BasePopupView popupView = new XPopup.Builder(mActivity).hasShadowBg(true)
                .asCustom(new PartTrainVideoTipsPopup(mActivity, () -> switchFragment(3)));
        if (popupView == null) {
            return;
        }
        if (!popupView.isShow()) {
            popupView.show();
        }
    }

    public void requestVipJob(){
        // A non-null VIP job result shows a popup with its hourly rate. The popup's action opens
        // that job's detail page by its id.
        mPresenter.getVipJob().observe(this, vipJob -> {
            if (vipJob != null) {
                showVipJobPopup(vipJob.job_hour_rate, vipJob.job_id);
            }
        });
    }

    private void showVipJobPopup(String hourRate, String jobId) {
        BasePopupView popupView = new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(new AdhocVipJobPopup(mActivity, hourRate, () -> YYRouterService.countryPageService.startPartJobDetailActivity(jobId)));
        if (popupView == null) {
            return;
        }
        if (!popupView.isShow()) {
            popupView.show();
        }
    }

    private void showInviteRewardsPopup(InviteInfo.DataBean data) {
        // The popup appears only when data.alert is true. Its action opens the invite-friends
        // screen only if the profile component service is available.
        if (data.alert == true) {
            new XPopup.Builder(mActivity).hasShadowBg(true)
                    .asCustom(new InviteFriendsEarnRewardsPopup(mActivity, data, () -> {
                        IProfileComponentService profileComponentService = YYRouterService.profileComponentService;
                        if (profileComponentService != null) {
                            profileComponentService.startInviteFriendActivity();
                        }
                    })).show();
        }
    }

    private void initAIRobotDraggable() {
        // Builds the button only once, so repeated or sticky events return here.
        if (mAiImageLayout != null) {
            return;
        }
        int screenW = ScreenUtils.getScreenW(this);
        int screenH = ScreenUtils.getScreenH(this);
        mAiImageLayout = CommUtils.inflate(R.layout.layout_ai_robot_image);
        // A click opens the fixed link in SaleSmartyWebActivity with an empty title.
        mAiImageLayout.setOnClickListener(v -> {
            String faqTitle = "";
            String faqLink = "https://chat.ssrchat.com/service/YOUR_SERVICE_ID";
            SaleSmartyWebActivity.startInstance(faqTitle, faqLink);
        });
        // The default position is 90 dp from the right edge and at 68% of the screen height. On a
        // 1080 x 2400 px screen at 3 px per dp, left is 1080 - 210 - 60 = 810 and top is 1632.
        new SonnyJackDragView.Builder().setActivity(this)
                .setDefaultLeft(screenW - CommUtils.dip2px(70) - CommUtils.dip2px(20))
                .setDefaultTop((int) (screenH * 0.68f))
                .setNeedNearEdge(false)
                .setView(mAiImageLayout).build();
    }
}
