/*
 * Lists resume templates to switch to, with pull-to-refresh and paged loading, and sends the
 * chosen template id back over LiveEventBus. initViews binds the two views. init then stores the
 * current template id, builds the adapter over the view model's mDatas list, wires the listeners
 * and requests the first list. init relies on initViews having run first, because it uses
 * mRecyclerView. The refresh observer replaces the list's contents and the load-more observer
 * appends to them, with mCurPage reset or raised around each request.
 */
package com.sollerex.component_resume.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.adapter.ResumeChangeTemplateAdapter;
import com.sollerex.component_resume.bean.response.ResumeFeaturedListData;
import com.sollerex.component_resume.mvvm.vm.ResumeChangeTemplateViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 切换简历模板
 */
public class ResumeChangeTemplateFragment extends BasicSupportFragment<ResumeChangeTemplateViewModel> {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ResumeChangeTemplateAdapter mAdapter;

    /**
     * Called only from init, after the listeners are wired.
     */
    private void initData() {
        mPresenter.getResumeTemplateList();
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The position indexes mDatas directly because the adapter wraps that same list.
                ResumeFeaturedListData data = mPresenter.mDatas.get(position);
                if (id == R.id.ll_item_resume_change_template_root) {
                    // PreviewResumeFragment listens on this key. The screen pops right away, and
                    // the preview adopts the id only after its reload returns data.
                    LiveEventBus.get("event_change_resume_template", String.class).post(data.template_id);
                    pop();
                }
            }
        });
        // Paging is off until the list observer sees a non-empty first page.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Load-more is turned off while the counter goes back to 1, so no load-more
                // request overlaps the refresh.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshResumeTemplateList();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is raised before the request, so the second request asks for page 2.
                mPresenter.mCurPage ++;
                mPresenter.loadResumeTemplateList();
            }
        }, mRecyclerView);
    }

    public static ResumeChangeTemplateFragment newInstance(String templateId) {
        Bundle args = new Bundle();
        ResumeChangeTemplateFragment fragment = new ResumeChangeTemplateFragment();
        args.putString("template_id",templateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_resume_change_template;
    }

    @Override
    public void init() {
        // The key matches the one newInstance writes. Nothing in this file reads mTemplateId.
        mPresenter.mTemplateId = getArguments().getString("template_id");
        // mRecyclerView must already be set by initViews, or this dereference fails.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ResumeChangeTemplateAdapter(mPresenter.mDatas);
        // The observers mutate mDatas in place and then notify the adapter.
        mRecyclerView.setAdapter(mAdapter);
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mTemplateListLiveData.observe(this, new Observer<List<ResumeFeaturedListData>>() {
            @Override
            public void onChanged(List<ResumeFeaturedListData> datas) {
                // The refresh indicator stops whether or not any data came back.
                mRefreshLayout.finishRefresh();
                if (datas != null && datas.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                }else {
                    // A null or empty result clears the list and shows the empty layout, and
                    // load-more stays off.
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.layout_empty_resume, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });

        mPresenter.mLoadTemplateListLiveData.observe(this, new Observer<List<ResumeFeaturedListData>>() {
            @Override
            public void onChanged(List<ResumeFeaturedListData> datas) {
                if (datas != null && datas.size() > 0) {
                    // A non-empty page is appended. A null or empty page calls loadMoreEnd, which
                    // stops further load-more requests.
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                }else {
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        // Runs the base class's binding before this fragment looks up its own views.
        super.initViews(view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view_change_resume_template);
    }
}
