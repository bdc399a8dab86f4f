/*
 * Shows a pull-to-refresh, paged list of rewards that can be filtered by sort order and a point
 * range, and opens a detail screen when an item is tapped. The filter screen is started with the
 * current sort and range, and new choices come back through a LiveEventBus observer. That observer
 * updates the fields and triggers a refresh. A refresh and a load-more share one request path:
 * both set the page and list-clearing flags, then call initData, which asks the presenter for a
 * page. The presenter answers through onBrowseDataSuccess, which replaces or appends rows in the
 * list the adapter holds.
 */
package com.sollerex.yyrewards.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.R;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.sollerex.yyrewards.adapter.BrowseAdapter;
import com.sollerex.yyrewards.bean.FilterSortBean;
import com.sollerex.yyrewards.bean.RewardsBrowseList;
import com.sollerex.yyrewards.mvp.presenter.RewardsBrowsePresenter;
import com.sollerex.yyrewards.mvp.view.IBrowseView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportFragment;

@Deprecated
public class RewardsBrowseFragment extends BasicLazzyLoadingFragment<RewardsBrowsePresenter> implements IBrowseView, OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {
    private BrowseAdapter mBrowseAdapter;
    private ConstraintLayout mClCategory;
    private ConstraintLayout mClFilter;
    private RecyclerView mRvBrowse;
    private TextViewLight mTvCategoryOption;
    private TextViewLight mTvFilterOption;
    private RefreshLayout mRefreshLayout;
    /**
     * The adapter is built on this same list object, so rows are changed here in place and then
     * announced with notify calls rather than handed to the adapter again.
     */
    private List<RewardsBrowseList.ListBean> mDatas = new ArrayList<>();
    /**
     * Page numbers start at 1; onRefresh resets the page to 1 and onLoadMoreRequested advances it
     * before each request.
     */
    private int mCurPage = 1;
    /**
     * Both flags start true so the first load shows the preloader and replaces the list;
     * onBrowseDataSuccess sets both to false after every response.
     */
    private boolean isNeedShowPreloader = true;
    private boolean isNeedCleanAllData = true;
    /**
     * A sort code of 4 is the default, which is why init shows the high-to-low label before any
     * filter event arrives.
     */
    private int mSort = 4;
    /**
     * The point range stays 0 to 0 until a filter event sets it, and it is sent with every list
     * request.
     */
    private int mStartPoint;
    private int mEndPoint;

    /**
     * The adapter is created only once, so if the view is rebuilt the existing rows stay attached
     * to the new RecyclerView.
     */
    private void initAdapter() {
        if (mBrowseAdapter==null){
            mBrowseAdapter = new BrowseAdapter(mDatas);
        }
        mRvBrowse.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvBrowse.setAdapter(mBrowseAdapter);
    }

