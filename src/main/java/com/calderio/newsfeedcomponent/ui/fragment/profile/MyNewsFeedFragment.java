/*
 * Shows a member's own newsfeed as a list grouped by year, with sticky year headers,
 * pull-to-refresh and paged load-more. init reads the member id and asks the presenter for a page,
 * and the presenter answers through getMyNewsFeedSuccess. That callback either replaces or appends
 * to mNewsAdapterBeans, the one list that both the adapter and the sticky decoration read by
 * position. The flags isNeedCleanAllData and isNeedShowPreloader, together with mCurPage, decide
 * how the next request is made and how its result is merged. init uses the adapter and
 * RecyclerView that initViews creates, so initViews must have run before it.
 */
package com.calderio.newsfeedcomponent.ui.fragment.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.MyNewsAdapter;
import com.calderio.newsfeedcomponent.bean.MyNewsAdapterBean;
import com.calderio.newsfeedcomponent.mvp.presenter.MyNewsFeedPresenter;
import com.calderio.newsfeedcomponent.mvp.view.IMyNewsFeedView;
import com.calderio.newsfeedcomponent.ui.fragment.detail.NewsFeedDetailFragment;
import com.calderio.router.YYRouterService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

public class MyNewsFeedFragment extends BasicSupportLoadingFragment<MyNewsFeedPresenter> implements IMyNewsFeedView, OnRefreshListener {

    private RecyclerView mRvMyNewsFeed;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The same list instance is handed to MyNewsAdapter and read by the decoration's group
     * callbacks, so it is changed in place with clear and addAll rather than reassigned.
     */
    private List<MyNewsAdapterBean> mNewsAdapterBeans = new ArrayList<>();
    private MyNewsAdapter mMyNewsAdapter;
    /**
     * The page number starts at 1. Load-more increments it and onRefresh resets it to 1.
     */
    private int mCurPage = 1;
    private EasyTitleBar mEasyTitle;
    private boolean isAddHeader;
    /**
     * Only the first request passes true to the presenter, because every success sets this false.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * When true, the next successful result replaces the list. When false, the result is appended.
     */
    private boolean isNeedCleanAllData = true;
    private PowerfulStickyDecoration mStickyDecoration;
    private String mMemberId;

    public MyNewsFeedFragment() {
    }

