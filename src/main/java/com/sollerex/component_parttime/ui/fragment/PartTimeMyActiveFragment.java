/*
 * Shows a part-time worker's activity dashboard: counts of pending, scheduled and waiting-list
 * jobs, plus a badge for pending MC uploads, each with a tile that opens a related screen. init
 * reads the back-icon flag and then sets up the title, the click handlers and the first data
 * requests, in that order. It relies on initViews having already assigned every view field. The
 * view model's LiveData returns the counts and an optional report-issue alert to the observers in
 * initObserver. Pull-to-refresh, an unread-count event and onRefreshPage all re-request the counts
 * through the same refresh layout.
 */
package com.sollerex.component_parttime.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.commBean.PartTimeJobReportIssueResponseData;
import com.calderio.componentservice.ui.ifragment.IFragmentTabs;
import com.calderio.componentservice.widget.popup.ReportIssueAlertPopup;
import com.calderio.router.YYRouterService;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.PartTimeMyActiveCountResponseData;
import com.sollerex.component_parttime.mvvm.vm.PartTimeMyActiveViewModel;
import com.sollerex.component_parttime.ui.activity.PartTimeSuperActivity;
import com.sollerex.component_parttime.ui.fragment.mc.PartTimeMCMainFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

public class PartTimeMyActiveFragment<P extends PartTimeMyActiveViewModel> extends BasicFragment<PartTimeMyActiveViewModel> implements IFragmentTabs {
    private ViewGroup mPendingJobLl;
    private ViewGroup mMyScheduledLl;
    private ViewGroup mWaitingListLl;
    private ViewGroup mCancelledJobLl;
    private ViewGroup mEarnedLl;

    private TextView mScheduledTv;
    private TextView mWaitingListTv;
    private SmartRefreshLayout mRefreshLayout;

    protected EasyTitleBar mEasyTitleBar;
    /**
     * Defaults to true, so the back icon shows unless a caller explicitly passes false.
     */
    private boolean mNeedBackIcon = true;
    private View mBtnUploadMc;
    private TextView mTvPartTimeMyActivePending;
    private TextView mTvMcPendingCount;

