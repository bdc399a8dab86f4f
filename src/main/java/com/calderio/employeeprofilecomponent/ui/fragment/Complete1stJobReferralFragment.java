/*
 * Shows referral invites as a pull-to-refresh, paged list, with the view model mPresenter holding
 * the page counter mCurPage and the row list mDatas. A refresh sets mCurPage to 1 and fetches a
 * page that arrives through mComplete1stJobReferralList and replaces the rows. Reaching the list
 * end increments mCurPage and fetches a page that arrives through mLoadComplete1stJobReferralList,
 * which is appended.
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
import com.calderio.employeeprofilecomponent.adapter.ReferralsAdapter;
import com.calderio.employeeprofilecomponent.bean.InvitesResult;
import com.calderio.employeeprofilecomponent.mvp.presenter.Complet1stJobReferralViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Complete1stJobReferralFragment extends BasicLazzyLoadingFragment<Complet1stJobReferralViewModel> {

    private ReferralsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_yy_pay_referral;
    }

    @Override
    public void init(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view_yy_pay_referral);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout_yy_pay_referral);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // The adapter is built from mPresenter.mDatas, and every later row change in this class is
        // made on that list and followed by notifyDataSetChanged.
        mAdapter = new ReferralsAdapter(mPresenter.mDatas);
        mAdapter.bindToRecyclerView(mRecyclerView);

        // Listeners are wired last because they use both mRefreshLayout and mAdapter, which must
        // already be assigned.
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
            public void onChanged(List<InvitesResult.ListBean> listBeans) {
                showContent();
                // Stops the refresh spinner for any first-page result, empty or not.
                mRefreshLayout.finishRefresh();
                // Only a non-empty result replaces the rows and turns paging on. A null or empty
                // result clears the rows and sets the empty view.
                if (listBeans != null && listBeans.size() > 0){
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(listBeans);
                    mAdapter.notifyDataSetChanged();
                }else {
                    mPresenter.mDatas.clear();
                    mAdapter.setEmptyView(com.calderio.componentservice.R.layout.item_empty_referrals_list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mPresenter.mLoadComplete1stJobReferralList.observe(this, new Observer<List<InvitesResult.ListBean>>() {
            @Override
            public void onChanged(List<InvitesResult.ListBean> listBeans) {
                if (listBeans != null && listBeans.size() > 0){
                    // A non-empty next page clears the loading footer and appends its rows after
                    // those already shown.
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(listBeans);
                    mAdapter.notifyDataSetChanged();
                }else {
                    // An empty or null next page marks the end, so the adapter stops asking for
                    // more until a non-empty first page turns paging on again.
                    mAdapter.loadMoreEnd();
                }
            }
        });

    }

    private void initListener() {
        // The refresh layout's own load-more stays off because paging is done by the adapter's
        // load-more, which also starts off until data arrives.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setEnableLoadMore(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Paging is turned off during a refresh so a load-more cannot advance mCurPage
                // while page 1 is fetched again.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.getComplete1stJobReferralList();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is raised before the request so the view model reads the new number;
                // after page 1 is shown, the first load-more asks for page 2.
                mPresenter.mCurPage++;
                mPresenter.loadComplete1stJobReferralList();
            }
        }, mRecyclerView);
    }
}
