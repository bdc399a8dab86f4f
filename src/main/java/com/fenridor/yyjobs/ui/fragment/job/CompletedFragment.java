/*
 * Shows the user's completed jobs as a paged list, loading pages through a CompletedPresenter and
 * passing totals back to the enclosing MyHistoryFragment. init and pull-to-refresh ask for page 1,
 * and scrolling to the end asks for the next page. requestData reads the parent's current filters
 * for every request. The presenter answers through onHistoryCompletedSuccess or
 * onHistoryCompletedFailed, which hide the spinner, fill or clear the adapter and end the refresh.
 * Shared flags track whether the next response replaces the list, whether a request is in flight
 * and whether a newer page-1 load waits behind it, so one request runs at a time.
 */
package com.fenridor.yyjobs.ui.fragment.job;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.router.YYRouterService;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.fenridor.yyjobs.adapter.job.JobListNormalAdapter;
import com.fenridor.yyjobs.entity.HistoryCompleted;
import com.fenridor.yyjobs.mvp.presenter.CompletedPresenter;
import com.fenridor.yyjobs.mvp.view.ICompletedView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CompletedFragment extends BasicFragment<CompletedPresenter> implements ICompletedView {

    private RecyclerView mCompletedRecyclerView;

    public JobListNormalAdapter completedAdapter;

    private SmartRefreshLayout completedRefreshLayout;
    private ProgressBar mProgressBar;
    private View mProgressBgView;
    private LinearLayout emptyStateLL;
    private List<JobAdapterBean> mJobList = new ArrayList();
    /**
     * Cleared after the first successful response, so only the first load covers the list with the
     * spinner; RequestBefore and handleData read it.
     */
    public boolean isNeedShowPreloader = true;
    /**
     * True while the next response should replace the list rather than be appended; the load-more
     * listener clears it and refreshData sets it again.
     */
    public boolean isNeedCleanAllData = true;
    /**
     * Set by requestData when it sends a request and cleared when a response is handled; while it
     * is set requestData sends nothing, so it acts as the in-flight guard.
     */
    public boolean isLoadDataComplete = false;
    /**
     * Set when a page-1 load is asked for while another request is in flight. That response is
     * then dropped and page 1 is requested instead.
     */
    private boolean isRefreshPending = false;
    /**
     * Page last asked for; the load-more listener raises it before requesting and a failed
     * load-more lowers it again.
     */
    public int mCurPage = 1;
    private Context mContext;

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.fragment_completed_earned;
    }

    @Override
    public void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mCompletedRecyclerView.setLayoutManager(linearLayoutManager);
        completedAdapter = new JobListNormalAdapter(mActivity,mJobList);
        completedAdapter.setIsShowStatus(true);
        completedAdapter.bindToRecyclerView(mCompletedRecyclerView);
        // initEvent attaches listeners to the adapter, so it must run after the adapter is built
        // and bound.
        initEvent();
        // A new view starts from page 1. The previous view's presenter, with any request still
        // in flight, was ended before init, so nothing is in flight now.
        mCurPage = 1;
        isNeedCleanAllData = true;
        isLoadDataComplete = false;
        isRefreshPending = false;
        requestData(mCurPage);
    }

    public static void refreshFragment(CompletedFragment fragment) {
        fragment.refreshData();
    }

    @Override
    public void initViews(View view) {
        completedRefreshLayout = (SmartRefreshLayout) view.findViewById(com.fenridor.yyjobs.R.id.refresh_layout_completed_list);
        mCompletedRecyclerView = (RecyclerView) view.findViewById(com.fenridor.yyjobs.R.id.recycler_view_completed_list);
        emptyStateLL = (LinearLayout) view.findViewById(com.fenridor.yyjobs.R.id.linear_empty_state);
        mProgressBgView = view.findViewById(com.fenridor.yyjobs.R.id.view_progress_bg);
        mProgressBar = (ProgressBar) view.findViewById(com.fenridor.yyjobs.R.id.progress_bar);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view's adapter is built on this same list, so clearing it means that view
        // starts with no old rows.
        mJobList.clear();
    }

    /**
     * Called first by both response handlers. When a refresh came in during the request, it clears
     * the in-flight flag so requestData is not skipped, sends mCurPage again (1, as refreshData
     * set it) and returns true so the caller drops the stale response without touching the views.
     */
    private boolean restartIfRefreshPending() {
        if (!isRefreshPending) {
            return false;
        }
        isRefreshPending = false;
        isLoadDataComplete = false;
        requestData(mCurPage);
        return true;
    }
    /**
     * Turns each server row into a JobAdapterBean and appends them all in one addData call, so
     * callers must clear the adapter first when the list is to be replaced.
     */
    private void handleData(List<HistoryCompleted.DataBeanX.DataBean> dataRows) {
        List<JobAdapterBean> list = new ArrayList<JobAdapterBean>();
        for (int i = 0; i < dataRows.size(); i++) {
            // Integer division drops any remainder: an end minus start of 7230 gives 120.
            long second = (Long.valueOf(dataRows.get(i).getJob_end_date()) - Long.valueOf(dataRows.get(i).getJob_start_date())) / 60L;
            // With 120 from above and a rate of "30", 120 × (30 / 60) gives 60.0, which
            // formatZhengNum then formats.
            float earned = (float) second * (Float.valueOf(dataRows.get(i).getJob_hour_rate()) / 60f);
            String formatZhengNum;
            String formatEarned = NumberUtils.formatZhengNum(earned + "");
            int appCountry = BaseApplication.APP_COUNTRY;
            // these countries show the amount in converted form
            if (appCountry == 4||appCountry == 8||appCountry == 9||appCountry == 10||appCountry == 11){
                formatEarned = NumberUtils.amountConversion(String.valueOf(formatEarned));
            }
            String job_id = dataRows.get(i).getJob_id() + "";
            String job_image = dataRows.get(i).getJob_image();
            String job_industry_name = dataRows.get(i).getJob_industry_name();
            String job_employer_company_name = dataRows.get(i).getJob_employer_company_name();
            String job_title = dataRows.get(i).getJob_title();
            String job_start_date = dataRows.get(i).getJob_start_date() + "";
            String job_end_date = dataRows.get(i).getJob_end_date() + "";
            String job_address = dataRows.get(i).getJob_address();
            String job_hour_rate = dataRows.get(i).getJob_hour_rate();
            int work_status = dataRows.get(i).getWork_status();
            String info = dataRows.get(i).getInfo();
            // The server's job_estimated_salary is shown unless it is empty or "0.00"; only then
            // is the amount computed above used.
            if (CheckUtil.isEmpty(dataRows.get(i).job_estimated_salary)||dataRows.get(i).job_estimated_salary.equals("0.00")){
                formatZhengNum = formatEarned;
            }else {
                formatZhengNum = dataRows.get(i).job_estimated_salary;
            }
            String job_unit = dataRows.get(i).job_unit;
            String estimated_salary = dataRows.get(i).estimated_salary;
            JobAdapterBean jobAdapterBean = new JobAdapterBean(job_id, job_image, job_industry_name, job_employer_company_name, job_title, job_start_date, job_end_date, job_address, job_hour_rate, work_status, info, 0, "", "", formatZhengNum, false,job_unit,estimated_salary);
            list.add(jobAdapterBean);
        }
        completedAdapter.addData(list);
        // Only an appended page takes this branch; on a first load or a refresh isNeedCleanAllData
        // is still true here, because onHistoryCompletedSuccess resets it after calling this
        // method.
        if (!isNeedShowPreloader && !isNeedCleanAllData) {
            completedAdapter.loadMoreComplete();
        }
    }

    private void initEvent() {
        completedAdapter.setOnJobItemClickListener((position, jobId) -> {
            // Only the job id is passed on to the detail screen.
            YYRouterService.countryPageService.startPartJobDetailActivity(jobId);
        });
        // Load-more stays off until the first successful response enables it, so paging cannot
        // start before page 1 has arrived.
        completedAdapter.setEnableLoadMore(false);
        completedAdapter.disableLoadMoreIfNotFullPage();
        completedAdapter.setOnLoadMoreListener(() -> {
            // Marks the response as appended and advances the page before asking, so from page 1
            // it requests page 2.
            isNeedCleanAllData = false;
            requestData(++mCurPage);
        }, mCompletedRecyclerView);
        // Paging is done by the adapter's footer, so the refresh layout handles only
        // pull-to-refresh.
        completedRefreshLayout.setEnableLoadMore(false);
        completedRefreshLayout.setEnableRefresh(true);
        completedRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshFragment(CompletedFragment.this);
            }
        });
    }

    /**
     * Resets to page 1 and replaces the list. If a request is in flight, requestData below sends
     * nothing; isRefreshPending, copied from the in-flight flag just before, makes that request's
     * response ask for page 1 instead.
     */
    private void refreshData(){
        isNeedCleanAllData = true;
        completedAdapter.setEnableLoadMore(false);
        completedAdapter.loadMoreComplete();
        mCurPage = 1;
        isRefreshPending = isLoadDataComplete;
        requestData(mCurPage);
    }

    @Override
    public void RequestBefore() {
        // Only the first load shows the blocking spinner; later loads show none.
        if (isNeedShowPreloader) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBgView.setVisibility(View.VISIBLE);
        }
        showHideEmptyState(View.GONE,"");
    }

    @Override
    public void RequestFailed() {
        showHideEmptyState(View.GONE,"");
        completedRefreshLayout.finishRefresh();
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);
        CommUtils.showToastInThread(CommUtils.getString(R.string.request_server_error));
    }

    @Override
    public void onHistoryCompletedFailed(String error) {
        if (restartIfRefreshPending()) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);
        // A failed page-1 load shows the error in the empty state. A failed load-more lowers the
        // page, say from 3 to 2, so the next scroll asks for page 3 again.
        if (isNeedCleanAllData) {
            showHideEmptyState(View.VISIBLE,error);
        } else {
            completedAdapter.loadMoreFail();
            mCurPage--;
        }
        completedRefreshLayout.finishRefresh();
        // Cleared last so the next request can be sent.
        isLoadDataComplete = false;
    }

    @Override
    public void onHistoryCompletedSuccess(HistoryCompleted.DataBeanX history) {
        if (restartIfRefreshPending()) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);
        showHideEmptyState(View.GONE,"");
        completedRefreshLayout.finishRefresh();
        completedAdapter.setEnableLoadMore(true);
        // Needs the parent fragment to be a MyHistoryFragment; the cast throws otherwise. Totals
        // are passed on from every response, load-more pages included.
        MyHistoryFragment historyFragment = (MyHistoryFragment) getParentFragment();
        historyFragment.setCompletedCount(history.getCompleteTotal());
        // The value is turned into text and parsed, so parseDouble throws NumberFormatException if
        // that text is not a number.
        historyFragment.setMoneyEarned(Double.parseDouble(history.getEarned() + ""));
        List<HistoryCompleted.DataBeanX.DataBean> rows = history.getData();
        if (rows == null || rows.size() <= 0) {
            // Nothing on a fresh page 1 means there are no completed jobs. Nothing on a later page
            // means the list has ended, so the footer stops asking for more.
            if (isNeedCleanAllData && mCurPage == 1) {
                completedAdapter.getData().clear();
                completedAdapter.notifyDataSetChanged();
                showHideEmptyState(View.VISIBLE, getString(R.string.empty_state_completed_jobs));
            } else {
                completedAdapter.loadMoreEnd();
            }
        } else {
            // The old rows are cleared here rather than before the request, so they stay visible
            // until new ones arrive.
            if (isNeedCleanAllData) {
                completedAdapter.getData().clear();
                completedAdapter.notifyDataSetChanged();
            }
            handleData(rows);
        }
        // Reset only after handleData, which reads the first two flags to decide whether to call
        // loadMoreComplete.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
        isLoadDataComplete = false;
    }

    /**
     * Sends nothing while a request is in flight. Filters are read from the parent on each call,
     * so a refresh after the user changes them uses the new values. The presenter is created here
     * if it does not exist yet.
     */
    public void requestData(int index){
        if (!isLoadDataComplete) {
            MyHistoryFragment historyFragment = (MyHistoryFragment) getParentFragment();
            List<String> industries = historyFragment.getSelectedIndustries();
            List<String> locations = historyFragment.getSelectedLocations();
            String fromDate = historyFragment.getSelectedStartDateFromUTC();
            String toDate = historyFragment.getSelectedEndDateToUTC();
            List<String> statuses = historyFragment.getSelectedStatuses();
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getHostroyComplted(industries,locations,fromDate,toDate,statuses,index);
            isLoadDataComplete = true;
        }
    }

    @Override
    public CompletedPresenter createPresenters() {
        return new CompletedPresenter(this);
    }

    public void showHideEmptyState(int visibility,String text) {
    }
}
