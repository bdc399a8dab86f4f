/*
 * Shows the saved drafts under a header and reloads the whole list on start, on pull-to-refresh
 * and after each successful delete. Edit loads the draft's full request into the activity-scoped
 * view model's curBursaryDraft and opens step 1 with it. Delete asks the view model to remove the
 * draft, posts its id on the event bus and then reloads. The isSemesterApplied argument is handed
 * on to the adapter.
 */
package com.sollerex.bursary.ui;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.componentservice.base.BasicSupportFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sollerex.bursary.R;
import com.sollerex.bursary.adapter.BursaryHistoryDraftAdapter;
import com.sollerex.bursary.bean.BursaryDraftEntity;
import com.sollerex.bursary.mvp.vm.BursarySuperViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved drafts: edit one (back to step 1 with it) or delete it.
 */
public class BursaryHistoryDraftFragment extends BasicSupportFragment {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private final List<BursaryDraftEntity> mDatas = new ArrayList<>();
    private BursaryHistoryDraftAdapter mAdapter;
    private BursarySuperViewModel mSuperViewModel;

    public static BursaryHistoryDraftFragment newInstance(boolean isSemesterApplied) {
        Bundle args = new Bundle();
        args.putBoolean("isSemesterApplied", isSemesterApplied);
        BursaryHistoryDraftFragment fragment = new BursaryHistoryDraftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_bursary_history_draft;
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
        // Missing arguments read as false, so only a fragment built through newInstance(true)
        // passes true.
        boolean isSemesterApplied = getArguments() != null && getArguments().getBoolean("isSemesterApplied");
        mAdapter = new BursaryHistoryDraftAdapter(mDatas, isSemesterApplied);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter.addHeaderView(getLayoutInflater().inflate(R.layout.layout_header_bursary_draft, mRecyclerView, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Read once before the branch, so both callbacks below capture this draft even after
            // mDatas has been reloaded.
            BursaryDraftEntity draft = mDatas.get(position);
            if (view.getId() == R.id.button_edit) {
                // true here, where the applied list passes false for the same call.
                mSuperViewModel.getBursaryDetail(draft.id, true).observe(this, request -> {
                    if (request != null) {
                        mSuperViewModel.curBursaryDraft = request;
                        start(BursaryStepOneFragment.newInstance(request));
                    }
                });
            } else if (view.getId() == R.id.iv_delete) {
                mSuperViewModel.deleteBursaryDraft(draft.id).observe(this, deleted -> {
                    // The result is a boxed Boolean, so it is checked for null before it is
                    // unboxed. A failed or refused delete leaves the list as it is.
                    if (deleted != null && deleted) {
                        // Observers of this key receive the deleted id. The post is made before
                        // the reload starts.
                        LiveEventBus.get("event_bursary_draft_delete").post(draft.id);
                        loadDrafts();
                    }
                });
            }
        });
        mRefreshLayout.setOnRefreshListener(layout -> loadDrafts());
        loadDrafts();
    }

    private void loadDrafts() {
        mSuperViewModel.getBursaryDraftList().observe(this, list -> {
            mRefreshLayout.finishRefresh();
            // A null result keeps the rows already shown. There is no paging here: each non-null
            // result replaces the whole list.
            if (list != null) {
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
