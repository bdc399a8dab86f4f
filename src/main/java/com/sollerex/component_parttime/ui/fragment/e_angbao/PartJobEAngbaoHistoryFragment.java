/*
 * Shows a paged, pull-to-refresh list of reward packet history, with a rules link in the title
 * bar. The adapter and the paging state, mCurPage and isNeedCleanAllData, live on the view model,
 * and this fragment only sets them and asks for data. A pull resets to page 1 and flags existing
 * rows to be cleared. Adapter load-more keeps the rows and advances one page. Each response ends
 * the pull animation and turns adapter load-more back on, so paging begins only after data has
 * arrived.
 */
package com.sollerex.component_parttime.ui.fragment.e_angbao;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.sollerex.component_parttime.mvvm.vm.ParttimeBonusPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class PartJobEAngbaoHistoryFragment extends BasicSupportFragment<ParttimeBonusPresenter> implements OnRefreshListener {
    private EasyTitleBar mEasyTitleBar;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private void initData() {
        // Observes the LiveData returned for each request and ignores its Boolean value, so
        // success and failure are handled alike.
        this.mPresenter.getRedPacketList().observe(this, bool -> onRedPacketListLoaded(bool));
    }

    private void onRedPacketListLoaded(Boolean bool) {
        this.mRefreshLayout.finishRefresh();
        // Re-enabled after every response, undoing the disable in initListener and onRefresh so
        // scrolling can request the next page.
        this.mPresenter.mAdapter.setEnableLoadMore(true);
    }
    
    private void initListener() {
        this.mEasyTitleBar.addRightText(CommUtils.getString(R.string.rules), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                GlobalWebActivity.startInstance(CommUtils.getString(R.string.rules), YYConstants.API_BASE_URL + "/red_packet/rules.html");
            }
        });
        // Item child clicks are intentionally ignored
        this.mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        });
        this.mPresenter.mAdapter.setEnableLoadMore(false);
        // With a preload number of 4, the adapter requests the next page once the list scrolls to
        // within 4 items of its end.
        this.mPresenter.mAdapter.setPreLoadNumber(4);
        // The adapter's load-more listener is given the RecyclerView it watches to detect the
        // scroll trigger.
        this.mPresenter.mAdapter.setOnLoadMoreListener(() -> loadMoreRedPackets(), this.mRecyclerView);
        this.mRefreshLayout.setEnableNestedScroll(true);
        // The refresh layout handles only pull-to-refresh; paging is left to the adapter's own
        // load-more.
        this.mRefreshLayout.setEnableLoadMore(false);
        this.mRefreshLayout.setEnableRefresh(true);
        this.mRefreshLayout.setOnRefreshListener(this);
    }

    private void loadMoreRedPackets() {
        // Keeps the rows already shown and requests the following page: from page 1, one load-more
        // asks for page 2.
        this.mPresenter.isNeedCleanAllData = false;
        this.mPresenter.mCurPage++;
        initData();
    }

    private void initRV() {
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity));
        this.mRecyclerView.setAdapter(this.mPresenter.mAdapter);
    }
    
    public static PartJobEAngbaoHistoryFragment newInstance() {
        Bundle args = new Bundle();
        PartJobEAngbaoHistoryFragment fragment = new PartJobEAngbaoHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_parttime_eangbao_history;
    }
    
    @Override
    public void init() {
        // The adapter is attached before the first request, so its rows have a RecyclerView to
        // appear in.
        initRV();
        initData();
        initListener();
    }
    
    @Override
    public void initViews(View view) {
        this.mEasyTitleBar = (EasyTitleBar) view.findViewById(com.sollerex.component_parttime.R.id.easy_title_bar);
        this.mRecyclerView = (RecyclerView) view.findViewById(com.sollerex.component_parttime.R.id.recycler_view_red_packet);
        this.mRefreshLayout = (SmartRefreshLayout) view.findViewById(com.sollerex.component_parttime.R.id.refresh_layout_red_packet);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Flags the old rows for clearing and ends any running load-more footer. Load-more stays
        // off while the request is pending, and the page count goes back to 1 before fetching.
        this.mPresenter.isNeedCleanAllData = true;
        this.mPresenter.mAdapter.loadMoreComplete();
        this.mPresenter.mAdapter.setEnableLoadMore(false);
        this.mPresenter.mCurPage = 1;
        initData();
    }
}
