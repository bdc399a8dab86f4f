/*
 * Shows the user's earned jobs as a paged list, loading pages through an EarnedPresenter and
 * passing totals to the enclosing MyHistoryFragment. initViews builds the list and its listeners,
 * init asks for page 1, pull-to-refresh goes through refreshData and scrolling to the end requests
 * the next page. Responses arrive in getHistoryEarnedSuccess or getHistoryEarnedFailed, which
 * update the spinner, adapter and refresh header. Flags shared by these methods allow one request
 * at a time: a refresh asked for during a request is recorded, then run when that request answers,
 * and that request's result is dropped.
 */
package com.fenridor.yyjobs.ui.fragment.job;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
import com.fenridor.yyjobs.entity.HistoryEarned;
import com.fenridor.yyjobs.mvp.presenter.EarnedPresenter;
import com.fenridor.yyjobs.mvp.view.IEarnedView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class EarnedFragment extends BasicFragment<EarnedPresenter> implements IEarnedView {

    private RecyclerView mEarnedRecyclerView;

    public JobListNormalAdapter earnedAdapter;

    private SmartRefreshLayout earnedRefreshLayout;
    private ProgressBar mProgressBar;
    private View mProgressBgView;
    private LinearLayout emptyStateLL;
    private List<JobAdapterBean> mJobList = new ArrayList();
    private boolean loadingMore = false;
    public boolean isNeedShowPreloader = true;
    /**
     * True while the next response should replace the list rather than be appended to it.
     */
    public boolean isNeedCleanAllData = true;
    /**
     * Set when requestData sends a request and cleared when a response is handled; requestData
     * sends nothing while it is set.
     */
    public boolean isLoadDataComplete = false;
    /**
     * Page last asked for; raised by the load-more listener and lowered again by a failed
     * load-more.
     */
    public int mCurPage = 1;
    /**
     * Set by refreshData when a request is already in flight; both response handlers then drop
     * their result and run refreshData again.
     */
    private boolean isRefreshPending = false;

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.fragment_completed_earned;
    }

    @Override
    public void init() {
        // Starts a page-1 load with the in-flight and pending flags cleared, so requestData is not
        // skipped.
        mCurPage = 1;
        isNeedCleanAllData = true;
        isLoadDataComplete = false;
        isRefreshPending = false;
        requestData(mCurPage);
    }

    public static void refreshFragment(EarnedFragment fragment) {
        fragment.refreshData();
    }

    @Override
    public void initViews(View view) {
        earnedRefreshLayout = (SmartRefreshLayout) view.findViewById(com.fenridor.yyjobs.R.id.refresh_layout_completed_list);
        mEarnedRecyclerView = (RecyclerView) view.findViewById(com.fenridor.yyjobs.R.id.recycler_view_completed_list);
        emptyStateLL = (LinearLayout) view.findViewById(com.fenridor.yyjobs.R.id.linear_empty_state);
        mProgressBgView = view.findViewById(com.fenridor.yyjobs.R.id.view_progress_bg);
        mProgressBar = (ProgressBar) view.findViewById(com.fenridor.yyjobs.R.id.progress_bar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mEarnedRecyclerView.setLayoutManager(linearLayoutManager);
        earnedAdapter = new JobListNormalAdapter(mActivity, mJobList);
        earnedAdapter.setIsShowStatus(true);
        earnedAdapter.bindToRecyclerView(mEarnedRecyclerView);
        // initEvent attaches listeners to the adapter built just above, so it must come last.
        initEvent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view's adapter is built on this same list, so clearing it leaves that view with
        // no old rows.
        mJobList.clear();
    }

    /**
     * Builds one JobAdapterBean per row, using the employer logo as the image, and appends them
     * all in one addData call.
     */
    private void handleData(List<HistoryEarned.DataBeanX.DataBean> dataRows) {
        List<JobAdapterBean> list = new ArrayList<JobAdapterBean>();
        for (int i = 0; i < dataRows.size(); i++) {
            // Divided by 60 with truncation, so a difference of 3659 gives 60.
            long second = ((long) dataRows.get(i).getJob_end_date() - dataRows.get(i).getJob_start_date()) / 60L;
            // With 60 from above and a rate of "12", 60 × (12 / 60) gives about 12.0 before
            // formatting.
            float earned = (float) second * (Float.valueOf(dataRows.get(i).getJob_hour_rate()) / 60f);
            String formatZhengNum;
            String formatEarned = NumberUtils.formatZhengNum(earned + "");
            int appCountry = BaseApplication.APP_COUNTRY;
            // these countries show the amount in converted form
            if (appCountry == 4||appCountry == 8||appCountry == 9||appCountry == 10||appCountry == 11){
                formatEarned = NumberUtils.amountConversion(String.valueOf(formatEarned));
            }
            String job_id = dataRows.get(i).getJob_id() + "";
            String target_image = dataRows.get(i).getEmployer_logo();
            String job_industry_name = dataRows.get(i).getJob_industry_name();
            String job_employer_company_name = dataRows.get(i).getJob_employer_company_name();
            String job_title = dataRows.get(i).getJob_title();
            String job_start_date = dataRows.get(i).getJob_start_date() + "";
            String job_end_date = dataRows.get(i).getJob_end_date() + "";
            String job_address = dataRows.get(i).getJob_address();
            String job_hour_rate = dataRows.get(i).getJob_hour_rate();
            int work_status = dataRows.get(i).getWork_status();
            String info = dataRows.get(i).getInfo();
            // The server's estimate is shown unless it is empty or "0.00"; only then is the
            // computed amount used.
            if (CheckUtil.isEmpty(dataRows.get(i).job_estimated_salary)||dataRows.get(i).job_estimated_salary.equals("0.00")){
                formatZhengNum = formatEarned;
            }else {
                formatZhengNum = dataRows.get(i).job_estimated_salary;
            }
            String job_unit = dataRows.get(i).job_unit;
            String estimated_salary = dataRows.get(i).estimated_salary;
            JobAdapterBean jobAdapterBean = new JobAdapterBean(job_id, target_image, job_industry_name, job_employer_company_name, job_title, job_start_date, job_end_date, job_address, job_hour_rate, work_status, info, 0, "", "", formatZhengNum, false,job_unit,estimated_salary);
            list.add(jobAdapterBean);
        }
        earnedAdapter.addData(list);
        // Only appended pages end the footer's loading state here; the first load and refreshes
        // still have isNeedCleanAllData set at this point.
        if (!isNeedShowPreloader && !isNeedCleanAllData) {
            earnedAdapter.loadMoreComplete();
        }
    }

    private void initEvent() {
        earnedAdapter.setOnJobItemClickListener((position, jobId) -> {
            YYRouterService.countryPageService.startPartJobDetailActivity(jobId);
        });
        // Load-more starts off and is turned on by the first successful response.
        earnedAdapter.setEnableLoadMore(false);
        earnedAdapter.disableLoadMoreIfNotFullPage();
        earnedAdapter.setOnLoadMoreListener(() -> {
            // Marks the response as appended and advances the page before asking, so page 2
            // follows page 1.
            isNeedCleanAllData = false;
            requestData(++mCurPage);
        }, mEarnedRecyclerView);
        earnedRefreshLayout.setEnableRefresh(true);
        earnedRefreshLayout.setEnableLoadMore(false);
        earnedRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshFragment(EarnedFragment.this);
            }
        });
    }

    /**
     * When a request is in flight, this only records the pending refresh, and the refresh header
     * is not finished until that response arrives and calls back here. Otherwise it resets to page
     * 1, marks the list for replacement and sends the request.
     */
    private void refreshData(){
        if (isLoadDataComplete) {
            isRefreshPending = true;
            return;
        }
        isNeedCleanAllData = true;
        earnedAdapter.setEnableLoadMore(false);
        earnedAdapter.loadMoreComplete();
        mCurPage = 1;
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
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);
        CommUtils.showToastInThread(CommUtils.getString(R.string.request_server_error));
    }

    @Override
    public void getHistoryEarnedSuccess(HistoryEarned.DataBeanX history) {
        // A refresh asked for during this request takes over. The in-flight flag is cleared first,
        // so refreshData sends its request instead of recording another pending refresh, and this
        // response is dropped.
        if (isRefreshPending) {
            isRefreshPending = false;
            isLoadDataComplete = false;
            refreshData();
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);
        showHideEmptyState(View.GONE,"");
        earnedRefreshLayout.finishRefresh();
        earnedAdapter.setEnableLoadMore(true);
        // Needs the parent to be a MyHistoryFragment; the cast throws otherwise.
        MyHistoryFragment historyFragment = (MyHistoryFragment) getParentFragment();
        historyFragment.setCompletedCount(history.getCompleteTotal());
        // The value is turned into text and parsed, so parseDouble throws NumberFormatException if
        // that text is not a number.
        historyFragment.setMoneyEarned(Double.parseDouble(history.getEarned() + ""));
        List<HistoryEarned.DataBeanX.DataBean> rows = history.getData();
        if (rows == null || rows.size() <= 0) {
            // An empty page 1 after a reset shows the earned-jobs empty state. An empty later page
            // tells the footer that no more data is coming.
            if (isNeedCleanAllData && mCurPage == 1) {
                earnedAdapter.getData().clear();
                earnedAdapter.notifyDataSetChanged();
                showHideEmptyState(View.VISIBLE, getString(R.string.empty_state_earned_jobs));
            } else {
                earnedAdapter.loadMoreEnd();
            }
        } else {
            // The old rows are cleared only now, so they stay visible until the new page arrives.
            if (isNeedCleanAllData) {
                earnedAdapter.getData().clear();
                earnedAdapter.notifyDataSetChanged();
            }
            handleData(rows);
        }
        // Reset after handleData, which reads the first two flags.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
        isLoadDataComplete = false;
    }

    @Override
    public void getHistoryEarnedFailed(String error) {
        // Same takeover as in the success handler: this failure is dropped and page 1 is
        // requested.
        if (isRefreshPending) {
            isRefreshPending = false;
            isLoadDataComplete = false;
            refreshData();
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);
        // The error text goes to the empty state whether page 1 or a later page failed.
        showHideEmptyState(View.VISIBLE,error);
        earnedRefreshLayout.finishRefresh();
        // A failed load-more lowers the page, say from 4 to 3, so the next scroll asks for page 4
        // again.
        if (!isNeedCleanAllData) {
            mCurPage--;
            earnedAdapter.loadMoreFail();
        }
        isLoadDataComplete = false;
    }

    /**
     * Sends nothing while a request is in flight. The filters are read from the parent on every
     * call, and the presenter is created here if it does not exist yet.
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
            mPresenter.getHostroyEarned(industries,locations,fromDate,toDate,statuses,index);
            isLoadDataComplete = true;
        }
    }

    @Override
    public EarnedPresenter createPresenters() {
        return new EarnedPresenter(this);
    }

    public void showHideEmptyState(int visibility,String text) {
    }
}
