/*
 * Shows the spent side of the points history as a pull-to-refresh list that loads ten rows per
 * page. initData asks the presenter for page 1, pull-to-refresh asks for page 1 again, and
 * scrolling to the end asks for the next page; the presenter answers through the four callbacks at
 * the bottom. A first-page result replaces the rows in mLists and a later page is appended to
 * them; the adapter shows mLists directly, so that list and mCurPage are the state every path
 * shares. An empty first page swaps in an empty view whose link closes the parent screen.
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
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.adapter.HistoryPointsAdapter;
import com.sollerex.yyrewards.bean.HistoryPointsBean;
import com.sollerex.yyrewards.mvp.presenter.SpentPointsPresenter;
import com.sollerex.yyrewards.mvp.view.ISpentPointsView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 点数历史 支出
 */
public class SpentPointsFragment extends BasicLazzyLoadingFragment<SpentPointsPresenter> implements ISpentPointsView {

    //属性
    private List<HistoryPointsBean> mLists = new ArrayList<>();
    private HistoryPointsAdapter mSpentPointsAdapter;
    /**
     * Passed unchanged to every presenter request; nothing in this class changes it.
     */
    private int mStatus = -1;
    /**
     * The last page requested. Load-more raises it before asking and lowers it again if that
     * request fails, and a first-page result sets it back to 1.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;

    //SmartRefreshLayout
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_spent_points;
    }

    @Override
    public void init(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout_spent_points);
        mRecyclerView = view.findViewById(R.id.recycler_view_spent_points);
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter is created here if the base class has not set one yet; each listener
        // repeats the same guard, so every request path works whichever runs first.
        if (mPresenter == null) mPresenter = createPresenters();
        mPresenter.getSpentPoints(mStatus, mCurPage, mPageSize);
    }

    /**
     * @description 事件监听
     */
    private void initListener() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter keeps this same mLists reference, so the callbacks change mLists in place
        // and call notifyDataSetChanged instead of handing over a new list.
        mSpentPointsAdapter = new HistoryPointsAdapter(R.layout.item_points_history, mLists);
        mRecyclerView.setAdapter(mSpentPointsAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 1. Load-more is switched off so a page-2
                // request can't run alongside the refresh. It is switched back on only when rows
                // are showing once the refresh ends. The page counter goes back to 1 only when page 1
                // arrives, so after a failed refresh load-more goes on after the pages shown.
                mSpentPointsAdapter.setEnableLoadMore(false);
                if (mPresenter == null) mPresenter = createPresenters();
                mPresenter.getSpentPoints(mStatus, 1, mPageSize);
            }
        });

        mSpentPointsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request so it names the page being fetched;
                // loadMoreSpentPointsFailed undoes it.
                mCurPage++;
                if (mPresenter == null) mPresenter = createPresenters();
                mPresenter.loadMoreSpentPoints(mStatus, mCurPage, mPageSize);
            }
        }, mRecyclerView);
    }

    @Override
    public SpentPointsPresenter createPresenters() {
        return new SpentPointsPresenter(this);
    }

    @Override
    public void getSpentPointsSuccess(List<HistoryPointsBean> list) {
        showContent();
        mRefreshLayout.finishRefresh();
        // Reset even when the page is empty, so the next load-more asks for page 2.
        mCurPage = 1;
        if (!CheckUtil.isEmpty(list)) {
            mLists.clear();
            mLists.addAll(list);
            mSpentPointsAdapter.notifyDataSetChanged();
            mSpentPointsAdapter.setEnableLoadMore(true);
        } else {
            mLists.clear();
            // This branch does not switch load-more back on, so it stays off after an empty
            // refresh. The empty view is inflated again on each empty result and set on the
            // adapter.
            View view = CommUtils.inflate(R.layout.item_empty_my_rewards);
            ImageView ivEmptyIcon = view.findViewById(R.id.iv_empty_icon);
            TextView tvEmptyJump = view.findViewById(R.id.tv_empty_jump);
            TextView tvEmptyMsg = view.findViewById(R.id.tv_empty_msg);
            TextView tvEmptyTip = view.findViewById(R.id.tv_empty_tip);

            ivEmptyIcon.setImageResource(R.drawable.empty_point_icon);
            tvEmptyMsg.setText(com.calderio.componentservice.R.string.mark_your_points_history);
            tvEmptyTip.setText(com.calderio.componentservice.R.string.work_harder_earn);
            tvEmptyJump.setText(com.calderio.componentservice.R.string.work_for_point);

            tvEmptyJump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvEmptyJump.getPaint().setAntiAlias(true);
            // The link casts the parent fragment, so this fragment only works when hosted inside
            // RewardsPointHistoryMainFragment; tapping it pops that parent.
            tvEmptyJump.setOnClickListener(view1 -> ((RewardsPointHistoryMainFragment) getParentFragment()).pop());
            mSpentPointsAdapter.setEmptyView(view);
            mSpentPointsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getSpentPointsFailed(String msg) {
        mRefreshLayout.finishRefresh();
        // Load-more comes back only if earlier rows are still shown; with no rows there is nothing
        // to page after.
        mSpentPointsAdapter.setEnableLoadMore(!mLists.isEmpty());
        ToastUtils.get().makeText(mActivity, msg);
    }

    @Override
    public void loadMoreSpentPointsSuccess(List<HistoryPointsBean> list) {
        // A null or empty page means no more rows, so the adapter is told the list has ended and
        // stops asking for pages.
        if (list == null || list.size() == 0) {
            mSpentPointsAdapter.loadMoreEnd();
        } else {
            mLists.addAll(list);
            mSpentPointsAdapter.notifyDataSetChanged();
            mSpentPointsAdapter.loadMoreComplete();
        }
    }

    @Override
    public void loadMoreSpentPointsFailed(String msg) {
        // Example: the request for page 3 fails, mCurPage returns to 2, and the next load-more
        // asks for page 3 again.
        mCurPage--;
        mSpentPointsAdapter.loadMoreFail();
        ToastUtils.get().makeText(mActivity, msg);
    }

}
