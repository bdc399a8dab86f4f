/*
 * Builds the rewards home screen: a points and level header, a horizontal category strip, three
 * horizontal activity lists (recommend, hottest, food) and a vertical best-offers list. init wires
 * the click handlers and then asks the presenter for the index data, the level and points, and
 * yesterday's check-in status. The observers registered in initObserver deliver those three
 * results back. Each result either refills the list fields that the adapters wrap, or updates the
 * header and the check-in state. Opening the daily check-in page is blocked until both the level
 * data and the check-in answer have arrived.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.commBean.LevelPoints;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.yyrewards.adapter.PromotionRewardsCategoryAdapter;
import com.sollerex.yyrewards.adapter.PromotionRewardsOfferAdapter;
import com.sollerex.yyrewards.adapter.PromotionRewardsRecommendAdapter;
import com.sollerex.yyrewards.bean.response.IsCheckInResponseBean;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsCategoryData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexListData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexResponseData;
import com.sollerex.yyrewards.mvp.presenter.PromotionRewardsMainViewModel;
import com.sollerex.yyrewards.ui.activity.RewardsDetailActivity;
import com.sollerex.yyrewards.ui.fragment.DailyLoginFragment;
import com.sollerex.yyrewards.utils.PointFormatUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class PromotionRewardsMainFragment extends BasicSupportLoadingFragment<PromotionRewardsMainViewModel>{

    private RecyclerView mCategoryRecycler, mRecommendRecycler, mHottestRecycler, mFoodRecycler, mOfferRecycler;
    private ImageView mBackIv, mLevelIv;
    private TextView mRecommendTv, mAvailablePointTv, mLeaveTv, mHottestSeeAllTv, mFoodSeeAllTv, mOfferSeeAllTv;

    private View mStatusBarView;
    private LinearLayout mAvailablePointLl, mLevelLl, mSearchLl, mMyRewardsLl;
    private SmartRefreshLayout mRefreshLayout;
    private PromotionRewardsCategoryAdapter mCategoryAdapter;
    /**
     * One adapter class serves three lists, and each instance is backed by its own data list, so
     * an item click must read from the matching list.
     */
    private PromotionRewardsRecommendAdapter mRecommendAdapter, mHottestAdapter, mFoodAdapter;
    private PromotionRewardsOfferAdapter mOfferAdapter;

    //等级
    private LevelPoints mLevelPoints;
    //签到
    private boolean isCheckInYesterday = true;
    /**
     * This flag is set to true when the check-in response arrives, even if that response is null.
     * In the null case isCheckInYesterday keeps its current value, which starts as true. Together
     * with a non-null mLevelPoints, this flag gates both clicks that open the check-in page.
     */
    private boolean isGetCheckInFinish = false;  //是否完成获取签到数据
    //保存
    private List<PromotionRewardsCategoryData> mCategoryDatas = new ArrayList<>();
    /**
     * The adapters in initViews are built around these exact list instances. setViewData therefore
     * only clears and refills them and never reassigns them; replacing a list would leave its
     * adapter showing the old one.
     */
    private List<PromotionRewardsIndexListData> mRecommendData = new ArrayList<>();
    private List<PromotionRewardsIndexListData> mHottestData = new ArrayList<>();
    private List<PromotionRewardsIndexListData> mFoodData = new ArrayList<>();
    private List<PromotionRewardsIndexListData> mOfferDatas = new ArrayList<>();


    public static ISupportFragment newInstance() {
        return new PromotionRewardsMainFragment();
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_promotion_rewards;
    }

    /**
     * initListener attaches listeners to the adapters created in initViews, so initViews must
     * already have run. The listeners are registered before the requests start.
     */
    @Override
    public void init() {
        initListener();
        initData();
    }
    @Override
    public void initObserver() {
        super.initObserver();
        // setViewData itself ignores a null payload, so a failed index request leaves the current
        // lists on screen.
        mPresenter.mIndexLiveData.observe(this, data -> setViewData(data));
        mPresenter.mPointLiveData.observe(this, levelPoints -> {
            if (levelPoints != null) {
                // The integer point count is turned into a string before formatting, and the
                // formatted text fills the placeholder in the available-points string resource.
                String pointsText = String.format(getResources().getString(R.string.rewards_available_points), PointFormatUtils.formatPoints(levelPoints.points + ""));
                mAvailablePointTv.setText(pointsText);
                // The level string maps "1" to bronze, "2" to silver and "3" to gold. Every other
                // value, including any unexpected one, falls through to diamond.
                if (levelPoints.level.equals("1")) {
                    mLevelIv.setImageResource(com.sollerex.yyrewards.R.drawable.rewards_bronze);
                    mLeaveTv.setText(R.string.bronze);
                } else if (levelPoints.level.equals("2")) {
                    mLevelIv.setImageResource(com.sollerex.yyrewards.R.drawable.rewards_silver);
                    mLeaveTv.setText(R.string.sliver);
                } else if (levelPoints.level.equals("3")) {
                    mLevelIv.setImageResource(com.sollerex.yyrewards.R.drawable.rewards_gold);
                    mLeaveTv.setText(R.string.gold);
                } else {
                    mLevelIv.setImageResource(com.sollerex.yyrewards.R.drawable.rewards_diamond);
                    mLeaveTv.setText(R.string.diamond);
                }
                // The level data is kept only after a non-null result. It is the value later
                // handed to DailyLoginFragment, so until it is set the check-in clicks do nothing.
                mLevelPoints = levelPoints;
                // The latest point count is written to shared preferences under
                // "cache_rewards_points". It is overwritten on every non-null update.
                SPUtils.getInstance(CommUtils.getContext()).putInt("cache_rewards_points", levelPoints.points);
                // The consecutive check-in day count is published on the LiveEventBus channel
                // keyed "2027" for any subscriber.
                LiveEventBus.get("2027").post(levelPoints.continuous_days);  // 推送签到数量
            }
        });
        mPresenter.mIsCheckInLiveData.observe(this, new Observer<IsCheckInResponseBean>() {
            @Override
            public void onChanged(IsCheckInResponseBean isCheckInResponseBean) {
                isGetCheckInFinish = true;
                if (isCheckInResponseBean != null) {
                    isCheckInYesterday = isCheckInResponseBean.data;
                }
            }
        });

    }
    @Override
    public int setPlaceholderViewRes() {
        return com.sollerex.yyrewards.R.layout.layout_placeholder_promotion_rewards_main;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mBackIv = view.findViewById(com.sollerex.yyrewards.R.id.iv_promotion_rewards_main_back);
        mStatusBarView = view.findViewById(com.sollerex.yyrewards.R.id.status_bar_view);
        mCategoryRecycler = view.findViewById(com.sollerex.yyrewards.R.id.recycler_view_promotion_rewards_category);
        mRecommendRecycler = view.findViewById(com.sollerex.yyrewards.R.id.recycler_view_promotion_rewards_recommend);
        mHottestRecycler = view.findViewById(com.sollerex.yyrewards.R.id.recycler_view_promotion_rewards_hottest);
        mFoodRecycler = view.findViewById(com.sollerex.yyrewards.R.id.recycler_view_promotion_rewards_food);
        mOfferRecycler = view.findViewById(com.sollerex.yyrewards.R.id.recycler_view_promotion_rewards_offers);
        mRecommendTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_recommend_see_all);
        mSearchLl = view.findViewById(com.sollerex.yyrewards.R.id.ll_promotion_rewards_search);
        mMyRewardsLl = view.findViewById(com.sollerex.yyrewards.R.id.ll_promotion_rewards_my_rewards);
        mAvailablePointTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_available_point);
        mLevelIv = view.findViewById(com.sollerex.yyrewards.R.id.iv_promotion_rewards_level);
        mLeaveTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_level);
        // The heading of the best-offers section is filled with the current country name taken
        // from SalaryUtils.
        TextView itemView =  view.findViewById(com.sollerex.yyrewards.R.id.tv_base_sell_text);
        itemView.setText(String.format(CommUtils.getString(R.string.best_offers_in_singapore), SalaryUtils.getCurCountryName()));
        mLevelLl = view.findViewById(com.sollerex.yyrewards.R.id.ll_promotion_rewards_level);
        mAvailablePointLl = view.findViewById(com.sollerex.yyrewards.R.id.ll_promotion_rewards_available_point);
        mHottestSeeAllTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_hottest_see_all);
        mFoodSeeAllTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_food_see_all);
        mOfferSeeAllTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_best_offer_see_all);

        // The status bar spacer must be sized before the lists are set up. It only depends on
        // mStatusBarView having been found above.
        immersiveStatusBar();
        //活动分类
        mCategoryRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mCategoryAdapter = new PromotionRewardsCategoryAdapter(mCategoryDatas);
        mCategoryRecycler.setAdapter(mCategoryAdapter);
        //推荐
        mRecommendRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecommendAdapter = new PromotionRewardsRecommendAdapter(mRecommendData);
        mRecommendRecycler.setAdapter(mRecommendAdapter);
        //热门
        mHottestRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mHottestAdapter = new PromotionRewardsRecommendAdapter(mHottestData);
        mHottestRecycler.setAdapter(mHottestAdapter);
        // 吃货
        mFoodRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mFoodAdapter = new PromotionRewardsRecommendAdapter(mFoodData);
        mFoodRecycler.setAdapter(mFoodAdapter);
        //优惠
        mOfferRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        mOfferAdapter = new PromotionRewardsOfferAdapter(mOfferDatas);
        mOfferRecycler.setAdapter(mOfferAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Two independent requests start here: the index content, then the level and check-in
        // data. Their results can arrive in either order through the observers.
        mPresenter.getPromotionRewardsIndex();
        initLevelData();
    }

    /**
     * 初始化等级数据
     */
    private void initLevelData() {
        // The level and points request is started before the check-in query. Both must answer
        // before the check-in page can be opened.
        mPresenter.getLevelAndPoint();
        //查询是否签到
        Calendar calendar = Calendar.getInstance();
        // Subtracting one day from the current moment keeps the time of day. On the first of a
        // month, Calendar rolls back into the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long timeMillis = calendar.getTimeInMillis();  // 昨天时间的时间戳

        // The millisecond timestamp is passed as a string to DateAndTimeUtil. The resulting text
        // is what isCheckIn sends as the day to query.
        String yesterdayTime = DateAndTimeUtil.stampToDate2(String.valueOf(timeMillis));
        mPresenter.isCheckIn(yesterdayTime);
    }

    /**
     * 设置值
     *
     * @param data
     */
    private void setViewData(PromotionRewardsIndexResponseData data) {
        // Each section is replaced only when its incoming list is non-null and non-empty. For
        // example, if hottest comes back empty while recommend has three items, recommend is
        // refilled with those three and hottest keeps whatever it showed before.
        if (data != null) {
            List<PromotionRewardsCategoryData> categoryList = data.categories;
            if (categoryList != null && categoryList.size() > 0) {
                mCategoryDatas.clear();
                // The copy reads data.categories again rather than the local categoryList, but
                // both refer to the same list.
                mCategoryDatas.addAll(data.categories);
                mCategoryAdapter.notifyDataSetChanged();
            }

            List<PromotionRewardsIndexListData> recommendList = data.recommend;  // 推荐数据
            if (recommendList != null && recommendList.size() > 0) {
                mRecommendData.clear();
                mRecommendData.addAll(data.recommend);
                mRecommendAdapter.notifyDataSetChanged();
            }

            List<PromotionRewardsIndexListData> hottestList = data.hottest;  // 热门数据
            if (hottestList != null && hottestList.size() > 0) {
                mHottestData.clear();
                mHottestData.addAll(data.hottest);
                mHottestAdapter.notifyDataSetChanged();
            }

            List<PromotionRewardsIndexListData> foodList = data.food;  // 吃货数据
            if (foodList != null && foodList.size() > 0) {
                mFoodData.clear();
                mFoodData.addAll(data.food);
                mFoodAdapter.notifyDataSetChanged();
            }

            List<PromotionRewardsIndexListData> offerList = data.best;  // 优惠数据
            if (offerList != null && offerList.size() > 0) {
                mOfferDatas.clear();
                mOfferDatas.addAll(data.best);
                mOfferAdapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // With throttleFirst over one second, the first click is passed through and any further
        // clicks within the next second are dropped. This stops double taps from opening the page
        // twice. The same pattern is used for every clickable view below.
        RxView.clicks(mBackIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    finishPage();
                });

        //跳转每日签到
        RxView.clicks(mAvailablePointLl)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Clicks made before both the level data and the check-in answer arrive are
                    // silently ignored. The final argument true is passed unchanged to
                    // DailyLoginFragment.
                    if (mLevelPoints != null && isGetCheckInFinish)
                        start(DailyLoginFragment.newInstance(mLevelPoints, isCheckInYesterday, true));
                });
        //跳转每日签到
        RxView.clicks(mLevelLl)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {
                    // This is the same gate and the same destination as the points row, so tapping
                    // the level badge opens the identical check-in page.
                    if (mLevelPoints != null && isGetCheckInFinish)
                        start(DailyLoginFragment.newInstance(mLevelPoints, isCheckInYesterday, true));
                });

        //跳转推荐活动列表
        RxView.clicks(mRecommendTv)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Each see-all button opens RewardsRecommendFragment with its own code string:
                    // "6" here, and "7", "8" and "9" for the sections below.
                    start(RewardsRecommendFragment.newInstance("6"));
                });

        //跳转热门活动列表
        RxView.clicks(mHottestSeeAllTv)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {
                    start(RewardsRecommendFragment.newInstance("7"));
                });

        //跳转吃货活动列表
        RxView.clicks(mFoodSeeAllTv)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {
                    start(RewardsRecommendFragment.newInstance("8"));
                });

        //跳转最优优惠活动列表
        RxView.clicks(mOfferSeeAllTv)
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe(o -> {
                    start(RewardsRecommendFragment.newInstance("9"));
                });

        //推荐子项点击
        mRecommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mRecommendData because that is the list this adapter
                // displays. Only the item's id is passed on to RewardsDetailActivity.
                PromotionRewardsIndexListData bean = mRecommendData.get(position);
                //跳转详情
                RewardsDetailActivity.startInstance(bean.id);
            }
        });

        //热门子项点击
        mHottestAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The hottest adapter is backed by mHottestData, so its clicks must look up the
                // item there and not in the recommend list.
                PromotionRewardsIndexListData bean = mHottestData.get(position);
                //跳转详情
                RewardsDetailActivity.startInstance(bean.id);
            }
        });

        //吃货子项点击
        mFoodAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Food item clicks are resolved against mFoodData, the list behind mFoodAdapter.
                PromotionRewardsIndexListData bean = mFoodData.get(position);
                //跳转详情
                RewardsDetailActivity.startInstance(bean.id);
            }
        });


        //最优优惠子项点击
        mOfferAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Offer item clicks are resolved against mOfferDatas, the list behind the vertical
                // offers adapter.
                PromotionRewardsIndexListData bean = mOfferDatas.get(position);
                //跳转详情
                RewardsDetailActivity.startInstance(bean.id);
            }
        });

        //活动分类子项点击
        mCategoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PromotionRewardsCategoryData data = mCategoryDatas.get(position);
                // Category clicks use the two-argument form of newInstance: an empty first
                // argument plus the category id, instead of one of the section code strings.
                start(RewardsRecommendFragment.newInstance("", data.id));
            }
        });
        //跳转查找活动页面
        RxView.clicks(mSearchLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The search row opens RewardsSearchFragment on the same fragment stack,
                    // throttled like the other buttons.
                    start(RewardsSearchFragment.newInstance());
                });
        //跳转我获得的奖励
        RxView.clicks(mMyRewardsLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The my-rewards row pushes PromotionRewardsMyRewardsFragment, throttled to
                    // one open per second.
                    start(PromotionRewardsMyRewardsFragment.newInstance());
                });
    }

    /**
     * 适配沉浸式状态栏
     */
    private void immersiveStatusBar() {
        // The spacer view is given exactly the status bar's height, so the content below it clears
        // the status bar once StatusBarUtils.immersive is applied to the activity.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
        ViewGroup.LayoutParams params = mStatusBarView.getLayoutParams();
        // The existing layout params are changed in place and then set again, so the view picks up
        // the new height.
        params.height = statusBarHeight;
        mStatusBarView.setLayoutParams(params);
        StatusBarUtils.immersive(mActivity);
    }
}
