/*
 * Shows a paged, pull-to-refresh list of scheduled part-time jobs that can be narrowed by
 * industry, location and search text. Every load goes through requestScheduleJobList, which passes
 * the current filters, page number and search text to SchedulePresenter. The presenter answers
 * through the IScheduleView callbacks, which update the list, the preloader and the empty-state
 * panel. Three fields decide what a response does: mCurPage, isNeedCleanAllData (replace or
 * append) and isNeedShowPreloader (full-screen spinner). Views must be bound in initViews before
 * init runs, and init builds the adapter before wiring the listeners.
 */
package com.fenridor.yyjobs.ui.fragment.job;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.PartTimeCompleteJobData;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.router.YYRouterService;
import com.sollerex.component_parttime.bean.DirectionResponseData;
import com.sollerex.component_parttime.ui.activity.AustraliaPerthIndustryActivity;
import com.sollerex.component_parttime.ui.activity.BritainIndustryActivity;
import com.sollerex.component_parttime.ui.activity.FilterIndustryActivity;
import com.sollerex.component_parttime.widget.dialog.ScheduleVisitingCardPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.fenridor.yyjobs.adapter.job.PartTimeActiveJobAdapter;
import com.fenridor.yyjobs.mvp.presenter.SchedulePresenter;
import com.fenridor.yyjobs.mvp.view.IScheduleView;
import com.fenridor.yyjobs.ui.activity.job.FilterEmployerActivity;
import com.fenridor.yyjobs.ui.activity.job.PartJobAttendanceRecordActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyScheduleFragment extends BasicFragment<SchedulePresenter> implements IScheduleView {

    //筛选结果标记
    private static final int REQUEST_FILTER_INDUSTRY = 0x10A7;
    private static final int REQUEST_FILTER_LOCATION = 0x2017;

    //面板
    private LinearLayout emptyStateLL;
    private TextView emptyStateTV;

    private Context mContext;

    private ImageView industryIcon;
    private TextView industryTV;
    private ImageView locationIcon;
    private TextView locationTV;

    private RecyclerView mScheduleListRecyclerView;
    private SmartRefreshLayout scheduleListRefreshLayout;

    /**
     * White is used for an active filter's icon and text, and changeFilterColor also compares
     * against this value to decide which background to paint.
     */
    private int filteredColor;
    private int unfilteredColor;
    private int unfilteredIndustryColor;
    private int unfilteredLocationColor;

    //列表数据
    private PartTimeActiveJobAdapter jobScheduleListAdapter;
    /**
     * Both filter lists are sent with every request and passed to the filter screens. A filter
     * result replaces the whole list object rather than updating it in place.
     */
    private List<String> selectedIndustries = new ArrayList<>();
    private List<String> selectedLocations = new ArrayList<>();
    /**
     * Backing list handed to the adapter at construction. Item-click handlers index into it by
     * adapter position, so its order must match the rows shown.
     */
    private List<PartTimeCompleteJobData.PartTimeCompleteJobListData> mJobList = new ArrayList<>();

    //加载布局
    private boolean isNeedShowPreloader = true;
    //是否清空已有数据
    private boolean isNeedCleanAllData = true;
    //第几页
    private int mCurPage = 1;

    private ProgressBar mProgressBar;
    private View mProgressBgView;


    private ImageView mSearchIv, mDeleteIv;
    private EditText mSearchEt;


    /**
     * Stays null until the search box first changes, and is updated on each keystroke; a request
     * only goes out when the search icon is tapped or the box is emptied.
     */
    private String mSearchStr;


    /**
     * Paints one filter chip. The rounded drawable is chosen only when iconColor equals
     * filteredColor; any other color gets a plain white background. The text view's parent is
     * assumed to be a LinearLayout.
     */
    private void changeFilterColor(ImageView icon, int iconColor, TextView textView, int txtColor) {
        icon.setColorFilter(iconColor);
        textView.setTextColor(txtColor);
        if (iconColor == filteredColor) {
            ((LinearLayout) textView.getParent()).setBackground(CommUtils.getDrawable(R.drawable.shape_8round_main_blue));
        } else {
            ((LinearLayout) textView.getParent()).setBackgroundColor(CommUtils.getColor(R.color.white));
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        // Clicks are throttled to one per second. autoRefresh runs onRefresh, which calls
        // refreshData, so the search starts again from page 1 with the current mSearchStr.
        RxView.clicks(mSearchIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    KeyboardUtils.hideKeyboard(mSearchEt);
                    scheduleListRefreshLayout.autoRefresh();
                });

        // Setting empty text fires onTextChanged with length 0, and that branch does the refresh,
        // so clearing the box also reloads the list.
        RxView.clicks(mDeleteIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> mSearchEt.setText(""));

        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box resets the search and refreshes at once. Non-empty text is only
                // stored, and the delete icon is shown while there is text to clear.
                if (s.length() == 0) {
                    mDeleteIv.setVisibility(View.GONE);

                    mSearchStr = "";
                    KeyboardUtils.hideKeyboard(mSearchEt);

                    scheduleListRefreshLayout.autoRefresh();

                } else {
                    mDeleteIv.setVisibility(View.VISIBLE);
                    mSearchStr = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //监听item点击
        jobScheduleListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tappable child of a row is told apart by its view id. Every branch reads
                // the row's data from mJobList at the same position.
                if (view.getId() == com.fenridor.yyjobs.R.id.ll_item_view_part_time_complete_job_root) {
                    YYRouterService.countryPageService.startPartJobDetailActivity(mJobList.get(position).job_id);
                } else if (view.getId() == com.fenridor.yyjobs.R.id.tv_item_view_part_time_complete_job_direction) {
                    GlobalWebActivity.startInstance("Direction", mJobList.get(position).direction_url);
                } else if (view.getId() == com.fenridor.yyjobs.R.id.iv_visiting_card) {
                    PartTimeCompleteJobData.PartTimeCompleteJobListData bean = mJobList.get(position);
                    showMemberVisitingPopup(bean.employer_name, bean.job_title, bean.date, bean.time);
                } else if (view.getId() == com.fenridor.yyjobs.R.id.tv_attendance_record) {
                    PartTimeCompleteJobData.PartTimeCompleteJobListData bean = mJobList.get(position);
                    PartJobAttendanceRecordActivity.startInstance(bean.job_id, bean.job_title);
                } else if (view.getId() == com.fenridor.yyjobs.R.id.tv_item_part_time_complete_job_clock_in) {
                    PartTimeCompleteJobData.PartTimeCompleteJobListData bean = mJobList.get(position);
                    // Clock-in opens only while no check-in time is recorded; otherwise the tap
                    // does nothing. The true flag marks clock-in, and the shift start is passed as
                    // date and time joined by a space.
                    if (CheckUtil.isEmpty(bean.checkin_time)) {
                        YYRouterService.appMalayService.startClockInOrOutActivity(bean.s_id, true, bean.date + " " + bean.time);
                    }
                } else if (view.getId() == com.fenridor.yyjobs.R.id.tv_item_part_time_complete_job_clock_out) {
                    PartTimeCompleteJobData.PartTimeCompleteJobListData bean = mJobList.get(position);
                    // Clock-out follows the same rule against checkout_time, with false selecting
                    // clock-out.
                    if (CheckUtil.isEmpty(bean.checkout_time)) {
                        YYRouterService.appMalayService.startClockInOrOutActivity(bean.s_id, false, bean.date + " " + bean.time);
                    }
                }

            }
        });

        //加载更多策略
        jobScheduleListAdapter.setEnableLoadMore(false);
        // The adapter's load-more stays off until the first successful response turns it on. Each
        // scroll to the end then appends the next page rather than replacing the list.
        jobScheduleListAdapter.disableLoadMoreIfNotFullPage();
        jobScheduleListAdapter.setOnLoadMoreListener(() -> {
            isNeedCleanAllData = false;
            mCurPage++;
            requestScheduleJobList(mCurPage);
        }, mScheduleListRecyclerView);

        //刷新监听
        scheduleListRefreshLayout.setEnableLoadMore(false);
        scheduleListRefreshLayout.setEnableRefresh(true);
        scheduleListRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    private void initRV() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mScheduleListRecyclerView.setLayoutManager(manager);
        // The two booleans are derived from BaseApplication.APP_COUNTRY: the first is true only
        // for 0 and the second only for 1.
        jobScheduleListAdapter = new PartTimeActiveJobAdapter(
                mJobList,
                BaseApplication.APP_COUNTRY == 0,
                BaseApplication.APP_COUNTRY == 1
        );
        jobScheduleListAdapter.bindToRecyclerView(mScheduleListRecyclerView);
    }


    /**
     * Pull-to-refresh, the search actions and the job-changed event all end here. Any pending
     * load-more is closed and disabled before page 1 is requested. isNeedShowPreloader is left as
     * it is, so after the first success the refresh header is the only progress shown.
     */
    private void refreshData() {
        isNeedCleanAllData = true;
        //禁用加载更多
        jobScheduleListAdapter.loadMoreComplete();
        jobScheduleListAdapter.setEnableLoadMore(false);
        //加载第一页
        mCurPage = 1;
        requestScheduleJobList(mCurPage);
    }

    /**
     * Builds a new visiting-card popup with a dimmed background on each tap, showing the row's
     * employer, title, date and time.
     */
    private void showMemberVisitingPopup(String name, String jobTitle, String date, String time) {
        //名片弹窗
        BasePopupView popupView = new XPopup.Builder(mActivity)
                .hasShadowBg(true)
                .asCustom(new ScheduleVisitingCardPopup(
                        mActivity,
                        name,
                        jobTitle,
                        date,
                        time
                ));
        if (popupView != null && !popupView.isShow()) {
            popupView.show();
        }
    }

    @Override
    public void RequestBefore() {
        // The full-screen spinner shows only for first loads and filter changes, because that flag
        // is cleared after a success. The empty panel is hidden before every request.
        if (isNeedShowPreloader) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBgView.setVisibility(View.VISIBLE);
        }
        showHideEmptyState(View.GONE, "");

    }

    @Override
    public void RequestFailed() {
        // Hides all progress and the empty panel, and stops the refresh header so a failed pull
        // does not keep spinning.
        showHideEmptyState(View.GONE, "");
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);

        scheduleListRefreshLayout.finishRefresh();
        CommUtils.showToastInThread(CommUtils.getString(R.string.request_server_error));
    }

    @Override
    public SchedulePresenter createPresenters() {
        return new SchedulePresenter(this);
    }

    /**
     * 清空筛选条件并重新请求第一页
     */
    public void cleanScheduleFilter() {
        // Puts paging back to a page-1 replace with the spinner. The search text is kept, so the
        // page-1 request still carries it.
        isNeedShowPreloader = true;
        isNeedCleanAllData = true;
        mCurPage = 1;

        //禁用加载更多
        jobScheduleListAdapter.loadMoreComplete();
        jobScheduleListAdapter.setEnableLoadMore(false);

        selectedIndustries.clear();
        selectedLocations.clear();

        // Repaints both chips in their own unselected colors, with black text.
        changeFilterColor(industryIcon, unfilteredIndustryColor, industryTV, unfilteredColor);
        changeFilterColor(locationIcon, unfilteredLocationColor, locationTV, unfilteredColor);

        requestScheduleJobList(mCurPage);
    }

    /**
     * 获取my job列表失败
     *
     * @param msg
     */
    @Override
    public void getScheduleJobFailed(String msg) {
        // Only a failed load-more page gets the adapter's fail footer; mCurPage steps back so a
        // retry asks for the same page.
        if (mCurPage > 1) {
            mCurPage--;
            jobScheduleListAdapter.loadMoreFail();
        }

        // The message is shown in the empty panel for any failed page, including a failed
        // load-more.
        showHideEmptyState(View.VISIBLE, msg);
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);


        scheduleListRefreshLayout.finishRefresh();
        CommUtils.showToastInThread(CommUtils.getString(R.string.request_server_error));
    }

    /**
     * 获取到主列表数据
     *
     * @param jobDetailsList
     */
    @Override
    public void getScheduleJobSuccess(List<PartTimeCompleteJobData.PartTimeCompleteJobListData> jobDetailsList) {
        // Any response turns load-more on, even for a one-page result. An empty later page then
        // ends it through loadMoreEnd.
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);

        mScheduleListRecyclerView.setVisibility(View.VISIBLE);
        showHideEmptyState(View.GONE, "");

        scheduleListRefreshLayout.finishRefresh();
        jobScheduleListAdapter.setEnableLoadMore(true);

        //刷新列表
        if (jobDetailsList != null && jobDetailsList.size() > 0) {
            // Trace: a refresh returns 10 rows, so the old data is cleared and 10 are appended.
            // Next, page 2 returns 10 with both flags false, so the rows are appended and the
            // footer is completed. Then page 3 returns nothing, so loadMoreEnd shows the
            // end-of-list footer.
            if (isNeedCleanAllData) {
                jobScheduleListAdapter.getData().clear();
                jobScheduleListAdapter.notifyDataSetChanged();
            }
            mJobList.addAll(jobDetailsList);
            jobScheduleListAdapter.notifyDataSetChanged();
            //调用loadMoreComplete后继续加载强制调用
            if (!isNeedShowPreloader && !isNeedCleanAllData) {
                jobScheduleListAdapter.loadMoreComplete();
            }
        } else { //返回无数据
            // An empty first page replaces the list with the "no schedules" panel and hides the
            // RecyclerView. An empty later page only marks the end of the list.
            if (isNeedCleanAllData && mCurPage == 1) {
                jobScheduleListAdapter.getData().clear();
                jobScheduleListAdapter.notifyDataSetChanged();
                showHideEmptyState(View.VISIBLE, getString(R.string.no_schedules_yet));

                mScheduleListRecyclerView.setVisibility(View.GONE);
            } else {
                //加载全部
                jobScheduleListAdapter.loadMoreEnd();
            }
        }

        // After any success, the next adapter-triggered page appends without the full-screen
        // spinner until a filter change sets the flags again.
        isNeedCleanAllData = false;
        isNeedShowPreloader = false;
    }

    /**
     * The first request goes out before initRV and initListener. Its callbacks use
     * jobScheduleListAdapter, so they rely on arriving after init returns. mCurPage is not reset
     * here; onDestroyView puts it back to 1 for a new view.
     */
    @Override
    public void init() {

        //刷新列表数据
        requestScheduleJobList(mCurPage);

        // The filter lists are fields, so they outlive a destroyed view. The new chips are
        // repainted to match whatever is still selected.
        if (selectedIndustries.size() > 0) {
            changeFilterColor(industryIcon, filteredColor, industryTV, filteredColor);
        } else {
            changeFilterColor(industryIcon, unfilteredIndustryColor, industryTV, unfilteredColor);
        }

        if (selectedLocations.size() > 0) {
            changeFilterColor(locationIcon, filteredColor, locationTV, filteredColor);
        } else {
            changeFilterColor(locationIcon, unfilteredLocationColor, locationTV, unfilteredColor);
        }

        //初始化列表
        initRV();
        //初始化监听
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Opens the direction page when the presenter delivers a non-empty url, and shows a toast
        // when the url is empty. A null value is ignored.
        mPresenter.mDirectionLiveData.observe(this, new Observer<DirectionResponseData>() {
            @Override
            public void onChanged(DirectionResponseData directionResponseData) {
                if (directionResponseData != null) {
                    if (!TextUtils.isEmpty(directionResponseData.url)) {
                        GlobalWebActivity.startInstance("Direction", directionResponseData.url);
                    } else {
                        ToastUtils.get().makeText(CommUtils.getContext(), "No Direction");
                    }
                }

            }
        });

        // Another screen can post true on this key to force a page-1 reload. False and null are
        // ignored.
        LiveEventBus
                .get("action_job_changed", Boolean.class)
                .observe(this, aBoolean -> {

                    if (aBoolean != null && aBoolean) {
                        refreshData();
                    }
                });
    }

    @Override
    public void initViews(View view) {

        // Reads colors through mContext, which onAttach sets. This relies on the fragment being
        // attached before its views are created.
        filteredColor = ContextCompat.getColor(mContext, R.color.white);
        unfilteredColor = ContextCompat.getColor(mContext, R.color.black);
        unfilteredIndustryColor = ContextCompat.getColor(mContext, R.color.main_industry_unselected);
        unfilteredLocationColor = ContextCompat.getColor(mContext, R.color.main_employ_unselected);

        LinearLayout industryLL = view.findViewById(com.fenridor.yyjobs.R.id.linear_layout_industry);
        industryIcon = view.findViewById(com.fenridor.yyjobs.R.id.image_view_industry_icon);
        industryTV = view.findViewById(com.fenridor.yyjobs.R.id.text_view_industry);
        LinearLayout locationLL = view.findViewById(com.fenridor.yyjobs.R.id.linear_layout_location);
        locationIcon = view.findViewById(com.fenridor.yyjobs.R.id.image_view_location_icon);
        locationTV = view.findViewById(com.fenridor.yyjobs.R.id.text_view_location);
        //选择列表
        scheduleListRefreshLayout = view.findViewById(com.fenridor.yyjobs.R.id.refresh_layout_schedule_list);
        mScheduleListRecyclerView = view.findViewById(com.fenridor.yyjobs.R.id.recycler_view_schedule_list);
        //无列表显示
        emptyStateLL = view.findViewById(com.fenridor.yyjobs.R.id.linear_empty_state);
        emptyStateTV = emptyStateLL.findViewById(R.id.text_view_empty_state);


        mSearchIv = view.findViewById(com.fenridor.yyjobs.R.id.iv_schedule_search);
        mSearchEt = view.findViewById(com.fenridor.yyjobs.R.id.et_schedule_search);
        mDeleteIv = view.findViewById(com.fenridor.yyjobs.R.id.iv_schedule_search_delete);

        mProgressBgView = view.findViewById(com.fenridor.yyjobs.R.id.view_progress_bg);
        mProgressBar = (ProgressBar) view.findViewById(com.fenridor.yyjobs.R.id.progress_bar);

        //选择行业
        industryLL.setOnClickListener(view1 -> {
            Intent intent = null;
            // The industry picker is chosen by the APP_COUNTRY value: 20 and 17 each open their
            // own screen, and every other value opens the general one. The current selection is
            // passed in so the picker can pre-check it.
            if (BaseApplication.APP_COUNTRY == 20) {
                intent = new Intent(mContext, AustraliaPerthIndustryActivity.class);
            } else if (BaseApplication.APP_COUNTRY == 17) {
                intent = new Intent(mContext, BritainIndustryActivity.class);
            } else {
                intent = new Intent(mContext, FilterIndustryActivity.class);
            }
            intent.putExtra("selectedIndustries", (Serializable) selectedIndustries);
            startActivityForResult(intent, REQUEST_FILTER_INDUSTRY);
        });

        //选择地点
        locationLL.setOnClickListener(view12 -> {
            // The location picker gets the current location list under the same key it must return
            // on.
            Intent intent = new Intent(mContext, FilterEmployerActivity.class);
            intent.putExtra("selectedLocations", (Serializable) selectedLocations);
            startActivityForResult(intent, REQUEST_FILTER_LOCATION);
        });
    }

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.fragment_schedule;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //回调刷新数据
        if (requestCode == REQUEST_FILTER_INDUSTRY && resultCode == Activity.RESULT_OK) {
            // Expects the result intent to carry a list under the same key. The returned list
            // replaces the field and becomes the object sent with later requests and pickers.
            selectedIndustries = (List<String>) data.getSerializableExtra("selectedIndustries");
            if (selectedIndustries.size() > 0) {
                changeFilterColor(industryIcon, filteredColor, industryTV, filteredColor);
            } else {
                changeFilterColor(industryIcon, unfilteredIndustryColor, industryTV, unfilteredColor);
            }

            // A new filter restarts paging like cleanScheduleFilter does, but keeps the other
            // filter and the search text.
            isNeedShowPreloader = true;
            isNeedCleanAllData = true;
            mCurPage = 1;

            //禁用加载更多
            jobScheduleListAdapter.loadMoreComplete();
            jobScheduleListAdapter.setEnableLoadMore(false);

            requestScheduleJobList(mCurPage);

        } else if (requestCode == REQUEST_FILTER_LOCATION && resultCode == Activity.RESULT_OK) {
            // Same flow as the industry result, applied to locations.
            selectedLocations = (List<String>) data.getSerializableExtra("selectedLocations");
            if (selectedLocations.size() > 0) {
                changeFilterColor(locationIcon, filteredColor, locationTV, filteredColor);
            } else {
                changeFilterColor(locationIcon, unfilteredLocationColor, locationTV, unfilteredColor);
            }

            isNeedShowPreloader = true;
            isNeedCleanAllData = true;
            mCurPage = 1;

            //禁用加载更多
            jobScheduleListAdapter.loadMoreComplete();
            jobScheduleListAdapter.setEnableLoadMore(false);

            requestScheduleJobList(mCurPage);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building colors and intents, which need a Context before the views exist.
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mJobList belongs to the fragment, not the view. Clearing it keeps old rows out of the
        // adapter built for the next view. The page number and the clear flag go back to a
        // first load here.
        mJobList.clear();
        mCurPage = 1;
        isNeedCleanAllData = true;
    }

    /**
     * 按当前筛选条件请求日程列表
     *
     * @param curPage
     */
    public void requestScheduleJobList(int curPage) {
        // Creates the presenter here if it is not set yet, so a request made before the base class
        // supplies one does not fail on null.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // Sends both filter lists, the page and mSearchStr, which may be null if the search box
        // has never changed.
        mPresenter.getScheduleJobList(selectedIndustries, selectedLocations, curPage, mSearchStr);
    }

    public void scrollTopRefresh() {
        // Scrolls back to the first row and then runs the same page-1 refresh as a pull-down.
        mScheduleListRecyclerView.scrollToPosition(0);
        scheduleListRefreshLayout.autoRefresh();
    }


    //显示隐藏面板
    public void showHideEmptyState(int visibility, String msg) {
        // Skips quietly when the views are not bound yet, so presenter callbacks that arrive early
        // do nothing here.
        if (emptyStateLL != null) {
            emptyStateLL.setVisibility(visibility);
            emptyStateTV.setText(msg);
        }
    }
}
