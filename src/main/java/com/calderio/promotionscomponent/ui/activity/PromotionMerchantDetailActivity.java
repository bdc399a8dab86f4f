/*
 * Shows one merchant's promotion detail. It reads the merchant id from the launching intent, takes
 * a latitude and longitude from the stored location values or from a one-shot location lookup, and
 * then asks the view model to load the detail. When the view model's live data delivers a result,
 * the header texts, logo and image banner are filled, and the same object is posted on an event
 * bus for other listeners. A two-page ViewPager holds an overview fragment and an offers fragment,
 * and two header tabs follow the current page. Share popups hand the selected contact ids on to a
 * message-sending method.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.adapter.BannerGlobalAdapter;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.adapter.BannerRectangleCircleIndicator;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.MyFirendGroups;
import com.calderio.componentservice.widget.popup.SelectSharePopup;
import com.calderio.componentservice.widget.popup.ShareAllContactPopup;
import com.calderio.componentservice.widget.view.GpsEnableSnackBar;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.PromotionMerchantDetailResponseData;
import com.calderio.promotionscomponent.mvp.presenter.PromotionMerchantDetailViewModel;
import com.calderio.promotionscomponent.ui.fragment.PromotionMerchantOffersFragment;
import com.calderio.promotionscomponent.ui.fragment.PromotionMerchantOverviewFragment;
import com.calderio.router.YYRouterService;
import com.calderio.router.imComponent.IMComponentService;
import com.sollerex.lib_map.Gps;
import com.sollerex.lib_map.util.OnceLastLocationManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The generic argument makes mPresenter the detail view model. That object holds the state this
 * activity shares with it: the merchant id, the coordinates and the last loaded detail.
 */
