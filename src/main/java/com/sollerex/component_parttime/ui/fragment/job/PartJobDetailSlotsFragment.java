/*
 * Lists the employer's other available jobs on a job's detail page and opens the detail of the
 * tapped one. Loading needs two inputs. The job id comes from the newInstance arguments and is
 * read in init. The employer id is pushed later through setJobEmployerId. onPageRefresh loads only
 * once both the adapter and the employer id exist, so whichever of init and setJobEmployerId comes
 * second triggers the first load. Each reply replaces the contents of mDatas in place and notifies
 * the adapter.
 */
package com.sollerex.component_parttime.ui.fragment.job;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.router.YYRouterService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.EmployerAvailableWork;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The slots tab of a job's detail: the employer's other open jobs
 * (job/employer/available/work); a tap opens that job's detail.
 */
public class PartJobDetailSlotsFragment extends BasicSupportFragment<BasicPresenter> {

    private RecyclerView mRecyclerView;
    /**
     * The adapter holds this same list object, so it is cleared and refilled, never swapped for a
     * new list.
     */
    private final List<EmployerAvailableWork> mDatas = new ArrayList<>();
    private BaseQuickAdapter<EmployerAvailableWork, BaseViewHolder> mAdapter;
    private String mJobId;
    private String mEmployerId;

    public static PartJobDetailSlotsFragment newInstance(String jobId) {
        Bundle args = new Bundle();
        args.putString("job_id", jobId);
        PartJobDetailSlotsFragment fragment = new PartJobDetailSlotsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_part_job_detail_slots;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        mJobId = getArguments() == null ? null : getArguments().getString("job_id");
        mAdapter = new BaseQuickAdapter<EmployerAvailableWork, BaseViewHolder>(R.layout.item_part_detail_slots, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, EmployerAvailableWork item) {
                // The start date goes through DateAndTimeUtil.stampToDate2 for display. The title
                // and the hourly rate are shown as given.
                helper.setText(R.id.tv_item_slots_title, item.job_title)
                        .setText(R.id.tv_item_slots_time, DateAndTimeUtil.stampToDate2(item.job_start_date))
                        .setText(R.id.tv_item_slots_rate, item.job_hour_rate);
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                YYRouterService.countryPageService.startPartJobDetailActivity(mDatas.get(position).job_id));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        onPageRefresh();
    }

    /**
     * Set by the detail screen when the job arrives (and on each refresh).
     */
    public void setJobEmployerId(String employerId) {
        // Once rows are shown, later calls only store the id and do not reload the list.
        mEmployerId = employerId;
        // the tab is made before the job arrives: it loads once the employer is known
        if (mDatas.isEmpty()) onPageRefresh();
    }

    public void onPageRefresh() {
        // The call is dropped before init has built the adapter or before the employer id is
        // known. The other of those two steps calls again once it runs.
        if (mAdapter == null || CheckUtil.isEmpty(mEmployerId)) return;
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // Requests page 1 only, passing the current job id along with the employer id. The token
        // is "bearer" followed directly by the saved token, or empty when none is saved.
        new PartTimeJobModel(null).getEmployerAvailableWorks(token.isEmpty() ? "" : "bearer" + token, mEmployerId, 1, mJobId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<EmployerAvailableWork>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onNext(PageInfo<EmployerAvailableWork> page) {
                        mDatas.clear();
                        // A null list from the server leaves the tab empty.
                        if (page.list != null) mDatas.addAll(page.list);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                    }
                });
    }
}
