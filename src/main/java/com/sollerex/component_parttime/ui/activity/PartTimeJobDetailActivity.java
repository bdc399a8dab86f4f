/*
 * Shows one part-time job's details and drives the user's apply, waiting-list and cancel actions
 * for it. init reads the job id from a deep link or from the "notifJobId" extra and asks the view
 * model for the detail. The observed result goes to popupJobDetail, which fills the header, picks
 * the bottom button state and rebuilds the tab pager of child fragments. A tap on the apply button
 * passes a chain of checks and popups (bank info, login, agreement, employer confirmation, server
 * check, deposit, confirmation, skills, apply method) before the view model applies. The view
 * model answers through the IJobDetailNewView callbacks further down. mCurrentJobDetail, mJobId
 * and mJobButtonStatus are shared by all these steps and are replaced on each detail load.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.adapter.BannerGlobalAdapter;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyUtil;
import com.google.android.material.tabs.TabLayout;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.calderio.componentservice.utils.YYSendChatManager;
import com.calderio.componentservice.widget.popup.AdhocAutoTopupDepositPopup;
import com.calderio.componentservice.widget.popup.AdhocMakeSureEmployerPopup;
import com.calderio.componentservice.widget.popup.AdhocNewsMemberTopupPopup;
import com.calderio.componentservice.widget.popup.BankInfoConfirmPopup;
import com.calderio.componentservice.widget.popup.SelectSharePopup;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.calderio.router.yyWalletComponent.IYYWalletComponentService;
import com.sollerex.component_parttime.bean.CancelActionBundel;
import com.sollerex.component_parttime.bean.response.JobAccept;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;
import com.sollerex.component_parttime.mvvm.view.IJobDetailNewView;
import com.sollerex.component_parttime.mvvm.view.INotifyHideButtonCallback;
import com.sollerex.component_parttime.mvvm.vm.PartTimeJobDetailSuperViewModel;
import com.sollerex.component_parttime.ui.fragment.job.EmployerGalleryFragment;
import com.sollerex.component_parttime.ui.fragment.job.PartJobDetailCompanyDesFragment;
import com.sollerex.component_parttime.ui.fragment.job.PartJobDetailFaqFragment;
import com.sollerex.component_parttime.ui.fragment.job.PartJobDetailFragment;
import com.sollerex.component_parttime.ui.fragment.job.PartJobDetailGroomingFragment;
import com.sollerex.component_parttime.ui.fragment.job.PartJobDetailHowReportFragment;
import com.sollerex.component_parttime.ui.fragment.job.PartJobDetailPaymentProcessFragment;
import com.sollerex.component_parttime.ui.fragment.job.PartJobDetailPromotionsFragment;
import com.sollerex.component_parttime.ui.fragment.job.PartJobDetailSlotsFragment;
import com.sollerex.component_parttime.widget.dialog.ApplyWaitingPopupManager;
import com.sollerex.component_parttime.widget.dialog.BritainApplyJobSuccessPopup;
import com.sollerex.component_parttime.widget.dialog.JustAGuestImproveAdditionalInfoPopup;
import com.sollerex.component_parttime.widget.dialog.PartJobAerYouSurePopup;
import com.sollerex.component_parttime.widget.dialog.PartJobSelectMethodPopup;
import com.sollerex.component_parttime.widget.dialog.RedPacketPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * 兼职详情页：上半部分相对固定，下半部分是Tab切换的Fragment
 */
