/*
 * Shows a list of monthly tax records with pull-to-refresh and paged load-more. The adapter wraps
 * the ViewModel's mDatas list, and both observers change that list in place and then notify the
 * adapter. A refresh resets mCurPage to 1 and calls getMonthlyTaxList, whose result in
 * mTaxListLiveData replaces the list. A load-more increments mCurPage and calls
 * loadMonthlyTaxList, whose result in mLoadTaxListLiveData is appended. init uses the RecyclerView
 * that initViews finds, so initViews has to run first.
 */
package com.sollerex.app_malay.ui.ewallet;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.adapter.MonthlyTaxAdapter;
import com.sollerex.app_malay.mvvm.presenter.MonthlyTaxViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Es : This is a class
 * Ms : Class 月度税收记录
 */
public class MonthlyTaxFragment extends BasicSupportFragment<MonthlyTaxViewModel>  {

    private RecyclerView mMonthlyTaxRv;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Backed by the same list object as mPresenter.mDatas, so edits to that list appear after
     * notifyDataSetChanged.
     */
    private MonthlyTaxAdapter mMonthlyTaxAdapter;

    private void initData() {
        // The loading dialog is shown only for the first request. Refreshes rely on the refresh
        // header instead.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getMonthlyTaxList();
    }

    private void initListener() {
        // Load-more is off in both the refresh layout and the adapter. The adapter's load-more
        // turns on only after a non-empty first page arrives.
        mRefreshLayout.setEnableLoadMore(false);
        mMonthlyTaxAdapter.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is disabled again until the refreshed first page re-enables it.
                mMonthlyTaxAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage=1;
                mPresenter.getMonthlyTaxList();
            }
        });

        mMonthlyTaxAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter is increased before the request. For example, after a refresh
                // sets it to 1, the first load-more asks for page 2.
                mPresenter.mCurPage++;
                mPresenter.loadMonthlyTaxList();
            }
        }, mMonthlyTaxRv);

    }

    public static MonthlyTaxFragment newInstance() {
        MonthlyTaxFragment fragment = new MonthlyTaxFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_monthly_tax;
    }


    @Override
    public void init() {
        mMonthlyTaxRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mMonthlyTaxAdapter = new MonthlyTaxAdapter(this.mPresenter.mDatas);
        mMonthlyTaxRv.setAdapter(mMonthlyTaxAdapter);
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mTaxListLiveData.observe(this, list -> {
            // The refresh indicator is stopped for every result, including null or empty ones.
            mRefreshLayout.finishRefresh();
            // A non-empty page replaces the list and enables load-more. A null or empty page
            // clears the list and shows the empty view, leaving load-more as it was.
            if (list != null && list.size() > 0) {
                mPresenter.mDatas.clear();
                mPresenter.mDatas.addAll(list);
                mMonthlyTaxAdapter.notifyDataSetChanged();
                mMonthlyTaxAdapter.setEnableLoadMore(true);
            } else {
                mPresenter.mDatas.clear();
                mMonthlyTaxAdapter.notifyDataSetChanged();
                View view = CommUtils.inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8);
                mMonthlyTaxAdapter.setEmptyView(view);
            }
        });

        mPresenter.mLoadTaxListLiveData.observe(this,list->{
            // A non-empty page is appended and marked complete. A null or empty one calls
            // loadMoreEnd, which stops further load-more.
            if (list != null && list.size() > 0) {
                mPresenter.mDatas.addAll(list);
                mMonthlyTaxAdapter.notifyDataSetChanged();
                mMonthlyTaxAdapter.loadMoreComplete();
            } else {
                mMonthlyTaxAdapter.loadMoreEnd();
            }
        });

    }


    @Override
    public void initViews(View view) {
        super.initViews(view);
        mMonthlyTaxRv = view.findViewById(R.id.recycler_view_monthly_tax);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
    }

}
