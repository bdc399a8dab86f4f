/*
 * Shows interview invitations in a pull-to-refresh list backed by the view model's mDatas. Each
 * row shows the company logo and short name, the job title and the interview time, and tapping a
 * row opens that invitation's detail page by its id. A refresh resets mCurPage to 1 and asks for a
 * cleared list. The adapter's load-more increments mCurPage and asks for the next page to be
 * appended. Each load returns a LiveData of whether more pages remain. Its observer stops the
 * refresh animation, redraws the list, and either re-arms or ends load-more.
 */
package com.calderio.component_fulltime_new.ui.info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobInterviewDetail;
import com.calderio.component_fulltime_new.mvvm.vm.InterviewInvitationListViewModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 投递记录：面试邀请（公司、职位与面试时间），点击进入面试详情
 */
public class ChildCompanySubmissionRecordFragment extends BasicSupportFragment<InterviewInvitationListViewModel> implements OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<FullJobInterviewDetail, BaseViewHolder> mAdapter;

    public static ChildCompanySubmissionRecordFragment newInstance() {
        ChildCompanySubmissionRecordFragment fragment = new ChildCompanySubmissionRecordFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_child_position_collect;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        // The adapter is given the view model's own list, so rows reflect whatever
        // getInterviewList leaves in mDatas. mPresenter must therefore exist before init runs.
        mAdapter = new BaseQuickAdapter<FullJobInterviewDetail, BaseViewHolder>(R.layout.item_company_submission, mPresenter.mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, FullJobInterviewDetail item) {
                // The logo and company name are bound only when the invitation carries a company.
                if (item.company != null) {
                    GlideImageEngine.get().imageLoad((ImageView) helper.getView(R.id.iv_compamy_logo), item.company.logo,
                            com.calderio.componentservice.R.drawable.home_list_plachholder);
                    helper.setText(R.id.tv_company_name, item.company.short_name);
                }
                // A missing job shows an empty title instead of throwing.
                helper.setText(R.id.tv_interview_job, item.job != null ? item.job.title : "")
                        .setText(R.id.tv_interview_time, item.interview_time);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                FullJobInnerJumpManager.getInstance().startInterviewInvitationDetailPage(mPresenter.mDatas.get(position).id));
        // The refresh layout's own load-more is off, so paging comes only from the adapter's
        // footer.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(() -> {
            // The page is advanced before the request, so mCurPage already names the page being
            // fetched.
            mPresenter.mCurPage++;
            loadData(false);
        }, mRecyclerView);
        loadData(true);
    }

    private void loadData(boolean clean) {
        // Each call observes a new LiveData tied to this fragment's lifecycle, so results are not
        // delivered after the view is gone.
        mPresenter.getInterviewList(clean).observe(this, hasMore -> {
            mRefreshLayout.finishRefresh();
            // The whole list is redrawn because the data may have been cleared or appended.
            mAdapter.notifyDataSetChanged();
            // A null value is treated as no more pages, which ends load-more.
            if (hasMore != null && hasMore) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.mCurPage = 1;
        loadData(true);
    }
}
