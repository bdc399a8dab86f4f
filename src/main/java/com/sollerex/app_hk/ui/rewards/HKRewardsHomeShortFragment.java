/*
 * Shows a rewards home page with a horizontal category list, a banner of recommended rewards and a
 * pager of membership levels, fed by a view model. init builds the list and banner adapters over
 * the shared field lists, asks the view model for list and level data, then wires the click and
 * refresh listeners. Results arrive through the two LiveData observers registered in initObserver:
 * list data refills the shared lists and notifies the adapters, and level data rebuilds the level
 * pager. Pull-to-refresh reruns the same two fetches, and the category and banner clicks read
 * items by position from the same lists the adapters were built over.
 */
package com.sollerex.app_hk.ui.rewards;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.StatusBarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.sollerex.app_hk.R;
import com.sollerex.app_hk.adapter.HKRewardsShortBannerAdapter;
import com.sollerex.app_hk.adapter.HKRewarsLevelShortAdapter;
import com.sollerex.app_hk.mvvm.presenter.HKRewardsHomeViewModel;
import com.sollerex.yyrewards.adapter.PromotionRewardsCategoryAdapter;
import com.sollerex.yyrewards.bean.response.HKRewardsLevel;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsCategoryData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexListData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexResponseData;
import com.sollerex.yyrewards.ui.activity.RewardsDetailActivity;
import com.sollerex.yyrewards.ui.fragment.newpromotion.PromotionRewardsMyRewardsFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.RewardsRecommendFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class HKRewardsHomeShortFragment extends BasicSupportLoadingFragment<HKRewardsHomeViewModel>
        implements OnRefreshListener {

    private ImageView             mBackIv;
    private Banner                mBannerRewards;
    private ViewPager             mViewpagerLevels;
    private RecyclerView          mCategoryRecycler;
    private SmartRefreshLayout    mRefreshLayout;
    private PromotionRewardsCategoryAdapter   mCategoryAdapter;
    private HKRewardsShortBannerAdapter mBannerAdapter;
    private HKRewarsLevelShortAdapter    mRewardsLevelAdapter;

    /**
     * These lists are cleared and refilled in place rather than reassigned, because the adapters
     * were constructed with these objects and the click handlers index them by adapter position.
     */
    private List<PromotionRewardsCategoryData> mCategoryDatas    = new ArrayList<>();
    private List<PromotionRewardsIndexListData> mRecommendData   = new ArrayList<>();
    private List<HKRewardsLevel.LevelBean> mLevelBannerDatas     = new ArrayList<>();

    /**
     * 初始化状态栏
     */
    private void immersiveStatusBar() {
        StatusBarUtils.immersive(mActivity);
    }

    private void initData() {
        // Neither call returns data here; results come back through the LiveData observers, so
        // this also serves as the refresh action.
        mPresenter.fetchRewardsListData();
        mPresenter.fetchRewardsLevel();
    }


    @SuppressLint("NotifyDataSetChanged")
    private void initLevelBanner(HKRewardsLevel levelData) {
        
        // levelData and its level_list must be non-null, or clear-then-addAll throws before the
        // pager is touched.
        mLevelBannerDatas.clear();
        List<HKRewardsLevel.LevelBean> levelList = levelData.level_list;
        mLevelBannerDatas.addAll(levelList);
        // A new adapter is created on every level response, so the purchase listener below has to
        // be registered again each time.
        mRewardsLevelAdapter = new HKRewarsLevelShortAdapter(mActivity, levelData, mLevelBannerDatas);
        mViewpagerLevels.setAdapter(mRewardsLevelAdapter);
        // Keeps every level page alive, for example 4 levels give a limit of 3; with a single
        // level the limit of 0 is raised by ViewPager to its minimum of 1.
        mViewpagerLevels.setOffscreenPageLimit(mLevelBannerDatas.size() - 1);

        mRewardsLevelAdapter.setOnPurchasedListener(new HKRewarsLevelShortAdapter.OnPurchasedListener() {
            @Override
            public void gotoPurchasedPage() {
                start(PromotionRewardsMyRewardsFragment.newInstance());
            }
        });

        // level is 1-based while pages are 0-based, so level 3 opens page index 2.
        mViewpagerLevels.setCurrentItem(levelData.level - 1);
    }


    /**
     * 初始化监听
     */
    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    private void initListener() {
        // Only the first tap in each one-second window closes the page, so a double tap does not
        // finish it twice.
        RxView.clicks(mBackIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> finishPage());

        mCategoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Relies on mCategoryDatas being in the same order as the adapter's rows.
                PromotionRewardsCategoryData categoryData = mCategoryDatas.get(position);
                start(RewardsRecommendFragment.newInstance("", categoryData.id));
            }
        });

        // Only pull-to-refresh is enabled, and it calls back into onRefresh of this fragment.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
    }


    private void initRV() {

        // Must run before initListener, which sets the child-click listener on mCategoryAdapter
        // created here.
        mCategoryRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mCategoryAdapter = new PromotionRewardsCategoryAdapter(mCategoryDatas);
        mCategoryRecycler.setAdapter(mCategoryAdapter);

        // Ties the banner to this fragment's lifecycle before the adapter and click listener are
        // attached.
        mBannerRewards.addBannerLifecycleObserver(this);
        mBannerAdapter = new HKRewardsShortBannerAdapter(mRecommendData);
        mBannerRewards.setAdapter(mBannerAdapter);
        mBannerRewards.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The banner position is used directly as an index into mRecommendData, the list
                // given to mBannerAdapter.
                PromotionRewardsIndexListData rewardsData = mRecommendData.get(position);
                RewardsDetailActivity.startInstance(rewardsData.id);
            }
        });
    }

    /**
     * 创建页面实例，不传参数
     */
    public static ISupportFragment newInstance() {
        Bundle args = new Bundle();
        HKRewardsHomeShortFragment fragment = new HKRewardsHomeShortFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @SuppressLint("NotifyDataSetChanged")
    private void popupHomeList(PromotionRewardsIndexResponseData responseData) {
        // Ends the refresh spinner first, so it stops even when the response is null or carries
        // empty lists.
        mRefreshLayout.finishRefresh();
        if (responseData != null) {
            List<PromotionRewardsCategoryData> categoryInfo = responseData.categories;
            // A null or empty category list leaves the previous categories on screen instead of
            // clearing them; the rewards list below follows the same rule.
            if (categoryInfo != null && categoryInfo.size() > 0) {
                mCategoryDatas.clear();
                mCategoryDatas.addAll(responseData.categories);
                mCategoryAdapter.notifyDataSetChanged();
            }
            List<PromotionRewardsIndexListData> categoryData = responseData.rewards;
            if (categoryData != null && categoryData.size() > 0) {
                mRecommendData.clear();
                mRecommendData.addAll(responseData.rewards);
                mBannerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_hk_rewrads_home_short;
    }

    @Override
    public void init() {
        // Order matters: adapters are created in initRV before initListener attaches listeners to
        // them, and the fetches in initData only deliver results through the observers.
        immersiveStatusBar();
        initRV();
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        // Both observers use this fragment as lifecycle owner, so updates are delivered only while
        // it is active.
        super.initObserver();

        // 观察奖励首页数据
        mPresenter.mIndexLiveData.observe(this, new Observer<PromotionRewardsIndexResponseData>() {
            @Override
            public void onChanged(PromotionRewardsIndexResponseData responseData) {
                popupHomeList(responseData);
            }
        });

        mPresenter.mLevelLiveData.observe(this, new Observer<HKRewardsLevel>() {
            @Override
            public void onChanged(HKRewardsLevel rewardsLevel) {
                initLevelBanner(rewardsLevel);
            }
        });

    }

    @Override
    public void initViews(View rootView) {
        mBackIv             = rootView.findViewById(R.id.iv_promotion_rewards_main_back);
        mViewpagerLevels    = rootView.findViewById(R.id.viewpager_levels);
        mCategoryRecycler   = rootView.findViewById(R.id.recycler_view_promotion_rewards_category);
        mBannerRewards      = rootView.findViewById(R.id.banner_rewards);
        mRefreshLayout      = rootView.findViewById(R.id.refresh_layout_promotion_rewards);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reruns both fetches; popupHomeList finishes the refresh animation, while the level
        // response rebuilds the pager and its adapter.
        initData();
    }

    @Override
    public int setPlaceholderViewRes() {
        // The placeholder layout comes from the yyrewards module's resources, not from this
        // module's R.
        return com.sollerex.yyrewards.R.layout.layout_placeholder_promotion_hk_rewards_main;
    }

    @Override
    public void showStateSuccess() {
        super.showStateSuccess();
    }
}
