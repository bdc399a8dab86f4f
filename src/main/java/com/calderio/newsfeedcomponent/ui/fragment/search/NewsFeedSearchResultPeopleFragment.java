/*
 * Lists the members that match a search keyword, page by page, for the People tab of the search
 * results. Each row has a follow toggle and an avatar that opens the member's profile page. The
 * follow state is flipped in the row before the request and flipped back if the request fails. A
 * success is posted on "event_newsfeed_follow_handle_list" so other lists can update. The keyword
 * is shared through the arguments and the presenter, in the same way as the other search tabs.
 */
package com.calderio.newsfeedcomponent.ui.fragment.search;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.response.SearchMemberBean;
import com.calderio.newsfeedcomponent.mvp.presenter.SearchPeopleViewModel;
import com.calderio.router.YYRouterService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The People tab of the search results: the members whose name matches, paged, with a follow
 * button each.
 */
public class NewsFeedSearchResultPeopleFragment extends BasicLazzyLoadingFragment<SearchPeopleViewModel> implements OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    public static NewsFeedSearchResultPeopleFragment newInstance(String keyword) {
        NewsFeedSearchResultPeopleFragment fragment = new NewsFeedSearchResultPeopleFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_newsfeed_search_result_list;
    }

    @Override
    public void init(View view) {
        // This must be set before the first searchPeople, which reads the keyword from the
        // presenter.
        mPresenter.mKeyword = getArguments() != null ? getArguments().getString("keyword") : null;
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedShowPreloader = false;
            // Loading more keeps the rows already shown and asks for mCurPage + 1, with the
            // preloader hidden.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            mPresenter.searchPeople();
        }, mRecyclerView);
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            SearchMemberBean member = mPresenter.mDatas.get(position);
            if (v.getId() == R.id.ll_follow_box) {
                // An optimistic toggle: a member with follow 0 shows as followed (1) at once,
                // before the server answers.
                member.follow = member.follow == 1 ? 0 : 1;
                mPresenter.newsFeedFollow(member.member_id).observe(this, ok -> {
                    if (ok != null && ok) {
                        OperationMessage message = new OperationMessage();
                        message.memberId = member.member_id;
                        // isFollow carries the new state, for example true after going from 0 to
                        // 1.
                        message.isFollow = member.follow == 1;
                        LiveEventBus.get("event_newsfeed_follow_handle_list").post(message);
                    } else {
                        // On failure, or on a null value, the toggle is undone, so the row goes
                        // back from 1 to 0.
                        member.follow = member.follow == 1 ? 0 : 1;
                    }
                    // The row is redrawn in both cases so the button matches the final follow
                    // value.
                    mPresenter.mAdapter.notifyItemChanged(position);
                });
            } else if (v.getId() == R.id.iv_member_avatar) {
                YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, member.member_id);
            }
        });
    }

    /**
     * Searches again with a new keyword (from the search bar of the results page).
     */
    public void doSearch(String keyword) {
        // The keyword is stored in the arguments first, so init picks up the new one if it runs
        // later.
        if (getArguments() != null) {
            getArguments().putString("keyword", keyword);
        }
        // Before the presenter exists, only the stored argument changes. initData will search with
        // it later.
        if (mPresenter == null) {
            return;
        }
        mPresenter.mKeyword = keyword;
        if (mRefreshLayout != null && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            // autoRefresh triggers onRefresh, which clears the list and searches page 1 with the
            // new keyword.
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void initData() {
        // This is the first load when the tab becomes visible; it starts at page 1.
        mPresenter.mCurPage = 1;
        mPresenter.searchPeople();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.isNeedShowPreloader = false;
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mCurPage = 1;
        // finishRefresh runs on whatever value comes back, so the header also stops when the
        // search fails.
        mPresenter.searchPeople().observe(this, ok -> mRefreshLayout.finishRefresh());
    }
}
