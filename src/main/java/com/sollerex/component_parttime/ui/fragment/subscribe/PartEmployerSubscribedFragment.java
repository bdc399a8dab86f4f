/*
 * Lists the employers the user has subscribed to, using the view model's adapter and mDatas, with
 * an empty message when there are none. loadData asks the view model for the list and toggles the
 * empty text once it answers. It runs at start, after a confirmed unsubscribe succeeds, and
 * whenever the event bus posts event_pre_page_refresh. "Add" opens
 * PartEmployerSubscribeListFragment inside PartTimeSuperActivity.
 */
package com.sollerex.component_parttime.ui.fragment.subscribe;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.componentservice.base.BasicSupportFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.EmployerSubscribeBean;
import com.sollerex.component_parttime.mvvm.vm.PartEmployerSubscribeListViewModel;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;

import java.util.concurrent.TimeUnit;

/**
 * The employers the user has subscribed to; "Add" opens the employer list to subscribe to more,
 * and the button of a row unsubscribes after a confirmation.
 */
public class PartEmployerSubscribedFragment extends BasicSupportFragment<PartEmployerSubscribeListViewModel> {

    private RecyclerView mRecyclerView;
    private TextView mTvAdd;
    private TextView mTvEmpty;

    @Override
    public void initViews(View views) {
        super.initViews(views);
        mRecyclerView = views.findViewById(R.id.recycler_view);
        mTvAdd = views.findViewById(R.id.tv_employer_subscribe_add);
        mTvEmpty = views.findViewById(R.id.tv_empty_msg);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_employer_subscribed;
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter belongs to the view model, so the fragment only attaches it to the
        // RecyclerView.
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        // Throttled to one click a second, so a double tap starts only one page.
        RxView.clicks(mTvAdd).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                PartTimeSuperActivity.startInstance(PartEmployerSubscribeListFragment.class));
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row is read before the dialog opens, so the unsubscribe uses this row's employer
            // id.
            EmployerSubscribeBean item = mPresenter.mDatas.get(position);
            CustomDialog customDialog = new CustomDialog(mActivity);
            customDialog.setTitle("Alert").setMessage("You will not receive any job notification for this employer if you unsubscribe now. Are you sure you want to unsubscribe?")
                    .setNegativeButton("No", v -> customDialog.dismiss()).setPositiveButton("Ok", v -> {
                customDialog.dismiss();
                // Passing false asks to unsubscribe. Only a true result reloads the list, while a
                // null or false result leaves it as it is.
                mPresenter.saveSubscribe(item.employer_id, false).observe(this, ok -> {
                    if (ok != null && ok) loadData();
                });
            }).show();
        });
        // The employer list posts this when a subscription changed there.
        LiveEventBus.get("event_pre_page_refresh").observe(this, o -> loadData());
        loadData();
    }

    private void loadData() {
        // The empty check reads mPresenter.mDatas rather than the emitted list. An empty mDatas
        // shows the message and hides it otherwise.
        mPresenter.getSubscribedEmployers().observe(this, list ->
                mTvEmpty.setVisibility(CheckUtil.isEmpty(mPresenter.mDatas) ? View.VISIBLE : View.GONE));
    }
}
