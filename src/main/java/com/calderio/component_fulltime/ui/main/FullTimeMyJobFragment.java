/*
 * Shows two pages under one tab: a paged list of applied jobs loaded through JobModel, and the
 * saved jobs in a child SavedJobFragment. The two text tabs call showPage to swap which container
 * is visible. init adds the child fragment, picks the start page from the "position" argument and
 * loads page 1. Pull-to-refresh resets mCurPage to 1 and replaces the list, while load-more
 * advances it and appends; loadApplied stops the refresh and load-more indicators on every
 * outcome.
 */
package com.calderio.component_fulltime.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.adapter.AppliedJobAdapter;
import com.calderio.component_fulltime.bean.response.AppliedJobResponseBean;
import com.calderio.component_fulltime.bean.response.AppliedJobResponseListData;
import com.calderio.component_fulltime.mvvm.model.JobModel;
import com.calderio.component_fulltime.ui.job.SavedJobFragment;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.router.YYRouterService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The My Job tab: the jobs applied for (page 0, with each application's status) and the saved jobs
 * (page 1, SavedJobFragment). The start page comes from newInstance.
 */
public class FullTimeMyJobFragment extends BasicFragment<BasicYYPresenter> {
    private final JobModel mJobModel = new JobModel();
    private final List<AppliedJobResponseListData> mDatas = new ArrayList<>();
    private AppliedJobAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTvApplied, mTvSaved;
    private View mFlSaved;
    /**
     * The 1-based number of the last requested page; load-more raises it before the request and a
     * failed load-more lowers it again.
     */
    private int mCurPage = 1;

    public static FullTimeMyJobFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        FullTimeMyJobFragment fragment = new FullTimeMyJobFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fulltime_my_job;
    }

    @Override
    public BasicYYPresenter createPresenters() {
        return new BasicYYPresenter() {
        };
    }

    @Override
    public void initViews(View view) {
        mTvApplied = view.findViewById(R.id.tv_my_job_applied);
        mTvSaved = view.findViewById(R.id.tv_my_job_saved);
        mFlSaved = view.findViewById(R.id.fl_my_job_saved);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_applied_job);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_applied_job);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new AppliedJobAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            // The position indexes mDatas, the list the adapter was built on. The detail screen
            // opens only when the full-time router service is present.
            if (v.getId() == R.id.ll_item_applied_job_root && YYRouterService.fullTimeComponentService != null) {
                YYRouterService.fullTimeComponentService.startFullTimeJobDetailActivity(mDatas.get(position).job_id);
            }
        });
        mAdapter.setOnLoadMoreListener(() -> {
            mCurPage++;
            loadApplied(false);
        }, recyclerView);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mCurPage = 1;
            loadApplied(true);
        });
        mTvApplied.setOnClickListener(v -> showPage(0));
        mTvSaved.setOnClickListener(v -> showPage(1));
    }

    @Override
    public void init() {
        getChildFragmentManager().beginTransaction().replace(R.id.fl_my_job_saved, SavedJobFragment.newInstance()).commit();
        // Page 0 is shown when there are no arguments or the key is missing.
        showPage(getArguments() == null ? 0 : getArguments().getInt("position", 0));
        loadApplied(true);
    }

    private void showPage(int page) {
        // Page 0 shows the refresh layout and page 1 shows the saved container; any other value
        // hides both.
        mRefreshLayout.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        mFlSaved.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        mTvApplied.setSelected(page == 0);
        mTvSaved.setSelected(page == 1);
    }

    private void loadApplied(boolean refresh) {
        // Requests pages of 10 with the first two filters null. The same 10 is the threshold below
        // which load-more ends.
        mJobModel.getAppliedJobList(null, null, mCurPage, 10, mPresenter.checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<AppliedJobResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Undoing the increment makes the next scroll ask for the same page again.
                        // For example, page 3 fails, mCurPage returns to 2, and the retry requests
                        // 3. Both indicators are stopped because either kind of load may be the
                        // one that failed.
                        if (!refresh) mCurPage--;
                        mRefreshLayout.finishRefresh();
                        mAdapter.loadMoreFail();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(AppliedJobResponseBean bean) {
                        mRefreshLayout.finishRefresh();
                        // A reply whose code is not the string "200" goes through the failure
                        // path, so its message is shown and a load-more page is rolled back.
                        if (!"200".equals(bean.code)) {
                            onFailedMessage(bean.message);
                            return;
                        }
                        // A missing data object or list counts as an empty page, not an error.
                        List<AppliedJobResponseListData> page = bean.data == null || bean.data.list == null ? new ArrayList<>() : bean.data.list;
                        // mDatas is changed in place and then the adapter is notified. A refresh
                        // clears it first; a load-more appends.
                        if (refresh) mDatas.clear();
                        mDatas.addAll(page);
                        mAdapter.notifyDataSetChanged();
                        // The empty view is set only when a refresh returns nothing.
                        if (refresh && mDatas.isEmpty()) {
                            mAdapter.setEmptyView(R.layout.layout_empty_fulltime_interview);
                        }
                        // Fewer than 10 rows marks the last page: 7 rows ends load-more, while
                        // exactly 10 leaves it open for another request.
                        if (page.size() < 10) mAdapter.loadMoreEnd();
                        else mAdapter.loadMoreComplete();
                    }
                });
    }
}