    public static PartTimeMyActiveFragment newInstance() {
        Bundle args = new Bundle();
        PartTimeMyActiveFragment fragment = new PartTimeMyActiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The flag is stored under "needBackIcon", the same key init reads it from.
     */
    public static PartTimeMyActiveFragment newInstance(boolean needBackIcon) {
        Bundle args = new Bundle();
        PartTimeMyActiveFragment fragment = new PartTimeMyActiveFragment();
        args.putBoolean("needBackIcon", needBackIcon);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_part_time_my_active;
    }

    @Override
    public void init() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The default of true also covers the plain newInstance(), which stores no flag.
            mNeedBackIcon = arguments.getBoolean("needBackIcon", true);
        }
        initTitle();
        initListener();
        initData();
    }

    private void initData() {
        mPresenter.getPartTimeMyActiveJobCount();
        mPresenter.getPartTimeJobReportIssueAlert();
    }

    /**
     * Hides the back layout entirely (GONE, not INVISIBLE) when the fragment is shown without a
     * back icon.
     */
    private void initTitle() {
        mEasyTitleBar.getBackLayout().setVisibility(mNeedBackIcon ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("CheckResult")
    public void initListener() {
        // Only pull-to-refresh is used, because the page shows fixed counters rather than a paged
        // list.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every refresh path ends up here, because autoRefresh runs the refresh animation
                // and then invokes this listener.
                mPresenter.refreshPartTimeMyActiveJobCount();
            }
        });
        // throttleFirst lets the first click through and drops any others within one second, so
        // taps at 0 ms and 400 ms open a single screen.
        RxView.clicks(mPendingJobLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> YYRouterService.appService.startPendingJobActivity());
        RxView.clicks(mMyScheduledLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> YYRouterService.appService.startScheduleActivity(mActivity));
        RxView.clicks(mWaitingListLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> YYRouterService.appService.startWaitingListActivity());
        RxView.clicks(mCancelledJobLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> YYRouterService.appService.startCancelledJobActivity());
        RxView.clicks(mEarnedLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> YYRouterService.appService.startMyPaymentStatusListActivity());
        // The back button does not finish the activity; it posts 0 on the main-switch event so
        // that whoever observes that event can change the page.
        mEasyTitleBar.getBackLayout().setOnClickListener(view -> {
            LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
        });

        RxView.clicks(mBtnUploadMc)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The MC screen is opened with no arguments.
                    PartTimeSuperActivity.startInstance(PartTimeMCMainFragment.class, null);
                });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initObserver() {
        super.initObserver();
        // A popup is built and shown each time non-null alert data is emitted, so every emission
        // brings up its own popup.
        mPresenter.mReportIssueLiveData.observe(this, new Observer<PartTimeJobReportIssueResponseData>() {
            @Override
            public void onChanged(PartTimeJobReportIssueResponseData data) {
                if (data != null) {
                    new XPopup.Builder(mActivity)
                            .hasShadowBg(true)
                            .asCustom(new ReportIssueAlertPopup(mActivity, data))
                            .show();
                }
            }
        });
        mPresenter.mActiveCountLiveData.observe(this, (PartTimeMyActiveCountResponseData data) -> {
            // The spinner is stopped before the null check, so a failed or empty result still ends
            // the refresh.
            mRefreshLayout.finishRefresh();
            if (data != null) {
                mTvPartTimeMyActivePending.setVisibility(View.VISIBLE);
                mScheduledTv.setVisibility(View.VISIBLE);
                mWaitingListTv.setVisibility(View.VISIBLE);
                // Concatenating with "" turns each count into a String, so setText receives text
                // instead of a number.
                mTvPartTimeMyActivePending.setText(data.pending_count + "");
                mScheduledTv.setText(data.schedules_count + "");
                mWaitingListTv.setText(data.waiting_count + "");
                // mc_pending_count is parsed as an integer: "3" shows the badge with 3, and "0"
                // hides it. A null or non-numeric value throws NumberFormatException.
                mTvMcPendingCount.setVisibility(Integer.parseInt(data.mc_pending_count) > 0 ? View.VISIBLE : View.GONE);
                mTvMcPendingCount.setText(data.mc_pending_count);
            } else {
                // With no data, all four counters are hidden rather than left showing old numbers.
                mTvPartTimeMyActivePending.setVisibility(View.GONE);
                mScheduledTv.setVisibility(View.GONE);
                mWaitingListTv.setVisibility(View.GONE);
                mTvMcPendingCount.setVisibility(View.GONE);
            }
        });
        // The event's Boolean value is ignored; any post starts a refresh so the counters pick up
        // new unread activity.
        LiveEventBus.get("event_unread_count", Boolean.class).observe(this, b -> {
            mRefreshLayout.autoRefresh();
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mMyScheduledLl = view.findViewById(R.id.ll_part_time_my_active_my_scheduled);
        mWaitingListLl = view.findViewById(R.id.ll_part_time_job_waiting_list);
        mScheduledTv = view.findViewById(R.id.tv_part_time_my_active_scheduled);
        mWaitingListTv = view.findViewById(R.id.tv_part_time_my_active_waiting_list);
        mCancelledJobLl = view.findViewById(R.id.ll_part_time_job_my_cancelled_job);
        mEarnedLl = view.findViewById(R.id.ll_part_time_job_earned);
        // The refresh layout has to be assigned here, before init, because initListener uses it
        // without a null check.
        mRefreshLayout = view.findViewById(R.id.refresh_layout_part_time_my_active);
        mPendingJobLl = view.findViewById(R.id.ll_part_time_my_active_my_pending_job);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mBtnUploadMc = view.findViewById(R.id.btn_upload_mc);
        mTvPartTimeMyActivePending = view.findViewById(R.id.tv_part_time_my_active_pending);
        mTvMcPendingCount = view.findViewById(R.id.tv_mc_pending_count);
    }

    @Override
    public void onRefreshPage() {
        // A tab host can call this to reload the counts; it assumes initViews has already run.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Unlike onRefreshPage, this checks for null, so it is a no-op if it is called before the
     * views exist.
     */
    public void scrollTopRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

}
