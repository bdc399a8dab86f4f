/*
 * Lists the user's submitted applications and reloads them from page 1 on pull-to-refresh. Each
 * page arrives through the activity-scoped view model. Page 1 empties the list first and later
 * pages append to it. A non-empty page that leaves fewer rows than the reported count starts the
 * next page. Tapping Edit on a row fetches that application's full request, stores it as the view
 * model's current draft and opens step 1 with it.
 */
package com.sollerex.bursary.ui;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.componentservice.base.BasicSupportFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sollerex.bursary.R;
import com.sollerex.bursary.adapter.BursaryHistoryAppliedAdapter;
import com.sollerex.bursary.bean.BursaryAppliedEntity;
import com.sollerex.bursary.mvp.vm.BursarySuperViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The submitted applications (read page by page); one sent back for new documents can be edited again.
 */
public class BursaryHistoryAppliedFragment extends BasicSupportFragment {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private final List<BursaryAppliedEntity> mDatas = new ArrayList<>();
    private BursaryHistoryAppliedAdapter mAdapter;
    /**
     * Taken from the activity's ViewModelProvider, so every fragment of the same activity that
     * asks for it gets this same instance and its curBursaryDraft.
     */
    private BursarySuperViewModel mSuperViewModel;

    public static BursaryHistoryAppliedFragment newInstance(boolean isSemesterApplied) {
        Bundle args = new Bundle();
        args.putBoolean("isSemesterApplied", isSemesterApplied);
        BursaryHistoryAppliedFragment fragment = new BursaryHistoryAppliedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bursary_history_applied;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        mSuperViewModel = ViewModelProviders.of(mActivity).get(BursarySuperViewModel.class);
        mAdapter = new BursaryHistoryAppliedAdapter(mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.button_edit) {
                // Passes false here, where the draft list makes the same call with true.
                mSuperViewModel.getBursaryDetail(mDatas.get(position).id, false).observe(this, request -> {
                    if (request != null) {
                        // Set before step 1 is started, so the shared view model already holds the
                        // loaded request when that step opens.
                        mSuperViewModel.curBursaryDraft = request;
                        start(BursaryStepOneFragment.newInstance(request));
                    }
                });
            }
        });
        mRefreshLayout.setOnRefreshListener(layout -> loadPage(1));
        loadPage(1);
    }

    private void loadPage(int page) {
        mSuperViewModel.getBursaryAppliedList(page).observe(this, pageInfo -> {
            // Called on every result, a null one included, so a failed load still stops the
            // refresh indicator.
            mRefreshLayout.finishRefresh();
            if (pageInfo == null) return;
            // Only page 1 clears the list, so a refresh replaces the old rows and does not
            // duplicate them, while later pages append.
            if (page == 1) mDatas.clear();
            if (pageInfo.list != null) mDatas.addAll(pageInfo.list);
            mAdapter.notifyDataSetChanged();
            // the pages that follow are read on, so the whole history shows
            if (pageInfo.list != null && !pageInfo.list.isEmpty() && mDatas.size() < pageInfo.count) {
                // With a count of 25 and pages of 10, the size goes 10, 20, 25, so pages 2 and 3
                // are requested and the chain stops. An empty or null page list also stops it.
                loadPage(page + 1);
            }
        });
    }
}