    public static MyNewsFeedFragment newInstance(String memberId) {
        MyNewsFeedFragment fragment = new MyNewsFeedFragment();
        Bundle bundle = new Bundle();
        // An empty id is not stored, so init then reads null for it from the bundle.
        if (!CheckUtil.isEmpty(memberId)) {
            bundle.putString("memberId", memberId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_news_feed;
    }

    private void initData() {
        // Creates the presenter here if none exists yet, then requests the current page.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getMyNewsFeed(mCurPage, mMemberId, isNeedShowPreloader);
    }

    @Override
    public void init() {
        // Needs arguments to be set, which newInstance always does, even with an empty bundle.
        mMemberId = getArguments().getString("memberId");
        initData();
        initListener();
    }

    private void initListener() {
        mMyNewsAdapter.setOnMyNewsfeedClickListener((newsBean, position) -> {
            ((SupportActivity) getActivity()).start(NewsFeedDetailFragment.newInstance(newsBean.newsfeedId, -1), 1);
        });
        // Load-more stays off until the first success turns it on, so the empty starting list does
        // not trigger paging.
        mMyNewsAdapter.setEnableLoadMore(false);
        mMyNewsAdapter.setPreLoadNumber(4);
        mMyNewsAdapter.setOnLoadMoreListener(() -> {
            // Switches to append mode before requesting the next page.
            isNeedCleanAllData = false;
            mCurPage++;
            initData();
        }, mRvMyNewsFeed);
        mRefreshLayout.setEnableNestedScroll(true);
        // Paging is handled by the adapter, so the refresh layout only does pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus
                .get("2014", Boolean.class)
                .observe(this, aBoolean -> {
                    // Only a non-null true value triggers the action. Null and false are ignored.
                    if (aBoolean != null && aBoolean)
                        scrollTopRefresh();
                });
    }

    /**
     * 滚动到顶部&&刷新
     */
    private void scrollTopRefresh() {
        mRvMyNewsFeed.scrollToPosition(0);
        // autoRefresh ends in onRefresh through the listener registered in initListener.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void initViews(View view) {
        mRvMyNewsFeed = view.findViewById(R.id.rv_my_news_feed);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mEasyTitle = view.findViewById(R.id.easy_title);
        // The right title button opens the post screen with an empty string argument.
        mEasyTitle.getRightLayout(0).setOnClickListener(v -> YYRouterService.newsFeedComponentService.startPostNewsFeedActivity(mActivity, ""));
        mStickyDecoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // Each position's year serves as its group name. A position past the end
                        // of the list gets null.
                        if (mNewsAdapterBeans.size() > position) {
                            return mNewsAdapterBeans.get(position).groupYear + "";
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {

                        if (mNewsAdapterBeans.size() > position) {
                            View headYearHeaderLayout = getLayoutInflater().inflate(R.layout.layout_my_news_head_year, null);
                            TextView tvHeadYear = headYearHeaderLayout.findViewById(R.id.tv_my_news_head_year);
                            tvHeadYear.setText(mNewsAdapterBeans.get(position).groupYear + "");
                            return headYearHeaderLayout;
                        } else {
                            // Positions past the end of the list get a plain white view instead of
                            // a year header.
                            View headerPadding = new View(mActivity);
                            headerPadding.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                            return headerPadding;
                        }
                    }
                })
                .setGroupHeight(CommUtils.dip2px(55)) //设置高度
                .setCacheEnable(true)
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                    }
                })
                .build();
        mRvMyNewsFeed.setLayoutManager(new LinearLayoutManager(mActivity));
        mMyNewsAdapter = new MyNewsAdapter(mNewsAdapterBeans);
        mRvMyNewsFeed.addItemDecoration(mStickyDecoration);
        mMyNewsAdapter.bindToRecyclerView(mRvMyNewsFeed);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getMyNewsFeedSuccess(List<MyNewsAdapterBean> myNewsFeeds) {
        // Ends the preloader and any refresh in progress, then turns load-more on for every
        // success.
        removeAllProgressView();
        mRefreshLayout.finishRefresh();
        mMyNewsAdapter.setEnableLoadMore(true);
        if (!CheckUtil.isEmpty(myNewsFeeds)) {
            if (isNeedCleanAllData) {
                mNewsAdapterBeans.clear();
                mNewsAdapterBeans.addAll(myNewsFeeds);
                mMyNewsAdapter.notifyDataSetChanged();
                // For example, a refresh that returns 10 items replaces the list and scrolls back
                // to the first row.
                if (mNewsAdapterBeans.size() > 0)
                    mRvMyNewsFeed.scrollToPosition(0);
            } else {
                mNewsAdapterBeans.addAll(myNewsFeeds);
                // For example, with 20 items held and 10 received, the size becomes 30, so the
                // insert starts at 20 with a count of 10.
                mMyNewsAdapter.notifyItemRangeInserted(mNewsAdapterBeans.size() - myNewsFeeds.size(), myNewsFeeds.size());
                mMyNewsAdapter.loadMoreComplete();
            }

        } else {
            // An empty first page in replace mode clears the list and shows the empty view. Any
            // other empty result ends load-more, and mCurPage stays at the page that came back
            // empty.
            if (isNeedCleanAllData && mCurPage == 1) {
                mNewsAdapterBeans.clear();
                mMyNewsAdapter.notifyDataSetChanged();
                mMyNewsAdapter.setEmptyView(R.layout.layout_my_newsfeed_empty_view, mRvMyNewsFeed);
            } else {
                mMyNewsAdapter.loadMoreEnd();
            }

        }
        // After any success, later requests run without the preloader and append, until onRefresh
        // sets replace mode again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    @Override
    public void getMyNewsFeedFailed() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Resets the decoration cache, the load-more state and the page, in that order, before
        // requesting page 1 in replace mode.
        mStickyDecoration.clearCache();
        isNeedCleanAllData = true;
        mMyNewsAdapter.loadMoreComplete();
        mMyNewsAdapter.setEnableLoadMore(false);
        mCurPage = 1;
        initData();
    }

    /**
     * 提供一个占位布局
     */
    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_my_newsfeed;
    }

    @Override
    public MyNewsFeedPresenter createPresenters() {
        // The presenter receives this fragment as its view, so results come back through
        // getMyNewsFeedSuccess.
        return new MyNewsFeedPresenter(this);
    }
}
