/*
 * Shows a rewards home screen with a pager of membership levels, horizontal carousels of
 * categories and rewards, and a vertical offers list, all filled from two LiveData streams on the
 * view model. init runs after the views are bound. It sizes the status-bar spacer, attaches
 * adapters to the backing lists, asks the view model for both data sets, then wires the click and
 * scroll listeners. Each response refills the lists in place and notifies their adapters, and
 * pull-to-refresh repeats both fetches. An app-bar offset listener narrows the search box and
 * shortens the top background as the header collapses.
 */
package com.sollerex.app_hk.ui.rewards;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ScreenUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.app_hk.R;
import com.sollerex.app_hk.adapter.HKRewarsLevelAdapter;
import com.sollerex.app_hk.mvvm.presenter.HKRewardsHomeViewModel;
import com.sollerex.yyrewards.adapter.PromotionRewardsCategoryAdapter;
import com.sollerex.yyrewards.adapter.PromotionRewardsOfferAdapter;
import com.sollerex.yyrewards.adapter.PromotionRewardsRecommendAdapter;
import com.sollerex.yyrewards.bean.response.HKRewardsLevel;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsCategoryData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexListData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexResponseData;
import com.sollerex.yyrewards.ui.activity.RewardsDetailActivity;
import com.sollerex.yyrewards.ui.fragment.newpromotion.PromotionRewardsMyRewardsFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.RewardsRecommendFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.RewardsSearchFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The view model is reached through mPresenter. The fragment is its own refresh listener, so a
 * pull on the refresh layout reloads both data sets.
 */
public class HKRewardsHomeFragment extends BasicSupportLoadingFragment<HKRewardsHomeViewModel> implements OnRefreshListener {

    private ImageView mBackIv;

    private ViewPager mViewpagerLevels;
    private View mIvTopBg;
    private ViewGroup mLlSearchBox;
    private RecyclerView mCategoryRecycler;
    private RecyclerView mRecommendRecycler;
    private RecyclerView mHottestRecycler;
    private RecyclerView mFoodRecycler;
    private RecyclerView mOfferRecycler;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Each adapter is built over one of the list fields below and keeps that reference, so those
     * lists must be cleared and refilled rather than reassigned.
     */
    private PromotionRewardsCategoryAdapter mCategoryAdapter;
    private PromotionRewardsRecommendAdapter mRecommendAdapter;
    private PromotionRewardsRecommendAdapter mFoodAdapter;
    private PromotionRewardsOfferAdapter mOfferAdapter;
    private PromotionRewardsRecommendAdapter mHottestAdapter;
    private HKRewarsLevelAdapter mRewardsLevelAdapter;

    /**
     * These lists are created once with the fragment. popupHomeList refills them, and the item
     * click handlers index them by adapter position, so a list and its adapter must stay paired.
     */
    private List<PromotionRewardsCategoryData> mCategoryDatas = new ArrayList<>();
    private List<PromotionRewardsIndexListData> mRecommendData = new ArrayList<>();
    private List<PromotionRewardsIndexListData> mHottestData = new ArrayList<>();
    private List<PromotionRewardsIndexListData> mFoodData = new ArrayList<>();
    private List<PromotionRewardsIndexListData> mOfferDatas = new ArrayList<>();

    private List<HKRewardsLevel.LevelBean> mLevelBannerDatas = new ArrayList<>();

    private TextView mRecommendTv;
    private TextView mHottestSeeAllTv;
    private TextView mFoodSeeAllTv;
    private TextView mOfferSeeAllTv;

    private View mSearchLayout;
    private AppBarLayout mAppBarLayout;


    private View mStatusBarView;
    /**
     * Set in immersiveStatusBar and reused by the collapse math and the back-icon margin, so it
     * must be measured before either of them runs.
     */
    private int mStatusBarHeight;

