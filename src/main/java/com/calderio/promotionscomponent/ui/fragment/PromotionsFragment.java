/*
 * Shows a promotions home screen: a scrolling promotion list whose header holds a banner carousel,
 * a paged category grid with dot indicators, and horizontal rows for deals, one-for-one offers,
 * featured promotions, featured brands and onboarded brands. init wires the listeners first. It
 * then either reuses stored coordinates or asks for location permission and a one-off fix. Either
 * way, initData hands latitude and longitude to the presenter and requests home data and the first
 * list page. The presenter answers through the IPromotionView callbacks, which refill the
 * fragment's lists in place and notify the adapters built over those same lists in initViews.
 * Pull-to-refresh repeats both requests, and load-more fetches the next page, stepping mCurPage
 * back if that fails.
 */
package com.calderio.promotionscomponent.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.adapter.BannerGlobalAdapter;
import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.adapter.BannerRectangleCircleIndicator;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.widget.view.GpsEnableSnackBar;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.CategoryGridViewAdapter;
import com.calderio.promotionscomponent.adapter.CategoryViewPagerAdapter;
import com.calderio.promotionscomponent.adapter.FeaturedBrandAdapter;
import com.calderio.promotionscomponent.adapter.PromotionBrandOnboardAdapter;
import com.calderio.promotionscomponent.adapter.PromotionFeaturedAdapter;
import com.calderio.promotionscomponent.adapter.PromotionHomeAdapter;
import com.calderio.promotionscomponent.adapter.PromotionListAdapter;
import com.calderio.promotionscomponent.bean.PromotionBean;
import com.calderio.promotionscomponent.bean.response.HomePromotionResponseData;
import com.calderio.promotionscomponent.mvp.presenter.PromotionPresenter;
import com.calderio.promotionscomponent.mvp.view.IPromotionView;
import com.calderio.promotionscomponent.ui.activity.FeaturedPromotionActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionCategoryActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionDetailActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionMerchantDetailActivity;
import com.calderio.promotionscomponent.ui.activity.PromotionMerchantListActivity;
import com.calderio.router.YYRouterService;
import com.sollerex.lib_map.Gps;
import com.sollerex.lib_map.util.OnceLastLocationManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for the featured "view all" text and as the view the presenter
 * calls back into; every callback works on views and adapters created in initViews.
 */
public class PromotionsFragment extends BasicFragment<PromotionPresenter> implements View.OnClickListener,IPromotionView {
    /**
     * ****************************属性定义******************************
     */
    private Banner mBanner;
    /**
     * Its refresh listener reissues both requests; finishRefresh and getPromotionListSuccess stop
     * its spinner.
     */
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Made visible by init and initData, and hidden again by finishRefresh once a home-data
     * response, successful or failed, arrives.
     */
    private View mLlPlaceholderView;
    private TextView mViewAllTv, mBrandOnboardViewAllTv;
    private ImageView mBannerDivider;
    private RecyclerView mFeaturedPromotionRecyclerView, mDealsRecyclerView, m1For1RecyclerView, mFeaturedBrandRecyclerView,
            mBrandOnboardRecyclerView;
    private ViewPager mViewPagerCategory;
    private LinearLayout mLlDot, mFeaturedPromotionsLL, mBrandOnboardLL, mDealsOfTheDayLl, m1For1Ll, mFeaturedBrandLl;
    private PromotionListAdapter mAdapter;
    private PromotionFeaturedAdapter mFeaturedAdapter;
    private FeaturedBrandAdapter mFeatureBandAdapter;
    private PromotionBrandOnboardAdapter mBrandOnboardAdapter;
    private PromotionHomeAdapter mDealsAdapter, m1For1Adapter;
    /**
     * Backing list of the main adapter: replaced on a non-empty first page and appended to on each
     * non-empty load-more page. Item clicks read promotion ids from it by position.
     */
    private List<PromotionBean> mDatas = new ArrayList<>();