    /**
     * Must run after initAdapter, because it registers listeners on mBrowseAdapter.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        //设置刷新的时候是否同时滚动
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false); //设置不可以加载更多
        mRefreshLayout.setEnableRefresh(true);  //是否启用下拉刷新功能
        mRefreshLayout.setOnRefreshListener(this);

        //自定义
        mBrowseAdapter.setEnableLoadMore(false);
        // The adapter asks for the next page when the user scrolls to within 4 rows of the end.
        // This only happens once load-more is turned on after the first successful response.
        mBrowseAdapter.setPreLoadNumber(4);
        mBrowseAdapter.setOnLoadMoreListener(this,mRvBrowse);

        // throttleFirst drops repeated taps within one second, so one burst of taps opens one
        // filter screen. The cached point balance defaults to 0 when nothing is stored.
        RxView.clicks(mClFilter).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            ((RewardsMainFragment)getParentFragment()).start(SortFilterFragment.newInstance(SPUtils.getInstance(CommUtils.getContext()).getInt("cache_rewards_points", 0),mSort,mStartPoint,mEndPoint));
        });

        //跳到详情
        mBrowseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // The position indexes mDatas directly because the adapter shows that list. The cast
            // means this fragment must be hosted inside a RewardsMainFragment.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ((RewardsMainFragment)getParentFragment()).start((SupportFragment) RewardsDetailFragment.newInstance(mDatas.get(position).id));
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_rewards_brwose;
    }

    @Override
    public void init(View view) {
        mClCategory = (ConstraintLayout) view.findViewById(com.sollerex.yyrewards.R.id.cl_category);
        mClFilter = (ConstraintLayout) view.findViewById(com.sollerex.yyrewards.R.id.cl_filter);
        mRvBrowse = (RecyclerView) view.findViewById(com.sollerex.yyrewards.R.id.rv_browse);
        mTvCategoryOption = (TextViewLight) view.findViewById(com.sollerex.yyrewards.R.id.tv_category_option);
        mTvFilterOption = (TextViewLight) view.findViewById(com.sollerex.yyrewards.R.id.tv_filter_option);
        mRefreshLayout = (RefreshLayout) view.findViewById(com.sollerex.yyrewards.R.id.refresh_layout);
        mTvFilterOption.setText(R.string.high_to_low_points);
        initAdapter();
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter is created here if needed, because a refresh or load-more can reach
        // initData before one exists.
        if (mPresenter==null){
            mPresenter= createPresenters();
        }
        mPresenter.getBrowseList(mCurPage,isNeedShowPreloader,mSort,mStartPoint,mEndPoint);
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // Events posted under this key carry the chosen sort and point range. Sort codes 1 to 4
        // pick a label, and any other code keeps the old label but is still used for the request.
        LiveEventBus.get("2022", FilterSortBean.class).observe(this, bean -> {
            if (bean!=null){
                int sort = bean.sort;
                mSort = sort;
                mStartPoint = bean.startPoint;
                mEndPoint = bean.endPoint;
                if (sort==1){
                    mTvFilterOption.setText(R.string.latest);
                }else if (sort==2){
                    mTvFilterOption.setText(R.string.popularity);
                }else if (sort==3){
                    mTvFilterOption.setText(R.string.low_to_high_points);
                }else if (sort==4){
                    mTvFilterOption.setText(R.string.high_to_low_points);
                }
                // autoRefresh runs onRefresh, so the list restarts from page 1 with the new
                // filter.
                mRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onBrowseDataSuccess(List<RewardsBrowseList.ListBean> list) {

        mRefreshLayout.finishRefresh();
        // Load-more is turned on only after a response, so it cannot fire before the first page
        // arrives.
        mBrowseAdapter.setEnableLoadMore(true);

        if (!CheckUtil.isEmpty(list)) {

            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(list);
                mBrowseAdapter.notifyDataSetChanged();
                if (mDatas.size() > 0) {
                    mRvBrowse.scrollToPosition(0);
                }
            } else {
                mDatas.addAll(list);
                // The new rows start where the old list ended. For example, 20 rows plus a page of
                // 10 gives a size of 30, so the call is notifyItemRangeInserted(20, 10).
                mBrowseAdapter.notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
                mBrowseAdapter.loadMoreComplete();
            }
        } else {
            // The empty view appears only when page 1 of a refresh returns nothing. An empty later
            // page instead tells the adapter there is no more data.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mBrowseAdapter.notifyDataSetChanged();

                View emptyView = CommUtils.inflate(com.sollerex.yyrewards.R.layout.item_empty_my_rewards);

                ImageView iconImg = emptyView.findViewById(com.sollerex.yyrewards.R.id.iv_empty_icon);
                TextView textJumpTv=    emptyView.findViewById(com.sollerex.yyrewards.R.id.tv_empty_jump);
                TextView textMsgTv=    emptyView.findViewById(com.sollerex.yyrewards.R.id.tv_empty_msg);
                TextView textTipTv=    emptyView.findViewById(com.sollerex.yyrewards.R.id.tv_empty_tip);

                iconImg.setImageResource(com.sollerex.yyrewards.R.drawable.empty_browse_icon);

                textMsgTv.setText(R.string.empty_rewards_goods);
                textTipTv.setText(R.string.empty_rewards_dont_worry);

                textJumpTv.setVisibility(View.INVISIBLE);
                mBrowseAdapter.setEmptyView(emptyView);

            } else {
                mBrowseAdapter.loadMoreEnd();
            }
        }
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    @Override
    public RewardsBrowsePresenter createPresenters() {
        return new RewardsBrowsePresenter(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        // Load-more is turned off during a refresh and comes back on in onBrowseDataSuccess. This
        // stops a page-2 request from firing while page 1 is reloading.
        isNeedCleanAllData = true;
        mBrowseAdapter.loadMoreComplete();
        mBrowseAdapter.setEnableLoadMore(false);
        mCurPage = 1;
        // A load-more still in flight is dropped, so its late page can't replace the refreshed list.
        if (mPresenter != null) mPresenter.cleanTask();
        initData();

    }

    @Override
    public void onLoadMoreRequested() {
        isNeedCleanAllData = false;
        // The page is advanced before the request, so initData asks for the next page and the
        // response is appended because the clearing flag is off.
        mCurPage++;
        initData();
    }
}
