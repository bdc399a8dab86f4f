/*
 * Shows the view model's certificate list in a pull-to-refresh RecyclerView and opens the edit
 * screen for a tapped entry. init builds the views, then wires the listeners, then requests the
 * list behind a loading dialog. The adapter is bound to the view model's mDatas list itself, so
 * each LiveData result is copied into that list and the adapter is notified. A pull gesture, or
 * true posted on the refresh bus key, requests the list again.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.SingaporeCertAdapter;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.CertListData;
import com.calderio.employeeprofilecomponent.mvp.presenter.FoodHygieneCertListViewModel;
import com.calderio.router.bean.UserProfile;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class FoodHygieneCertListActivity extends BasicYYActivity<FoodHygieneCertListViewModel> {

    private RecyclerView mRecyclerView;
    private SingaporeCertAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mFoodHygieneCertLeave1Ll;
    private UserProfile.UserBean.Agreement mAgreement;

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
    }


    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.activity_food_hygiene_cert_list;
    }

    /**
     * Starts the screen from a context obtained through CommUtils rather than a caller's Activity;
     * FLAG_ACTIVITY_NEW_TASK is added because Android requires it when startActivity is called on
     * a non-Activity context.
     */
    public static void startInstance() {
        Context mContext = CommUtils.getContext();
        Intent intent = new Intent(mContext, FoodHygieneCertListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void init() {
        // initView must run first, because initListener uses mAdapter and mRefreshLayout, which
        // are only assigned there.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getCertList();
    }

    private void initListener() {
        // Paging is switched off in both the layout and the adapter, so only a pull-down refresh
        // reloads the list.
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
                // position indexes the same mDatas list the adapter renders, so it picks out the
                // tapped entry directly.
                CertListData data = mPresenter.mDatas.get(position);
                if (view.getId() == R.id.ll_cert) {
                    // The last argument is false when CheckUtil reports the entry's status as
                    // empty and true otherwise; type and title are passed through unchanged.
                    if (CheckUtil.isEmpty(data.status)) {
                        EditFoodHygieneCertActivity.startInstance(data.type, data.title, false);
                    } else {
                        EditFoodHygieneCertActivity.startInstance(data.type, data.title, true);
                    }
                }
            }
        });
    }

    private void initView() {
        mRecyclerView = findViewById(com.calderio.employeeprofilecomponent.R.id.recycler_view_food_hygiene_cert_list);
        mRefreshLayout = findViewById(com.calderio.employeeprofilecomponent.R.id.refresh_layout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter keeps this list instance, which is why the observer below refills it in
        // place instead of assigning a new list.
        mAdapter = new SingaporeCertAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mCertListLiveData.observe(this, new Observer<List<CertListData>>() {
            @Override
            public void onChanged(List<CertListData> datas) {
                // The refresh indicator is stopped before the null check, so a null result still
                // ends the spinner and leaves the current entries on screen.
                mRefreshLayout.finishRefresh();
                if (datas != null) {
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });


        // Other screens can post true to this bus key to reload the list; autoRefresh shows the
        // indicator and fires the same OnRefreshListener that calls getCertList.
        LiveEventBus.get("event_refresh_cert_list_singapore", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRefresh) {
                if (isRefresh) {
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

    /**
     * Static accessors hand this activity's private adapter and refresh layout to code that holds
     * the instance.
     */
    public static SingaporeCertAdapter getAdapter(FoodHygieneCertListActivity activity) {
        return activity.mAdapter;
    }

    public static SmartRefreshLayout getRefreshLayout(FoodHygieneCertListActivity activity) {
        return activity.mRefreshLayout;
    }
}
