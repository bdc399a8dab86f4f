/*
 * Pages through red packet entries ten at a time, with pull-to-refresh and load-more. mCurPage
 * holds the last page requested: refresh resets it to 1, load-more increases it, and a failed
 * load-more steps it back. The get callbacks replace the whole list, while the load callbacks
 * append to it. Both the toolbar's right text and each item's child views open the rules page in
 * GlobalWebActivity.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.adapter.RedPacketAdapter;
import com.calderio.employeeprofilecomponent.bean.response.RedPacketResponseDataList;
import com.calderio.employeeprofilecomponent.mvp.presenter.RedPacketPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IRedPacketView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RedPacketActivity extends BasicYYActivity<RedPacketPresenter> implements IRedPacketView {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RedPacketAdapter mRedPacketAdapter;
    /**
     * The adapter shares this list. Refresh results replace its contents, and loaded pages are
     * appended to it.
     */
    private List<RedPacketResponseDataList> mDatas = new ArrayList<>();
    //当前页
    private int mCurPage = 1;

    //页面size
    private int mPageSize = 10;


    @Override
    public RedPacketPresenter createPresenters() {
        return new RedPacketPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_red_packet;
    }

    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // Asks for the first page using the starting values: page 1, size 10.
        mPresenter.getRedPacketList(mCurPage, mPageSize);
    }

    private void initListener() {
        mTvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalWebActivity.startInstance("Rules", YYConstants.API_BASE_URL + "/red_packet/rules.html");
            }
        });
        mRedPacketAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GlobalWebActivity.startInstance("Rules", YYConstants.API_BASE_URL + "/red_packet/rules.html");
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends any pending load-more and turns load-more off before resetting to page 1.
                // This keeps a page increase from happening while the list is being replaced.
                // Load-more is turned back on only when getRedPacketListSuccess receives data.
                mRedPacketAdapter.loadMoreComplete();
                mRedPacketAdapter.setEnableLoadMore(false);
                mCurPage = 1;
                mPresenter.refreshRedPacketList(mCurPage, mPageSize);
            }
        });
        mRedPacketAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is increased before the request. For example, after page 1 the next
                // request asks for page 2. loadRedPacketListFailed undoes this step if the request
                // fails.
                mCurPage++;
                mPresenter.loadRedPacketList(mCurPage, mPageSize);
            }
        }, mRecyclerView);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_red_packet);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout_red_packet);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRedPacketAdapter = new RedPacketAdapter(mDatas);
        mRecyclerView.setAdapter(mRedPacketAdapter);
    }

    @Override
    public CharSequence setToolbarTitle() {
        return "eAngBao List";
    }

    @Override
    public void getRedPacketListSuccess(List<RedPacketResponseDataList> data) {
        // Stops the refresh spinner on success. getRedPacketListFailed does the same on failure.
        mRefreshLayout.finishRefresh();
        if (data == null || data.size() == 0) {
            // An empty first page clears the list and shows the shared empty view. Load-more is
            // not turned back on, so an empty list never asks for page 2.
            mDatas.clear();
            mRedPacketAdapter.notifyDataSetChanged();
            View v = LayoutInflater.from(CommUtils.getContext()).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
            mRedPacketAdapter.setEmptyView(v);
        } else {
            // Load-more is turned back on only when the first page has entries.
            mRedPacketAdapter.setEnableLoadMore(true);
            mDatas.clear();
            mDatas.addAll(data);
            mRedPacketAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getRedPacketListFailed(String error) {
        mRefreshLayout.finishRefresh();
        ToastUtils.get().makeText(CommUtils.getContext(), error);
    }

    @Override
    public void loadRedPacketListSuccess(List<RedPacketResponseDataList> data) {
        if (data == null || data.size() == 0) {
            // An empty page marks the end of the data, so the adapter stops asking for more.
            mRedPacketAdapter.loadMoreEnd();
        } else {
            mRedPacketAdapter.loadMoreComplete();
            mDatas.addAll(data);
            mRedPacketAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadRedPacketListFailed(String error) {
        // Undoes the increase so the next load-more asks for the same page again. For example, a
        // failure on page 3 sets mCurPage back to 2, and the retry asks for 3.
        mCurPage--;
        mRedPacketAdapter.loadMoreComplete();
        ToastUtils.get().makeText(CommUtils.getContext(), error);
    }

    @Override
    public String setToolbarRightText() {
        // Besides supplying the text, this colours mTvRightText, the view that initListener makes
        // open the rules page.
        mTvRightText.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
        return "Rules";
    }

}
