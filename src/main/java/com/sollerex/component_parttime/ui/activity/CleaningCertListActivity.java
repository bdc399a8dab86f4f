/*
 * Screen listing cleaning certificates for the type passed in the "type" extra, which decides the
 * title and the upload note. The view model loads the list. Its LiveData observer copies the
 * results into the list the adapter shares and stops the pull-to-refresh. Tapping a certificate
 * opens the edit screen, and an event bus message triggers a refresh so the list picks up changes
 * made there.
 */
package com.sollerex.component_parttime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.SingaporeCertAdapter;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.CertListData;
import com.calderio.router.YYRouterService;
import com.sollerex.component_parttime.mvvm.vm.CleaningCertListViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CleaningCertListActivity extends BasicYYActivity<CleaningCertListViewModel> {

    private RecyclerView mRecyclerView;

    /**
     * Static accessors that the observer callbacks use to reach the adapter and the refresh
     * layout.
     */
    public static SingaporeCertAdapter getAdapter(CleaningCertListActivity activity) {
        return activity.mAdapter;
    }

    public static SmartRefreshLayout getRefreshLayout(CleaningCertListActivity activity) {
        return activity.mRefreshLayout;
    }

    private SmartRefreshLayout mRefreshLayout;
    private SingaporeCertAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.activity_cleaning_cert_list;
    }

    @Override
    public void init() {
        // initView must run first because initListener uses mAdapter and mRefreshLayout, which it
        // creates.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        EasyTitleBar easyTitleBar = findViewById(com.sollerex.component_parttime.R.id.easy_title_bar);
        TextView tvNote = findViewById(com.sollerex.component_parttime.R.id.tv_cleaning_cert_list_note);


        mRecyclerView = findViewById(com.sollerex.component_parttime.R.id.recycler_view_cleaning_cert_list);
        mRefreshLayout = findViewById(com.sollerex.component_parttime.R.id.refresh_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter holds the view model's mDatas list itself, so the observer updates the rows
        // by changing that list and then calling notifyDataSetChanged.
        mAdapter = new SingaporeCertAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);

        // mTypeStr comes from getDataFromIntent. Types other than "WSQ_M" and "WSQ_C", or an empty
        // type, keep the layout's default title and note.
        if (!CheckUtil.isEmpty(mPresenter.mTypeStr)) {
            if (mPresenter.mTypeStr.equals("WSQ_M")) {
                easyTitleBar.setTitle(CommUtils.getString(R.string.wsq_cleaning_cert_mandatory));
                tvNote.setText(CommUtils.getString(R.string.upload_at_least_one));
            } else if (mPresenter.mTypeStr.equals("WSQ_C")) {
                easyTitleBar.setTitle(CommUtils.getString(R.string.wsq_cleaning_cert_code));
                tvNote.setText(CommUtils.getString(R.string.upload_at_least_two));
            }

        }

    }

    private void initListener() {
        // The list loads in one request, so load-more is turned off on both the refresh layout and
        // the adapter.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getCertList();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CertListData data = mPresenter.mDatas.get(position);
                // Only clicks on the R.id.ll_cert child are handled. The last argument is false
                // when the certificate has no status yet and true when it has one.
                if (view.getId() == R.id.ll_cert) {
                    if (CheckUtil.isEmpty(data.status)) {
                        YYRouterService.profileComponentService.startEditFoodCertActivity(data.type, data.title, false);
                    } else {
                        YYRouterService.profileComponentService.startEditFoodCertActivity(data.type, data.title, true);
                    }

                }
            }
        });
    }

    private void initData() {
        // The loading dialog is shown only for the first load; pull-to-refresh uses the refresh
        // header.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getCertList();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mCertListLiveData.observe(this, new Observer<List<CertListData>>() {
            @Override
            public void onChanged(List<CertListData> list) {
                // The refresh is finished on every emission, so a null list (no data) still stops
                // the spinner while keeping the current rows.
                getRefreshLayout(CleaningCertListActivity.this).finishRefresh();
                if (list != null) {
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(list);
                    getAdapter(CleaningCertListActivity.this).notifyDataSetChanged();
                }
            }
        });

        LiveEventBus
                .get("event_refresh_cert_list_singapore", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isRefresh) {
                        // autoRefresh shows the refresh header and calls the OnRefreshListener,
                        // which reloads through getCertList. A Boolean false does nothing.
                        if (isRefresh) {
                            getRefreshLayout(CleaningCertListActivity.this).autoRefresh();
                        }
                    }
                });
    }


    /**
     * Starts the screen from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * added.
     */
    public static void startInstance(String type) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, CleaningCertListActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // This has to be set before init runs, because initView reads mTypeStr to choose the title
        // and the note.
        mPresenter.mTypeStr = intent.getStringExtra("type");
    }
}
