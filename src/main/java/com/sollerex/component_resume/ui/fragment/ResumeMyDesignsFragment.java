/*
 * Shows a paged, pull-to-refresh list of the user's designs. The adapter displays the presenter's
 * mDatas list directly, so every data change is made to that list in place and then announced with
 * notifyDataSetChanged. init binds the views and listeners, and initData fetches the first page.
 * initObserver then handles the results: a first-page result replaces the list and turns on
 * load-more, and a next-page result appends to it or ends paging. Two bus events trigger an
 * automatic refresh, which goes back to page 1.
 */
package com.sollerex.component_resume.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.adapter.FeaturedAdapter;
import com.sollerex.component_resume.bean.response.ResumeFeaturedListData;
import com.sollerex.component_resume.mvvm.vm.ResumeMyDesignViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.jetbrains.annotations.NotNull;

public class ResumeMyDesignsFragment extends BasicLazzyLoadingFragment<ResumeMyDesignViewModel> {


    private RecyclerView mRecyclerView;
    private FeaturedAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Load-more starts off on both the refresh layout and the adapter. Only a non-empty first page
     * turns it on for the adapter, so paging never begins from an empty list.
     */
    private void initListener() {
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setEnableLoadMore(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // A refresh turns load-more off and resets mCurPage to 1 before refetching. As a
                // result, the next scroll to the bottom asks for page 2 again instead of
                // continuing from the old count.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.getMyDesignList();
            }
        });




        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number goes up before the request is made. For example, after the first
                // page, the next request is for page 2.
                mPresenter.mCurPage++;
                mPresenter.loadMyDesignList();

            }
        }, mRecyclerView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position can index mDatas directly because the adapter was built on that same
                // list.
                ResumeFeaturedListData item = mPresenter.mDatas.get(position);
                if (view.getId() == R.id.ll_item_featured_root) {
                    ((SupportActivity) mActivity).start(ResumeDetailFragment.newInstance(item.template_id,true));
                }
            }
        });

    }
    public static ResumeMyDesignsFragment newInstance() {
        Bundle bundle = new Bundle();
        ResumeMyDesignsFragment fragment = new ResumeMyDesignsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_featured;
    }

    @Override
    public void init(View root) {
        mRefreshLayout = root.findViewById(R.id.refresh_layout_featured);
        mRecyclerView = root.findViewById(R.id.recycler_view_featured);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter keeps this list reference, which is why the observers below clear and fill
        // it rather than replace it.
        mAdapter = new FeaturedAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    @Override
    public void initData() {
        super.initData();

        mPresenter.getMyDesignList();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The submit event refreshes only when the value is true and isFirstEnter is false.
        LiveEventBus.get("event_submit_resume_data_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean && !isFirstEnter) {
                    mRefreshLayout.autoRefresh();
                }
            }
        });

        LiveEventBus.get("event_change_resume_template_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Any template-change event refreshes the list, whatever its string value.
                mRefreshLayout.autoRefresh();
            }
        });

        mPresenter.mMyDesignListLiveData.observe(this, new Observer<List<ResumeFeaturedListData>>() {
            @Override
            public void onChanged(List<ResumeFeaturedListData> data) {
                showContent();
                // The refresh spinner is stopped for empty and non-empty results alike.
                mRefreshLayout.finishRefresh();
                // A non-empty first page replaces the old contents and turns load-more on for
                // later scrolling.
                if (data != null && data.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty or null first page leaves the list empty and shows the empty-resume
                    // layout in its place.
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View empty = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.layout_empty_resume, null);
                    mAdapter.setEmptyView(empty);
                }





            }
        });

        mPresenter.mLoadMyDesignListLiveData.observe(this, new Observer<List<ResumeFeaturedListData>>() {
            @Override
            public void onChanged(List<ResumeFeaturedListData> data) {


                // A non-empty page is appended after the existing items. An empty or null page
                // calls loadMoreEnd, which tells the adapter there are no more pages to load.
                if (data != null && data.size() > 0) {
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();


                }




            }
        });
    }

    /**
     * Static accessors for the fragment's adapter and refresh layout. Both return null until init
     * has assigned the fields.
     */
    public static FeaturedAdapter getAdapter(ResumeMyDesignsFragment resumeMyDesignsFragment) {
        return resumeMyDesignsFragment.mAdapter;
    }

    public static SmartRefreshLayout getRefreshLayout(ResumeMyDesignsFragment resumeMyDesignsFragment) {
        return resumeMyDesignsFragment.mRefreshLayout;
    }
}
