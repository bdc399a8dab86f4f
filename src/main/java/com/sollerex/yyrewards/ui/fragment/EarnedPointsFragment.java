/*
 * Lists the points the user has earned, page by page, in a pull-to-refresh list. Page 1 comes from
 * initData and from each pull-down through getEarnedPoints, answered by getEarnedPointsSuccess or
 * getEarnPointFailed. Later pages come from the adapter's load-more through loardMoreEarnedPoints,
 * answered by loadMoreEarnedPointsSuccess or loadMoreEarnPointFailed. mLists is the list the
 * adapter holds, so every change is made in place and followed by notifyDataSetChanged.
 */
package com.sollerex.yyrewards.ui.fragment;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.adapter.HistoryPointsAdapter;
import com.sollerex.yyrewards.bean.HistoryPointsBean;
import com.sollerex.yyrewards.mvp.presenter.EarnedPointsPresent;
import com.sollerex.yyrewards.mvp.view.IEarnedPointsView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class EarnedPointsFragment extends BasicLazzyLoadingFragment<EarnedPointsPresent> implements
        IEarnedPointsView {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private HistoryPointsAdapter mPointsAdapter;

    /**
     * Sent unchanged as the first argument of every request.
     */
    private int                   mStatus = 1;
    /**
     * Pages start at 1: page 1 of a refresh resets it to 1 and each load-more adds 1 first, so
     * the third scroll to the bottom asks for page 4.
     */
    private int                   mCurrentPage = 1;
    /**
     * Rows asked for per request, the same for refresh and load-more.
     */
    private int                   mPageSize = 10;
    /**
     * Handed to the adapter once and never reassigned. Replacing it would leave the adapter
     * drawing the old list.
     */
    private List<HistoryPointsBean> mLists = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_earned_points;
    }

    @Override
    public void init(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout_earned_points);
        mRecyclerView = view.findViewById(R.id.recycler_earned_points);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getEarnedPoints(mStatus,mCurrentPage,mPageSize);
    }

    @Override
    public EarnedPointsPresent createPresenters() {
        return new EarnedPointsPresent(this);
    }


    private void initListener() {
        // The adapter is built here rather than in init's caller, so it exists before either
        // listener can fire.
        mPointsAdapter = new HistoryPointsAdapter(R.layout.item_points_history, mLists);
        mRecyclerView.setAdapter(mPointsAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is switched off while page 1 is asked for. It comes back on when rows
                // are showing once the refresh ends; the page counter goes back to 1 only when page
                // 1 arrives, so after a failed refresh load-more goes on after the pages shown.
                mPointsAdapter.setEnableLoadMore(false);
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.getEarnedPoints(mStatus,1,mPageSize);
            }
        });
        mPointsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter moves forward before the request, and loadMoreEarnPointFailed moves
                // it back so a retry asks for the same page.
                mCurrentPage = mCurrentPage+1;
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.loardMoreEarnedPoints(mStatus,mCurrentPage,mPageSize);
            }
        }, mRecyclerView);

    }

    @Override
    public void getEarnedPointsSuccess(List<HistoryPointsBean> datas) {
        showContent();
        mRefreshLayout.finishRefresh();
        // Resetting to 1 makes the next load-more ask for page 2.
        mCurrentPage = 1;
        //有数据
        if (datas != null && datas.size() > 0) {
            mLists.clear();
            mLists.addAll(datas);
            mPointsAdapter.notifyDataSetChanged();
            // Load-more is turned on only when page 1 has rows. On an empty result it stays as the
            // refresh listener left it.
            mPointsAdapter.setEnableLoadMore(true);
        } else {
            // The rows are cleared, and the adapter then shows the empty view built below in their
            // place.
            mLists.clear();
            View  emptyView  = CommUtils.inflate(R.layout.item_empty_my_rewards);
            ImageView ivIcon   = emptyView.findViewById(R.id.iv_empty_icon);
            TextView  tvJump   = emptyView.findViewById(R.id.tv_empty_jump);
            TextView  tvMsg    = emptyView.findViewById(R.id.tv_empty_msg);
            TextView  tvTip    = emptyView.findViewById(R.id.tv_empty_tip);

            ivIcon.setImageResource(R.drawable.empty_point_icon);
            tvMsg.setText(com.calderio.componentservice.R.string.mark_your_points_history);
            tvTip.setText(com.calderio.componentservice.R.string.work_harder_earn);
            tvJump.setText(com.calderio.componentservice.R.string.work_for_point);
            tvJump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            tvJump.getPaint().setAntiAlias(true);
            // This cast requires the fragment to be hosted inside RewardsPointHistoryMainFragment.
            tvJump.setOnClickListener(v -> {
                ((RewardsPointHistoryMainFragment)getParentFragment()).pop();
            });

            mPointsAdapter.setEmptyView(emptyView);
            mPointsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getEarnPointFailed(String msg) {
        mRefreshLayout.finishRefresh();
        // After a failed refresh, load-more comes back only if earlier rows are still shown.
        mPointsAdapter.setEnableLoadMore(!mLists.isEmpty());
        ToastUtils.get().makeText(mActivity, msg);
    }

    @Override
    public void loadMoreEarnedPointsSuccess(List<HistoryPointsBean> datas) {
        // A non-empty page is appended. Example: with 10 rows shown, page 2's 10 rows make 20.
        if (datas != null && datas.size() != 0) {
            mLists.addAll(datas);
            mPointsAdapter.notifyDataSetChanged();
            mPointsAdapter.loadMoreComplete();
        } else {
            // An empty page marks the end, so the adapter stops asking for more.
            mPointsAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadMoreEarnPointFailed(String msg) {
        mPointsAdapter.loadMoreFail();
        mCurrentPage--;
        ToastUtils.get().makeText(mActivity, msg);
    }

}
