/*
 * Base class for the list pages of the interview tab. Each subclass supplies the list type and the
 * row adapter, and this class handles paging, pull-to-refresh and the date filter. loadData asks
 * InterviewModel for page mCurPage of the subclass's type within mStartDate and mEndDate, then
 * either replaces mDatas or appends to it. The adapter shows mDatas. A date range picked while the
 * page is not current is stored and applied in onResume through mNeedReload.
 */
package com.calderio.component_fulltime.ui.interview;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.InterviewList;
import com.calderio.component_fulltime.mvvm.model.InterviewModel;
import com.calderio.component_fulltime.mvvm.view.InterviewListRefresh;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * One interview list page of the interview tab (pending, schedule or complete): pages of 10, pull
 * to refresh, load more, an optional date range, and a tap opens the interview's detail.
 */
public abstract class InterviewListFragment extends BasicFragment<BasicYYPresenter> implements InterviewListRefresh {
    private final InterviewModel mInterviewModel = new InterviewModel();
    /**
     * Handed to the adapter in initViews, so it is only changed in place.
     */
    protected final List<InterviewList.InterviewBean> mDatas = new ArrayList<>();
    private BaseQuickAdapter<InterviewList.InterviewBean, BaseViewHolder> mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Reset to 1 on refresh, on a date change and on a deferred reload. It is raised before a
     * load-more and lowered again if that request fails.
     */
    private int mCurPage = 1;
    /**
     * Both dates start empty and are sent as they are until a range is picked.
     */
    private String mStartDate = "";
    private String mEndDate = "";
    /** A date range chosen while this page was hidden is applied when it is shown again. */
    private boolean mNeedReload;

    /** 1 pending, 2 schedule, 3 complete: the list's type parameter. */
    protected abstract int getInterviewType();

    protected abstract BaseQuickAdapter<InterviewList.InterviewBean, BaseViewHolder> createAdapter(List<InterviewList.InterviewBean> data);

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_interview_list;
    }

    @Override
    public BasicYYPresenter createPresenters() {
        return new BasicYYPresenter() {
        };
    }

    @Override
    public void initViews(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout_interview);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_interview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // createAdapter is called here, once the views exist; a subclass must return an adapter
        // bound to the list it is given.
        mAdapter = createAdapter(mDatas);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            if (v.getId() == R.id.ll_interview_root) {
                // Opens the detail screen with the id taken from mDatas at the tapped position.
                FullTimeInterviewDetailActivity.startInstance(mDatas.get(position).id);
            }
        });
        mAdapter.setOnLoadMoreListener(() -> {
            mCurPage++;
            loadData(false);
        }, recyclerView);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mCurPage = 1;
            loadData(true);
        });
    }

    @Override
    public void init() {
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so one deferred change triggers a single reload.
        if (mNeedReload) {
            mNeedReload = false;
            mCurPage = 1;
            loadData(true);
        }
    }

    @Override
    public void onDatePickerSelected(String startDate, String endDate, boolean isCurrentPage) {
        mStartDate = startDate;
        mEndDate = endDate;
        // mAdapter is null until initViews has run. A range that arrives before then, or for a
        // page that is not current, only sets mNeedReload.
        if (isCurrentPage && mAdapter != null) {
            mCurPage = 1;
            loadData(true);
        } else {
            mNeedReload = true;
        }
    }

    private void loadData(boolean refresh) {
        mInterviewModel.getInterviewList(mPresenter.checkTokenAndStutus(), getInterviewType(), mCurPage, mStartDate, mEndDate)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<InterviewList>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Either outcome ends the pull-to-refresh spinner.
                        mRefreshLayout.finishRefresh();
                        if (!refresh) {
                            // Undoes the load-more increment so the same page is asked for next
                            // time.
                            mCurPage--;
                        }
                        mAdapter.loadMoreFail();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(InterviewList interviewList) {
                        mRefreshLayout.finishRefresh();
                        // A missing data list counts as an empty page.
                        List<InterviewList.InterviewBean> page = interviewList.data == null ? new ArrayList<>() : interviewList.data;
                        if (refresh) {
                            mDatas.clear();
                        }
                        mDatas.addAll(page);
                        mAdapter.notifyDataSetChanged();
                        if (refresh && mDatas.isEmpty()) {
                            mAdapter.setEmptyView(R.layout.layout_empty_fulltime_interview);
                        }
                        // A page shorter than 10 ends paging. Example: a page of 10 rows keeps
                        // load-more active; if the next page then returns 0 rows, loadMoreEnd is
                        // called at that point.
                        if (page.size() < 10) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }
                });
    }
}