    /**
     * Pixel sizes filled in initListener; the offset listener does nothing while the width,
     * app-bar height or search height is still zero.
     */
    private int mSearchParentHeight;
    private int mSearchParentWidth;
    private int mTopBgHeight;
    private int mAppBarHeight;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_hk_rewrads_home;
    }

    @Override
    public void init() {
        // Order matters: immersiveStatusBar fills mStatusBarHeight, and initRV must create the
        // adapters before initListener attaches item click listeners to them.
        immersiveStatusBar();
        initRV();
        initData();
        initListener();
    }

    @Override
    public void initViews(View view) {

        mStatusBarView = view.findViewById(R.id.status_bar_view);
        mBackIv = view.findViewById(R.id.iv_promotion_rewards_main_back);
        mViewpagerLevels = view.findViewById(R.id.viewpager_levels);
        mIvTopBg = view.findViewById(R.id.iv_top_bg);
        mLlSearchBox = view.findViewById(R.id.ll_promotion_rewards_search);
        mCategoryRecycler = view.findViewById(R.id.recycler_view_promotion_rewards_category);
        mRecommendRecycler = view.findViewById(R.id.recycler_view_promotion_rewards_recommend);
        mHottestRecycler = view.findViewById(R.id.recycler_view_promotion_rewards_hottest);
        mFoodRecycler = view.findViewById(R.id.recycler_view_promotion_rewards_food);
        mOfferRecycler = view.findViewById(R.id.recycler_view_promotion_rewards_offers);
        mRecommendTv = view.findViewById(R.id.tv_promotion_rewards_recommend_see_all);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_promotion_rewards);
        mSearchLayout = view.findViewById(R.id.tv_search_layout);
        mHottestSeeAllTv = view.findViewById(R.id.tv_promotion_rewards_hottest_see_all);
        mFoodSeeAllTv = view.findViewById(R.id.tv_promotion_rewards_food_see_all);
        mOfferSeeAllTv = view.findViewById(R.id.tv_promotion_rewards_best_offer_see_all);
        mAppBarLayout = view.findViewById(R.id.app_bar_layout);
        TextView mBestSellTextTv = view.findViewById(R.id.tv_base_sell_text);
        // Fills the format placeholder in the section title with the current country name from
        // SalaryUtils.
        String mBestSellTextString = String.format(CommUtils.getString(com.calderio.componentservice.R.string.best_offers_in_singapore), SalaryUtils.getCurCountryName());
        mBestSellTextTv.setText(mBestSellTextString);

    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Both streams are observed with the fragment as lifecycle owner; list data goes to
        // popupHomeList and level data goes to initBanner.
        mPresenter.mIndexLiveData.observe(this, this::popupHomeList);
        mPresenter.mLevelLiveData.observe(this, this::initBanner);
    }


    private void immersiveStatusBar() {
        mStatusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
        ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();

        // The spacer gets exactly the status bar's height, so content below it starts under the
        // bar once the window is made immersive.
        layoutParams.height = mStatusBarHeight;

        mStatusBarView.setLayoutParams(layoutParams);
        StatusBarUtils.immersive(mActivity);
    }

    private void initRV() {
        // Four carousels scroll horizontally; the offers list at the end uses the default vertical
        // layout.
        mCategoryRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mCategoryAdapter = new PromotionRewardsCategoryAdapter(mCategoryDatas);
        mCategoryRecycler.setAdapter(mCategoryAdapter);

        mRecommendRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecommendAdapter = new PromotionRewardsRecommendAdapter(mRecommendData);
        mRecommendRecycler.setAdapter(mRecommendAdapter);

        mHottestRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mHottestAdapter = new PromotionRewardsRecommendAdapter(mHottestData);
        mHottestRecycler.setAdapter(mHottestAdapter);

        mFoodRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mFoodAdapter = new PromotionRewardsRecommendAdapter(mFoodData);
        mFoodRecycler.setAdapter(mFoodAdapter);

        mOfferRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mOfferAdapter = new PromotionRewardsOfferAdapter(mOfferDatas);
        mOfferRecycler.setAdapter(mOfferAdapter);

    }


    private void initData() {
        // Both requests are asynchronous; their results arrive later through the LiveData observed
        // in initObserver, not as return values.
        mPresenter.fetchRewardsListData();
        mPresenter.fetchRewardsLevel();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initBanner(HKRewardsLevel dataX) {
        // A new adapter is built each time level data arrives, so a refresh replaces the pager
        // content rather than updating the old adapter.
        mLevelBannerDatas.clear();
        List<HKRewardsLevel.LevelBean> levelList = dataX.level_list;
        mLevelBannerDatas.addAll(levelList);

        mRewardsLevelAdapter = new HKRewarsLevelAdapter(mActivity,dataX, mLevelBannerDatas);
        mViewpagerLevels.setAdapter(mRewardsLevelAdapter);
        // The limit is one less than the page count; with 4 levels it is 3, so every page stays
        // attached while swiping.
        mViewpagerLevels.setOffscreenPageLimit(mLevelBannerDatas.size() - 1);
        mRewardsLevelAdapter.setOnPurchasedListener(new HKRewarsLevelAdapter.OnPurchasedListener() {
            @Override
            public void gotoPurchasedPage() {
                // Pressing the purchase action on a level page opens the user's rewards screen.
                start(PromotionRewardsMyRewardsFragment.newInstance());
            }
        });
        // level is read as 1-based: a level of 2 selects the second page, index 1.
        mViewpagerLevels.setCurrentItem(dataX.level - 1);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void popupHomeList(PromotionRewardsIndexResponseData dataX) {
        // The spinner is stopped first, so it ends even when the response is null or every section
        // is empty.
        mRefreshLayout.finishRefresh();
        if (dataX != null) {
            List<PromotionRewardsCategoryData> categories = dataX.categories;
            // A section is replaced only when the response has at least one item, so a null or
            // empty list leaves the earlier items on screen.
            if (categories != null && categories.size() > 0) {
                mCategoryDatas.clear();
                mCategoryDatas.addAll(dataX.categories);
                mCategoryAdapter.notifyDataSetChanged();
            }
            List<PromotionRewardsIndexListData> recommend = dataX.recommend;
            if (recommend != null && recommend.size() > 0) {
                mRecommendData.clear();
                mRecommendData.addAll(dataX.recommend);
                mRecommendAdapter.notifyDataSetChanged();
            }

            List<PromotionRewardsIndexListData> hottest = dataX.hottest;
            if (hottest != null && hottest.size() > 0) {
                mHottestData.clear();
                mHottestData.addAll(dataX.hottest);
                mHottestAdapter.notifyDataSetChanged();
            }

            List<PromotionRewardsIndexListData> food = dataX.food;
            if (food != null && food.size() > 0) {
                mFoodData.clear();
                mFoodData.addAll(dataX.food);
                mFoodAdapter.notifyDataSetChanged();
            }

            List<PromotionRewardsIndexListData> best = dataX.best;
            if (best != null && best.size() > 0) {
                mOfferDatas.clear();
                mOfferDatas.addAll(dataX.best);
                mOfferAdapter.notifyDataSetChanged();
            }

        }
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    private void initListener() {

        // throttleFirst lets the first click through and drops any further clicks within one
        // second, which prevents opening the same page twice.
        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            finishPage();
        });
        RxView.clicks(mRecommendTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            // Each See All link opens the same recommend fragment, with a different fixed string
            // argument per section.
            start(RewardsRecommendFragment.newInstance("6"));
        });

        RxView.clicks(mHottestSeeAllTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            start(RewardsRecommendFragment.newInstance("7"));
        });
        RxView.clicks(mFoodSeeAllTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            start(RewardsRecommendFragment.newInstance("8"));
        });
        RxView.clicks(mOfferSeeAllTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            start(RewardsRecommendFragment.newInstance("9"));
        });

        // A child click opens the detail activity with the id found at the clicked position in the
        // list this adapter displays.
        mRecommendAdapter.setOnItemChildClickListener((adapter, view, position) -> RewardsDetailActivity.startInstance(mRecommendData.get(position).id));
        mHottestAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RewardsDetailActivity.startInstance(mHottestData.get(position).id);
        });
        mFoodAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RewardsDetailActivity.startInstance(mFoodData.get(position).id);
        });
        mOfferAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RewardsDetailActivity.startInstance(mOfferDatas.get(position).id);
        });
        mCategoryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PromotionRewardsCategoryData data = mCategoryDatas.get(position);
            // Categories use the two-argument factory, passing an empty first argument with the
            // category id.
            start(RewardsRecommendFragment.newInstance("",data.id));

        });

        RxView.clicks(mSearchLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> start(RewardsSearchFragment.newInstance()));
        // Only pull-down refresh is used; load-more is turned off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);

        // Fixed dp sizes are converted to pixels. The search box starts at the screen width minus
        // 30dp.
        mAppBarHeight = CommUtils.dip2px(440);
        mSearchParentHeight = CommUtils.dip2px(55);
        mSearchParentWidth = ScreenUtils.getScreenW(mActivity) - CommUtils.dip2px(30);
        mTopBgHeight = CommUtils.dip2px(170);
        // These layout params are fetched once, changed on every offset, then set again with
        // setLayoutParams so the views lay out anew.
        ViewGroup.LayoutParams searchLayoutParams = mLlSearchBox.getLayoutParams();
        ViewGroup.LayoutParams topBgLayoutParams = mIvTopBg.getLayoutParams();
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private int lastOffset;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // AppBarLayout can report the same offset repeatedly; repeats are ignored to skip
                // needless layout passes.
                if (lastOffset == offset) {
                    return;
                }
                lastOffset = offset;
                if (mSearchParentWidth == 0 || mAppBarHeight == 0 || mSearchParentHeight == 0) {
                    return;
                }

                // offset is 0 when expanded and negative when scrolled up. ratio divides the
                // scrolled distance by 440dp minus 55dp, which is 385dp, so ratio reaches 1 after
                // 385dp of collapse.
                float ratio = Math.abs(offset) / (float) (mAppBarHeight - mSearchParentHeight);

                // At ratio 1 the box loses about a tenth of its starting width. At density 3 on a
                // 1080px-wide screen, the starting width is 1080 − 90 = 990px, and it shrinks by
                // about 99px to 891px.
                float v = mSearchParentWidth * 0.100000024f;
                float searchWidth = mSearchParentWidth - v * ratio;
                searchLayoutParams.width = (int) searchWidth;

                mLlSearchBox.setLayoutParams(searchLayoutParams);
                // Moves the box right by up to 30dp as it narrows, in step with ratio.
                float translationX = CommUtils.dip2px(30) * ratio;
                mLlSearchBox.setTranslationX(translationX);

                // This is the total amount the background shrinks. At ratio 0 it is 170dp tall,
                // and at ratio 1 it is 55dp plus the status bar height.
                float translationY = mTopBgHeight - (mSearchParentHeight + mStatusBarHeight);
                float bgHeight = mTopBgHeight - translationY * ratio;
                topBgLayoutParams.height = (int) bgHeight;
                mIvTopBg.setLayoutParams(topBgLayoutParams);

            }

        });
    }

    @Override
    public int setPlaceholderViewRes() {
        // This layout is the placeholder the base class shows while the page is loading.
        return com.sollerex.yyrewards.R.layout.layout_placeholder_promotion_hk_rewards_main;
    }

    @Override
    public void showStateSuccess() {
        super.showStateSuccess();
        // Posted so it runs after layout, when getHeight returns the measured height instead of
        // zero.
        mBackIv.post(() -> {
            int backHeight = mBackIv.getHeight();

            // Centers the back icon in a 55dp row under the status bar. At density 3 the row is
            // 165px; with a 60px icon, (165 − 60) / 2 gives 52 by integer division, so the top
            // margin is 52 plus the status bar height.
            int margin = (mSearchParentHeight - backHeight) / 2;

            int bottomMarginTopBg = margin + mStatusBarHeight;
            // The cast requires the back icon's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBackIv.getLayoutParams();
            layoutParams.topMargin = bottomMarginTopBg;
            mBackIv.setLayoutParams(layoutParams);

        });
    }

    /**
     * Arguments are an empty Bundle; the fragment needs no parameters.
     */
    public static ISupportFragment newInstance() {
        Bundle args = new Bundle();
        HKRewardsHomeFragment fragment = new HKRewardsHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        initData();
    }
}
