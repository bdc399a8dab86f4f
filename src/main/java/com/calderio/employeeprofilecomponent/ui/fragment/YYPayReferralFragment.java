/*
 * Shows the referral list one page at a time, with its state kept in the view model: mDatas,
 * mCurPage and two LiveData streams. Pull-to-refresh resets mCurPage to 1 and reloads. Scrolling
 * to the end advances mCurPage and asks for the next page. The first-page observer replaces
 * mDatas. The load-more observer appends to mDatas or marks the list as ended. The adapter is
 * built on mDatas itself, so every change is shown by notifying the adapter.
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
import com.calderio.employeeprofilecomponent.mvp.presenter.YYPayReferralViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class YYPayReferralFragment extends BasicLazzyLoadingFragment<YYPayReferralViewModel> {
    private RecyclerView mRecyclerView ;
    private SmartRefreshLayout mRefreshLayout ;
    private ReferralsAdapter mAdapter ;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_yy_pay_referral;
    }

    @Override
    public void init(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view_yy_pay_referral);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout_yy_pay_referral);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter shares the view model's mDatas list, so the observers edit that list
        // directly and then notify.
        mAdapter = new ReferralsAdapter(mPresenter.mDatas);
        mAdapter.bindToRecyclerView(mRecyclerView);
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // Only starts the first-page request; its result arrives through mYYPayReferralList in
        // initObserver.
        mPresenter.getYYPayReferralList();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        //获得邀请码列表
        mPresenter.mYYPayReferralList.observe(this, new Observer<List<InvitesResult.ListBean>>() {
            @Override
            public void onChanged(List<InvitesResult.ListBean> list) {
                showContent();
                mRefreshLayout.finishRefresh();
                // Load-more is turned on only after a non-empty first page. An empty result clears
                // mDatas and sets the empty view.
                if (list != null && list.size() > 0){
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }else{
                    mPresenter.mDatas.clear();
                    mAdapter.setEmptyView(com.calderio.componentservice.R.layout.item_empty_referrals_list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        //加载更多邀请码列表
        mPresenter.mLoadYYPayReferralList.observe(this, new Observer<List<InvitesResult.ListBean>>() {
            @Override
            public void onChanged(List<InvitesResult.ListBean> list) {
                // A null or empty page calls loadMoreEnd, which stops further load-more requests.
                // For example, if page 3 comes back empty, the list ends after page 2.
                if (list != null && list.size() > 0){
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }else{
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }

    private void initListener(){
        // Paging is handled by the adapter, so the refresh layout's own load-more stays off. The
        // adapter's load-more starts off too and is turned on only after a non-empty first page.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Load-more is off again until the new first page arrives, so no next-page request
                // fires while the list is being reset.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.getYYPayReferralList();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mCurPage is advanced before the call, so after a refresh sets it to 1, the first
                // load-more moves it to 2.
                mPresenter.mCurPage++;
                mPresenter.loadYYPayReferralList();
            }
        },mRecyclerView);
    }
}
