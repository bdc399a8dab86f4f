/*
 * Shows a refreshable, pageable list of documents and opens a tapped document in a web screen.
 * init binds the adapter to the view model's mDatas list, requests the first page behind a loading
 * dialog, then wires clicks, pull-to-refresh and load-more. First-page results replace the list
 * contents through mYYCPDocumentsLiveData, while later pages arrive through
 * mLoadYYCPDocumentsLiveData and are appended. An event-bus message can trigger an automatic
 * refresh from elsewhere.
 */
package com.sollerex.app_australia.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.employeeprofilecomponent.bean.response.YYCPDocumentsBean;
import com.sollerex.app_australia.R;
import com.sollerex.app_australia.adapter.YYCPDocumentsAdapter;
import com.sollerex.app_australia.mvvm.YYCPDocumentsViewModel;
import com.sollerex.component_parttime.ui.activity.AustraliaPerthTermWebActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class YYCPDocumentsActivity extends BasicYYActivity<YYCPDocumentsViewModel> {

    private YYCPDocumentsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private void initData() {
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getYYCPDocumentsList();
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter rows are built from mPresenter.mDatas, so the click position indexes
                // that list directly.
                YYCPDocumentsBean bean =  mPresenter.mDatas.get(position);
                if (view.getId() == R.id.ll_item_yycp_documents_root) {
                    // An agreement_protocol of "2" opens the web screen with its flag set to true;
                    // any other value passes false.
                    if(bean.agreement_protocol.equals("2")){
                        AustraliaPerthTermWebActivity.startInstance(bean.id,bean.url, bean.title,true);
                    }else{
                        AustraliaPerthTermWebActivity.startInstance(bean.id,bean.url, bean.title,false);
                    }
                    // The detail request is made right after the web screen is launched.
                    mPresenter.getYYCPDocumentsDetail(bean.id);
                }
            }
        });

        // Load-more stays off until a non-empty first page arrives and re-enables it in
        // initObserver.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 and turns off load-more so a stale page cannot be
                // appended mid-refresh.
                mPresenter.mCurPage = 1;
                getAdapter(YYCPDocumentsActivity.this).setEnableLoadMore(false);
                mPresenter.getYYCPDocumentsList();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Page number advances before the request, e.g. from 1 to 2 after the first
                // load-more.
                mPresenter.mCurPage += 1;
                mPresenter.loadYYCPDocumentsList();
            }
        }, mRecyclerView);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler_view_yycp_documents);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built on the view model's list, and the observers refill that same list
        // in place and then notify the adapter.
        mAdapter = new YYCPDocumentsAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Static accessors let the anonymous listeners and observers reach the adapter and refresh
     * layout.
     */
    public static YYCPDocumentsAdapter getAdapter(YYCPDocumentsActivity activity) {
        return activity.mAdapter;
    }

    public static SmartRefreshLayout getRefreshLayout(YYCPDocumentsActivity activity) {
        return activity.mRefreshLayout;
    }

    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, YYCPDocumentsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_yycp_documents;
    }

    @Override
    public void init() {
        initView();
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // A true value posted on this event pulls the list to refresh as if the user had swiped.
        LiveEventBus.get("event_refresh_terms_list_australia_perth", Boolean.class).observe(this, success -> {
            if (success) {
                getRefreshLayout(YYCPDocumentsActivity.this).autoRefresh();
            }
        });

        mPresenter.mYYCPDocumentsLiveData.observe(this, new Observer<List<YYCPDocumentsBean>>() {
            @Override
            public void onChanged(List<YYCPDocumentsBean> datas) {
                // The refresh spinner stops on every first-page result, empty or not.
                getRefreshLayout(YYCPDocumentsActivity.this).finishRefresh();
                if (datas != null && datas.size() > 0) {
                    getAdapter(YYCPDocumentsActivity.this).setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(datas);
                    getAdapter(YYCPDocumentsActivity.this).notifyDataSetChanged();
                } else {
                    // An empty or null page clears all rows and shows the empty view, and
                    // load-more stays in its current state.
                    mPresenter.mDatas.clear();
                    View emptyView = CommUtils.inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8);
                    getAdapter(YYCPDocumentsActivity.this).setEmptyView(emptyView);
                    getAdapter(YYCPDocumentsActivity.this).notifyDataSetChanged();
                }
            }
        });

        mPresenter.mLoadYYCPDocumentsLiveData.observe(this, new Observer<List<YYCPDocumentsBean>>() {
            @Override
            public void onChanged(List<YYCPDocumentsBean> datas) {
                // A non-empty page is appended and load-more reset for the next page; an empty or
                // null page marks the end so no further pages are requested.
                if (datas != null && datas.size() > 0) {
                    getAdapter(YYCPDocumentsActivity.this).loadMoreComplete();
                    mPresenter.mDatas.addAll(datas);
                    getAdapter(YYCPDocumentsActivity.this).notifyDataSetChanged();
                } else {
                    getAdapter(YYCPDocumentsActivity.this).loadMoreEnd();
                }
            }
        });

    }
}
