/*
 * Lists education levels from the view model and returns the one the user taps. init binds the
 * adapter to the view model's mDatas list and requests the levels. The observer refills that same
 * list and refreshes the adapter. A tap posts the chosen item on full_job_select_highest_education
 * and closes the page.
 */
package com.calderio.component_fulltime_new.ui.profile;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.adapter.FullJobEducationQualificationAdapter;
import com.calderio.component_fulltime_new.bean.response.FullJobEducationLevelsResponseData;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobEducationQualificationViewModel;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

/**
 * @Description : 个人Item：full job Education Qualification
 */
public class FullJobEducationQualificationFragment extends BasicSupportFragment<FullJobEducationQualificationViewModel> {

    private FullJobEducationQualificationAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_full_job_education_qualification;
    }

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built on mPresenter.mDatas itself, which is why the observer edits that
        // list in place instead of handing the adapter a new one.
        mAdapter = new FullJobEducationQualificationAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
        initData();
    }

    public static FullJobEducationQualificationFragment newInstance() {
        FullJobEducationQualificationFragment fragment = new FullJobEducationQualificationFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mEducationLevelsLiveData.observe(this, new Observer<List<FullJobEducationLevelsResponseData>>() {
            @Override
            public void onChanged(List<FullJobEducationLevelsResponseData> datas) {
                // A null or empty result is ignored, leaving the list already shown.
                if (null != datas && datas.size() > 0) {
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(datas);
                    getAdapter(FullJobEducationQualificationFragment.this).notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only taps on the child with this id act. The tapped position indexes mDatas,
                // which matches the adapter's rows because both use the same list object.
                if (id == R.id.ll_item_full_job_language_root) {
                    //点击Item
                    LiveEventBus.get("full_job_select_highest_education", FullJobEducationLevelsResponseData.class).post(mPresenter.mDatas.get(position));
                    // finishPage runs right after posting, so the receiver gets the level from the
                    // event, not from this page.
                    finishPage();
                }
            }
        });
    }

    private void initData() {
        mPresenter.getEducationLevelsList();
    }

    /**
     * Static accessor the anonymous observer uses to reach the adapter; it returns null before
     * init has built it.
     */
    public static FullJobEducationQualificationAdapter getAdapter(FullJobEducationQualificationFragment instance) {
        return instance.mAdapter;
    }

}
