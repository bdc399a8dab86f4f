/*
 * Shows a paged list of referral invite results with pull-to-refresh and scroll-triggered
 * load-more. initData asks the view model for the first page, and two LiveData observers handle
 * its results: the first-page stream replaces the rows and the next-page stream appends to them.
 * Both streams write into the view model's mDatas list, which the adapter displays directly.
 * Refresh resets mCurPage to 1, and load-more increments it before requesting, so the page number
 * lives in the view model.
 */
package com.calderio.employeeprofilecomponent.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.adapter.HKReferralsAdapter;
import com.calderio.employeeprofilecomponent.bean.InvitesResult;
import com.calderio.employeeprofilecomponent.mvp.presenter.HKComplet1stJobReferralViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HKComplete1stJobReferralFragment extends BasicLazzyLoadingFragment<HKComplet1stJobReferralViewModel> {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private HKReferralsAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_yy_pay_referral;
    }

    @Override
    public void init(View rootView) {

        mRecyclerView = rootView.findViewById(R.id.recycler_view_yy_pay_referral);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout_yy_pay_referral);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is built on the view model's own mDatas list, so the observers change that
        // list and then call notifyDataSetChanged rather than handing new data to the adapter.
        mAdapter = new HKReferralsAdapter(mPresenter.mDatas);
        mAdapter.bindToRecyclerView(mRecyclerView);
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getComplete1stJobReferralList();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mComplete1stJobReferralList.observe(this, new Observer<List<InvitesResult.ListBean>>() {
            @Override
            public void onChanged(List<InvitesResult.ListBean> invitesResultList) {
                // Content is shown and the refresh spinner is stopped before the result is
                // checked, so a null or empty response still ends the refresh.
                showContent();
                mRefreshLayout.finishRefresh();
                if (invitesResultList != null && invitesResultList.size() > 0) {
                    // Load-more is switched on only after a non-empty first page, so an empty
                    // result never starts paging.
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(invitesResultList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty or null first page clears any earlier rows before the empty view is
                    // set, so stale invites are not left above it.
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setEmptyView(com.calderio.componentservice.R.layout.item_empty_referrals_list);
                }
            }
        });


        mPresenter.mLoadComplete1stJobReferralList.observe(this, new Observer<List<InvitesResult.ListBean>>() {
            @Override
            public void onChanged(List<InvitesResult.ListBean> invitesResultList) {
                // A non-empty page is appended to the existing rows; an empty or null page calls
                // loadMoreEnd, which stops further load-more requests until refresh re-enables
                // paging.
                if (invitesResultList != null && invitesResultList.size() > 0) {
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(invitesResultList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });

    }


    private void initListener() {

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // The refresh layout's own load-more is turned off because paging is driven by the
        // adapter's load-more listener below.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setEnableLoadMore(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Paging is disabled while the first page reloads, so a load-more cannot bump
                // mCurPage during the refresh; the first-page observer turns it back on.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.getComplete1stJobReferralList();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before the request. For example, after a refresh sets
                // mCurPage to 1, the first load-more asks for page 2.
                mPresenter.mCurPage++;
                mPresenter.loadComplete1stJobReferralList();
            }
        }, mRecyclerView);
    }

}
