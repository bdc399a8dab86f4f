/*
 * Loads the current user's fans page by page, lets the user follow or unfollow a fan with an
 * immediate UI change, and opens a fan's profile on avatar tap. initData asks the presenter for
 * page mCurPage, and the presenter answers through onFansResultSuccess. That callback replaces the
 * list or appends to it depending on isNeedCleanAllData, and posts the relation counts on
 * "event_newsfeed_follow_count", which FollowMainFragment shows. Pull-to-refresh resets to page 1
 * in replace mode, and load-more moves to the next page in append mode. Any non-null message on
 * "event_newsfeed_follow_handle_list" triggers an auto-refresh, including the messages this
 * fragment posts after a follow change.
 */
package com.calderio.newsfeedcomponent.ui.fragment.follow;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.commBean.FansList;
import com.calderio.componentservice.commBean.NewsFeedFollowCount;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.adapter.NewsFeedFansAdapter;
import com.calderio.newsfeedcomponent.mvp.presenter.FollowFansPresenter;
import com.calderio.newsfeedcomponent.mvp.view.IFollowFansView;
import com.calderio.router.YYRouterService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FollowFansFragment extends BasicLazzyLoadingFragment<FollowFansPresenter>
        implements IFollowFansView,
        OnRefreshListener {


    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private NewsFeedFansAdapter mFansAdapter;
    /**
     * One-based page number of the next request.
     */
    private int mCurPage = 1;
    /**
     * True only until the first successful load, so the preloader is requested for the first fetch
     * alone.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * When true, the next result replaces the list instead of being appended. Refresh sets it, and
     * load-more and every successful result clear it.
     */
    private boolean isNeedCleanAllData = true;

    private List<FansList.FansBean> mDatas = new ArrayList<>();
    /**
     * Gate that allows one follow request in flight. Taps on any follow button are ignored until
     * its callback arrives.
     */
    private boolean mFollowRequestFinish = true;

    public FollowFansFragment() {
    }

    public static Fragment newInstance() {
        FollowFansFragment fragment = new FollowFansFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_follower_list;
    }

    @Override
    public void init(View view) {
        initView(view);
        initRV();
        initListener();

    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getMyFansList(mCurPage, isNeedShowPreloader);
    }

    @Override
    public void initObserver() {
        super.initObserver();

        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).observe(this, new Observer<OperationMessage>() {
            @Override
            public void onChanged(OperationMessage message) {
                if (message == null) return;
                mRefreshLayout.autoRefresh();
            }
        });

    }

    private void initListener() {
        // Load-more stays off until a page has arrived, because onFansResultSuccess turns it on.
        // Once enabled, it fires when the list is 4 items from the end.
        mFansAdapter.setEnableLoadMore(false);
        mFansAdapter.setPreLoadNumber(4);
        mFansAdapter.setOnLoadMoreListener(() -> {

            isNeedCleanAllData = false;

            // For example, after page 1, scrolling near the bottom requests page 2 and appends it.
            mCurPage = mCurPage + 1;
            initData();

        }, mRecyclerView);

        mRefreshLayout.setEnableNestedScroll(true);
        // Paging is done by the adapter's load-more, so the refresh layout only handles
        // pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        mFansAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_member_follow) {
                    FansList.FansBean bean = mDatas.get(position);
                    if (mFollowRequestFinish) {
                        mFollowRequestFinish = false;

                        // Flips the follow state locally before the request: a non-empty friend
                        // becomes null (unfollowed), and an empty one becomes "1". The row is
                        // notified with a payload instead of a full rebind.
                        if (!CheckUtil.isEmpty(bean.friend)) {
                            bean.friend = null;
                            mFansAdapter.notifyItemChanged(position, "abcd");
                        } else {
                            bean.friend = "1";
                            mFansAdapter.notifyItemChanged(position, "abcd");
                        }

                        // The request's LiveData is observed with the fragment as lifecycle owner,
                        // so the callback stops when the fragment is destroyed.
                        mPresenter.newsFeedFollow("" + bean.fans_id).observe(FollowFansFragment.this, new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean isSuccess) {
                                mFollowRequestFinish = true;

                                // On failure the same toggle runs again, undoing the change made
                                // before the request.
                                if (!isSuccess) {
                                    if (!CheckUtil.isEmpty(bean.friend)) {
                                        bean.friend = null;
                                        mFansAdapter.notifyItemChanged(position, "abcd");
                                    } else {
                                        bean.friend = "1";
                                        mFansAdapter.notifyItemChanged(position, "abcd");
                                    }
                                } else {

                                    FansList.FansBean fansBean = bean;
                                    // On success, the event's isFollow is the new state, meaning
                                    // true when friend is now non-empty.
                                    followedSendEvent(fansBean.fans_id, fansBean.fans_detail.member_name, !CheckUtil.isEmpty(bean.friend));
                                }
                            }
                        });

                    }
                } else if (view.getId() == R.id.iv_member_avatar) {
                    YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, mDatas.get(position).fans_id);
                }

            }
        });


    }

    private void followedSendEvent(String memberId, String memberName, boolean isFollow) {
        OperationMessage message = new OperationMessage();

        message.memberId = memberId;
        message.memberName = memberName;
        message.isFollow = isFollow;
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).post(message);
    }

    private void initRV() {
        if (mFansAdapter == null) {
            mFansAdapter = new NewsFeedFansAdapter(mDatas);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mFansAdapter);
    }

    @Override
    public void onFansResultSuccess(FansList object) {

        // Counts are posted on every successful page, including load-more pages, so the header in
        // FollowMainFragment stays current.
        NewsFeedFollowCount count = object.relationCount;
        LiveEventBus.get("event_newsfeed_follow_count").post(count);
        List<FansList.FansBean> list = object.list;

        mRefreshLayout.finishRefresh();
        mFansAdapter.setEnableLoadMore(true);
        if (!CheckUtil.isEmpty(list)) {
            if (isNeedCleanAllData) {
                mDatas.clear();
                mDatas.addAll(list);
                mFansAdapter.notifyDataSetChanged();
                if (mDatas.size() > 0) {
                    mRecyclerView.scrollToPosition(0);
                }
            } else {
                mDatas.addAll(list);
                // The inserted range starts where the old data ended. For example, 20 rows plus 10
                // new ones gives mDatas size 30, so rows 20 to 29 are inserted.
                mFansAdapter.notifyItemRangeInserted(mDatas.size() - list.size(), list.size());
                mFansAdapter.loadMoreComplete();
            }
        } else {
            // An empty result for a fresh page 1 clears the list and shows the empty view. An
            // empty result on a later page marks the end of load-more.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mFansAdapter.notifyDataSetChanged();
                mFansAdapter.setEmptyView(com.calderio.componentservice.R.layout.item_empty_runner_v8);
            } else {
                mFansAdapter.loadMoreEnd();
            }
        }

        // After any successful load, both flags are off, so later results append unless a refresh
        // sets clean mode again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isNeedCleanAllData = true;
        // Settles any pending load-more state and disables load-more, so it cannot fire while page
        // 1 reloads. onFansResultSuccess enables it again.
        mFansAdapter.loadMoreComplete();
        mFansAdapter.setEnableLoadMore(false);

        mCurPage = 1;
        initData();
    }


    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }


    @Override
    public void showStateNoData() {
        // Shows the shared no-data string through the base error state.
        showError(CommUtils.getString(com.calderio.componentservice.R.string.no_data));
    }


    @Override
    public FollowFansPresenter createPresenters() {
        return new FollowFansPresenter(this);
    }
}
