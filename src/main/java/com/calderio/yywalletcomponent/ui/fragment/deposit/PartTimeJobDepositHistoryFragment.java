/*
 * Lists the deposit history grouped under sticky date headers, with pull-to-refresh, load-more
 * paging and a date filter. The view model holds the data list, the adapter, the current page and
 * the isNeedCleanAllData flag. This fragment changes those values and then calls initData to fetch
 * data for them. A refresh goes back to page 1 with the clean flag set, while load-more raises the
 * page number and keeps the rows it already has. When the view model signals a refresh, the header
 * cache is cleared so the date headers are drawn again.
 */
package com.calderio.yywalletcomponent.ui.fragment.deposit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.yywalletcomponent.adapter.DepositHisotryAdapter;
import com.calderio.yywalletcomponent.mvp.presenter.PartJobDepositHisotryViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * @Description 历史记录
 */
public class PartTimeJobDepositHistoryFragment extends BasicSupportFragment<PartJobDepositHisotryViewModel> implements OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private PowerfulStickyDecoration mStickyDecoration;

    private EasyTitleBar mEasyTitleBar;

    /**
     * Takes no parameters, so the argument bundle is always empty.
     */
    public static PartTimeJobDepositHistoryFragment newInstance() {
        Bundle args = new Bundle();

        PartTimeJobDepositHistoryFragment fragment = new PartTimeJobDepositHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_part_time_job_deposit_history;
    }

    @Override
    public void init() {
        // initRV has to run first because it creates mPresenter.mAdapter, which initListener then
        // sets up.
        initRV();
        initData();
        initListener();
    }

    private void initData() {
        // Each result stops the refresh spinner and turns load-more back on, which setup and
        // onRefresh turn off until a page arrives.
        mPresenter.getHistoryList().observe(this, data -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        mEasyTitleBar.addRightImg(R.drawable.title_red_date_icon, () -> {
            // The date picker returns LiveData; once a date is picked, autoRefresh reloads from
            // page 1 through onRefresh.
            mPresenter.pickerDate(mActivity).observe(PartTimeJobDepositHistoryFragment.this, data -> {
                mRefreshLayout.autoRefresh();
            });
        });

        // Load-more stays off until the first page arrives; it starts when four items remain below
        // the visible area.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);//下滑四个item开始加载更多
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // Load-more keeps the rows already listed and asks for the next page; for example,
            // after a refresh to page 1 the first load-more asks for page 2.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);

        mRefreshLayout.setEnableNestedScroll(true);

        // Paging is done by the adapter's load-more and not by the refresh layout, which only
        // handles pull-down refresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

    }


    @SuppressLint("SetTextI18n")
    @Override
    public void initObserver() {
        super.initObserver();

        // observeForever keeps getting updates whatever the fragment's lifecycle state is;
        // clearing the cache keeps old date headers from being drawn over new data.
        mPresenter.mRefreshedLD.observeForever(data -> {
            YYLogUtils.w("刷新回调的处理-清除缓存");
            if (null != mStickyDecoration) {
                mStickyDecoration.clearCache();
            }
        });

    }

    private void initRV() {
        mStickyDecoration = PowerfulStickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        //获取组名，用于判断是否是同一组
                        if (mPresenter.mDatas.size() > position) {
                            // Rows with the same created_date form one group; the + "" turns a
                            // null date into the text "null". Positions past the end of mDatas
                            // return null.
                            return mPresenter.mDatas.get(position).created_date + "";
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public View getGroupView(int position) {
                        //获取自定定义的组View
                        if (mPresenter.mDatas.size() > position) {
                            // Inflates the header layout and puts the group's date in it.
                            View view = getLayoutInflater().inflate(com.calderio.yywalletcomponent.R.layout.item_deposit_history_header, null, false);
                            ((TextView) view.findViewById(com.calderio.yywalletcomponent.R.id.tv_title_date)).setText(mPresenter.mDatas.get(position).created_date);
                            return view;
                        } else {
                            // Positions past the end of mDatas get a plain white view in place of
                            // a header.
                            View view = new View(mActivity);
                            view.setBackgroundColor(CommUtils.getColor(com.calderio.yywalletcomponent.R.color.white));
                            return view;
                        }
                    }
                })
                .setGroupHeight(CommUtils.dip2px(30))
                .setCacheEnable(true)
                .setOnClickListener(new OnGroupClickListener() {
                    @Override
                    public void onClick(int position, int id) {
                        YYLogUtils.w("点击头部");
                    }
                })
                .build();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // The adapter is built on the view model's mDatas, so the adapter and the group lookups
        // read the same list.
        mPresenter.mAdapter = new DepositHisotryAdapter(mPresenter.mDatas);
        mRecyclerView.addItemDecoration(mStickyDecoration);

        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mEasyTitleBar = rootView.findViewById(com.calderio.yywalletcomponent.R.id.easy_title_bar);
        mRefreshLayout = rootView.findViewById(com.calderio.yywalletcomponent.R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(com.calderio.yywalletcomponent.R.id.recycler_view);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        mPresenter.isNeedCleanAllData = true;
        // Finishes any pending load-more and turns load-more off until the new first page arrives.
        // The page goes back to 1, and the clean flag tells the view model to replace the old rows
        // instead of adding to them.
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }
}
