/*
 * Lists recruiters fetched through the presenter and opens the evaluation screen for the one
 * tapped. initView binds the adapter to mDatas before initData requests the list, and the success
 * callback fills that same list. The tapped recruiter is passed to OperationEvaluationActivity as
 * the "recruiter" parcelable extra, which that screen reads to show and submit its form.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.adapter.RecruiterListAdapter;
import com.calderio.employeeprofilecomponent.bean.RecruiterListBean;
import com.calderio.employeeprofilecomponent.mvp.presenter.RecruiterListPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IRecruiterListView;

import java.util.ArrayList;
import java.util.List;

public class RecruiterListActivity extends BasicYYActivity<RecruiterListPresenter> implements IRecruiterListView {
    private RecyclerView mRecyclerView;
    private RecruiterListAdapter mAdapter;
    /**
     * The adapter is given this list, and click positions index into it. It must stay in step with
     * what the adapter shows.
     */
    private List<RecruiterListBean> mDatas = new ArrayList<>();

    @Override
    public RecruiterListPresenter createPresenters() {
        return new RecruiterListPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_recruiter_list;
    }

    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    private void initData() {
        if (mPresenter == null)
            mPresenter = createPresenters();
        // The request is made after initView, so mAdapter already exists when results come back
        // and are appended.
        mPresenter.getRecruiterList();
    }

    private void initListener() {
        mAdapter.setRecruiterListOnClickListener(new RecruiterListAdapter.OnRecruiterListClickListener() {
            @Override
            public void onClickItem(int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, OperationEvaluationActivity.class);
                // The key must match the one read in
                // OperationEvaluationActivity.getDataFromIntent.
                intent.putExtra("recruiter", mDatas.get(position));
                startActivity(intent);
            }
        });
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_recruiter_list);
        mAdapter = new RecruiterListAdapter(mContext, mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public CharSequence setToolbarTitle() {
        return "Recruiter List";
    }

    @Override
    public void getRecruiterSuccess(List<RecruiterListBean> data) {
        // Results are appended rather than replacing the list. A null or empty result leaves the
        // list unchanged.
        if (data == null || data.size() == 0) {
        } else {
            mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getRecruiterListFailed(String error) {
        ToastUtils.get().makeText(mContext, error);
    }
}