    //banner数据
    private List<String> mBannerImgList = new ArrayList<>();
    /**
     * Each of these lists is given to its adapter once in initViews and afterwards only cleared
     * and refilled, so the adapters and the click handlers that index into them always read the
     * same list object.
     */
    private List<HomePromotionResponseData.FeatureBrandData> mFeaturedBandsList = new ArrayList<>();
    private List<HomePromotionResponseData.HomePromotionData> mDealsList = new ArrayList<>();
    private List<HomePromotionResponseData.HomePromotionData> m1For1sList = new ArrayList<>();
    private List<HomePromotionResponseData.FeatureData> mFeatureList = new ArrayList<>();
    /**
     * Filled in the same order as mBannerImgList, so a banner click position selects the matching
     * BannerData.
     */
    private List<HomePromotionResponseData.BannerData> mBannerDataList = new ArrayList<>();

    /**
     * The same list object is passed to every category page adapter built in setupCategory, and
     * item clicks index into it.
     */
    private ArrayList<HomePromotionResponseData.CategoryData> mCategoryDatas = new ArrayList<>();
    private List<HomePromotionResponseData.BrandSettledData> mBrandOnboardDatas = new ArrayList<>();
    /**
     * One GridView per category page; it stays null until setupCategory first runs, and the
     * home-data callback uses that to decide whether pages must be built.
     */
    private List<View> mPagerList;
    /**
     * One-based page of the main list: reset to 1 by refresh and initData, increased before each
     * load-more and decreased again if that load fails.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;
    private View mHeadView;

    /**
     * ****************************分类菜单start******************************
     */
    private int pageCount;
    /**
     * Categories per grid page, separate from the list's mPageSize; with 8 per page, 19 categories
     * give ceil(19/8) = 3 pages holding 8, 8 and 3.
     */
    private int pageSize = 8;
    /**
     * Index of the category page now shown; used both to move the highlighted dot and to turn a
     * position within a grid into an index into mCategoryDatas.
     */
    private int curIndex = 0;
    /**
     * ****************************分类菜单end******************************
     */

    /**
     * ****************************创建Fragment方法******************************
     *
     * @return
     */
    public static Fragment newInstance() {
        // An empty argument bundle is attached; nothing in this class reads arguments back.
        PromotionsFragment promotionsFragment = new PromotionsFragment();
        Bundle bundle = new Bundle();
        promotionsFragment.setArguments(bundle);
        return promotionsFragment;
    }

    /**
     * ****************************Create******************************
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts an EventMessage on the default EventBus as soon as the fragment is created, before
        // any view exists.
        EventBus.getDefault().post(new EventMessage(2018, false));
    }

    /**
     * ****************************视图销毁调用******************************
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The snackbar comes from a shared instance that getLastLocation may have shown over this
        // fragment's list, so it is hidden when the view goes away.
        GpsEnableSnackBar.getInstance().hideSnackBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again and the application-wide unread flag is set, a refresh
        // is started; nothing here clears the flag.
        if(hidden){
            YYLogUtils.e("Promotions-隐藏");
        }else {
            if(BaseApplication.isPromotionsUnread){
                scrollTopRefresh();
            }
        }
    }

    public void scrollTopRefresh(){
        // The layout is null until initViews has run. autoRefresh plays the refresh animation and
        // fires the OnRefreshListener from initListener, which resets to page 1 and fetches again.
        if(mRefreshLayout != null){
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * ****************************初始化presenter******************************
     *
     * @return
     */
    @Override
    public PromotionPresenter createPresenters() {
        // Passes this fragment as the view, so results come back to the callbacks below; initData
        // and the refresh listener also call this lazily when mPresenter is null.
        return new PromotionPresenter(this);
    }


    /**
     * ****************************初始化Layout ID******************************
     *
     * @return
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main_promotion;
    }

    /**
     * ****************************初始化数据加载，事件监听******************************
     */
    @Override
    public void init() {
        // The placeholder covers the content until the first home-data response reaches
        // finishRefresh.
        mLlPlaceholderView.setVisibility(View.VISIBLE);
        // Listeners are attached before any request goes out, so even the first responses and
        // clicks find their handlers.
        initListener();
        //获取当前Gps，判断权限
        String myLatitude = YYLocationConfig.myLatitude;
        String myLongitude = YYLocationConfig.myLongitude;
        // Coordinates already held in YYLocationConfig are reused, so no permission prompt or fix
        // is needed. If either is empty, a location is requested, and initData then runs from the
        // location observer instead.
        if (!TextUtils.isEmpty(myLatitude) && !TextUtils.isEmpty(myLongitude)) {
            mPresenter.mLat = myLatitude;
            mPresenter.mLong = myLongitude;
            initData();
        } else {
            getLastLocation();
        }
    }

