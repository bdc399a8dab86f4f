/*
 * Shows a list of featured resume templates with pull-to-refresh and paged loading, and opens the
 * resume detail screen when a row is tapped. The adapter is built over the view model's mDatas
 * list, so the fragment and view model share one list. The observers fill it and then notify the
 * adapter. initData starts the first request. The refresh observer replaces the list's contents
 * and the load-more observer appends to them. The view model's page counter mCurPage is reset to 1
 * on refresh and raised before each load-more request.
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
import com.sollerex.component_resume.mvvm.vm.ResumeFeaturedViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.jetbrains.annotations.NotNull;

/**
 * @descrption  Featured
 */
public class FeaturedFragment extends BasicLazzyLoadingFragment<ResumeFeaturedViewModel> {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private FeaturedAdapter mAdapter;

    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mDatas directly because the adapter was constructed over
                // that same list.
                ResumeFeaturedListData data = mPresenter.mDatas.get(position);
                int id = view.getId();
                // Only taps on the row root navigate; clicks on any other registered child view do
                // nothing.
                if (id == R.id.ll_item_featured_root) { //======去简历编辑
                    ((SupportActivity) mActivity).start(ResumeDetailFragment.newInstance(data.template_id, false));
                }
            }
        });

        // Load-more starts off on both the adapter and the refresh layout, so paging comes only
        // from the adapter. The adapter turns it back on in the list observer once a non-empty
        // page arrives.
        mAdapter.setEnableLoadMore(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Load-more is turned off while the counter is reset, so no load-more request runs
                // alongside the refresh. The list observer turns it on again.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshResumeFeaturedData();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is raised before the request, so after the first page the next call
                // asks for page 2.
                mPresenter.mCurPage++;
                mPresenter.loadResumeFeaturedData();
            }
        }, mRecyclerView);
    }

    public static FeaturedFragment newInstance() {
        Bundle args = new Bundle();

        FeaturedFragment fragment = new FeaturedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_featured;
    }

    @Override
    public void init(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view_featured);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_featured);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Because the adapter wraps mPresenter.mDatas, the observers change that list in place and
        // call notifyDataSetChanged rather than handing the adapter a new list.
        mAdapter = new FeaturedAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);

        // This must come after the assignments above, since initListener dereferences mAdapter,
        // mRefreshLayout and mRecyclerView.
        initListener();
    }


    @Override
    public void initData() {
        super.initData();
        mPresenter.getResumeFeaturedData();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mFeaturedListLiveData.observe(this, new Observer<List<ResumeFeaturedListData>>() {
            @Override
            public void onChanged(List<ResumeFeaturedListData> datas) {
                // The refresh indicator is stopped for every result, including null and empty
                // ones.
                mRefreshLayout.finishRefresh();
                if (datas != null && datas.size() > 0) {
                    // Paging is enabled only after a non-empty first page is on screen.
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                }else {
                    // A null or empty result clears the list and shows the empty layout. Load-more
                    // stays off, because it was disabled at setup or at the start of the refresh.
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.layout_empty_resume, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });

        mPresenter.mLoadFeaturedListLiveData.observe(this, new Observer<List<ResumeFeaturedListData>>() {
            @Override
            public void onChanged(List<ResumeFeaturedListData> datas) {
                if (datas != null && datas.size() > 0) {
                    // A non-empty page goes onto the end of the list. A null or empty page calls
                    // loadMoreEnd, which marks paging as finished so no further requests fire.
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                }else {
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }
}