public class PromotionMerchantDetailActivity
        extends BasicYYActivity<PromotionMerchantDetailViewModel> {

    private EasyTitleBar mEasyTitle;
    private ViewPager mViewPager;
    private ConstraintLayout mOverviewCl;
    private ConstraintLayout mOffersCl;
    private ImageView mOverviewLineIv;
    private ImageView mOffersLineIv;
    private ConstraintLayout mTopCl;
    private TextView mMerchantNameTv;
    private TextView mIndustryTv;
    private TextView mAddressTv;
    private ImageView mMerchantLogoIv;
    private Banner mBanner;
    /**
     * The order of this list sets the page indices, with 0 for overview and 1 for offers. The tab
     * clicks and changeTable rely on those indices.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private PromotionMerchantOverviewFragment mOverviewFragment;
    private PromotionMerchantOffersFragment mOffersFragment;
    private ViewPagerFragmentAdapter mViewPagerAdapter;

    /**
     * The activity is started from the application context returned by CommUtils. Android requires
     * FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity context. The extra key
     * must match the one read in getDataFromIntent.
     */
    public static void startInstance(String employerId) {

        Intent intent = new Intent(CommUtils.getContext(),
                PromotionMerchantDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("employer_admin_id", employerId);
        CommUtils.getContext().startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);

        // The id must be on the view model before initView runs, because initView passes it to the
        // offers fragment's constructor.
        mPresenter.mEmployerAdminId = intent.getStringExtra("employer_admin_id");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promotion_merchant_detail;
    }

    private void initView() {
        mEasyTitle = findViewById(R.id.easy_title_bar);

        mViewPager = findViewById(R.id.view_pager);
        mOverviewCl = findViewById(R.id.cl_promotion_merchant_detail_overview);
        mOffersCl = findViewById(R.id.cl_promotion_merchant_detail_offers);
        mOverviewLineIv = findViewById(R.id.iv_promotion_merchant_detail_overview_line);
        mOffersLineIv = findViewById(R.id.iv_promotion_merchant_detail_offers_line);

        mTopCl = findViewById(R.id.cl_promotion_merchant_detail_top);
        mMerchantNameTv = findViewById(R.id.tv_promotion_merchant_detail_name);
        mIndustryTv = findViewById(R.id.tv_promotion_merchant_detail_industry);
        mAddressTv = findViewById(R.id.tv_promotion_merchant_detail_address);
        mMerchantLogoIv = findViewById(R.id.iv_promotion_merchant_detail_logo);
        mBanner = findViewById(R.id.banner);

        mOverviewFragment = new PromotionMerchantOverviewFragment();
        mOffersFragment = new PromotionMerchantOffersFragment(mPresenter.mEmployerAdminId);
        mFragments.add(mOverviewFragment);
        mFragments.add(mOffersFragment);
        mViewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        // A limit of 2 covers both pages, so neither fragment is torn down when the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mViewPagerAdapter);

        // Marks the overview tab as selected so the header matches the pager's starting page 0.
        mOverviewCl.setSelected(true);
    }

    private void initListener() {
        // With throttleFirst, the first tap goes through and any further taps within the next
        // second are dropped.
        RxView.clicks(mOverviewCl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mViewPager.setCurrentItem(0);
                });
        RxView.clicks(mOffersCl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mViewPager.setCurrentItem(1);
                });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab taps call setCurrentItem, which leads here, so taps and swipes share this
                // one path for updating the header.
                changeTable(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Every position other than 0 is treated as the offers page; with two pages that can only be
     * 1.
     */
    private void changeTable(int position) {
        if (position == 0) {
            mOverviewCl.setSelected(true);
            mOffersCl.setSelected(false);
            mOverviewLineIv.setVisibility(View.VISIBLE);
            mOffersLineIv.setVisibility(View.GONE);
        } else {
            mOverviewCl.setSelected(false);
            mOffersCl.setSelected(true);
            mOverviewLineIv.setVisibility(View.GONE);
            mOffersLineIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init() {
        initView();
        initListener();
        // Both stored coordinate strings must be non-empty to load at once. If either is missing,
        // a location lookup runs first.
        String lat = YYLocationConfig.myLatitude;
        String lng = YYLocationConfig.myLongitude;
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
            mPresenter.mLat = lat;
            mPresenter.mLong = lng;
            initData();
        } else {
            getLastLocation();
        }

    }

    /**
     * 获取最后位置
     */
    private void getLastLocation() {
        // 判断定位服务是否打开
        if (!CommUtils.isGPSEnable()) {
            GpsEnableSnackBar.getInstance().showGpsSnackBar(mContext, mTopCl);
            return;
        }
        // Asks for both fine and coarse location. The lambda shows the loading dialog and then
        // starts the lookup.
        PermissionEngine.get().requestPermission(mActivity, () -> {
            LoadingDialogManager.get().showLoading(mActivity);
            startLocation();
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void initData() {
        // The loading dialog shown here is closed in the live data observer.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getPromotionMerchantDetailData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The observer is bound to this activity's lifecycle, so it stops receiving results once
        // the activity is destroyed.
        mPresenter.mMerchantDetailLiveData.observe(this, new Observer<PromotionMerchantDetailResponseData>() {
            @Override
            public void onChanged(PromotionMerchantDetailResponseData mDetailData) {

                // The dialog is dismissed before the null check. A null result still closes it,
                // but leaves the views unchanged and posts nothing.
                LoadingDialogManager.get().dismissLoading();
                if (mDetailData != null) {
                    // Keeps the latest detail on the view model.
                    mPresenter.mDetailData = mDetailData;
                    mMerchantNameTv.setText(mDetailData.merchant_name);
                    mIndustryTv.setText(mDetailData.industry);
                    // For example, point_name "Mall" and distance "1.2km" produce "Mall (1.2km)".
                    mAddressTv.setText(mDetailData.point_name + " " + "(" + mDetailData.distance + ")");
                    GlideImageEngine.get().imageLoad(mMerchantLogoIv, mDetailData.merchant_logo);

                    List<PromotionMerchantDetailResponseData.PromotionImageData> promotion = mDetailData.promotion;
                    // The banner is set up only when there is at least one promotion. It gets one
                    // cover_image per promotion, in list order.
                    if (promotion != null && promotion.size() > 0) {
                        List<String> images = new ArrayList<>();
                        for (int i = 0; i < mDetailData.promotion.size(); i++)
                            images.add(mDetailData.promotion.get(i).cover_image);
                        // Ties the banner to the activity's lifecycle before the indicator and
                        // adapter are set and playback starts.
                        mBanner.addBannerLifecycleObserver(mActivity);
                        mBanner.setIndicator(new BannerRectangleCircleIndicator(mActivity));
                        mBanner.setAdapter(new BannerGlobalAdapter(images));
                        mBanner.start();
                    }

                    // Posted after the header is filled. Subscribers must use the same key string
                    // and type to receive the detail.
                    LiveEventBus
                            .get("event_send_promotion_merchant_detail", PromotionMerchantDetailResponseData.class)
                            .post(mDetailData);
                }
            }
        });
    }

    private void showShare() {
        // Records a tracker action under a fixed key; nothing else happens here.
        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Promotions_Detail_Share_Btn");
    }

    /**
     * 分享弹窗
     * @param title 标题
     * @param subTitle 子标题
     */
    private void showSharePopup(String title, String subTitle) {
        // Opens a bottom-anchored popup with a shadow background that closes on back.
        // SelectSharePopup receives subTitle before title.
        new XPopup.Builder(mActivity)
                .popupPosition(PopupPosition.Bottom)//若不设置，则会根据点击的位置进行自适应
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .asCustom(new SelectSharePopup(mActivity, subTitle, title, new SelectSharePopup.OnSelectContactListener() {
                    @Override
                    public void onSelectAll(ArrayList<MyFirendGroups> myFirendGroups) {
                        //选择所有朋友
                        showAllContactPopupFromShare(myFirendGroups);
                    }

                    @Override
                    public void onSelectContact(String accId) {
                        //选择某个好友
                        List<String> accIdList = new ArrayList<>();
                        // A single contact is wrapped in a one-element list, so both share paths
                        // call sendCustomMessage with the same list type.
                        accIdList.add(accId);
                        sendCustomMessage(accIdList);
                    }
                }))
                .show();
    }

    /**
     * Uses the same popup style as the first share popup. Its callback forwards the chosen id list
     * to sendCustomMessage.
     */
    private void showAllContactPopupFromShare(ArrayList<MyFirendGroups> myFirendGroups) {
        new XPopup.Builder(mContext)
                .popupPosition(PopupPosition.Bottom)//若不设置，则会根据点击的位置进行自适应
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .asCustom(new ShareAllContactPopup(mActivity, myFirendGroups, listAccId -> sendCustomMessage(listAccId)))
                .show();
    }

    private void sendCustomMessage(List<String> listAccId) {
        IMComponentService imComponentService = YYRouterService.imComponentService;
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Asks for the last known location once. The result is observed with this activity's
        // lifecycle.
        OnceLastLocationManager
                .getInstance()
                .getLocation(mActivity)
                .observe(this, new Observer<Gps>() {
                    @Override
                    public void onChanged(Gps gps) {
                        double latitude = gps.getLatitude();
                        double longitude = gps.getLongitude();
                        // The coordinates are stored as strings to match the view model's string
                        // fields. Each emitted location calls initData again, which reloads the
                        // detail.
                        mPresenter.mLat = String.valueOf(latitude);
                        mPresenter.mLong = String.valueOf(longitude);
                        initData();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the snackbar that getLastLocation may have shown. That snackbar belongs to a
        // shared instance obtained through getInstance, which can outlive this activity.
        GpsEnableSnackBar.getInstance().hideSnackBar();
    }
}
