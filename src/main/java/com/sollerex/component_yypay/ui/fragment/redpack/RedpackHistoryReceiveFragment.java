/*
 * Lists the red packets received, loaded lazily, with a header row above the list that shows the
 * user's avatar, name and totals for a chosen year. The view model held in mPresenter owns the
 * adapter, the page number, the clear-data flag, the selected year and the header result. initData
 * requests a page from that state, and when page 1 returns it also refills the header.
 * Pull-to-refresh and picking a new year both restart from page 1, while load-more advances the
 * page and keeps the rows already loaded.
 */
package com.sollerex.component_yypay.ui.fragment.redpack;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.RedpackReceiveResult;
import com.sollerex.component_yypay.mvp.present.RedpackHistoryReceiveViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

public class RedpackHistoryReceiveFragment extends BasicLazzyLoadingFragment<RedpackHistoryReceiveViewModel> implements OnRefreshListener {
    private RecyclerView  mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private TextView mTvReceiveAmount;
    private TextView mTvReceiveCount;
    private TextView mTvLuckCount;

    private TextView mTvSelectYear;

    private ImageView mIvMemberAvatar;
    private TextView  mTvMemberName;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_history_child;
    }

    @Override
    public void init(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        initRV();
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getAllReceiveHistory().observe(this, aBoolean -> {
            // The header shows totals for the whole year, so it is refreshed only with the first
            // page; later pages just append rows.
            if (mPresenter.mCurPage == 1){
                showHeaderData(mPresenter.mTopResult);
            }
            mRefreshLayout.finishRefresh();
            // Load-more was switched off for the request; it is turned back on once any page has
            // returned.
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);

        // The header lives in its own layout, so its views are found on the inflated header and
        // not on the fragment's view.
        View header = CommUtils.inflate(R.layout.item_head_redpack_history_receive);
        mTvLuckCount = header.findViewById(R.id.tv_luck_count);
        mTvReceiveCount = header.findViewById(R.id.tv_receive_count);
        mTvReceiveAmount = header.findViewById(R.id.tv_receive_amount);
        mTvMemberName = header.findViewById(R.id.tv_member_name);
        mIvMemberAvatar = header.findViewById(R.id.iv_member_avatar);
        mTvSelectYear = header.findViewById(R.id.tv_select_year);
        // Once added, the header sits ahead of the data rows in the adapter.
        mPresenter.mAdapter.addHeaderView(header);

        // Shows the view model's starting year before any year has been picked.
        mTvSelectYear.setText(mPresenter.mYear);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        //加载更多列表
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        // Appends the next page: the clear flag is turned off so earlier rows stay, and the page
        // number is advanced before the request.
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        // After a year is picked, the label is updated and a refresh is started. Because onRefresh
        // resets to page 1, the header totals are reloaded for the new year. Clicks within one
        // second are ignored.
        RxView.clicks(mTvSelectYear).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.pickYears(mActivity).observe(this, aBoolean -> {
                mTvSelectYear.setText(mPresenter.mYear);
                mRefreshLayout.autoRefresh();
            });
        });
    }

    private void showHeaderData(RedpackReceiveResult data) {
        // Falls back to the default head image when the result has no avatar address.
        if (!CheckUtil.isEmpty(data.news_feed_avatar)){
            GlideImageEngine.get().imageLoad(mIvMemberAvatar, data.news_feed_avatar, R.drawable.yypay_default_head);
        } else {
            mIvMemberAvatar.setImageResource(R.drawable.yypay_default_head);
        }
        mTvMemberName.setText(data.member_nick_name);
        mTvReceiveAmount.setText(data.total_amount);
        mTvReceiveCount.setText(data.total_send);
        mTvLuckCount.setText(data.luckiest_count);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh clears the list and starts again from page 1. Any load-more still running is
        // marked complete, and load-more stays off until the first page returns.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }
}
