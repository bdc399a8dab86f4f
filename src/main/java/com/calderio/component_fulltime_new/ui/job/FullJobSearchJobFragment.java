/*
 * Searches full-time jobs by the typed keyword and shows paged results in the shared
 * FullJobRecordsViewModel's adapter. The keyboard search action, the Enter key and pull-to-refresh
 * all go through onRefresh. onRefresh reads the keyword, resets to page 1 in clean mode, and
 * searches. The adapter's load-more appends further pages for the keyword saved at the last
 * refresh, because mKeyword is not read again there. An empty keyword stops before any request is
 * made.
 */
package com.calderio.component_fulltime_new.ui.job;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobRecordsViewModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 全职职位搜索：按关键词搜索职位，结果分页
 */
public class FullJobSearchJobFragment extends BasicSupportFragment<FullJobRecordsViewModel> implements OnRefreshListener {

    private EditText mSearchEt;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    public static FullJobSearchJobFragment newInstance() {
        FullJobSearchJobFragment fragment = new FullJobSearchJobFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_full_job_search_job;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mSearchEt = view.findViewById(R.id.et_search);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.iv_full_job_search_job_back).setOnClickListener(v -> finishPage());
        // Clears only the input field. The results on screen stay until the next search.
        view.findViewById(R.id.iv_search_delete).setOnClickListener(v -> mSearchEt.setText(""));
    }

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // Append mode with the next page number, using the keyword already saved in
            // mPresenter.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            search();
        }, mRecyclerView);
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_item_full_job_home_root) {
                FullJobInnerJumpManager.getInstance().startFullJobDetailPage(mPresenter.mDatas.get(position).id);
            }
        });
        mSearchEt.setOnEditorActionListener((v, actionId, event) -> {
            // Handles the IME search action and a hardware Enter key. event is null for plain IME
            // actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                KeyboardUtils.hideSoftInput(mActivity);
                // Routed through onRefresh so the keyword is read and the paging state is reset in
                // one place.
                onRefresh(mRefreshLayout);
                return true;
            }
            // Returning false leaves any other editor action to its default handling.
            return false;
        });
    }

    private void search() {
        mPresenter.searchJobList().observe(this, ok -> {
            mRefreshLayout.finishRefresh();
            // Load-more is enabled only after a response, so it cannot fire before the first page
            // arrives.
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    /**
     * An empty keyword searches nothing.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Example: "  java " becomes "java". Input made only of spaces becomes empty and is
        // stopped below.
        mPresenter.mKeyword = mSearchEt.getText().toString().trim();
        if (CheckUtil.isEmpty(mPresenter.mKeyword)) {
            // Ends the pull animation, which would otherwise keep spinning because no request is
            // made.
            mRefreshLayout.finishRefresh();
            return;
        }
        mPresenter.isNeedCleanAllData = true;
        // Resets the footer from an earlier ended state before load-more is turned off for the new
        // search.
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        search();
    }
}
