/*
 * Shows the employer grooming section of a job detail as a one-item list. The data arrives through
 * setData, which may be called before or after the view is created. showData2RV renders only when
 * both the RecyclerView and the grooming object exist. It is called from both init and setData, so
 * whichever of the two comes last fills the list. The adapter reads mPresenter.mDatas directly.
 */
package com.sollerex.component_parttime.ui.fragment.job;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.adapter.PartJobDetailGroomingAdapter;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;
import com.sollerex.component_parttime.bean.response.PartJobDetailHowReportResponseData;
import com.sollerex.component_parttime.mvvm.vm.PartJobDetailGroomingViewModel;

import java.util.List;

public class PartJobDetailGroomingFragment extends BasicLazzyLoadingFragment<PartJobDetailGroomingViewModel> {



    private boolean isBeginLoad = false;


    private RecyclerView mRecyclerView;
    private PartJobDetailGroomingAdapter mAdapter;
    private String mJobId;
    private JobDetailInfo.EmployerGrooming mEmployerGrooming;

    private void getListData(){
        isBeginLoad = true;
        mPresenter.getGroomingData(mJobId);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_part_job_detail_list;
    }

    @Override
    public void init(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        initRv();
        initListener();
        showData2RV();


    }


    private void initRv() {
        // The adapter holds the view model's list, so showData2RV updates it in place rather than
        // replacing it.
        mAdapter = new PartJobDetailGroomingAdapter(mPresenter.mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {

    }

    @Override
    public void initData() {
        super.initData();

    }

    public void onPageRefresh() {

    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mHowToReportLiveData.observe(this, new Observer<List<PartJobDetailHowReportResponseData>>() {
            @Override
            public void onChanged(List<PartJobDetailHowReportResponseData> partJobDetailHowReportResponseData) {
            }
        });

    }



    /**
     * The item is stored even if the view does not exist yet, and the later call from init renders
     * it.
     */
    public void setData(JobDetailInfo.EmployerGrooming employerGrooming) {
        mEmployerGrooming = employerGrooming;
        showData2RV();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showData2RV(){
        // Either guard returning early leaves the list untouched. The call from the other of init
        // or setData fills it later.
        if (mRecyclerView == null) {
            return;
        }
        if (mEmployerGrooming == null) {
            return;
        }
        // The base class's page state is switched to success before the rows are replaced.
        showStateSuccess();
        // The list is cleared first, so repeated setData calls keep exactly one row, the latest
        // object.
        mPresenter.mDatas.clear();
        mPresenter.mDatas.add(mEmployerGrooming);
        mAdapter.notifyDataSetChanged();
    }


    public void setJobId(String jobID) {
        this.mJobId = jobID;
        if (!isFirstEnter && !isBeginLoad) {
            YYLogUtils.w("赋值方法的加载");
        }
    }
}