    /**
     * ****************************视图初始化******************************
     *
     * @param view
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        // The header is inflated without a parent and later attached to the main adapter as its
        // header view, so the banner, category pager and all rows scroll together with the
        // promotion list.
        mHeadView = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.view_header_promotion_main, null);
        mBanner = mHeadView.findViewById(R.id.banner);

        //类目分类
        mViewPagerCategory = mHeadView.findViewById(R.id.view_pager_promotion_category);
        mBannerDivider = mHeadView.findViewById(R.id.iv_promotion_banner_divider);
        //精选促销
        mFeaturedPromotionRecyclerView = mHeadView.findViewById(R.id.recycler_view_featured_promotion);
        //今日优惠
        mDealsRecyclerView = mHeadView.findViewById(R.id.recycler_view_deals_of);
        //半价折扣
        m1For1RecyclerView = mHeadView.findViewById(R.id.recycler_view_1_for_1);
        //精选品牌
        mFeaturedBrandRecyclerView = mHeadView.findViewById(R.id.recycler_view_featured_brand);
        //跳转精选连接
        mViewAllTv = mHeadView.findViewById(R.id.tv_main_promotion_view_all);
        //品牌入驻
        mBrandOnboardRecyclerView = mHeadView.findViewById(R.id.recycler_view_brand_onboard);
        //跳转品牌入驻按钮的view all
        mBrandOnboardViewAllTv = mHeadView.findViewById(R.id.tv_main_brand_onboard_view_all);

        //分类菜单
        mLlDot = mHeadView.findViewById(R.id.ll_dot);

        // These wrappers hold each section's title and row; the home-data callback hides a wrapper
        // together with its RecyclerView when that section comes back empty.
        mFeaturedPromotionsLL = mHeadView.findViewById(R.id.ll_view_header_promotion_main_featured_promotions);
        mBrandOnboardLL = mHeadView.findViewById(R.id.ll_view_header_promotion_main_brand_onboard);
        mDealsOfTheDayLl = mHeadView.findViewById(R.id.ll_view_header_promotion_main_deals_of_the_day);
        m1For1Ll = mHeadView.findViewById(R.id.ll_view_header_promotion_main_1_for_1);
        mFeaturedBrandLl = mHeadView.findViewById(R.id.ll_view_header_promotion_main_featured_brand);

        mRefreshLayout = view.findViewById(R.id.refresh_layout_main_promotion);
        mRecyclerView = view.findViewById(R.id.recycler_view_promotion_main);
        mLlPlaceholderView = view.findViewById(R.id.ll_placeholder);

        // The main vertical list shows mDatas, which the list callbacks change and then notify.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new PromotionListAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(mHeadView);

        //精选促销
        mFeaturedPromotionRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // Two-column grid inside the outer list's header. Nested scrolling is turned off so the
        // outer RecyclerView takes the scroll gesture.
        mFeaturedAdapter = new PromotionFeaturedAdapter(mFeatureList);
        mFeaturedPromotionRecyclerView.setAdapter(mFeaturedAdapter);
        mFeaturedPromotionRecyclerView.setNestedScrollingEnabled(false);

        //品牌入驻
        mBrandOnboardRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // The onboarded brand, deals, one-for-one and featured brand rows all scroll horizontally
        // inside the header.
        mBrandOnboardAdapter = new PromotionBrandOnboardAdapter(mBrandOnboardDatas);
        mBrandOnboardRecyclerView.setAdapter(mBrandOnboardAdapter);

        //today's deal
        mDealsRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mDealsAdapter = new PromotionHomeAdapter(mDealsList);
        mDealsRecyclerView.setAdapter(mDealsAdapter);

        //1 for 1
        m1For1RecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Deals and one-for-one use the same adapter type but separate instances and lists; both
        // click handlers check the same item_promotion_home_root id.
        m1For1Adapter = new PromotionHomeAdapter(m1For1sList);
        m1For1RecyclerView.setAdapter(m1For1Adapter);

        //精选品牌
        mFeaturedBrandRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mFeatureBandAdapter = new FeaturedBrandAdapter(mFeaturedBandsList);
        mFeaturedBrandRecyclerView.setAdapter(mFeatureBandAdapter);

    }

    /**
     * ****************************初始化事件监听******************************
     */
    private void initListener() {
        //跳转品牌入驻列表
        RxView.clicks(mBrandOnboardViewAllTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Object o) -> {
                    //品牌入驻列表Merchant
                    PromotionMerchantListActivity.startInstance();
                });
        // The featured "view all" goes through onClick. The brand "view all" above uses
        // throttleFirst(1, SECONDS), so further taps within a second of the first are dropped and
        // the merchant list opens once.
        mViewAllTv.setOnClickListener(this);