public class PartTimeJobDetailActivity extends BasicYYActivity<PartTimeJobDetailSuperViewModel> implements OnRefreshListener,
        View.OnClickListener, IJobDetailNewView, INotifyHideButtonCallback {

    private ViewGroup mFlContent;
    private ImageView mIvJobBack;
    private TextView mTvJobTitle;
    private TabLayout mTabLayout;
    /**
     * Arrow that moves the pager one tab forward; onPageSelected hides it on the last tab and
     * shows it on every other tab.
     */
    private View mIvTabRight;
    protected LinearLayout mTitleDirectionLL; //跳转到地图地址页面
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mImageViewPhotoCover;
    private ProgressBar mProgressBarJobDetail;
    private ViewGroup mFrameLayoutButtons;
    protected LinearLayout mLlJobDetailApply;
    protected LinearLayout mLlJobDetailApplyShare;
    protected LinearLayout mButtonApply; //申请职位
    private TextView mTvBtnsApply;
    protected LinearLayout mLlJobDetailCancel;
    protected LinearLayout mLlJobDetailCancelShare;
    protected LinearLayout llCooperativeMerchantsGroup; //合作商群
    protected LinearLayout llCooperativeMerchantsCall; //合作商电话
    protected LinearLayout llCooperativeMerchantsShare; //合作商分享
    protected LinearLayout llCooperativeMerchantsWhatsapp; //合作商whatsapp
    protected LinearLayout mButtonCancel; //取消报名
    private ImageView mIvYyChat;
    private TextView mTvCancelStatusMessage;
    /**
     * Inflated lazily by inflateRedpacketWebview. mWebview, mIvCloseRedpacket and
     * mIvRedpacketRules stay null until that first inflation.
     */
    private ViewStub mViewStubRedpacket;
    private WebView mWebview;
    /**
     * A null value here is how inflateRedpacketWebview tells that the stub has not been inflated
     * yet, because a ViewStub can be inflated only once.
     */
    private View mIvCloseRedpacket;
    private View mIvRedpacketRules;
    private ViewPager mViewPager;
    private Banner mBannerEmployerImgs;
    private View mLlGalleryBox;

    private ViewPagerFragmentAdapter mPageAdapter;
    private PartJobDetailFragment mPartJobDetailFragment; //详情的Fragment
    private PartJobDetailSlotsFragment mPartJobDetailSlotsFragment; //岗位的Fragment
    private PartJobDetailPaymentProcessFragment mPaymentProcessFragment; //付款流程的Fragment
    private PartJobDetailFaqFragment mPartJobDetailFaqFragment; //FAQ的Fragment
    private PartJobDetailPromotionsFragment mDetailPromotionsFragment; //推荐与分享赚钱的Fragment
    private PartJobDetailHowReportFragment mHowToReportFragment; //如何签到与报到的Fragment
    protected PartJobDetailGroomingFragment mGroomingFragment; //仪容仪表的Fragment
    private PartJobDetailCompanyDesFragment mCompanyDesFragment; //公司介绍Fragment
    /**
     * Full employer picture list handed to the gallery page under "imgs"; the banner shows at most
     * the first eight of these.
     */
    private ArrayList<String> mGalleryImageUrls; //相册的资源链接

    /**
     * Replaced on each load that returns a non-null job. Many handlers read it without fetching
     * again, so it holds the job data from the last load.
     */
    public JobDetailInfo.JobDetail mCurrentJobDetail; //当前的兼职Bean数据类
    /**
     * Taken from the deep link or the notifJobId extra. It stays null when the deep link's country
     * does not match the app, and initData then sends no request.
     */
    private String mJobId;

    public CustomDialog mApplyCustomDialog;
    /**
     * One instance is shared by the failure dialog and the success dialog; showApplySuccessDialog
     * checks whether it is showing before it builds a new one.
     */
    private CustomDialog mApplyResultDialog;

    protected List<String> titleList = new ArrayList<>();
    /**
     * Tag looked up in the support FragmentManager so that a detail fragment already registered
     * there is reused rather than created again.
     */
    private final static String FRAGMENT_TAG = "PartJobDetailFragment";
    /**
     * Holds one of show_apply, show_call_phone, show_cancel, show_accept_reject, show_is_full,
     * show_cancel_waiting or show_no_view, set by popupBottomButtons. updateButtons, onClick,
     * realClickApplyButton and checkWaitingOrApply all branch on it. It is empty until the first
     * detail load.
     */
    private String mJobButtonStatus = "";
    /**
     * Set by onRefresh and cleared after popupJobDetail, so child fragments get onPageRefresh only
     * for a pull-to-refresh or an autoRefresh, not for the first load.
     */
    private boolean isRefresh = false; //是否是刷新
    private final static String CAN_APPLY_BTN = "1"; //显示申请按钮的标识
    /**
     * Lets onPageSelected bring the bottom buttons back on the first tab only when no child
     * fragment has asked to hide them through notifyHideButtons.
     */
    private boolean isFragmentShowedStatus = true; //子Fragment是否要求显示底部按钮

    /**
     * These three are filled from the cancel event in initObserver just before cancelJobById is
     * called with them.
     */
    private String cancelType;
    private String cancelReason;
    private String cancelFilePath;

    /**
     * The right arrow reads it to move to mCurPagePosition + 1.
     */
    private int mCurPagePosition = 0; //当前的tablayout的index

    private boolean isNeedRecheck = false; //是否需要二次校验

    /**
     * Chat contact behind the chat icon: socialize when it is present, else recruiter_whats_app.
     * It is always empty for country codes 4 and above.
     */
    private String mRecruiterWhatsApp; //招聘人员的WhatsApp

    /**
     * Both red packet values come from the JobAccept of a successful apply and are passed to the
     * page's setImageType call in clickImage.
     */
    private String mRedpacketFaceValue; //红包的面额
    private int mRedpacketNoShow = 0; //红包的no_show参数
    protected boolean isUserApplied = false; //默认用户未申请
    /**
     * Read again from the cached profile on each apply tap until it is true. It is also set true
     * after requireConfirmBankInfo succeeds, and from then on apply taps skip the bank check.
     */
    boolean isConfirmedBankInfo = false; //标识用户是否已经确认银行信息
    /**
     * A false value in either of these two browse flags makes onResume reload the detail.
     * popupJobDetail works out both flags again on every load.
     */
    private boolean isMalayEnableBrowseJob = true; //是否满足条件浏览兼职
    private boolean isSingaporeEnableBrowseJob = true; //是否满足浏览职位信息

    //是否已同意Casual Agreement
    private boolean isAgreeCasualAgreementAustraliaPerth = false;

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.activity_parttime_job_detail;
    }

    @Override
    public void init() {
        // Views and listeners are bound first because initData at the end starts the request, and
        // its observer fills those views.
        initView();
        initListener();
        Intent intent = getIntent();
        // A data URI means the page was opened from a shared link. Otherwise the id comes from the
        // notifJobId extra that startInstance puts in.
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            YYLogUtils.w("parttime uri: " + uri);
            String country;
            // The link's country must match the app's country code, for example code 6 with
            // "australia" or code 20 with "australia_perth". Only then is its id query parameter
            // used, and a missing country counts as "singapore".
            if (CheckUtil.isEmpty(uri.getQueryParameter("country"))) {
                country = "singapore"; //未带国家参数时默认新加坡
            } else {
                country = uri.getQueryParameter("country");
            }
            // Each branch pairs one APP_COUNTRY code with one country string and does the same
            // thing: it logs and stores the id query parameter, which is itself null if the link
            // has no id.
            if (BaseApplication.APP_COUNTRY == 0 && country.equals("singapore")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 1 && country.equals("malaysia")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 2 && country.equals("hongkong")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 3 && country.equals("thailand")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 4 && country.equals("indonesia")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 5 && country.equals("philippines")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 6 && country.equals("australia")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 7 && country.equals("dubai")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 8 && country.equals("vietnam")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 9 && country.equals("cambodia")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 10 && country.equals("korea")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 11 && country.equals("japan")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 12 && country.equals("america")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 13 && country.equals("italy")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 14 && country.equals("spain")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 15 && country.equals("france")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 16 && country.equals("germany")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 17 && country.equals("britain")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 18 && country.equals("canada")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 19 && country.equals("netherlands")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else if (BaseApplication.APP_COUNTRY == 20 && country.equals("australia_perth")) {
                String string = uri.getQueryParameter("id");
                YYLogUtils.w("parttime id : " + string);
                mJobId = string;
            } else {
                // No match leaves mJobId null, so initData sends no request, and the dialog's OK
                // closes the page. The country name fills both placeholders of the message.
                CustomDialog cutomDialog = new CustomDialog(this);
                cutomDialog.setTitle(R.string.alert)
                        .setMessage(String.format(getString(R.string.shared_job_not_match), SalaryUtils.getCurCountryName(country), SalaryUtils.getCurCountryName(country)))
                        .setPositiveButton(R.string.ok, view -> finish());
                // Showing a dialog on a finishing or destroyed activity fails with a bad window
                // token, so it is shown only while the activity is alive.
                if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                    cutomDialog.show();
                }
            }
        } else {
            mJobId = intent.getStringExtra("notifJobId");
        }
        // Runs after both branches; with a null or empty id it does nothing.
        initData();
    }

    /**
     * Returns the fragment the FragmentManager already holds under FRAGMENT_TAG, or a new instance
     * if there is none. popupJobDetail then passes the job data to whichever instance comes back.
     */
    public PartJobDetailFragment obtainDetailFragment() {
        PartJobDetailFragment fragment = null;
        fragment = (PartJobDetailFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        return fragment != null ? fragment : new PartJobDetailFragment();
    }

    /**
     * Binds views by id. The red packet views are not bound here because they live inside the
     * ViewStub and do not exist until it is inflated.
     */
    private void initView() {
        mFlContent = findViewById(com.sollerex.component_parttime.R.id.fl_content);
        mIvJobBack = findViewById(com.sollerex.component_parttime.R.id.iv_job_back);
        mTvJobTitle = findViewById(com.sollerex.component_parttime.R.id.tv_job_title);
        mTabLayout = findViewById(com.sollerex.component_parttime.R.id.tabLayout);
        mIvTabRight = findViewById(com.sollerex.component_parttime.R.id.iv_tab_right);
        mTitleDirectionLL = findViewById(com.sollerex.component_parttime.R.id.ll_job_detail_share);
        mRefreshLayout = findViewById(com.sollerex.component_parttime.R.id.refresh_layout);
        mImageViewPhotoCover = findViewById(com.sollerex.component_parttime.R.id.image_view_photo_cover);
        mProgressBarJobDetail = findViewById(com.sollerex.component_parttime.R.id.progress_bar_job_detail);
        mFrameLayoutButtons = findViewById(com.sollerex.component_parttime.R.id.frame_layout_buttons);
        mLlJobDetailApply = findViewById(com.sollerex.component_parttime.R.id.ll_job_detail_apply);
        mLlJobDetailApplyShare = findViewById(com.sollerex.component_parttime.R.id.ll_job_detail_apply_share);
        mButtonApply = findViewById(com.sollerex.component_parttime.R.id.button_apply);
        mTvBtnsApply = findViewById(com.sollerex.component_parttime.R.id.tv_btns_apply);
        mLlJobDetailCancel = findViewById(com.sollerex.component_parttime.R.id.ll_job_detail_cancel);
        mLlJobDetailCancelShare = findViewById(com.sollerex.component_parttime.R.id.ll_job_detail_cancel_share);
        llCooperativeMerchantsGroup = findViewById(com.sollerex.component_parttime.R.id.ll_cooperative_merchants_group);
        llCooperativeMerchantsCall = findViewById(com.sollerex.component_parttime.R.id.ll_cooperative_merchants_call);
        llCooperativeMerchantsShare = findViewById(com.sollerex.component_parttime.R.id.ll_cooperative_merchants_share);
        llCooperativeMerchantsWhatsapp = findViewById(com.sollerex.component_parttime.R.id.ll_cooperative_merchants_whatsapp);
        mButtonCancel = findViewById(com.sollerex.component_parttime.R.id.button_cancel);
        mIvYyChat = findViewById(com.sollerex.component_parttime.R.id.iv_yy_chat);
        mTvCancelStatusMessage = findViewById(com.sollerex.component_parttime.R.id.tv_cancel_status_message);
        mViewStubRedpacket = findViewById(com.sollerex.component_parttime.R.id.view_stub_redpacket);
        mViewPager = findViewById(com.sollerex.component_parttime.R.id.view_pager);
        mBannerEmployerImgs = findViewById(com.sollerex.component_parttime.R.id.banner_employer_imgs);
        mLlGalleryBox = findViewById(com.sollerex.component_parttime.R.id.ll_gallery_box);
        View state_view = findViewById(com.sollerex.component_parttime.R.id.status_view);
        // On Android 15 (VANILLA_ICE_CREAM) and later, the spacer view takes the status bar height
        // so the content starts below the bar. On older versions the spacer collapses to zero
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The cast requires status_view's parent to be a LinearLayout; any other parent type
            // would throw ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) state_view.getLayoutParams();
            layoutParams.height = EasyUtil.getStateBarHeight(this);
            state_view.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) state_view.getLayoutParams();
            layoutParams.height = 0;
            state_view.setLayoutParams(layoutParams);
        }
    }

    /**
     * @param isCooperate    是否是合作的商家
     * @param isHasBusSchedule   // 是否有订车信息
     * @param isHasHowToReport   // 是否有签到与报道
     * @param isHasGrooming      // 是否有仪容仪表
     * @param isHasPromotions    // 是否有推广与分享赚钱
     * @param companyDescription 公司介绍
     */
    private void initViewPager(boolean isCooperate, boolean isHasBusSchedule, boolean isHasHowToReport, boolean isHasGrooming,
                               boolean isHasPromotions, String companyDescription) {
        // Tabs and fragments are rebuilt from scratch on every detail load, so both lists are
        // cleared first. Index 0 is always the detail fragment, and onPageSelected treats it as
        // the only tab that shows the bottom buttons.
        titleList.clear();
        mPresenter.mFragments.clear();
        mPartJobDetailFragment = obtainDetailFragment();
        mPresenter.mFragments.add(mPartJobDetailFragment);
        titleList.add(getString(R.string.job_detail));
        // The FAQ tab is included unless the country code is 1 or 17. Worked example: country 0,
        // not cooperative, how-to-report on, grooming and promotions off, description present
        // gives Detail, Slots, How to report, Payment process, FAQs and Company information, six
        // tabs.
        check2AddChildFragment(isCooperate, isHasBusSchedule, isHasHowToReport, isHasGrooming, isHasPromotions, BaseApplication.APP_COUNTRY != 1 && BaseApplication.APP_COUNTRY != 17, companyDescription);
        // The old adapter is detached before a new one is set, so the pager drops the pages built
        // from the previous fragment list.
        if (mPageAdapter != null) {
            mViewPager.setAdapter(null);
        }
        mPageAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mPresenter.mFragments);
        mViewPager.setAdapter(mPageAdapter);
        // Keeps every other page alive next to the current one; for example six tabs give a limit
        // of five. With a single tab, ViewPager raises the limit of 0 to its minimum of 1.
        mViewPager.setOffscreenPageLimit(titleList.size() - 1);
        // Tabs are added by hand and not through setupWithViewPager. titleList and
        // mPresenter.mFragments must therefore keep the same order and length, or tab i would open
        // the wrong page.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < titleList.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            // Each tab uses a custom layout whose tab_text view shows the title at the same index.
            View view = getLayoutInflater().inflate(com.sollerex.component_parttime.R.layout.tab_job_detail_category, null);
            tab.setCustomView(view);
            TextView tabTextView = view.findViewById(com.sollerex.component_parttime.R.id.tab_text);
            tabTextView.setText(titleList.get(i));
            mTabLayout.addTab(tab);
        }
        //Tab 根据选中的tab 实现ViewPager的切换
        mViewPager.clearOnPageChangeListeners();
        // Listeners are cleared before new ones are added, so repeated detail loads do not stack
        // handlers.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page and tab stay in sync without a loop in either direction. Selecting an
                // already selected tab only fires a reselect, and setCurrentItem on the page that
                // is already current returns early.
                mCurPagePosition = position;
                mTabLayout.selectTab(mTabLayout.getTabAt(position));
                // Only the first tab shows the bottom buttons and the status message. The buttons
                // come back only when no fragment has hidden them, and the message only when the
                // user has applied.
                if (position == 0) {
                    if (isFragmentShowedStatus) {
                        mFrameLayoutButtons.setVisibility(View.VISIBLE);
                    }
                    if (!CheckUtil.isEmpty(mCurrentJobDetail.getJob().work_status_describe)) {
                        mTvCancelStatusMessage.setVisibility(View.VISIBLE);
                    }
                } else {
                    mFrameLayoutButtons.setVisibility(View.GONE);
                    mTvCancelStatusMessage.setVisibility(View.GONE);
                }
                // The next-tab arrow hides on the last index, for example index 5 of six tabs.
                mIvTabRight.setVisibility(position != titleList.size() - 1 ? View.VISIBLE : View.GONE);
                // FLAG_SECURE is set while the page at index 2 is shown, which blocks screenshots
                // and screen recording of it, and it is cleared on every other page. Which tab
                // sits at index 2 depends on the tab list built for this job.
                setScreenshotEnable(position != 2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //Tab的切换 要根据当前选中的tab选择对应的ViewPager
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Smooth scroll to the tapped tab's page; onPageSelected then updates the buttons
                // and the arrow.
                mViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 按条件添加子Fragment与对应的Tab标题
     */
    public void check2AddChildFragment(boolean isCooperate, boolean isHasBusSchedule, boolean isHasHowToReport, boolean isHasGrooming,
                                       boolean isHasPromotions, boolean isHasFaq, String companyDescription) {
        // The order of the if blocks fixes the tab order. Each fragment added to
        // mPresenter.mFragments gets its title added to titleList in the same step. Cooperative
        // jobs never get the slots, payment process or FAQ tabs.
        if (!isCooperate) {
            // The slots and how-to-report fragments get their arguments at creation. The others
            // receive their data later in popupJobDetail through setters.
            mPartJobDetailSlotsFragment = PartJobDetailSlotsFragment.newInstance(mJobId);
            mPresenter.mFragments.add(mPartJobDetailSlotsFragment);
            titleList.add(getString(R.string.slots));
        }
        if (isHasHowToReport) {
            mHowToReportFragment = PartJobDetailHowReportFragment.newInstance(isUserApplied);
            mPresenter.mFragments.add(mHowToReportFragment);
            titleList.add(getString(R.string.how_to_report));
        }
        if (isHasGrooming) {
            mGroomingFragment = new PartJobDetailGroomingFragment();
            mPresenter.mFragments.add(mGroomingFragment);
            titleList.add(getString(R.string.grooming));
        }
        if (!isCooperate) {
            // Country code 17 never gets the payment process tab.
            if (BaseApplication.APP_COUNTRY != 17) {
                mPaymentProcessFragment = new PartJobDetailPaymentProcessFragment();
                mPresenter.mFragments.add(mPaymentProcessFragment);
                titleList.add(getString(R.string.payment_process));
            }
            if (isHasFaq) {
                mPartJobDetailFaqFragment = new PartJobDetailFaqFragment();
                mPresenter.mFragments.add(mPartJobDetailFaqFragment);
                titleList.add(getString(R.string.faqs));
            }
        }
        if (isHasPromotions) {
            mDetailPromotionsFragment = new PartJobDetailPromotionsFragment();
            mPresenter.mFragments.add(mDetailPromotionsFragment);
            titleList.add(getString(R.string.promotions));
        }
        // The company information tab appears only for country code 0 and only when the
        // description is not empty.
        if (BaseApplication.APP_COUNTRY == 0 && !CheckUtil.isEmpty(companyDescription)) {
            mCompanyDesFragment = PartJobDetailCompanyDesFragment.newInstance(companyDescription);
            mPresenter.mFragments.add(mCompanyDesFragment);
            titleList.add(CommUtils.getString(R.string.company_information));
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Apply, cancel, chat, direction and both share buttons all go to onClick, which
        // dispatches by view id.
        mRefreshLayout.setOnRefreshListener(this);
        mButtonApply.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
        mIvYyChat.setOnClickListener(this);
        mTitleDirectionLL.setOnClickListener(this);
        mLlJobDetailApplyShare.setOnClickListener(this);
        mLlJobDetailCancelShare.setOnClickListener(this);
        mIvJobBack.setOnClickListener(v -> mActivity.finish());
        // setCurrentItem clamps an index past the end to the last page, and onPageSelected hides
        // this arrow on the last tab anyway.
        mIvTabRight.setOnClickListener(view -> mViewPager.setCurrentItem(mCurPagePosition + 1, true));
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // double tap opens the gallery only once.
        RxView.clicks(mLlGalleryBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> gotoGalleryPage());
    }

    /**
     * Only sends the request; the answer arrives through mJobDetailLiveData observed in
     * initObserver. Called from init and from onRefresh, so every autoRefresh also reaches it.
     */
    public void initData() {
        if (!TextUtils.isEmpty(mJobId)) {
            mPresenter.getJobDetail(mJobId);
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        //Australia-term-conditions的协议同意后，后续的所有兼职自动同意
        LiveEventBus.get("event_agree_term_conditions_australia_perth_detail", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean agree) {
                // The flag makes later taps in onClick skip the agreement page, and the apply that
                // was waiting on the agreement resumes directly at realClickApplyButton.
                if (agree) {
                    isAgreeCasualAgreementAustraliaPerth = true;
                    realClickApplyButton(); //同意后马上提交申请
                }
            }
        });
        mPresenter.mJobDetailLiveData.observe(this, new Observer<JobDetailInfo.JobDetail>() {
            @Override
            public void onChanged(JobDetailInfo.JobDetail jobDetail) {
                // The pull-to-refresh spinner stops even when the result is empty; a null detail
                // or job keeps the previous content on screen.
                mRefreshLayout.finishRefresh();
                if (jobDetail == null || jobDetail.getJob() == null) {
                    return;
                }
                // mCurrentJobDetail must be assigned before popupJobDetail, which in several
                // places reads this field rather than its own argument.
                mCurrentJobDetail = jobDetail;
                popupJobDetail(mCurrentJobDetail);
                // Reset only after the children have been told to refresh, so the next plain load
                // does not refresh them again.
                isRefresh = false;
            }
        });

        //接收取消兼职的通知
        LiveEventBus.get("event_calcen_job_action", CancelActionBundel.class).observe(this, new Observer<CancelActionBundel>() {
            @Override
            public void onChanged(CancelActionBundel cancelActionBundel) {
                // Stores the cancel choice carried by the event and submits it. cancelJobSucces or
                // cancelJobFailed later dismisses the loading dialog shown here.
                cancelType = cancelActionBundel.type;
                cancelReason = cancelActionBundel.reason;
                cancelFilePath = cancelActionBundel.filePath;
                if (mPresenter == null) {
                    mPresenter = createPresenters(); //重新引用一下
                }
                LoadingDialogManager.get().showLoading(mActivity);
                if (CheckUtil.isEmpty(cancelType)) {
                    mPresenter.cancelJobById(mJobId, cancelFilePath, cancelReason);
                } else {
                    // A non-empty type is put in front of the reason; for example type "A" and
                    // reason "B" become "A:B". With an empty type only the reason is sent.
                    mPresenter.cancelJobById(mJobId, cancelFilePath, cancelType + ":" + cancelReason);
                }
            }
        });
    }

    /**
     * Whatsapp的分享
     */
    public void jump2Whatsapp(String whatspp) {
        String job_title = "";
        String job_date = "";
        String job_type = "";
        if (mCurrentJobDetail != null) {
            job_title = mCurrentJobDetail.getJob().getJob_title();
            job_date = mCurrentJobDetail.getJob().getDescription().getJob_date();
            job_type = mCurrentJobDetail.getJob().getDescription().getJob_type();
        }
        String shareContent = "Hey, I’m interested in this " + job_title + " job at " + job_date + ", " + job_type + ".";
        // Country code 2 opens the contact with no prefilled text.
        if (BaseApplication.APP_COUNTRY == 2) {
            shareContent = "";
        }
        YYLogUtils.w("whatsapp:" + whatspp + " shareContent:" + shareContent);
        YYSendChatManager.getInstance().sendOtherChatMessage(mActivity, whatspp, shareContent);
    }

    /**
     * Opens EmployerGalleryFragment inside PartTimeSuperActivity with the picture list set in
     * popupTopImage.
     */
    private void gotoGalleryPage() {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imgs", mGalleryImageUrls);
        PartTimeSuperActivity.startInstance(EmployerGalleryFragment.class, bundle);
    }

    /**
     * 弹出职位详情页
     *
     * @param detail
     */
    public void popupJobDetail(JobDetailInfo.JobDetail detail) {
        //是否是合作商
        boolean isCooperate = false;
        // A job is cooperative only when description.cooperate is "1". Cooperative jobs hide the
        // next-tab arrow here and lose the slots, payment and FAQ tabs.
        if (!CheckUtil.isEmpty(detail.getJob().getDescription().cooperate) && "1".equals(detail.getJob().getDescription().cooperate)) { //合作商
            isCooperate = true;
            mIvTabRight.setVisibility(View.GONE);
        } else {
            isCooperate = false;
            mIvTabRight.setVisibility(View.VISIBLE);
        }
        boolean isHasHotToReport = false;
        // These reads use mCurrentJobDetail, so the caller must have stored the detail there
        // first, as the detail observer does.
        if ("1".equals(mCurrentJobDetail.getJob().employer_how_to_report)) {
            isHasHotToReport = true;
        }
        boolean isHasPromotions = false;
        if ("1".equals(mCurrentJobDetail.getJob().employer_promotion)) {
            isHasPromotions = true;
        }
        boolean isHasGrooming = false;
        // The grooming tab needs a grooming object with a non-empty grooming_img.
        if (mCurrentJobDetail.getJob().employer_grooming != null && !CheckUtil.isEmpty(mCurrentJobDetail.getJob().employer_grooming.grooming_img)) {
            isHasGrooming = true;
        }
        // A non-empty work_status_describe is taken to mean the user has applied. The flag reaches
        // the how-to-report fragment both when it is created and through setApplied.
        if (detail.getJob() != null && !CheckUtil.isEmpty(detail.getJob().work_status_describe)) {
            isUserApplied = true;
        } else {
            isUserApplied = false;
        }
        // The header and buttons are filled before the pager is rebuilt.
        popupTopImage(detail);
        popupBottomButtons(detail);
        // Country code 19 shows a count line; for example 12 applicants and 5 needed people give
        // "12 applicants for 5 spots".
        if (BaseApplication.APP_COUNTRY == 19) {
            //Netherlands
            TextView tv = findViewById(com.sollerex.component_parttime.R.id.tv_job_detail_need_staff_and_apply_count);
            tv.setVisibility(View.VISIBLE);
            tv.setText(detail.getJob().job_apply_count + " applicants for " + detail.getJob().job_need_people_count + " spots");
        }
        // The bus schedule flag is true when bus_schedule is not empty.
        initViewPager(isCooperate, !CheckUtil.isEmpty(mCurrentJobDetail.getJob().bus_schedule), isHasHotToReport, isHasGrooming, isHasPromotions, detail.getJob().company_description);
        //初始化View
        if (mPartJobDetailFragment != null) {
            // Data is set on the fragment first. initJobDetailView, which is empty in this class,
            // runs 500 ms later through CommUtils' handler.
            mPartJobDetailFragment.setJobDetailData(detail);
            CommUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initJobDetailView(mPartJobDetailFragment);
                }
            }, 500);
            // Children get onPageRefresh only on refresh loads; on the first load this step is
            // skipped.
            if (isRefresh) {
                mPartJobDetailFragment.onPageRefresh();
            }
        }
        //加载岗位信息
        if (mPartJobDetailSlotsFragment != null) {
            String employer_id = mCurrentJobDetail.getJob().getEmployer_id();
            mPartJobDetailSlotsFragment.setJobEmployerId(employer_id);
            if (isRefresh) {
                mPartJobDetailSlotsFragment.onPageRefresh();
            }
        }
        //加载FAQ
        if (mPartJobDetailFaqFragment != null && isRefresh) {
            mPartJobDetailFaqFragment.onPageRefresh();
        }

        //付款流程数据
        if (mPaymentProcessFragment != null) {
            mPaymentProcessFragment.setWebUrl(mCurrentJobDetail.getJob().payment_process);
        }
        if (mHowToReportFragment != null) {
            String jobId = mCurrentJobDetail.getJob().getJob_id() + "";
            mHowToReportFragment.setJobId(jobId);
            mHowToReportFragment.setApplied(isUserApplied);
            if (isRefresh) {
                mHowToReportFragment.onPageRefresh();
            }
        }

        //仪容仪表的数据
        if (mGroomingFragment != null) {
            mCurrentJobDetail.getJob().getJob_id();
            mGroomingFragment.setData(mCurrentJobDetail.getJob().employer_grooming);
        }

        //推荐与分享赚钱
        if (mDetailPromotionsFragment != null) {
            String employer_id = mCurrentJobDetail.getJob().getEmployer_id();
            mDetailPromotionsFragment.setJobEmployerId(employer_id);
            if (isRefresh) {
                mDetailPromotionsFragment.onPageRefresh();
            }
        }
        // Country code 1 with enhance_info false blocks browsing and asks for additional info.
        // onResume then reloads on each return until a load brings enhance_info true.
        if (BaseApplication.APP_COUNTRY == 1 && !mCurrentJobDetail.getJob().enhance_info) {
            //显示马来提问去完善信息
            isMalayEnableBrowseJob = false;
            ApplyWaitingPopupManager.checkJobDialog(mActivity, ApplyWaitingPopupManager.CHECK_ADDITIONAL_INFO, null, null);
        } else {
            isMalayEnableBrowseJob = true;
        }
        //新加坡的游客需要完善个人信息
        UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        // A country code 0 profile whose gesture is "1" is treated as a guest and gets a blocking
        // dialog. Any other country, a missing profile or any other gesture allows browsing.
        if (profile != null && profile.getData() != null) {
            if (BaseApplication.APP_COUNTRY == 0) {
                if (!CheckUtil.isEmpty(profile.getData().gesture) && profile.getData().gesture.equals("1")) {
                    isSingaporeEnableBrowseJob = false;
                    showJustAGuestImproveAdditionalInfoDialog();
                } else {
                    isSingaporeEnableBrowseJob = true;
                }
            } else {
                isSingaporeEnableBrowseJob = true;
            }
        } else {
            isSingaporeEnableBrowseJob = true;
        }
    }

    /**
     * popup 兼职的相关辅助信息
     */
    public void popupTopImage(@NonNull JobDetailInfo.JobDetail detail) {
        JobDetailInfo.JobDetail.JobBean jb = detail.getJob();
        // The title text goes through InterNationalUtils together with the job's client value, and
        // the title view then takes focus.
        mTvJobTitle.setText(InterNationalUtils.getJobTitle(jb.getJob_title(), jb.client)); //兼职title赋值
        mTvJobTitle.setFocusable(true);
        mTvJobTitle.setFocusableInTouchMode(true);
        mTvJobTitle.requestFocus();
        //兼职封面图--> 相册的图片
        if (!CheckUtil.isEmpty(jb.employer_picture)) {
            // A copy of the full list goes to the gallery while the banner gets at most eight. For
            // example, twelve pictures give eight in the banner and twelve in the gallery.
            mGalleryImageUrls = new ArrayList<>(jb.employer_picture);
            mBannerEmployerImgs.setVisibility(View.VISIBLE);
            mLlGalleryBox.setVisibility(View.VISIBLE);
            mProgressBarJobDetail.setVisibility(View.GONE);
            mImageViewPhotoCover.setVisibility(View.GONE);
            List<String> imgList = new ArrayList<>();
            if (jb.employer_picture.size() > 8) {
                for (int i = 0; i < 8; i++) {
                    imgList.add(jb.employer_picture.get(i));
                }
            } else {
                imgList.addAll(jb.employer_picture);
            }
            mBannerEmployerImgs.setIndicator(new CircleIndicator(mContext));
            mBannerEmployerImgs.setAdapter(new BannerGlobalAdapter(imgList));
            // Tapping any banner image opens the same gallery page as the gallery box.
            mBannerEmployerImgs.setOnBannerListener((data, position) -> gotoGalleryPage());
            mBannerEmployerImgs.start();
        } else {
            mBannerEmployerImgs.setVisibility(View.GONE);
            mLlGalleryBox.setVisibility(View.GONE);
            mProgressBarJobDetail.setVisibility(View.VISIBLE);
            mImageViewPhotoCover.setVisibility(View.VISIBLE);
            //兼职封面图
            String jobImage = jb.getDescription().getJob_image();
            if (!TextUtils.isEmpty(jobImage) && URLUtil.isNetworkUrl(jobImage)) {
                mProgressBarJobDetail.setVisibility(View.VISIBLE);
                GlideImageEngine.get().imageLoad(mImageViewPhotoCover, jobImage, 0, () -> mProgressBarJobDetail.setVisibility(View.GONE));
            }
        }

        //跳转地图
        if (TextUtils.isEmpty(jb.direction_url)) {
            // The direction button keeps its space (INVISIBLE rather than GONE) when there is no
            // direction URL, so the header layout does not shift.
            mTitleDirectionLL.setVisibility(View.INVISIBLE);
        } else {
            mTitleDirectionLL.setVisibility(View.VISIBLE);
        }

        if (CheckUtil.isEmpty(jb.socialize)) {
            mRecruiterWhatsApp = jb.recruiter_whats_app;
        } else {
            mRecruiterWhatsApp = jb.socialize;
        }
        if (BaseApplication.APP_COUNTRY >= 4) {
            mRecruiterWhatsApp = "";
        }
        String job_end = jb.getDescription().job_end;
        if (!CheckUtil.isEmpty(job_end)) {
            // job_end is in seconds, and appending "000" turns it into milliseconds; for example
            // "1700000000" becomes 1700000000000 before the comparison with the current time. Past
            // the end, for tourists, or without a contact, the chat icon is hidden.
            long endDate = Long.parseLong(job_end + "000");
            if (System.currentTimeMillis() > endDate) {
                mIvYyChat.setVisibility(View.GONE);
            } else if (BaseApplication.baseApplication.isTourist()) {
                //游客不显示聊天入口
                mIvYyChat.setVisibility(View.GONE);
            } else {
                mIvYyChat.setVisibility(CheckUtil.isEmpty(mRecruiterWhatsApp) ? View.GONE : View.VISIBLE);
            }
        } else {
            mIvYyChat.setVisibility(View.GONE);
        }
        //工作状态的兼职信息
        if (!CheckUtil.isEmpty(jb.work_status_describe)) {
            // The status line shows the work status text whenever the user has applied, matching
            // the isUserApplied rule.
            mTvCancelStatusMessage.setVisibility(View.VISIBLE);
            mTvCancelStatusMessage.setText(mCurrentJobDetail.getJob().work_status_describe);
        } else {
            mTvCancelStatusMessage.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出底部按钮
     *
     * @param detail
     */
    public void popupBottomButtons(JobDetailInfo.JobDetail detail) {
        final JobDetailInfo.JobDetail.JobBean jb = detail.getJob();
        JobDetailInfo.JobDetail.SchedulesBean schedules = detail.getSchedules();
        // Only a display_apply_button value of "1" allows any button; any other value hides them
        // all.
        if (jb.getDisplay_apply_button().equals(CAN_APPLY_BTN)) { //后端控制
            // With a schedule, work_status decides. Status 1 unassigned and status 2 offer cancel,
            // status 1 assigned offers accept, statuses 3, 4 and 9 allow applying again, and any
            // other status shows nothing.
            if (schedules != null) { //已有排班记录
                if (schedules.getWork_status() == 1) {
                    if (schedules.getIs_assigned() == 0) { //未分配
                        mJobButtonStatus = "show_cancel";
                        mButtonCancel.setEnabled(true);
                    } else {
                        mJobButtonStatus = "show_accept_reject";
                    }
                } else if (schedules.getWork_status() == 2) {
                    mJobButtonStatus = "show_cancel";
                    mButtonCancel.setEnabled(true);
                } else if (schedules.getWork_status() == 3
                        || schedules.getWork_status() == 4 || schedules.getWork_status() == 9) { //可以再次申请兼职
                    mJobButtonStatus = "show_apply";
                    mButtonCancel.setEnabled(true);
                } else {
                    mJobButtonStatus = "show_no_view";
                }
            } else {
                //尚未申请兼职
                if (jb.is_full == 0) { //未满的兼职状态
                    if (jb.apply_method == 2) {
                        mJobButtonStatus = "show_call_phone"; //电话申请
                    } else {
                        if (!CheckUtil.isEmpty(jb.apply_waiting) && jb.apply_waiting.equals("1")) {
                            mJobButtonStatus = "show_is_full";
                        } else {
                            mJobButtonStatus = "show_apply";
                        }
                    }
                } else {
                    if (jb.is_waiting == 1) { //已经在等待
                        mJobButtonStatus = "show_cancel_waiting";
                    } else {
                        //变成加入队列
                        mJobButtonStatus = "show_is_full";
                    }
                }
            }
        } else {
            mJobButtonStatus = "show_no_view";
        }
        updateButtons(mJobButtonStatus);
    }

    /**
     * 按钮状态的切换
     *
     * @param type
     */
    @SuppressLint("SetTextI18n")
    private void updateButtons(String type) {
        // All four containers are hidden first so each state only has to reveal its own buttons;
        // an unknown type leaves everything hidden.
        mButtonApply.setVisibility(View.GONE);
        mButtonCancel.setVisibility(View.GONE);
        mLlJobDetailApply.setVisibility(View.GONE);
        mLlJobDetailCancel.setVisibility(View.GONE);
        if (type.equals("show_apply")) { // 1.申请按钮
            mButtonApply.setVisibility(View.VISIBLE);
            mLlJobDetailApply.setVisibility(View.VISIBLE);
            mTvBtnsApply.setText(R.string.apply_now);
            mButtonApply.setEnabled(true);
            mButtonApply.setBackgroundColor(CommUtils.getColor(R.color.profile_red));
        } else if (type.equals("show_call_phone")) { //2.电话按钮
            mButtonApply.setVisibility(View.VISIBLE);
            mLlJobDetailApply.setVisibility(View.VISIBLE);
            mTvBtnsApply.setText(R.string.contact_us);
            mButtonApply.setEnabled(true);
            mButtonApply.setBackgroundColor(CommUtils.getColor(R.color.profile_red));
        } else if (type.equals("show_cancel")) { //3.取消按钮
            mButtonCancel.setVisibility(View.VISIBLE);
            mLlJobDetailCancel.setVisibility(View.VISIBLE);
        } else if (type.equals("show_accept_reject")) { //4.接受/拒绝按钮
            // The accept state reuses the apply label and color, and onClick handles it the same
            // way as apply.
            mButtonApply.setVisibility(View.VISIBLE);
            mLlJobDetailApply.setVisibility(View.VISIBLE);
            mTvBtnsApply.setText(R.string.apply_now);
            mButtonApply.setEnabled(true);
            mButtonApply.setBackgroundColor(CommUtils.getColor(R.color.profile_red));
        } else if (type.equals("show_is_full")) { //5.已经满了,加入队列
            mButtonApply.setVisibility(View.VISIBLE);
            mLlJobDetailApply.setVisibility(View.VISIBLE);
            // The label carries the queue size; for example waiting_count 3 gives the
            // join-waiting-list text followed by " (3)".
            mTvBtnsApply.setText(CommUtils.getString(R.string.join_waiting_list) + " (" + mCurrentJobDetail.getJob().waiting_count + ")");
            mButtonApply.setEnabled(true);
            mButtonApply.setBackgroundColor(CommUtils.getColor(R.color.profile_red));
        } else if (type.equals("show_cancel_waiting")) { //6.取消等待
            mButtonApply.setVisibility(View.VISIBLE);
            mLlJobDetailApply.setVisibility(View.VISIBLE);
            mTvBtnsApply.setText(CommUtils.getString(R.string.cancel_waiting));
            mButtonApply.setEnabled(true);
            mButtonApply.setBackgroundColor(CommUtils.getColor(R.color.profile_red));
        } else { //7.全隐藏
            mButtonApply.setVisibility(View.GONE);
            mButtonCancel.setVisibility(View.GONE);
            mLlJobDetailApply.setVisibility(View.GONE);
            mLlJobDetailCancel.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void inflateRedpacketWebview(final JobAccept jobAccept) {
        // Jobs without a red packet show nothing after applying.
        if (!mCurrentJobDetail.getJob().has_red_packet) { //判断兼职是否有红包
            return;
        }
        if (mIvCloseRedpacket == null) {
            mViewStubRedpacket.inflate();
            mWebview = findViewById(com.sollerex.component_parttime.R.id.webview);
            mIvCloseRedpacket = findViewById(com.sollerex.component_parttime.R.id.iv_close_redpacket);
            mIvRedpacketRules = findViewById(com.sollerex.component_parttime.R.id.iv_redpacket_rules);
        }
        // With a red packet in the accept result, the chest page is loaded and the "webkit" bridge
        // is attached. Without one, a different page loads with no bridge and only the close
        // button.
        if (jobAccept != null && jobAccept.red_packet != null) { //判断用户是否领到红包
            mRedpacketFaceValue = jobAccept.red_packet.face_value;
            mRedpacketNoShow = jobAccept.no_show;
            mIvCloseRedpacket.setVisibility(View.VISIBLE);
            mIvRedpacketRules.setVisibility(View.VISIBLE);
            // Closing hides the overlay and destroys the WebView.
            mIvCloseRedpacket.setOnClickListener(v -> {
                mIvCloseRedpacket.setVisibility(View.GONE);
                mIvRedpacketRules.setVisibility(View.GONE);
                mWebview.setVisibility(View.GONE);
                destroyWebview();
            });
            mIvRedpacketRules.setOnClickListener(v -> {
                GlobalWebActivity.startInstance(CommUtils.getString(R.string.rules), YYConstants.API_BASE_URL + "/red_packet/rules.html");
            });
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.getSettings().setDefaultTextEncodingName("utf-8");
            // Background color 0 plus alpha 0 make the WebView transparent over the detail page.
            mWebview.setBackgroundColor(0);
            mWebview.getBackground().setAlpha(0);
            // Country code 0 loads a different red packet page from all other countries.
            if (BaseApplication.APP_COUNTRY == 0) {
                YYLogUtils.e("宝箱web-url:" + YYConstants.API_BASE_URL + "/red_packet/red-packet.html");
                mWebview.loadUrl(YYConstants.API_BASE_URL + "/red_packet/red-packet.html");
            } else {
                YYLogUtils.e("宝箱web-url:" + YYConstants.API_BASE_URL + "/red_packet/index.html");
                mWebview.loadUrl(YYConstants.API_BASE_URL + "/red_packet/index.html");
            }
            // The bridge object keeps jobAccept for the popup it shows when the page's animation
            // ends.
            mWebview.addJavascriptInterface(new AndroidAndJsInterface(jobAccept), "webkit");
        } else { //未拿到红包
            mIvCloseRedpacket.setVisibility(View.VISIBLE);
            mIvRedpacketRules.setVisibility(View.GONE);
            mIvCloseRedpacket.setOnClickListener(v -> {
                mIvCloseRedpacket.setVisibility(View.GONE);
                mIvRedpacketRules.setVisibility(View.GONE);
                mWebview.setVisibility(View.GONE);
                destroyWebview();
            });
            mWebview.getSettings().setJavaScriptEnabled(true);
            mWebview.getSettings().setDefaultTextEncodingName("utf-8");
            mWebview.setBackgroundColor(0);
            mWebview.getBackground().setAlpha(0);
            YYLogUtils.e("未拿到红包的 web-url:" + YYConstants.API_BASE_URL + "/red_packet/robot.html");
            mWebview.loadUrl(YYConstants.API_BASE_URL + "/red_packet/robot.html");
        }
    }

    /**
     * Clears the cache and child views, then destroys the WebView; it runs when the overlay is
     * closed and when the animation ends.
     */
    private void destroyWebview() {
        if (mWebview != null) {
            mWebview.clearCache(true);
            mWebview.removeAllViews();
            mWebview.destroy();
        }
    }

    @Override
    public void notifyHideButtons() {
        // Called by child fragments through INotifyHideButtonCallback. The flag keeps the buttons
        // hidden when the user comes back to the first tab.
        mFrameLayoutButtons.setVisibility(View.GONE);
        mTvCancelStatusMessage.setVisibility(View.GONE);
        isFragmentShowedStatus = false;
    }

    @Override
    public void notifyShowButtons() {
        mFrameLayoutButtons.setVisibility(View.VISIBLE);
        // The status message comes back only if the user has applied, that is, when
        // work_status_describe is not empty.
        if (!CheckUtil.isEmpty(mCurrentJobDetail.getJob().work_status_describe)) {
            mTvCancelStatusMessage.setVisibility(View.VISIBLE);
        }
        isFragmentShowedStatus = true;
    }

    public static void startInstance(String jobId) {
        // Starts from the application context, which requires FLAG_ACTIVITY_NEW_TASK. The job id
        // travels in the notifJobId extra, which init reads when the intent has no data URI.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, PartTimeJobDetailActivity.class);
        intent.putExtra("notifJobId", jobId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setScreenshotEnable(boolean enable) {
        // FLAG_SECURE on the window blocks screenshots and screen recording; clearing it allows
        // them again.
        if (enable) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public PartTimeJobDetailSuperViewModel createPresenters() {
        return new PartTimeJobDetailSuperViewModel(this);
    }

    /**
     * Hook run 500 ms after the detail fragment gets its data; it is empty in this class.
     */
    public void initJobDetailView(PartJobDetailFragment reconmemndFragment) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        //不保存Fragment的状态
        outState.remove("android:support:fragments");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel goes through checkCancelNum2Cancel, which opens the cancel page or the limit
        // alert, and the tap is tracked.
        if (id == com.sollerex.component_parttime.R.id.button_cancel) { //取消
            checkCancelNum2Cancel();
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Cancel_Btn");
        } else if (id == com.sollerex.component_parttime.R.id.button_apply) { //申请
            // Bank check: a country code 0 user with a bank statement code but no confirmation
            // time must confirm first. That tap stops there, and the user taps apply again after
            // confirming.
            if (!isConfirmedBankInfo) {
                UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                if (profile != null && profile.getData() != null && profile.getData().getInfo() != null) {
                    String bank_code = profile.getData().getInfo().getInfo_bank_statement();
                    String bankId = profile.getData().getInfo().info_bank_id;
                    String bankName = profile.getData().getInfo().info_bank_name;
                    isConfirmedBankInfo = !CheckUtil.isEmpty(profile.getData().getInfo().info_bank_confirmed_at);
                    if (BaseApplication.APP_COUNTRY == 0 && !isConfirmedBankInfo && !CheckUtil.isEmpty(bank_code)) {
                        showBankInfoConfirmPopup(bankId, bankName, bank_code);
                        return;
                    }
                }
            }
            // Nothing happens before a detail has loaded.
            if (mCurrentJobDetail != null && mCurrentJobDetail.getJob() != null) {
                // An empty saved token means the user is logged out, so the login page opens
                // instead of the apply flow.
                String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                if (TextUtils.isEmpty(token)) {
                    if (YYRouterService.appService != null) {
                        YYRouterService.appService.startYYJobLoginActivity();
                    }
                } else {
                    //澳洲珀斯在申请/接受/加入队列时需要先同意Casual Agreement
                    if (BaseApplication.APP_COUNTRY == 20 && (mJobButtonStatus.equals("show_apply") || mJobButtonStatus.equals("show_accept_reject") || mJobButtonStatus.equals("show_is_full"))) {
                        // Only an agreement value starting with "http" opens the page. Agreeing
                        // posts the event seen in initObserver, which resumes the apply. Other
                        // states, such as cancel waiting or call phone, skip this check.
                        if (mCurrentJobDetail.getJob() != null && !CheckUtil.isEmpty(mCurrentJobDetail.getJob().agreement) && mCurrentJobDetail.getJob().agreement.startsWith("http") && !isAgreeCasualAgreementAustraliaPerth) {
                            AustraliaPerthTermWebActivity.startInstance("", mCurrentJobDetail.getJob().agreement, "Casual Agreement", true);
                        } else {
                            realClickApplyButton();
                        }
                    } else {
                        realClickApplyButton();
                    }
                }
            }
        } else if (id == com.sollerex.component_parttime.R.id.iv_yy_chat) { //跳转Whatsapp
            // The chat tap is tracked even when there is no contact to open.
            if (!CheckUtil.isEmpty(mRecruiterWhatsApp)) {
                jump2Whatsapp(mRecruiterWhatsApp);
            }
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Chat_Btn");
        } else if (id == com.sollerex.component_parttime.R.id.ll_job_detail_apply_share //申请时的分享按钮
                || id == com.sollerex.component_parttime.R.id.ll_job_detail_cancel_share) { //取消后分享按钮
            // Share needs a loaded job to build its link and text.
            if (mCurrentJobDetail != null && mCurrentJobDetail.getJob() != null) {
                showShare();
            }
        } else if (id == com.sollerex.component_parttime.R.id.ll_job_detail_share) { //快速到达
            if (mCurrentJobDetail != null && mCurrentJobDetail.getJob() != null) {
                GlobalWebActivity.startInstance(getString(R.string.direction), mCurrentJobDetail.getJob().direction_url);
            }
        }
    }

    /**
     * 真正的去执行申请兼职
     */
    private void realClickApplyButton() {
        // Branches on mJobButtonStatus. Cancel waiting asks for confirmation, call phone opens a
        // dial dialog for job_contact_no, apply_job 1 shows the employer confirmation popup first,
        // and every other state goes straight to checkWaitingOrApply.
        if (mJobButtonStatus.equals("show_cancel_waiting")) { //取消等待
            cancelWaitingWithDialog();
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Cancel_Btn");
        } else if (mJobButtonStatus.equals("show_call_phone")) { //联系方式
            // Without a contact number the tap does nothing.
            if (mCurrentJobDetail == null || mCurrentJobDetail.getJob() == null || CheckUtil.isEmpty(mCurrentJobDetail.getJob().job_contact_no)) {
                return;
            }
            YYCallPhoneManager.getInstance().showCallPhoneDialog(mActivity, mCurrentJobDetail.getJob().job_contact_no);
        } else if (mCurrentJobDetail.getJob().apply_job == 1 && !mJobButtonStatus.equals("show_cancel_waiting")) { //先确认雇主信息
            // The employer popup is posted 150 ms later through CommUtils' handler and shown only
            // if it is not already showing. Its confirm continues to checkWaitingOrApply.
            CommUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    XPopup.Builder builder = new XPopup.Builder(mActivity).moveUpToKeyboard(false).hasShadowBg(true);
                    BasePopupView basePopupView = builder.asCustom(new AdhocMakeSureEmployerPopup(mActivity, () -> checkWaitingOrApply()));
                    if (basePopupView != null && !basePopupView.isShow()) {
                        basePopupView.show();
                    }
                }
            }, 150);
        } else { //这里是申请职位
            checkWaitingOrApply();
        }

    }

    /**
     * 检查点击→可以申请职位或者等待职位
     */
    private void checkWaitingOrApply() {
        isNeedRecheck = false;
        // Joining the waiting list and applying share the same server check; isFull picks which
        // call follows it.
        final boolean isFull = mJobButtonStatus.equals("show_is_full");
        // A null type from applyJobCheck ends the flow here. A non-null type opens the matching
        // ApplyWaitingPopupManager dialog, and only that dialog's success callback goes on.
        mPresenter.applyJobCheck(mJobId, isFull).observe(PartTimeJobDetailActivity.this, type -> {
            if (type != null) {
                isNeedRecheck = true; //校验失败
                ApplyWaitingPopupManager.checkJobDialog(mActivity, type, mCurrentJobDetail, isNeedWhatsapp -> {
                    //成功校验之后
                    YYLogUtils.w("校验成功-是否需要WhatsApp :" + isNeedWhatsapp);
                    isNeedRecheck = false;
                    if (isFull) {//回调中才可以继续执行申请
                        // Waiting-list joins skip the deposit and confirmation popups;
                        // applyWaitingSuccess and applyWaitingFailed below handle the outcome.
                        mPresenter.waitingApply(mJobId);
                    } else {
                        checkOldMemberDepositTipsPopup();
                    }
                });
            }
        });
    }

    /**
     * 需要押金时先弹出押金提示
     */
    private void checkOldMemberDepositTipsPopup() {
        if (mCurrentJobDetail == null || mCurrentJobDetail.getJob() == null) {
            return;
        }
        JobDetailInfo.JobDetail.JobBean jobBean = mCurrentJobDetail.getJob();
        // deposit_box 1 shows the deposit top-up popup first, and its callback goes on to
        // areYouSurePopup. Otherwise the confirmation opens directly.
        if (jobBean.deposit_box == 1) {
            XPopup.Builder popupBuilder = new XPopup.Builder(mActivity).moveUpToKeyboard(false)
                    .hasShadowBg(Boolean.TRUE);
            BasePopupView popupView = popupBuilder.asCustom(new AdhocAutoTopupDepositPopup(mActivity, this::areYouSurePopup));
            if (popupView != null) {
                if (!popupView.isShow()) {
                    popupView.show();
                }
            }
        } else {
            areYouSurePopup();
        }
    }

    /**
     * 申请前的确认弹框
     */
    public void areYouSurePopup() {
        if (mCurrentJobDetail == null || mCurrentJobDetail.getJob() == null) {
            return;
        }
        JobDetailInfo.JobDetail.JobBean jobBean = mCurrentJobDetail.getJob();
        // Date and type fall back to empty strings when the description or the value is missing.
        String jobDate = "";
        String jobType = "";
        if (jobBean.getDescription() != null && !CheckUtil.isEmpty(jobBean.getDescription().getJob_date())) {
            jobDate = jobBean.getDescription().getJob_date();
        } else {
            jobDate = "";
        }
        if (jobBean.getDescription() != null && !CheckUtil.isEmpty(jobBean.getDescription().getJob_type())) {
            jobType = jobBean.getDescription().getJob_type();
        } else {
            jobType = "";
        }
        XPopup.Builder popupBuilder = new XPopup.Builder(mActivity).hasShadowBg(Boolean.TRUE);
        // The popup gets the hourly rate, VIP and deduction values, date, type and contract_with.
        // On confirm, a cached profile with skills goes on to chooseMethod2Apply; otherwise the
        // skills page opens and this apply ends.
        popupBuilder.asCustom(new PartJobAerYouSurePopup(mActivity, jobBean.getDescription().getHourly_rate(), jobBean.is_vip, jobBean.vip_cancel_deduction, jobBean.lateness_deduction, jobDate, jobType, jobBean.contract_with, () -> {
            UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
            if (profile != null && profile.getData() != null && !CheckUtil.isEmpty(profile.getData().getSkills())) {
                chooseMethod2Apply();
            } else {
                YYRouterService.profileComponentService.startEmployeeSkillsActivity(null);
            }
        })).show();
    }

    /**
     * 展示申请结果
     */
    private void showApplyDialog(boolean applySuccess, String msg, final JobAccept jobAccept, boolean popApplySuccessDialog) {
        if (mActivity == null) {
            return;
        }
        if (applySuccess) {
            showApplySuccessDialog(msg, jobAccept, popApplySuccessDialog);
        } else {
            // A failure reuses one dialog instance and sets the new message each time; touches
            // outside the dialog do not close it.
            if (mApplyResultDialog == null) {
                mApplyResultDialog = new CustomDialog(mActivity);
            }
            mApplyResultDialog.setTitle(R.string.apply_failure).setMessage(msg).setPositiveButton(getString(R.string.ok), view -> mApplyResultDialog.dismiss()).setCanceledOnTouchOutside(false);
            if (mApplyResultDialog != null && !mApplyResultDialog.isShowing() && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                mApplyResultDialog.show();
                // The negative button's background is set only after show, once the dialog is on
                // screen.
                mApplyResultDialog.getNegativeButton().setBackgroundResource(R.drawable.google_button_selector_appblue);
            }
        }
    }

    /**
     * 展示申请成功-->分享赚红包
     */
    public void showApplySuccessDialog(String msg, final JobAccept jobAccept, boolean popApplySuccessDialog) {
        // A dialog is built only while no result dialog is currently showing. An earlier dialog,
        // including one from a failed apply, is replaced once it has been closed.
        if (mApplyResultDialog == null || !mApplyResultDialog.isShowing()) {
            // Country code 17 with a video, image or document in adhoc_job gets the media popup
            // instead of the plain dialog.
            if (BaseApplication.APP_COUNTRY == 17 && jobAccept != null && jobAccept.adhoc_job != null &&
                    (!CheckUtil.isEmpty(jobAccept.adhoc_job.video) || !CheckUtil.isEmpty(jobAccept.adhoc_job.other_image) || !CheckUtil.isEmpty(jobAccept.adhoc_job.other_document))) {
                //英国并且有多媒体
                showBritainApplyJobSuccessDialog(jobAccept);
                return;
            }
            mApplyResultDialog = new CustomDialog(mActivity);
            // Country code 10 uses a fixed literal title instead of the string resource.
            if (BaseApplication.APP_COUNTRY == 10) {
                mApplyResultDialog.setTitle("지원 보류");
            } else {
                mApplyResultDialog.setTitle(R.string.apply_successfully);
            }
            // OK posts action_job_changed so listening screens can refresh, then shows the red
            // packet overlay if the job has one. Country code 2 also opens the payment process
            // page.
            mApplyResultDialog.setMessage(msg).setPositiveButton(R.string.ok, view -> {
                LiveEventBus.get("action_job_changed", Boolean.class).post(Boolean.TRUE); //申请职位成功，通知刷新页面
                mApplyResultDialog.dismiss();
                inflateRedpacketWebview(jobAccept);
                if (BaseApplication.APP_COUNTRY == 2) {
                    //跳转付款流程的页面
                    GlobalWebActivity.startInstance("付款流程", mCurrentJobDetail.getJob().payment_process);
                }
            });
            if (mApplyResultDialog != null && !mApplyResultDialog.isShowing() && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                mApplyResultDialog.show();
            }
        }
    }

    /**
     * 英国去显示申请的兼职成功
     *
     * @param jobAccept
     */
    private void showBritainApplyJobSuccessDialog(JobAccept jobAccept) {
        // Each document the user taps is reported through viewDocument with the job id and that
        // document's URL.
        new XPopup.Builder(mActivity).hasShadowBg(Boolean.TRUE).asCustom(new BritainApplyJobSuccessPopup(mActivity, jobAccept, new BritainApplyJobSuccessPopup.OnClickListener() {
            @Override
            public void onClick(String url) {
                mPresenter.viewDocument(mJobId, url);
            }
        })).show();
    }

    /**
     * 展示分享的申请
     */
    private void showSharePopup(String jobDetailUrl, String jobTitle) {
        // Bottom sheet, closable with back, that receives the share text and the link.
        new XPopup.Builder(mActivity).popupPosition(PopupPosition.Bottom).dismissOnBackPressed(Boolean.TRUE).hasShadowBg(Boolean.TRUE).asCustom(new SelectSharePopup(mActivity, jobTitle, jobDetailUrl)).show();
    }

    public void chooseMethod2Apply() {
        if (mCurrentJobDetail == null || mCurrentJobDetail.getJob() == null) {
            return;
        }
        // With a whats_app contact on the job, the user chooses between applying in the app and
        // messaging. Without one, the in-app apply runs directly, and the view model answers
        // through the view callbacks below.
        String whatsApp = mCurrentJobDetail.getJob().whats_app;
        if (!CheckUtil.isEmpty(whatsApp)) {
            XPopup.Builder builder = new XPopup.Builder(mActivity).hasShadowBg(Boolean.TRUE);
            builder.asCustom(new PartJobSelectMethodPopup(mActivity, new PartJobSelectMethodPopup.OnChooseMethodListener() {
                @Override
                public void chooseYYCircle() { //选择内部申请
                    if (mPresenter == null) {
                        mPresenter = createPresenters(); //重新引用一下
                    }
                    mPresenter.applyJobById(mJobId);
                }

                @Override
                public void chosoeWhatsapp() {
                    jump2Whatsapp(whatsApp);
                }
            })).show();
        } else {
            if (mPresenter == null) {
                mPresenter = createPresenters(); //重新引用一下
            }
            mPresenter.applyJobById(mJobId);
        }
    }

    /**
     * 展示取消兼职结果
     */
    private void showCancelDialog(boolean isSuccess, String errorMsg) {
        // On success, an empty errorMsg is replaced by the default message, and cancelJobSucces
        // always passes "". After OK, a success posts action_job_changed and closes the page,
        // while a failure only closes the dialog.
        String title = "";
        String msg = errorMsg;
        if (isSuccess) {
            title = getString(R.string.cancel_job_success);
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.cancel_job_success_message);
            }
        } else {
            title = getString(R.string.cancel_failure);
        }
        final CustomDialog mCancelCustomDialog = new CustomDialog(mActivity);
        mCancelCustomDialog.setTitle(title);
        mCancelCustomDialog.setMessage(msg).setPositiveButton(R.string.ok, view -> {
            mCancelCustomDialog.dismiss();
            if (isSuccess) {
                LiveEventBus.get("action_job_changed", Boolean.class).post(Boolean.TRUE); //取消职位成功，通知刷新页面
                mActivity.finish();
            }
        });
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            mCancelCustomDialog.show();
        }
    }

    @Override
    public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
        // Marks the load as a refresh so popupJobDetail also tells the child fragments to reload.
        isRefresh = true;
        initData();
    }

    @Override
    public void getDayRecommendJobsSuccess(List<JobInfo.JobBean.ResultBean> beans, final JobAccept jobAccept, String msg) {
        // With no recommendations it falls back to the plain success dialog, using the default
        // message when msg is empty.
        if (CheckUtil.isEmpty(beans)) {
            showApplyDialog(true, CheckUtil.isEmpty(msg) ? CommUtils.getString(R.string.message_apply_successful) : msg, jobAccept, false);
            return;
        }
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setTitle(R.string.apply_successfully);
        // Yes opens the day's recommendation list with the job date, the beans, jobAccept and the
        // red packet flag, while No shows the red packet overlay here. Both post
        // action_job_changed first.
        customDialog.setMessage(CommUtils.getString(R.string.message_apply_successful) + "\n" + CommUtils.getString(R.string.we_recommended_other_available)).setPositiveButton(CommUtils.getString(R.string.yes), view -> {
            LiveEventBus.get("action_job_changed", Boolean.class).post(Boolean.TRUE); //申请职位成功，通知刷新页面
            customDialog.dismiss();
            JobDayRecommendListActivity.startInstance(mCurrentJobDetail.getJob().getDescription().getJob_date(), new ArrayList<>(beans), jobAccept, mCurrentJobDetail.getJob().has_red_packet);
        }).setNegativeButton(CommUtils.getString(R.string.no), view -> {
            LiveEventBus.get("action_job_changed", Boolean.class).post(Boolean.TRUE); //申请职位成功，通知刷新页面
            customDialog.dismiss();
            inflateRedpacketWebview(jobAccept);
        });
        if (!customDialog.isShowing() && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            customDialog.show();
        }
    }

    @Override
    public void applyJobSuccess(String msg, final JobAccept jobAccept, String jobId, boolean applySuccessDisplayDia) {
        LoadingDialogManager.get().dismissLoading();
        // The apply button is greyed and disabled at once. The auto refresh then reloads the
        // detail, and popupBottomButtons sets the buttons again from the server state.
        mButtonApply.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
        mButtonApply.setEnabled(false);
        mRefreshLayout.autoRefresh(); //申请成功后刷新
        // When the server asks for the dialog, it is shown directly with the server's message,
        // which the view model passes in jobId. Otherwise recommendations for the day are fetched
        // first.
        if (applySuccessDisplayDia) {
            showApplyDialog(true, jobId, jobAccept, true);
        } else {
            mPresenter.getDayRecommondJobs(msg, jobAccept, jobId);
        }
    }

    @Override
    public void applyJobDeposit() {
        // Called when the apply needs a wallet top-up; it shows the top-up popup instead of a
        // result dialog.
        showNewMemberPopupPopup(); //弹框
    }

    @Override
    public void applyJobFailed(String msg) {
        LoadingDialogManager.get().dismissLoading();
        showApplyDialog(false, msg, null, false);
    }

    @Override
    public void cancelJobFailed(String msg) {
        LoadingDialogManager.get().dismissLoading();
        showCancelDialog(false, msg);
    }

    @Override
    public void cancelJobSucces() {
        LoadingDialogManager.get().dismissLoading();
        showCancelDialog(true, "");
    }

    @Override
    public void applyWaitingSuccess() {
        // The message is the waiting success text formatted with the job type. OK reloads the
        // detail so the button follows the server state, and no dialog appears if no detail is
        // loaded.
        mButtonApply.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
        mButtonApply.setEnabled(false);
        if (mCurrentJobDetail != null) {
            String job_type = mCurrentJobDetail.getJob().getDescription().getJob_type();
            String msg = String.format(getString(R.string.apply_waiting_success_msg), job_type);
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.setTitle(CommUtils.getString(R.string.alert)).setMessage(msg).setPositiveButton(R.string.ok, view -> {
                dialog.dismiss();
                mRefreshLayout.autoRefresh();
            });
            if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void applyWaitingFailed(String msg) {
        showApplyDialog(false, msg, null, false);
    }

    /**
     * 显示银行验证弹框
     */
    public void showBankInfoConfirmPopup(final String bankId, final String bankName, final String bankCode) {
        // Confirm sends the bank id and statement code to the server. Edit opens the bank edit
        // page through the part-time router service when that service is present.
        XPopup.Builder mBuilder = new XPopup.Builder(mActivity).hasShadowBg(Boolean.TRUE);
        BasePopupView basePopupView = mBuilder.asCustom(new BankInfoConfirmPopup(mActivity, bankCode, new BankInfoConfirmPopup.BankInfoConfirm() {

            @Override
            public void onConfirm() {
                requireConfirmBankInfo(bankId, bankCode);
            }

            @Override
            public void onEdit() {
                IPartTimeComponentService partTimeComponentService = YYRouterService.partTimeComponentService;
                if (partTimeComponentService != null) {
                    partTimeComponentService.startConfirmBankInfoEditPage(bankId, bankName, bankCode);
                }
            }
        }));
        if (basePopupView != null) {
            if (!basePopupView.isShow()) {
                basePopupView.show();
            }
        }
    }

    /** 确认当前用户的银行信息 */
    private void requireConfirmBankInfo(String bankId, String bankStatement) {
        // Only a true result posts the "2005" event and marks the bank as confirmed; a false or
        // null result means the next apply tap shows the popup again.
        mPresenter.confirmBankInfo(bankId, bankStatement).observe(PartTimeJobDetailActivity.this, isSuccess -> {
            if (isSuccess != null && isSuccess) {
                LiveEventBus.get("2005", Boolean.class).post(Boolean.TRUE); //通知个人信息中心变更个人信息
                isConfirmedBankInfo = true;
            }
        });
    }

    /**
     * 展示分享
     */
    public void showShare() {
        // The base link is chosen by country code; the last branch covers code 0 and any code not
        // listed. The job id is then appended to it.
        String url = "";
        if (BaseApplication.APP_COUNTRY == 1) { //马来
            url = "https://malaysia.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 2) { //香港
            url = "https://hongkong.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 3) { //泰国
            url = "https://thailand.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 4) { //印尼
            url = "https://indonesia.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 5) { //菲律宾
            url = "https://thailand.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 6) { //澳洲
            url = "https://australia.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 7) { //迪拜
            url = "https://uae.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 8) { //越南
            url = "https://vietnam.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 9) { //柬埔寨
            url = "https://cambodia.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 10) { //韩国
            url = "https://korea.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 11) { //日本
            url = "https://japan.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 12) { //美国
            url = "https://america.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 13) { //意大利
            url = "https://italy.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 14) { //西班牙
            url = "https://spain.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 15) { //法国
            url = "https://france.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 16) { //德国
            url = "https://germany.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 17) { //英国
            url = "https://britain.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 18) { //加拿大
            url = "https://canada.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 19) { //荷兰
            url = "https://netherlands.jobportal.example/partTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 20) { //澳洲珀斯
            url = "https://australia-perth.jobportal.example/partTimeJobsDetails?job_id=";
        } else { //新加坡
            url = "https://sg.jobportal.example/partTimeJobsDetails?job_id=";
        }
        // The tap is tracked even when no detail has loaded, in which case no popup opens.
        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Share_Btn");
        if (mCurrentJobDetail != null) {
            String job_type = mCurrentJobDetail.getJob().getDescription().getJob_type();
            String job_title = mCurrentJobDetail.getJob().getJob_title();
            String job_start = mCurrentJobDetail.getJob().getDescription().job_start; //开始时间
            String job_end = mCurrentJobDetail.getJob().getDescription().job_end; //结束时间
            String job_date = "";
            // Country code 19 uses its own date formatters. Both forms build "start - end, "
            // followed by a second formatting of the start stamp.
            if (BaseApplication.APP_COUNTRY == 19) { //Netherlands
                job_date = DateAndTimeUtil.stampToDate3Netherlands(job_start) + " - " + DateAndTimeUtil.stampToDate3Netherlands(job_end) + ", " + DateAndTimeUtil.stampToDate11Netherlands(job_start);
            } else {
                job_date = DateAndTimeUtil.stampToDate3(job_start) + " - " + DateAndTimeUtil.stampToDate3(job_end) + ", " + DateAndTimeUtil.stampToDate(job_start);
            }
            url = url + mCurrentJobDetail.getJob().getJob_id();
            // The share text is "[type is hiring title on date ] link " followed by the copy hint
            // string.
            String jobTitle = "[" + job_type + " is hiring " + job_title + " on " + job_date + " ] " + url + " " + CommUtils.getString(R.string.copy_and_paste_the_whole_content);
            showSharePopup(url, jobTitle);
        }
    }

    /**
     * Bridge registered as "webkit" on the red packet page. JavaScript calls its methods on a
     * WebView thread rather than the UI thread, so each method moves to the UI thread with
     * runOnUiThread.
     */
    public class AndroidAndJsInterface {
        private JobAccept mJobAccept;

        public AndroidAndJsInterface(JobAccept jobAccept) {
            mJobAccept = jobAccept;
        }

        @JavascriptInterface
        public void clickImage() { //点击宝箱准备加载图片
            Log.e("Tag", "准备加载图片");
            mActivity.runOnUiThread(() -> {
                if (mWebview != null) {
                    String jsName = "";
                    if (BaseApplication.APP_COUNTRY == 0) {
                        jsName = "javascript:setImageType" + "(" + 1 + ")";
                    } else {
                        // Country code 0 passes the fixed argument 1, and the other countries pass
                        // face value and no-show. For example, face value "5" and no_show 0 give
                        // javascript:setImageType(5,0).
                        jsName = "javascript:setImageType" + "(" + mRedpacketFaceValue + "," + mRedpacketNoShow + ")";
                    }
                    YYLogUtils.w("调用的JS:" + jsName);
                    mWebview.loadUrl(jsName);
                    mIvCloseRedpacket.setVisibility(View.VISIBLE);
                    mIvRedpacketRules.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void endH5Animate() { //H5动画结束
            mActivity.runOnUiThread(() -> {
                XPopup.Builder builder = new XPopup.Builder(mActivity).hasShadowBg(true);
                // When the page's animation ends, the native red packet popup with the accept data
                // replaces the overlay, and the WebView is torn down.
                builder.asCustom(new RedPacketPopup(mActivity, mJobAccept)).show();
                if (mWebview != null) {
                    mIvCloseRedpacket.setVisibility(View.GONE);
                    mIvRedpacketRules.setVisibility(View.GONE);
                    mWebview.setVisibility(View.GONE);
                    destroyWebview();
                }
            });
        }
    }

    /** 新会员充值的弹框 */
    private void showNewMemberPopupPopup() {
        if (mCurrentJobDetail == null || mCurrentJobDetail.getJob() == null) {
            return;
        }
        XPopup.Builder popupBuilder = new XPopup.Builder(mActivity).moveUpToKeyboard(false)
                .hasShadowBg(Boolean.TRUE);
        BasePopupView popupView =
                popupBuilder.asCustom(new AdhocNewsMemberTopupPopup(mActivity, mCurrentJobDetail.getJob().new_member == 1, () -> {
                    IYYWalletComponentService salaryCardComponentService =
                            YYRouterService.salaryCardComponentService;
                    if (salaryCardComponentService != null) {
                        salaryCardComponentService.startEWalletTopUpActivity(mCurrentJobDetail.getJob().getJob_id() + "");
                    }
                }));
        if (popupView != null) {
            if (!popupView.isShow()) {
                popupView.show();
            }
        }
    }

    /** 校验是否还能取消，能取消则进入取消页面 */
    private void checkCancelNum2Cancel() {
        if (mCurrentJobDetail != null && mCurrentJobDetail.getJob() != null) {
            // can_cancel false shows the limit alert instead. Without a loaded detail the cancel
            // page opens with no check; in both opening paths it receives the job id and
            // is_cancel_job true.
            if (mCurrentJobDetail.getJob().can_cancel) {
                Intent intent = new Intent(mActivity, CancelJobActivity.class);
                intent.putExtra("job_id", mJobId);
                intent.putExtra("is_cancel_job", true);//区分是取消兼职还是取消等待的申请
                startActivity(intent);
            } else {
                CustomDialog cutomDialog = new CustomDialog(mActivity);
                cutomDialog.setTitle(R.string.alert).setMessage(CommUtils.getString(R.string.every_person_is_entitled_to_only)).setPositiveButton(R.string.ok, view -> {
                    cutomDialog.dismiss();
                });
                if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                    cutomDialog.show();
                }
            }
        } else {
            Intent intent = new Intent(mActivity, CancelJobActivity.class);
            intent.putExtra("job_id", mJobId);
            intent.putExtra("is_cancel_job", true);//区分是取消兼职还是取消等待的申请
            startActivity(intent);
        }
    }

    /**
     * 取消等待，弹窗
     */
    private void cancelWaitingWithDialog() {
        CustomDialog dialog = new CustomDialog(mActivity);
        dialog.setTitle(R.string.alert).setMessage(CommUtils.getString(R.string.are_you_sure_you_want_to_cancel)).setNegativeButton(R.string.no, view -> {
            dialog.dismiss();
        })
        .setPositiveButton(R.string.yes, view -> {
            dialog.dismiss();
            // Yes sends waiting_id to cancelWaiting. On success the button greys out, a toast
            // shows, event_waiting_canceled is posted and the detail reloads; No only closes the
            // dialog.
            mPresenter.cancelWaiting(mCurrentJobDetail.getJob().waiting_id).observe(PartTimeJobDetailActivity.this, isSuccess -> {
                if (isSuccess) {
                    mButtonApply.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
                    mButtonApply.setEnabled(false);
                    ToastUtils.get().showSuccessText(mActivity, "Successful");
                    LiveEventBus.get("event_waiting_canceled").post(Boolean.TRUE);
                    mRefreshLayout.autoRefresh(); //取消成功后刷新
                }
            });
        });
        if (mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return while either browse flag is false, so additional info completed
        // on another page is picked up when the user comes back.
        if (!isMalayEnableBrowseJob || !isSingaporeEnableBrowseJob) {
            mRefreshLayout.autoRefresh(); //重新刷新数据
        }
    }

    /**
     * 显示用户的兼职的个人信息的不完善的提示
     */
    private void showJustAGuestImproveAdditionalInfoDialog() {
        // The popup cannot be dismissed by back or by an outside touch, so the user must choose:
        // going back closes the detail page, and taking the session opens the additional-info
        // editor and also closes it.
        XPopup.Builder builder = new XPopup.Builder(mActivity).moveUpToKeyboard(false).dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true).hasShadowBg(true);
        builder.asCustom(new JustAGuestImproveAdditionalInfoPopup(mActivity, new JustAGuestImproveAdditionalInfoPopup.OnClickOnlineSessionDialogListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onTakeOnlineSession() {
                YYRouterService.countryPageService.startEditAdditionalActivity();
                finish();
            }
        })).show();
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }
}
