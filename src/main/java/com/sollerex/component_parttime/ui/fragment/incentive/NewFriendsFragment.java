/*
 * Shows a paged list of new friends with pull-to-refresh and loading at the bottom, and writes the
 * total count into the title. The view model holds the shared list mDatas and the page counter
 * mCurPage. The adapter shows mDatas directly, and both observers change that list in place. The
 * first load or a refresh replaces the title and the rows, while each load-more request advances
 * the page and appends its rows.
 */
package com.sollerex.component_parttime.ui.fragment.incentive;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.adapter.NewFriendsAdapter;
import com.sollerex.component_parttime.bean.response.NewFriendsListData;
import com.sollerex.component_parttime.bean.response.NewFriendsResponseData;
import com.sollerex.component_parttime.mvvm.vm.NewFriendsViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 新的朋友页
 */
public class NewFriendsFragment extends BasicSupportFragment<NewFriendsViewModel> {

    private RecyclerView mRecyclerView;
    private NewFriendsAdapter mAdapter;
    private EasyTitleBar mEasyTitle;
    private SmartRefreshLayout mRefreshLayout;

    public static NewFriendsFragment newInstance() {
        Bundle args = new Bundle();
        NewFriendsFragment fragment = new NewFriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_new_friends;
    }

    @Override
    public void init() {
        // Relies on initViews having assigned mRecyclerView, mRefreshLayout and mEasyTitle. The
        // adapter is given mPresenter.mDatas itself, so updates must modify that list rather than
        // replace it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new NewFriendsAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
        initData();
    }

    private void initData(){
        mPresenter.getPartTimeJobNewFriends();
    }

    private void initListener(){
        // Paging is handled by the adapter and stays off until a first page with rows arrives.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Load-more is turned off while page 1 reloads, so a scroll cannot request the
                // next page during the refresh.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshPartTimeJobNewFriends();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request is made. A refresh resets it to
                // 1.
                mPresenter.mCurPage++;
                mPresenter.loadPartTimeJobNewFriends();
            }
        }, mRecyclerView);
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mNewFriendsLiveData.observe(this, new Observer<NewFriendsResponseData>() {
            @Override
            public void onChanged(NewFriendsResponseData newFriendsResponseData) {
                // The count is formatted into the title resource, and the result is parsed as
                // HTML, so the resource may carry markup. The response is read without a null
                // check, so this live data must only post non-null values.
                String title = String.format(CommUtils.getString(com.calderio.componentservice.R.string.title_new_friends),newFriendsResponseData.count);
                mEasyTitle.setTitle(Html.fromHtml(title));
                mRefreshLayout.finishRefresh();
                List<NewFriendsListData> datas = newFriendsResponseData.list;
                // A non-empty list replaces the rows and turns load-more on. A null or empty list
                // clears the rows and shows the empty layout, and load-more stays off.
                if (datas != null && datas.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(newFriendsResponseData.list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(mContext).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });

        mPresenter.mLoadNewFriendsLiveData.observe(this, new Observer<List<NewFriendsListData>>() {
            @Override
            public void onChanged(List<NewFriendsListData> datas) {

                // A non-empty page is appended. A null or empty page calls loadMoreEnd, so the
                // adapter stops asking for pages until a refresh turns load-more back on.
                if(datas != null && datas.size() > 0){
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                }else{
                    mAdapter.loadMoreEnd();
                }
            }
        });

    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        mEasyTitle = (EasyTitleBar)view.findViewById(R.id.easy_title_bar_new_friends);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_new_friends);
        mRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refresh_layout_new_friends);
    }
}
