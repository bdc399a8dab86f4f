/*
 * Lists the groups that match a search keyword, page by page, for the Groups tab of the search
 * results. The keyword lives in both the arguments and the presenter's mKeyword, so a later init
 * or doSearch uses the newest one. Row taps either open the group or, on the join button, follow a
 * branch chosen by the group's role and publicity strings. A successful join opens the group
 * detail and reloads from page 1. An exit also reloads from page 1.
 */
package com.calderio.newsfeedcomponent.ui.fragment.search;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.response.GroupListResponseData;
import com.calderio.newsfeedcomponent.mvp.presenter.SearchGroupViewModel;
import com.calderio.newsfeedcomponent.widget.JoinGroupDialog;
import com.calderio.newsfeedcomponent.widget.PasswordJoinDialog;
import com.calderio.router.YYRouterService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The Groups tab of the search results: the groups whose name matches, paged; a row opens the
 * group, its button joins (asking the password of a private group) or leaves it.
 */
public class NewsFeedSearchResultGroupsFragment extends BasicLazzyLoadingFragment<SearchGroupViewModel> implements OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    public static NewsFeedSearchResultGroupsFragment newInstance(String keyword) {
        NewsFeedSearchResultGroupsFragment fragment = new NewsFeedSearchResultGroupsFragment();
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
        // This must run before any search, because searchGroup reads the keyword from the
        // presenter.
        mPresenter.mKeyword = getArguments() != null ? getArguments().getString("keyword") : null;
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        // The adapter's load-more listener below handles the next pages, so the refresh layout
        // only handles pull-down.
        mRefreshLayout.setEnableLoadMore(false);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // No preloader and no clearing when loading more, so the new page is added below the
            // rows already shown.
            mPresenter.isNeedShowPreloader = false;
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            mPresenter.searchGroup();
        }, mRecyclerView);
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            GroupListResponseData.GroupResponseData group = mPresenter.mDatas.get(position);
            // The id is stored on every tap because join reads it from the presenter once the
            // dialog answers.
            mPresenter.mGroupId = group.id;
            if (v.getId() == R.id.ll_item_explore_group_root) {
                YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, group.id, null);
            } else if (v.getId() == R.id.tv_item_explore_group_join) {
                // Role "0" goes into the join flow, role "3" does nothing, and any other role
                // exits the group.
                if ("0".equals(group.role)) {
                    if ("0".equals(group.publicity)) {
                        JoinGroupDialog dialog = new JoinGroupDialog();
                        // Publicity "0" only asks for confirmation and joins with an empty
                        // password.
                        dialog.setOnJoinGroupClickListener(() -> join(""));
                        dialog.show(getChildFragmentManager(), "join_group");
                    } else {
                        PasswordJoinDialog dialog = new PasswordJoinDialog("");
                        // The dialog hands the string it collects straight to join as the
                        // password.
                        dialog.setPasswordJoinDialogClickListener(this::join);
                        dialog.show(getChildFragmentManager(), "password_join");
                    }
                } else if (!"3".equals(group.role)) {
                    mPresenter.exitGroup().observe(this, ok -> refresh());
                }
            }
        });
    }

    private void join(String password) {
        mPresenter.mPassword = password;
        mPresenter.joinGroup().observe(this, ok -> {
            // A null value counts as failure, so only an explicit true opens the group.
            if (ok != null && ok) {
                YYRouterService.newsFeedComponentService.startGroupDetailActivity(mActivity, mPresenter.mGroupId, null);
                refresh();
            }
        });
    }

    private void refresh() {
        mPresenter.isNeedShowPreloader = false;
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mCurPage = 1;
        // finishRefresh runs on any emitted value, which stops the header after an exit or join as
        // well as after a pull-down.
        mPresenter.searchGroup().observe(this, ok -> mRefreshLayout.finishRefresh());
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
        // This is the first load when the tab becomes visible; it always starts at page 1.
        mPresenter.mCurPage = 1;
        mPresenter.searchGroup();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }
}