        //跳转Merchant详情
        mBrandOnboardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Child clicks fire only for child views the adapter registers; the id check
                // limits navigation to the item root. Position i indexes mBrandOnboardDatas, the
                // list the adapter holds.
                int id = view.getId();
                HomePromotionResponseData.BrandSettledData brandSettledData = mBrandOnboardDatas.get(i);
                if (id == R.id.item_promotion_brand_onboard_root) {
                    PromotionMerchantDetailActivity.startInstance(brandSettledData.employer_admin_id);
                }
            }
        });

        // 精选促销跳转详情
        mFeaturedAdapter.setOnItemChildClickListener((BaseQuickAdapter baseQuickAdapter, View view, int i) -> {
            int id=view.getId();
            if(id==R.id.ll_main_promotion_feature_root){
                HomePromotionResponseData.FeatureData featureData = mFeatureList.get(i);
                // type_name picks the destination. Employer and Category both open the category
                // screen and differ only in the boolean flag; Promotion opens the detail screen.
                // Any other value opens nothing, but the tracker below still fires.
                if (featureData.type_name.equals("Employer")) {
                    PromotionCategoryActivity.startInstance(featureData.data,featureData.title,true);
                } else if (featureData.type_name.equals("Category")) {
                    PromotionCategoryActivity.startInstance(featureData.data,featureData.title,false);
                } else if (featureData.type_name.equals("Promotion")) {
                    PromotionDetailActivity.startInstance(featureData.data);
                }
                // The action name is built from the feature title; a title of Food, for example,
                // sends Promotions_Home_Category_Food.
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker(
                        "Promotions_Home_Category_" + featureData.title
                );
            }
        });

        // 精选品牌跳转分类列表
        mFeatureBandAdapter.setOnItemChildClickListener((BaseQuickAdapter baseQuickAdapter, View view, int i) -> {
            int id = view.getId();
            if (id == R.id.ll_item_featured_brand_root) {
                HomePromotionResponseData.FeatureBrandData brandData = mFeaturedBandsList.get(i);
                // Featured brands always open the category screen in employer mode, keyed by
                // employer_admin_id and titled with the employer name.
                PromotionCategoryActivity.startInstance(brandData.employer_admin_id,brandData.employer_name,true);
            }
        });

        // 半价折扣跳转详情
        m1For1Adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            int id = view.getId();
            if (id == R.id.item_promotion_home_root) {
                // Both promotion rows pass the clicked item's id straight to the detail screen.
                PromotionDetailActivity.startInstance(m1For1sList.get(i).id);
            }
        });

        // 今日优惠跳转详情
        mDealsAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            int id = view.getId();
            if (id == R.id.item_promotion_home_root) {
                PromotionDetailActivity.startInstance(mDealsList.get(i).id);
            }
        });
        // Refresh restarts from page 1 and turns load-more off until getPromotionListSuccess turns
        // it back on, so reaching the bottom cannot ask for page 2 while page 1 is being replaced.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mCurPage = 1;
            //禁止上拉加载
            mAdapter.setEnableLoadMore(false);
            if (mPresenter == null) {
                // Created here if absent, so a refresh that comes before initData has run still
                // has a presenter to call.
                mPresenter = createPresenters();
            }
            mPresenter.getPromotionHomeData();
            // The same request initData makes: empty filter arguments, the current page, a page
            // size of 10 and the same two fixed trailing values.
            mPresenter.getPromotionList("", "", mCurPage, mPageSize, "", "", "", "","0","2");

            // Each pull-to-refresh also posts an EventMessage on the default EventBus.
            EventBus.getDefault().post(new EventMessage(2019, true));
        });
        // Load-more raises mCurPage before the request, and loadPromotionListFailed lowers it
        // again so the same page is asked for next time. The RecyclerView is passed so the adapter
        // can watch its scrolling.
        mAdapter.setOnLoadMoreListener(() -> {
            mCurPage++;
            mPresenter.loadPromotionList("", "", mCurPage, mPageSize, "", "", "", "", "0","2");
        }, mRecyclerView);

        // Opens the detail screen with an explicit Intent carrying promotion_id, unlike the row
        // handlers that call startInstance; position indexes mDatas.
        mAdapter.setOnItemClickListener((BaseQuickAdapter baseQuickAdapter, View view, int position) -> {
            Intent intent = new Intent(mActivity, PromotionDetailActivity.class);
            intent.putExtra("promotion_id", mDatas.get(position).id);
            startActivity(intent);
        });

    }

    /**
     * Shared first-load path once coordinates are known, whether they came from the stored config
     * in init or from the location observer.
     */
    private void initData() {
        mCurPage = 1;
        mLlPlaceholderView.setVisibility(View.VISIBLE);
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        //促销模块相关数据全部合并在一个接口里面
        mPresenter.getPromotionHomeData();
        mPresenter.getPromotionList("", "", mCurPage, mPageSize, "", "", "", "", "0","2");
    }

    /**
     * ****************************跳转******************************
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the featured "view all" text is registered with this listener, in initListener.
        if (v.getId() == R.id.tv_main_promotion_view_all) {
            FeaturedPromotionActivity.startInstance();
        }


    }


    /**
     * ****************************回调请求数据******************************
     */
    @Override
    public void getPromotionHomeDataFailed(String msg) {
        // Stops the spinner and hides the placeholder even on failure, so the screen is not left
        // covered, then shows the presenter's message.
        finishRefresh();
        ToastUtils.get().makeText(CommUtils.getContext(),msg);
    }

    @Override
    public void getPromotionHomeDataSuccess(HomePromotionResponseData data) {
        // A null body leaves every section as it was but still reaches finishRefresh at the end.
        if (data != null) {
            //分类菜单
            if (data.categories != null && data.categories.size() > 0) {
                // The old count is kept before clearing so it can be compared with the new size.
                // Going from 8 to 9 categories, for example, rebuilds one page as two, because
                // ceil(9/8) = 2. A null or empty category list leaves the pages and the list
                // untouched.
                int oldCategoryCount = mCategoryDatas.size();
                mCategoryDatas.clear();
                mCategoryDatas.addAll(data.categories);
                // Pages and dots are built on the first non-empty response and rebuilt whenever
                // the number of categories changes. Otherwise mCategoryDatas is refilled in place,
                // the same list the page adapters were given.
                if (CheckUtil.isEmpty(mPagerList) || oldCategoryCount != mCategoryDatas.size()) {
                    setupCategory();
                }
            }

            //Banner
            if (data.banners != null && data.banners.size() > 0) {
                // Image URLs are collected in the same order as mBannerDataList so a clicked
                // position maps back to its BannerData. A null or empty banner list leaves the
                // previous banner as it is.
                mBannerImgList.clear();
                mBannerDataList.clear();
                mBannerDataList.addAll(data.banners);
                for (int i = 0; i < data.banners.size(); i++) {
                    mBannerImgList.add(data.banners.get(i).image);
                }
                // Every response that carries banners configures the banner again: lifecycle
                // observer, indicator, a new adapter over the refreshed URL list, and start.
                mBanner.addBannerLifecycleObserver(this);
                mBanner.setIndicator(new BannerRectangleCircleIndicator(mActivity));
                mBanner.setAdapter(new BannerGlobalAdapter(mBannerImgList));
                mBanner.start();
                // Link opens the web screen with data as its target, Employer opens the category
                // screen in employer mode, and Promotion opens detail. Every click, matched or
                // not, is then reported to the presenter with the banner id.
                mBanner.setOnBannerListener((Object data1, int position) -> {
                    HomePromotionResponseData.BannerData bannerData = mBannerDataList.get(position);
                    if (bannerData.type_name.equals("Link")) {
                        GlobalWebActivity.startInstance(bannerData.title,bannerData.data);
                    } else if (bannerData.type_name.equals("Employer")) {
                        PromotionCategoryActivity.startInstance(bannerData.data,bannerData.title,true);
                    } else if (bannerData.type_name.equals("Promotion")) {
                        PromotionDetailActivity.startInstance(mBannerDataList.get(position).data);
                    }
                    mPresenter.bannerClick(bannerData.id, "4");
                });
            }

            //deals of the day
            if (data.dealsDay != null && data.dealsDay.size() > 0) {
                mDealsOfTheDayLl.setVisibility(View.VISIBLE);
                mDealsRecyclerView.setVisibility(View.VISIBLE);
                mDealsList.clear();
                mDealsList.addAll(data.dealsDay);
                mDealsAdapter.notifyDataSetChanged();
            } else {
                mDealsOfTheDayLl.setVisibility(View.GONE);
                mDealsRecyclerView.setVisibility(View.GONE);
            }
            //1 For 1
            if (data.oneForOne != null && data.oneForOne.size() > 0) {
                m1For1Ll.setVisibility(View.VISIBLE);
                m1For1RecyclerView.setVisibility(View.VISIBLE);
                m1For1sList.clear();
                m1For1sList.addAll(data.oneForOne);
                m1For1Adapter.notifyDataSetChanged();
            } else {
                m1For1Ll.setVisibility(View.GONE);
                m1For1RecyclerView.setVisibility(View.GONE);
            }
            //精选促销
            if (data.features != null && data.features.size() > 0) {
                mFeaturedPromotionsLL.setVisibility(View.VISIBLE);
                mFeaturedPromotionRecyclerView.setVisibility(View.VISIBLE);
                mFeatureList.clear();
                mFeatureList.addAll(data.features);
                mFeaturedAdapter.notifyDataSetChanged();
            } else {
                mFeaturedPromotionsLL.setVisibility(View.GONE);
                mFeaturedPromotionRecyclerView.setVisibility(View.GONE);
            }
            //精选品牌
            if (data.featureBrands != null && data.featureBrands.size() > 0) {
                mFeaturedBrandLl.setVisibility(View.VISIBLE);
                mFeaturedBrandRecyclerView.setVisibility(View.VISIBLE);
                mFeaturedBandsList.clear();
                mFeaturedBandsList.addAll(data.featureBrands);
                mFeatureBandAdapter.notifyDataSetChanged();
            } else {
                mFeaturedBrandLl.setVisibility(View.GONE);
                mFeaturedBrandRecyclerView.setVisibility(View.GONE);
            }
            //品牌入驻
            if (data.brandSettled != null && data.brandSettled.size() > 0) {
                mBrandOnboardLL.setVisibility(View.VISIBLE);
                mBrandOnboardRecyclerView.setVisibility(View.VISIBLE);
                mBrandOnboardDatas.clear();
                mBrandOnboardDatas.addAll(data.brandSettled);
                mBrandOnboardAdapter.notifyDataSetChanged();
            } else {
                mBrandOnboardLL.setVisibility(View.GONE);
                mBrandOnboardRecyclerView.setVisibility(View.GONE);
            }
        }

        // Reached after every successful home-data callback, whether or not the body was null.
        finishRefresh();
    }

    @Override
    public void getPromotionListFailed(String msg) {

        // A failed first page keeps the items already shown and neither stops the refresh spinner
        // nor hides the placeholder; the home-data callbacks do both.
        ToastUtils.get().makeText(CommUtils.getContext(),msg);
    }

    @Override
    public void getPromotionListSuccess(List<PromotionBean> datas) {
        // A null or empty first page keeps the previous items and leaves load-more as it was,
        // which after a pull-to-refresh means still turned off.
        mRefreshLayout.finishRefresh();
        if (datas != null && datas.size() > 0) {
            mAdapter.setEnableLoadMore(true);
            mDatas.clear();
            mDatas.addAll(datas);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void loadPromotionListFailed(String msg) {
        // Undoes the increase made before the request. If page 3 fails, for example, mCurPage
        // returns to 2 and the next load-more asks for 3 again.
        mCurPage--;
        mAdapter.loadMoreFail();
        ToastUtils.get().makeText(CommUtils.getContext(),msg);
    }

    @Override
    public void loadPromotionListSuccess(List<PromotionBean> datas) {
        if (datas != null && datas.size() > 0) {
            // A non-empty page is appended after the current items. A null or empty page calls
            // loadMoreEnd, which tells the adapter there are no further pages.
            mAdapter.loadMoreComplete();
            mDatas.addAll(datas);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * ****************************初始化分类导航菜单******************************
     */
    private void setupCategory() {
        //计算页数
        pageCount = (int) Math.ceil(mCategoryDatas.size() * 1.0 / pageSize);
        // Pages are rebuilt from scratch, so the first page becomes current again and the old dots
        // are removed before new ones are added.
        curIndex = 0;
        mLlDot.removeAllViews();
        mPagerList = new ArrayList<>();
        GridView gridView = null;
        for (int i = 0; i < pageCount; i++) {
            //每个循环创建一个GridView，并将它加入mpagerList中。
            gridView = (GridView) getLayoutInflater().inflate(R.layout.gridview, mViewPagerCategory, false);

            // Each page adapter receives the whole shared mCategoryDatas list together with its
            // page index and pageSize, not a sub-list.
            CategoryGridViewAdapter categoryAdapter = new CategoryGridViewAdapter(
                    mActivity, mCategoryDatas, i, pageSize);
            gridView.setAdapter(categoryAdapter);
            mPagerList.add(gridView);
            // The position within the grid is mapped through curIndex, which onPageSelected keeps
            // equal to the page shown. On the second page (curIndex 1), position 3 maps to 3 + 1 *
            // 8 = 11.
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                int curPosition = position + curIndex * pageSize;
                HomePromotionResponseData.CategoryData categoryData = mCategoryDatas.get(curPosition);
                PromotionCategoryActivity.startInstance(categoryData.id,categoryData.name,false);
            });
        }

        //设置 pager 适配器
        mViewPagerCategory.setAdapter(new CategoryViewPagerAdapter(mPagerList));
        // One dot per page; a single page of categories gets a single dot.
        for (int i = 0; i < pageCount; i++) {
            //每循环一次创建一个dot视图
            View view = CommUtils.inflate(R.layout.dot);
            //将小圆点添加到mLinearLayout中

            mLlDot.addView(view);
        }
        // Marks the first dot as current, matching curIndex 0. pageCount is at least 1 here,
        // because setupCategory only runs when the category list is non-empty.
        mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.drawable.shape_dot_gray);
        // Listeners from an earlier build are removed so that only one listener updates the dots
        // after a rebuild.
        mViewPagerCategory.clearOnPageChangeListeners();
        mViewPagerCategory.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The old page's dot is reset before the new one is highlighted. curIndex is
                // updated last, so at this point it still names the page being left.
                mLlDot.getChildAt(curIndex)
                        .findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_dot_white_gray);
                mLlDot.getChildAt(position)
                        .findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_dot_gray);

                //重新赋值curIndex
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * ****************************开启授权获取Location******************************
     */
    private void getLastLocation() {
        // With GPS off, a snackbar is shown over the list and no permission is asked for; initData
        // is not called from this path.
        if (!CommUtils.isGPSEnable()) {
            GpsEnableSnackBar.getInstance().showGpsSnackBar(mActivity, mRecyclerView);
            return;
        }

        // Once the permission engine reports both location permissions granted, a loading dialog
        // is shown and a one-off location request starts.
        PermissionEngine.get().requestPermission(mActivity, () -> {
            //展示Loading
            LoadingDialogManager.get().showLoading(mActivity);
            startLocation();
        }, Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION
        );
    }

    /**
     * ****************************开始定位，获取有效数据******************************
     */
    private void startLocation() {
        //start request location duty
        OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
            // The observer is tied to this fragment's lifecycle. Each Gps it receives is stored on
            // the presenter as strings, and initData then starts both requests.
            @Override
            public void onChanged(Gps gps) {
                mPresenter.mLat = String.valueOf(gps.getLatitude());
                mPresenter.mLong = String.valueOf(gps.getLongitude());
                initData();
            }
        });
    }


    /**
     * Used by both home-data callbacks: stops the refresh animation and removes the placeholder
     * shown by init and initData.
     */
    private void finishRefresh(){
        mRefreshLayout.finishRefresh();
        mLlPlaceholderView.setVisibility(View.GONE);
    }
}
