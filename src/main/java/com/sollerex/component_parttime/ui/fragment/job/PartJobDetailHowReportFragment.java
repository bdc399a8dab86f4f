/*
 * Shows the steps for reporting to a part-time job, fetched by job id. The list is hidden behind
 * an empty box when the user has not applied and BaseApplication.APP_COUNTRY is 2. Loading is
 * lazy: initData sends the request if the id is already known, and setJobId sends it when the id
 * arrives later. The observer filters the response down to items with content and writes them into
 * mPresenter.mDatas, the list the adapter reads. isApplied comes from the newInstance arguments
 * and can change later through setApplied, which re-runs initViewStatus.
 */
package com.sollerex.component_parttime.ui.fragment.job;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.adapter.PartJobDetailHowReportAdapter;
import com.sollerex.component_parttime.bean.response.PartJobDetailHowReportResponseData;
import com.sollerex.component_parttime.mvvm.vm.PartJobDetailHowReportViewModel;

import java.util.List;

public class PartJobDetailHowReportFragment extends BasicLazzyLoadingFragment<PartJobDetailHowReportViewModel> {


    private boolean isBeginLoad = false;

    /**
     * 是否报名
     */
    private boolean isApplied;

    private RecyclerView mRecyclerView;
    private PartJobDetailHowReportAdapter mAdapter;
    private String mJobId;
    private ViewGroup mLlEmptyBox;

    private void getListData() {
        // Once this is set, setJobId no longer starts requests itself.
        isBeginLoad = true;
        mPresenter.getHowToReportData(mJobId);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_part_job_detail_how_report;
    }

    @Override
    public void init(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing arguments leave isApplied at its field default, false.
            isApplied = arguments.getBoolean("isApplied",false);
        }

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mLlEmptyBox = view.findViewById(R.id.ll_empty_box);

        // Visibility is settled here because setApplied may have run before the views existed,
        // when initViewStatus returned early.
        initViewStatus();
        initRv();
        initListener();


    }


    private void initRv() {
        mAdapter = new PartJobDetailHowReportAdapter(mPresenter.mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {

    }

    @Override
    public void initData() {
        super.initData();
        // Without a job id the loading state stays up. setJobId can then start the request once
        // the id arrives, provided isFirstEnter is false by that time.
        if (mJobId == null) {
            showStateLoading("");
        } else {
            YYLogUtils.w("initData方法的加载");
            getListData();
        }

    }

    public void onPageRefresh() {
        // The current job id is requested again, but only when isFirstEnter is false.
        if (!isFirstEnter) {
            getListData();
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mHowToReportLiveData.observe(this, new Observer<List<PartJobDetailHowReportResponseData>>() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onChanged(List<PartJobDetailHowReportResponseData> partJobDetailHowReportResponseData) {

                // The loading state ends on every result, including a null or empty one.
                showStateSuccess();
                if (partJobDetailHowReportResponseData != null && partJobDetailHowReportResponseData.size() > 0) {
                    mPresenter.mDatas.clear();

                    // 只保留有内容的项
                    for (int i = 0; i < partJobDetailHowReportResponseData.size(); i++) {
                        // An item stays if any one of img, important_notice or text is filled. For
                        // example, three items where the second has all three empty leave two
                        // rows.
                        PartJobDetailHowReportResponseData reportResponseData = partJobDetailHowReportResponseData.get(i);

                        // 该项有值 可以展示
                        if (!CheckUtil.isEmpty(reportResponseData.img) ||
                                !CheckUtil.isEmpty(reportResponseData.important_notice)
                                || !CheckUtil.isEmpty(reportResponseData.text)) {
                            mPresenter.mDatas.add(reportResponseData);
                        }
                    }



                    // If every item was filtered out, the list is empty and the shared empty
                    // layout is shown, the same as for a null or empty response.
                    if (mPresenter.mDatas.size() == 0) {
                        mAdapter.notifyDataSetChanged();
                        View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                        mAdapter.setEmptyView(emptyView);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();

                    View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });

    }


    public static PartJobDetailHowReportFragment newInstance(boolean isApplied) {
        Bundle args = new Bundle();
        // isApplied travels in the fragment arguments, so the framework keeps it when it recreates
        // the fragment.
        args.putBoolean("isApplied",isApplied);
        PartJobDetailHowReportFragment fragment = new PartJobDetailHowReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setApplied(boolean applied) {
        isApplied = applied;
        initViewStatus();
    }

    public void setJobId(String jobID) {
        this.mJobId = jobID;

        // The request is sent here only when isFirstEnter is false and no request has begun.
        // Otherwise initData sends it with this id.
        if (!isFirstEnter && !isBeginLoad) {
            YYLogUtils.w("赋值方法的加载");
            getListData();
        }
    }


    /**
     * 根据是否报名和国家选择显示列表或空布局
     */
    private void initViewStatus() {
        // This returns early when called before init has found the views, and init calls it again
        // once they exist.
        if (mRecyclerView == null) {
            return;
        }
        // The empty box replaces the list only when the user has not applied and APP_COUNTRY is 2.
        // Every other combination shows the list.
        if (!isApplied  && BaseApplication.APP_COUNTRY == 2) {
            mRecyclerView.setVisibility(View.GONE);
            mLlEmptyBox.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mLlEmptyBox.setVisibility(View.GONE);
        }

    }
}
