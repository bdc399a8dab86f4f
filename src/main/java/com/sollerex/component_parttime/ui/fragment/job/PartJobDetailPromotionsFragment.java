/*
 * Lists an employer's promotions, with paging, on a job detail page. The view model owns the
 * adapter, its data list mDatas and the page counter mCurPage. The fragment only connects that
 * adapter to its RecyclerView and reacts to two LiveData streams: mPromotionListLiveData replaces
 * the list with a first page, and mLoadPromotionListLiveData appends later pages. The first
 * request waits for an employer id. initData sends it if the id is already set, and otherwise
 * setJobEmployerId sends it when the id arrives.
 */
package com.sollerex.component_parttime.ui.fragment.job;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.PromotionBean;
import com.sollerex.component_parttime.mvvm.vm.JobDetailPromotionsViewModel;

import java.util.List;

public class PartJobDetailPromotionsFragment extends BasicLazzyLoadingFragment<JobDetailPromotionsViewModel> {


    private boolean isBeginLoad = false;

    private String mEmployerId;
    private RecyclerView mRvDetailSlots;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_part_job_detail_list;
    }


    @Override
    public void init(View view) {
        mRvDetailSlots = view.findViewById(R.id.recyclerView);

        initRv();
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        if (mEmployerId == null) { // 没有赋值 暂时不加载数据
            showStateLoading("");
        } else {
            YYLogUtils.w("initData方法的加载");
            getListData();
        }

    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mPromotionListLiveData.observe(this, new Observer<List<PromotionBean>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged(List<PromotionBean> promotionBeans) {
                // The loading state ends on every first-page result, including a null or empty
                // one.
                showStateSuccess();
                // A non-empty first page turns paging on and replaces the rows. An empty or null
                // page does not enable paging, so an empty list never asks for page 2.
                if (promotionBeans != null && promotionBeans.size() > 0) {
                    mPresenter.mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(promotionBeans);
                    mPresenter.mAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    mPresenter.mAdapter.notifyDataSetChanged();

                    View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8,null);
                    mPresenter.mAdapter.setEmptyView(emptyView);
                }
            }
        });


        mPresenter.mLoadPromotionListLiveData.observe(this, new Observer<List<PromotionBean>>() {

            @Override
            public void onChanged(List<PromotionBean> promotionBeans) {

                // An appended page ends the pending load-more. An empty or null page calls
                // loadMoreEnd, which stops further page requests.
                if (promotionBeans != null && promotionBeans.size() > 0) {
                    mPresenter.mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(promotionBeans);
                    mPresenter.mAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mAdapter.loadMoreEnd();
                }
            }
        });

    }

    public void onPageRefresh() {
        if (!isFirstEnter) {
            // This clears any pending load-more and keeps paging off until the new first page
            // arrives. It also resets the counter to 1 before requesting again, so the next
            // load-more asks for page 2.
            mPresenter.mAdapter.loadMoreComplete();
            mPresenter.mAdapter.setEnableLoadMore(false);
            mPresenter.mCurPage = 1;
            mPresenter.mAdapter.setEnableLoadMore(false);
            getListData();
        }
    }

    public void setJobEmployerId(String jobEmployerId) {
        this.mEmployerId = jobEmployerId;
        // The request is sent here only when isFirstEnter is false and no request has begun.
        // Otherwise initData sends it with this id.
        if (!isFirstEnter && !isBeginLoad) {
            YYLogUtils.w("赋值方法的加载");
            getListData();
        }

    }

    private void getListData() {
        isBeginLoad = true;
        // The loading state is shown for every first-page request, including refreshes.
        showStateLoading(null);
        mPresenter.getPartTimeJobDetailPromotionsList(mEmployerId);
    }


    private void initListener() {
        // Paging stays off until a non-empty first page arrives. With setPreLoadNumber(4), the
        // next page is requested once the list is scrolled to within 4 items of its end.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // The counter is raised before the call, so after page 1 this asks for page 2 for the
            // same employer.
            mPresenter.mCurPage++;
            mPresenter.loadPromotionList(mEmployerId);
        }, mRvDetailSlots);

        mPresenter.mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PromotionBean item = mPresenter.mDatas.get(position);

            }
        });
    }

    private void initRv() {
        mRvDetailSlots.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is taken from the view model rather than created here, so the observers and
        // listeners all work on that one instance.
        mRvDetailSlots.setAdapter(mPresenter.mAdapter);
    }


}
