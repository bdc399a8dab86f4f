/*
 * Shows the worker's Australian part-time jobs as a list with check-in, check-out and job-card
 * actions, backed by AustraliaCheckViewModel. The first load and pull-to-refresh results arrive on
 * mCheckListLiveData and replace the list, and load-more pages arrive on mLoadCheckListLiveData
 * and are appended. The page number lives on the view model as mCurPage: refresh resets it to 1
 * and load-more increments it before asking for the next page. An event bus message can force a
 * refresh from elsewhere, and the back button sends a switch event instead of closing anything
 * itself.
 */
package com.sollerex.component_parttime.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.router.YYRouterService;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.adapter.PartTimeJobCheckAdapter;
import com.sollerex.component_parttime.bean.AustraliaCheckListData;
import com.sollerex.component_parttime.mvvm.model.AustraliaCheckViewModel;
import com.sollerex.component_parttime.ui.activity.AttendanceActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 *描述： 澳洲打工模块， 签到签退主列表
 */
public class AustraliaCheckFragment extends BasicFragment<AustraliaCheckViewModel> {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private EasyTitleBar mTitleBar;
    /**
     * Defaults to showing the back icon; init overrides it from the arguments.
     */
    private Boolean isNeedBackIcon = true;
    private PartTimeJobCheckAdapter mAdapter;

    /**
     * The same list is handed to the adapter, so the observers change it in place and then notify
     * the adapter.
     */
    private List<AustraliaCheckListData> mDatas = new ArrayList<>();

    private void initListener(){
        mTitleBar.getBackLayout().setOnClickListener(v -> {
            //返回点击的事件传递到对应的页面
            LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
        });

        //recyclerView item 点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //根据子view正确的id 做出相应的事件反应
                AustraliaCheckListData data = mDatas.get(position);
                int id = view.getId();
                if (id == R.id.tv_item_part_time_job_check_in) {
                    //签到
                    if(CheckUtil.isEmpty(data.checkin_time)){
                        AttendanceActivity.startInstance(true,data.s_id,
                                data.check_in_range,data.job_address,
                                data.job_latitude, data.job_longitude);
                    }
                } else if (id == R.id.tv_item_part_time_job_check_out) {
                    //签退按钮
                    if(CheckUtil.isEmpty(data.checkout_time)){
                        AttendanceActivity.startInstance(false,data.s_id,
                                data.check_in_range,data.job_address,
                                data.job_latitude, data.job_longitude);
                    }
                } else if (id == R.id.ll_item_view_part_time_job_check_root) {
                    //打工职位卡片
                    YYRouterService.countryPageService.startPartJobDetailActivity(data.job_id);
                }
            }
        });

        //禁用加载更多
        mAdapter.setEnableLoadMore(false);
        // Load-more is off at first on both the refresh layout and the adapter; the adapter's
        // load-more is turned on only after a non-empty first page arrives.
        mRefreshLayout.setEnableLoadMore(false);
        //添加内部刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to page 1, turns off load-more and clears any load-more state
                // still running, so a late page cannot be appended to the refreshed list.
                mPresenter.mCurPage = 1;
                mAdapter.setEnableLoadMore(false);
                mAdapter.loadMoreComplete();
                mPresenter.refreshAttendanceList();
            }
        });

        //加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is increased before the request, so for example after a refresh page 2
                // is the first page asked for.
                mPresenter.mCurPage ++;
                mPresenter.loadAttendanceList();
            }
        },mRecyclerView);


    }

    public static AustraliaCheckFragment newInstance(){
        Bundle bundle = new Bundle();
        AustraliaCheckFragment fragment = new AustraliaCheckFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the back icon flag; the no-argument newInstance leaves it out, and init then falls
     * back to true.
     */
    public static AustraliaCheckFragment newInstance(boolean isNeedBackIcon){
        Bundle bundle = new Bundle();
        AustraliaCheckFragment fragment = new AustraliaCheckFragment();
        bundle.putBoolean("need_back_icon",isNeedBackIcon);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initData(){
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getAttendanceList();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_check_australia;
    }

    @Override
    public void init() {
        // The adapter must exist before initListener, which attaches click and load-more listeners
        // to it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new PartTimeJobCheckAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
        initData();

        Bundle bundle = getArguments();
        if(bundle != null){
            // A missing key gives true, so the back icon is hidden only when false was passed.
            boolean need = bundle.getBoolean("need_back_icon",true);
            isNeedBackIcon = Boolean.valueOf(need);
        }
        mTitleBar.getBackLayout().setVisibility(isNeedBackIcon ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("event_refresh_attendance_list_australia_perth",Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if(aBoolean){
                    // autoRefresh runs the refresh listener set in initListener, so this reloads
                    // from page 1.
                    mRefreshLayout.autoRefresh();
                }
            }
        });
        //数据列表
        mPresenter.mCheckListLiveData.observe(this, new Observer<List<AustraliaCheckListData>>() {
            @Override
            public void onChanged(List<AustraliaCheckListData> checkListData) {
                // Both the first load and pull-to-refresh end here, so the loading dialog and
                // refresh spinner are cleared on every result, empty or not.
                LoadingDialogManager.get().dismissLoading();
                mRefreshLayout.finishRefresh();
                if(checkListData != null && checkListData.size() > 0){
                    mAdapter.setEnableLoadMore(true);
                    mDatas.clear();
                    mDatas.addAll(checkListData);
                    mAdapter.notifyDataSetChanged();
                }else {
                    //置空数据
                    mAdapter.setEnableLoadMore(false);
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();

                    // An empty result clears the list and installs a freshly inflated empty view.
                    View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });
        mPresenter.mLoadCheckListLiveData.observe(this, new Observer<List<AustraliaCheckListData>>() {
            @Override
            public void onChanged(List<AustraliaCheckListData> checkListData) {
                if(checkListData != null && checkListData.size() > 0){
                    mAdapter.loadMoreComplete();
                    mDatas.addAll(checkListData);
                    mAdapter.notifyDataSetChanged();
                }else {
                    // An empty or null page marks the end, so the adapter stops asking for more
                    // until a refresh turns load-more back on.
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTitleBar = view.findViewById(R.id.easy_title_bar);
        mRecyclerView = view.findViewById(R.id.recycler_view_check_australia);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_check);
    }
}
