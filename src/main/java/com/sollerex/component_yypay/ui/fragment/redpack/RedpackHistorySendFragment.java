/*
 * Shows the red packets the user has sent as a paged list, with a header card holding the sender's
 * avatar, name, totals and a year picker. init looks up the views, then initRV attaches the view
 * model's adapter and inflates the header, then initListener wires paging, pull-to-refresh and the
 * year picker. Pull-to-refresh and load-more both just set the view model's page counter and clear
 * flag and then call initData. The fragment and its view model share that state, and initData
 * reads it when the request finishes.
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
import com.sollerex.component_yypay.bean.response.RedpackSendResult;
import com.sollerex.component_yypay.mvp.present.RedpackHistorySendViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

public class RedpackHistorySendFragment extends BasicLazzyLoadingFragment<RedpackHistorySendViewModel> implements OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView mTvSendCount;
    private TextView mTvSendAmount;
    private TextView mTvMemberName;
    private ImageView mIvMemberAvatar;
    private TextView mTvSelectYear;

    /**
     * Must run before initListener: it fills in the header views, including mTvSelectYear, which
     * initListener subscribes to.
     */
    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        View header = CommUtils.inflate(R.layout.item_head_redpack_history_send);
        mTvSendCount = header.findViewById(R.id.tv_send_count);
        mTvSendAmount = header.findViewById(R.id.tv_send_amount);
        mTvMemberName = header.findViewById(R.id.tv_member_name);
        mIvMemberAvatar = header.findViewById(R.id.iv_member_avatar);
        mTvSelectYear = header.findViewById(R.id.tv_select_year);
        mPresenter.mAdapter.addHeaderView(header);

        mTvSelectYear.setText(mPresenter.mYear);
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Load-more starts off and is switched on only in the initData callback, so scrolling
        // cannot request page 2 before page 1 has arrived.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // A later page is appended rather than replacing the list, so the clear flag is reset
            // before the page counter moves forward.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);

        mRefreshLayout.setEnableNestedScroll(true);
        // Paging is handled by the adapter, so the refresh layout only handles pull-down.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);

        mRefreshLayout.setOnRefreshListener(this);

        // throttleFirst drops further taps for one second after the first, so a quick double tap
        // cannot open two pickers.
        RxView.clicks(mTvSelectYear).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.pickYears(mActivity).observe(this, aBoolean -> {
                mTvSelectYear.setText(mPresenter.mYear);
                // autoRefresh goes through onRefresh, so a new year reloads from page 1 with the
                // list cleared.
                mRefreshLayout.autoRefresh();
            });
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redpack_history_child;
    }

    @Override
    public void init(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);

        initRV();
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getAlSendHistory().observe(this, aBoolean -> {
            // Header totals come with the first page only. Later pages leave the header as it was.
            if (mPresenter.mCurPage == 1) {
                showHeaderData(mPresenter.mTopResult);
            }
            mRefreshLayout.finishRefresh();
            // Re-enabled after every response, whether it came from a refresh or from load-more,
            // which lets the next page be requested.
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    private void showHeaderData(RedpackSendResult result) {
        // An empty or missing avatar URL falls back to the default head image instead of calling
        // the image loader.
        if (!CheckUtil.isEmpty(result.member_avatar)) {
            GlideImageEngine.get().imageLoad(mIvMemberAvatar, result.member_avatar, R.drawable.yypay_default_head);
        } else {
            mIvMemberAvatar.setImageResource(R.drawable.yypay_default_head);
        }

        mTvMemberName.setText(result.nick_name);
        mTvSendAmount.setText(result.total_amount);
        mTvSendCount.setText(result.total_send);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.isNeedCleanAllData = true;
        // Ends any load-more still pending, so its footer state does not carry over into the
        // refreshed list.
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }
}
