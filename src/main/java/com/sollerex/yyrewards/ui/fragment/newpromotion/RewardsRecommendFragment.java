/*
 * Shows a filterable, paged list of promotion rewards, titled from the tag and category id passed
 * through newInstance. Loading is chained: initData shows a loading dialog and asks for
 * categories. When the category list arrives, its observer puts an All entry first and then
 * requests the reward list, whose observer dismisses the dialog and fills mRecommendDatas. The
 * sort and category popups write their choices into the view model and call autoRefresh, which
 * runs the refresh listener to reset mCurPage to 1 and fetch again. Scrolling to the end requests
 * the next page, and a second observer appends it.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.yyrewards.adapter.PromotionRewardsListAdapter;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsCategoryData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexListData;
import com.sollerex.yyrewards.mvp.presenter.RewardsRecommendViewModel;
import com.sollerex.yyrewards.ui.activity.RewardsDetailActivity;
import com.sollerex.yyrewards.widget.RewardsCategoryXPopup;
import com.sollerex.yyrewards.widget.RewardsSortByXPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RewardsRecommendFragment extends BasicSupportFragment<RewardsRecommendViewModel> {

    /**
     * Backing list handed to the adapter in initViews; the observers change it and then notify the
     * adapter, and item clicks index into it by adapter position.
     */
    private List<PromotionRewardsIndexListData> mRecommendDatas = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    private PromotionRewardsListAdapter mRecommendAdapter;
    private LinearLayout mSortByLl;
    private LinearLayout mAllLl, mSortLl;
    private TextView mAllTv;
    private TextView mSortByTv;
    private RecyclerView mRecommendRecycler;
    private EasyTitleBar mEasyTitleBar;

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_rewards_recommend;
    }

    @Override
    public void init() {
        // Requires the arguments set by newInstance, since getArguments() and the tag are
        // dereferenced with no null check. Also expects initViews to have already assigned the
        // views and the adapter that initListener uses.
        mPresenter.mTag = getArguments().getString("tag");
        mPresenter.mSelectCategoryId = getArguments().getString("category_id");
        initListener();
        initData();
        // Tags "6", "7" and "8" pick fixed titles; any other tag formats the current country name
        // into the best-offers string.
        if (mPresenter.mTag.equals("6")) {
            mEasyTitleBar.setTitle(getString(R.string.recommend));
        } else if (mPresenter.mTag.equals("7")) {
            mEasyTitleBar.setTitle(getString(R.string.most_popular));
        } else if (mPresenter.mTag.equals("8")) {
            mEasyTitleBar.setTitle(getString(R.string.food_beverage));
        } else {
            String curCountryName = SalaryUtils.getCurCountryName();
            String bestOffer = String.format(getString(R.string.best_offers_in_singapore), curCountryName);
            mEasyTitleBar.setTitle(bestOffer);
        }
        // A non-empty category id overrides whichever title was picked above, so newInstance("6",
        // someId) still shows the rewards title.
        if (!TextUtils.isEmpty(mPresenter.mSelectCategoryId)) {
            mEasyTitleBar.setTitle(CommUtils.getString(R.string.rewards));
        }
    }

    private void initData() {
        // The dialog opened here is dismissed only in the reward list observer, which runs after
        // the category response has triggered the reward request.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getPromotionRewardsCategoryList();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Adapter paging is switched off during the refresh and turned back on only when
                // the refreshed first page is non-empty.
                mRecommendAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshPromotionRewardsList();
            }
        });

        mRecommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so after page 1 the first scroll to the
                // end asks for page 2.
                mPresenter.mCurPage++;
                mPresenter.loadPromotionRewardsList();
            }
        }, mRecommendRecycler);

        // throttleFirst drops further taps within one second of the first, so rapid taps open a
        // single popup.
        RxView.clicks(mSortByLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The popup is seeded with the current sort choice and point range. Integer.valueOf
            // requires mMinPoints and mMaxPoints to hold integer strings, or a
            // NumberFormatException is thrown before the popup opens.
            new XPopup.Builder(mContext).atView(mSortByLl)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .hasShadowBg(true)
                    .asCustom(new RewardsSortByXPopup(mContext, mPresenter.mSortById,
                            mPresenter.mSortId, Integer.valueOf(mPresenter.mMinPoints), Integer.valueOf(mPresenter.mMaxPoints),
                            new RewardsSortByXPopup.OnClickRewardsSortByXPopupListener() {
                                @Override
                                public void onClickApply(String sort_id, String sort, int min, int max) {
                                    mPresenter.mSortById = sort_id;
                                    mPresenter.mSortId = sort;
                                    mPresenter.mMinPoints = String.valueOf(min);
                                    mPresenter.mMaxPoints = String.valueOf(max);
                                    /**
                                     * sort_id：排序类型(1. 流行程度, 4. 最新)
                                     * sort: 排序类型(1. 从少到多, 2. 从多到少)
                                     * min_point: 最小积分
                                     * max_point: 最大积分
                                     * */
                                    if (!TextUtils.isEmpty(sort_id)) {
                                        // Both checks write the same label and the sort check runs
                                        // second, so sort_id "1" with sort "2" ends as the
                                        // high-to-low label; unmatched values leave the label as
                                        // it was.
                                        if (sort_id.equals("1")) mSortByTv.setText(CommUtils.getString(R.string.popularity));
                                        else if (sort_id.equals("4")) mSortByTv.setText(CommUtils.getString(R.string.latest));
                                    }
                                    if (!TextUtils.isEmpty(sort)) {
                                        if (sort.equals("1")) mSortByTv.setText(CommUtils.getString(R.string.low_to_high_points));
                                        else if (sort.equals("2")) mSortByTv.setText(CommUtils.getString(R.string.high_to_low_points));
                                    }
                                    // autoRefresh starts the refresh animation and invokes the
                                    // refresh listener above, which resets mCurPage to 1 and
                                    // reloads with the new filters.
                                    mRefreshLayout.autoRefresh();
                                }
                            }))
                    .show();
        });

        RxView.clicks(mAllLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The category popup receives mCategoryData, which holds the All entry followed by the
            // server categories once the category observer has run, together with the currently
            // selected id.
            new XPopup.Builder(mContext)
                    .atView(mAllLl)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .hasShadowBg(false)
                    .asCustom(new RewardsCategoryXPopup(mContext, mPresenter.mCategoryData, mPresenter.mSelectCategoryId,
                            new RewardsCategoryXPopup.OnRewardsCategoryXPopupClickListener() {
                                @Override
                                public void onSelectListener(String id, String name) {
                                    /**
                                     * 更新当前选中的分类
                                     * */
                                    mPresenter.mSelectCategoryId = id;
                                    mAllTv.setText(name);
                                    // The new category takes effect through the same refresh path,
                                    // starting again from page 1.
                                    mRefreshLayout.autoRefresh();
                                }
                            }))
                    .show();
        });

        mRecommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped row's id, read from mRecommendDatas at
                // that position.
                RewardsDetailActivity.startInstance(mRecommendDatas.get(position).id);
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mRecommendRecycler = rootView.findViewById(com.sollerex.yyrewards.R.id.recycler_view_rewards_recommend);
        mSortByLl = rootView.findViewById(com.sollerex.yyrewards.R.id.ll_rewards_recommend_sort_by);
        mSortLl = rootView.findViewById(com.sollerex.yyrewards.R.id.ll_rewards_recommend_sort);
        mAllLl = rootView.findViewById(com.sollerex.yyrewards.R.id.ll_rewards_recommend_all);
        mAllTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_rewards_recommend_all);
        mRefreshLayout = rootView.findViewById(com.sollerex.yyrewards.R.id.refresh_layout_rewards_recommend);
        mEasyTitleBar = rootView.findViewById(com.sollerex.yyrewards.R.id.easy_title_rewards);
        mSortByTv = rootView.findViewById(com.sollerex.yyrewards.R.id.tv_rewards_recommend_sort_by);
        // The adapter has to exist once this method ends, because initListener registers its
        // load-more and click listeners on it.
        mRecommendRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mRecommendAdapter = new PromotionRewardsListAdapter(mRecommendDatas);
        mRecommendRecycler.setAdapter(mRecommendAdapter);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mPromotionRewardsLiveData.observe(this, new Observer<List<PromotionRewardsIndexListData>>() {
            @Override
            public void onChanged(List<PromotionRewardsIndexListData> list) {
                // Every first-page or refresh result ends both the loading dialog and the refresh
                // spinner, whether or not data came back.
                LoadingDialogManager.get().dismissLoading();
                mRefreshLayout.finishRefresh();
                if (list != null && list.size() > 0) {
                    mRecommendAdapter.setEnableLoadMore(true);
                    mRecommendDatas.clear();
                    mRecommendDatas.addAll(list);
                    mRecommendAdapter.notifyDataSetChanged();
                } else {
                    // A null or empty result clears the rows and shows the empty layout, and load
                    // more stays disabled until a refresh returns data.
                    mRecommendDatas.clear();
                    mRecommendAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.item_empty_runner_v8, null);
                    mRecommendAdapter.setEmptyView(emptyView);
                }
            }
        });

        mPresenter.mLoadPromotionRewardsLiveData.observe(this, new Observer<List<PromotionRewardsIndexListData>>() {
            @Override
            public void onChanged(List<PromotionRewardsIndexListData> list) {
                // A non-empty page is appended after loadMoreComplete; a null or empty page calls
                // loadMoreEnd, which stops further load-more requests.
                if (list != null && list.size() > 0) {
                    mRecommendAdapter.loadMoreComplete();
                    mRecommendDatas.addAll(list);
                    mRecommendAdapter.notifyDataSetChanged();
                } else mRecommendAdapter.loadMoreEnd();
            }
        });

        mPresenter.mPromotionRewardsCategoryLiveData.observe(this, new Observer<List<PromotionRewardsCategoryData>>() {
            @Override
            public void onChanged(List<PromotionRewardsCategoryData> promotionRewardsCategoryData) {
                // Clearing first keeps a repeated category delivery from adding a second All entry
                // and duplicate categories.
                mPresenter.mCategoryData.clear();
                PromotionRewardsCategoryData allTag = new PromotionRewardsCategoryData();
                allTag.id = "";
                allTag.name = getString(R.string.all);
                mPresenter.mCategoryData.add(allTag);
                mPresenter.mCategoryData.addAll(promotionRewardsCategoryData);
                /**获取到分类列表之后再发起奖励列表请求*/
                mPresenter.getPromotionRewardsList();
                /**根据得到的category列表，看一下是否与传进来的相同*/
                if (!TextUtils.isEmpty(mPresenter.mSelectCategoryId)) {/*有内容进来*/
                    // Finds the first server category whose id equals the passed-in one and shows
                    // its name in the filter label; with no match the label is left unchanged.
                    if (promotionRewardsCategoryData != null && promotionRewardsCategoryData.size() > 0) {
                        for (int i = 0; i < promotionRewardsCategoryData.size(); i++) {
                            PromotionRewardsCategoryData categoryData = promotionRewardsCategoryData.get(i);
                            if (categoryData.id.equals(mPresenter.mSelectCategoryId)) {
                                mAllTv.setText(categoryData.name);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    public static RewardsRecommendFragment newInstance(String mTag, String mSelectCategoryId) {
        // Stores the tag and category id under the "tag" and "category_id" keys that init reads
        // back, so the keys must stay in step.
        Bundle bundle = new Bundle();
        RewardsRecommendFragment fragment = new RewardsRecommendFragment();
        bundle.putString("tag", mTag);
        bundle.putString("category_id", mSelectCategoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static RewardsRecommendFragment newInstance(String mTag) {
        // Passes an empty category id, so init keeps the tag-based title and the category observer
        // skips the label lookup.
        return newInstance(mTag, "");
    }

}
