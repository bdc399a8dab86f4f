/*
 * Shows a pull-to-refresh list of red packet entries through the presenter's adapter and its
 * mDatas list. init attaches the adapter, subscribes to the presenter's red packet list result,
 * and then wires the rules link, item clicks and paging. This fragment and the presenter share
 * isNeedCleanAllData, mCurPage and the adapter's load-more flag, and those values are set here
 * before each fetch. A pull-down refresh resets them to page 1 and calls initData again.
 */
package com.sollerex.component_parttime.ui.fragment.e_angbao;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.sollerex.component_parttime.bean.response.RedPacketResponseData;
import com.sollerex.component_parttime.mvvm.vm.SingaporeParttimeBonusPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * @Description 红包历史
 */
public class SingaporePartJobEAngbaoHistoryFragment extends BasicSupportFragment<SingaporeParttimeBonusPresenter> implements OnRefreshListener {

    private EasyTitleBar mEasyTitleBar;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_parttime_eangbao_history;
    }

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static SingaporePartJobEAngbaoHistoryFragment newInstance() {

        Bundle bundle = new Bundle();

        SingaporePartJobEAngbaoHistoryFragment eAngbaoHistoryFragment = new SingaporePartJobEAngbaoHistoryFragment();
        eAngbaoHistoryFragment.setArguments(bundle);
        return eAngbaoHistoryFragment;
    }

    /**
     * initRV runs first so the RecyclerView already holds the adapter when load more is bound to
     * it in initListener.
     */
    @Override
    public void init() {
        initRV();
        initData();
        initListener();
    }

    private void initData() {
        //获取红包列表
        mPresenter.getRedPacketList().observe(SingaporePartJobEAngbaoHistoryFragment.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isReachEnd) {
                // 停止刷新
                mRefreshLayout.finishRefresh();
                // Load more turns back on after every result, whatever isReachEnd holds, because
                // onRefresh and initListener turn it off.
                mPresenter.mAdapter.setEnableLoadMore(true);
            }
        });

    }

    private void initListener() {
        //规则
        mEasyTitleBar.addRightText(CommUtils.getString(R.string.rules), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                GlobalWebActivity.startInstance(CommUtils.getString(R.string.rules), YYConstants.API_BASE_URL + "/red_packet/rules.html");
            }
        });

        // 设置item点击事件
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes mPresenter.mDatas, so that list must match the adapter's rows;
            // entries whose type is "money" open nothing, and the rest open the detail page by id.
            RedPacketResponseData redPacketResponseData = mPresenter.mDatas.get(position);
            if (!redPacketResponseData.type.equals("money")) {
                // 跳转详情
                start(PartJobEAngbaoDetailFragment.newInstance(redPacketResponseData.id));
            }
        });

        // Load more stays off until the first result arrives, and preload 4 fires it while four
        // rows are still left below.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        // 开启上拉加载
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // Keeps the current items and moves to the next page, then loadMoreEnd puts the
            // adapter in its end state.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            mPresenter.mAdapter.loadMoreEnd();
        }, mRecyclerView);

        mRefreshLayout.setEnableNestedScroll(true);

        // 关闭上拉加载
        mRefreshLayout.setEnableLoadMore(false);
        // 下拉刷新
        mRefreshLayout.setEnableRefresh(true);
        // Paging is left to the adapter, so the refresh layout only handles pull-down, which calls
        // onRefresh.
        mRefreshLayout.setOnRefreshListener(this);
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    @Override
    public void initViews(View view) {
        mEasyTitleBar = view.findViewById(com.sollerex.component_parttime.R.id.easy_title_bar);
        mRecyclerView = view.findViewById(com.sollerex.component_parttime.R.id.recycler_view_red_packet);
        mRefreshLayout = view.findViewById(com.sollerex.component_parttime.R.id.refresh_layout_red_packet);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // These flags must be set before initData so the next result replaces the old items from
        // page 1; loadMoreComplete clears any pending load-more state.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;

        //获取红包列表
        initData();
    }
}
