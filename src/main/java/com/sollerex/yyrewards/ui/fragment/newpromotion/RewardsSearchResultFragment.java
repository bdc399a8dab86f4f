/*
 * Shows paged search results for the term passed under the "search" argument. The presenter holds
 * the term, the current page and the mDatas list the adapter is built on. This fragment changes
 * that list from two live data streams: mSearchLiveData replaces it for a first page or a refresh,
 * and mLoadSearchLiveData appends later pages. Pull-to-refresh sets the page to 1 and calls
 * refreshSearchData, while the adapter's load-more adds one to the page and calls loadSearchData.
 * Load-more is turned off at each refresh and turned back on only when a refresh returns rows.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.adapter.PromotionRewardsListAdapter;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexListData;
import com.sollerex.yyrewards.mvp.presenter.RewardsSearchResultViewModel;
import com.sollerex.yyrewards.ui.activity.RewardsDetailActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 搜索
 */
public class RewardsSearchResultFragment extends BasicSupportFragment<RewardsSearchResultViewModel> {

    private ImageView mBackIv;
    private RecyclerView mRecyclerView;
    private ImageView mSearchIv;
    private EditText mSearchEt;
    private ImageView mDeleteIv;
    private SmartRefreshLayout mRefreshLayout;
    private PromotionRewardsListAdapter mAdapter;

    /**
     * Puts the term under the "search" key, which init reads back; init depends on arguments set
     * this way.
     */
    public static RewardsSearchResultFragment newInstance(String searchStr) {
        Bundle bundle = new Bundle();
        RewardsSearchResultFragment fragment = new RewardsSearchResultFragment();
        bundle.putString("search", searchStr);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        View statusBarView = rootView.findViewById(R.id.status_bar_view_rewards_search_result);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        layoutParams.height = EasyUtil.getStateBarHeight(getContext());
        statusBarView.setLayoutParams(layoutParams);

        mBackIv = rootView.findViewById(R.id.iv_back);
        mRecyclerView = rootView.findViewById(R.id.recycler_view_rewards_search_result);
        mSearchIv = rootView.findViewById(R.id.iv_title_search);
        mSearchEt = rootView.findViewById(R.id.et_search_content);
        mDeleteIv = rootView.findViewById(R.id.iv_search_delete);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout_rewards_search_result);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rewards_search_result;
    }

    @Override
    public void init() {
        // The term is stored in the presenter before initData, so the first request has it.
        mPresenter.mSearchStr = getArguments().getString("search");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter shares the presenter's mDatas list, so both observers update that list in
        // place and then notify the adapter.
        mAdapter = new PromotionRewardsListAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);

        initData();
        // Registers listeners after the adapter exists, since load-more and item clicks are
        // attached to mAdapter.
        initListener();
        // Runs after the watcher is attached, so a non-empty starting term makes the delete icon
        // visible.
        mSearchEt.setText(mPresenter.mSearchStr);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSearchLiveData.observe(this, new Observer<List<PromotionRewardsIndexListData>>() {
            @Override
            public void onChanged(List<PromotionRewardsIndexListData> datas) {
                // Stops the refresh spinner first, so it ends whether or not rows came back.
                mRefreshLayout.finishRefresh();
                if (datas != null && datas.size() > 0) {
                    // Turns load-more back on, which onRefresh had turned off, because this page
                    // has rows and more may follow.
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // 显示暂无数据
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });
        mPresenter.mLoadSearchLiveData.observe(this, new Observer<List<PromotionRewardsIndexListData>>() {
            @Override
            public void onChanged(List<PromotionRewardsIndexListData> datas) {
                if (datas != null && datas.size() > 0) {
                    // Rows are appended after the existing ones and the footer is reset, so the
                    // next scroll to the end can ask for another page.
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // No rows means the last page was reached, so the footer stops requesting. The
                    // page number stays increased until the next refresh sets it to 1.
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }


    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mBackIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    pop();
                });
        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Reads the field again at tap time, since the text watcher here does not keep
                    // the term updated.
                    mPresenter.mSearchStr = mSearchEt.getText().toString().trim();
                    if (TextUtils.isEmpty(mPresenter.mSearchStr)) {
                        ToastUtils.get().makeText(CommUtils.getContext(), "Please input search content");
                        return;
                    }
                    KeyboardUtils.hideKeyboard(mSearchEt);
                    // autoRefresh runs the refresh listener, which starts again from page 1 with
                    // the new term.
                    mRefreshLayout.autoRefresh();
                });
        RxView.clicks(mDeleteIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    KeyboardUtils.hideKeyboard(mSearchEt);
                    mSearchEt.setText("");
                    // Unlike the search icon, clearing the field runs a refresh with an empty term
                    // instead of showing the toast.
                    mPresenter.mSearchStr = "";
                    mRefreshLayout.autoRefresh();
                });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    mDeleteIv.setVisibility(View.GONE);
                } else {
                    mDeleteIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Turns off the refresh layout's own load-more, so further pages are requested only
        // through the adapter's listener.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is off while page 1 loads, so a scroll during a refresh cannot also
                // ask for a next page.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshSearchData();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number goes up before the request. For example, after page 1 the first
                // load-more asks for page 2.
                mPresenter.mCurPage++;
                mPresenter.loadSearchData();
            }
        }, mRecyclerView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the tapped row in the presenter's shared list, which matches the
                // adapter positions.
                RewardsDetailActivity.startInstance(mPresenter.mDatas.get(position).id);
            }
        });
    }

    private void initData() {
        // First page request, made without the refresh spinner; its rows arrive through
        // mSearchLiveData.
        mPresenter.getSearchData();
    }
}
