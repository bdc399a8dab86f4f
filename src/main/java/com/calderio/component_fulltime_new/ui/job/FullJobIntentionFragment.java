/*
 * Shows one resume's job status and its list of expected jobs, and lets the user change them. init
 * reads the resume id and mode from the arguments, asks the view model for the resume detail and
 * wires the listeners. The detail arrives through mResumeDetailLiveData, whose observer fills in
 * the status text, the intention rows and the count. Picking a status writes it back through the
 * view model, and tapping a row or the add box opens FullJobIntentionEditFragment with the shared
 * mResumeId. In next mode, a Next button and a Skip title action let the user leave the flow.
 */
package com.calderio.component_fulltime_new.ui.job;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeExpectedJobData;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobIntentionViewModel;
import com.calderio.component_fulltime_new.utils.FullSalaryFormatUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.StringListUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class FullJobIntentionFragment extends BasicSupportFragment<FullJobIntentionViewModel> {

    private LinearLayout mAddExpectationLL;
    private LinearLayout mLlJobStatusBox;
    private TextView mTvJobStatus;
    private TextView mCountTv;

    /**
     * True when the page is opened inside a step-by-step flow; it shows the Next button and adds
     * the Skip action to the title bar.
     */
    private boolean isNextType;

    private SmartRefreshLayout mRefreshLayout;
    private EasyTitleBar mEasyTitleBar;
    private TextView mTvNext;
    private LinearLayout mLlJobIntentionBox;

    /**
     * Packs the resume id and the flow flag into the arguments, so init can read them back even
     * after the system recreates the fragment.
     */
    public static FullJobIntentionFragment newInstance(String resumeId, boolean isNext) {
        Bundle args = new Bundle();
        FullJobIntentionFragment fragment = new FullJobIntentionFragment();
        args.putString("resume_id", resumeId);
        args.putBoolean("is_next_type",isNext);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_full_job_intention;
    }

    @Override
    public void init() {
        // The id may be null here; the detail observer later replaces it with the id carried in
        // the loaded detail.
        mPresenter.mResumeId = getArguments().getString("resume_id");
        isNextType = getArguments().getBoolean("is_next_type",false);
        initData();
        initListener();
        // mTvNext is used here, so initViews must already have bound it before init runs.
        if (isNextType){
            mTvNext.setVisibility(View.VISIBLE);
        }else{
            mTvNext.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initObserver() {
        super.initObserver();
        mPresenter.mResumeDetailLiveData.observe(getViewLifecycleOwner(), resumeDetailData -> {
            // Stops the pull spinner on every emission, including a null result, so a null result
            // does not leave it spinning.
            mRefreshLayout.finishRefresh();
            if (resumeDetailData == null) {
                return;
            }
            mPresenter.mResumeId = resumeDetailData.id;
            // An empty or "0" job_status means no status is chosen; any other value is a 1-based
            // index, so "2" becomes position 1 of mJobStatusList.
            if (TextUtils.isEmpty(resumeDetailData.job_status) || resumeDetailData.job_status.equals("0")) {
                mPresenter.isSetJobStatus = false;
            } else {
                // 求职状态已经设置
                mPresenter.isSetJobStatus = true;
                // job_status must be a numeric string no larger than the size of mJobStatusList,
                // because Integer.valueOf and get are applied to it directly.
                mPresenter.mSelectJobStatusPosition = Integer.valueOf(resumeDetailData.job_status) - 1;
                String jobStatus = mPresenter.mJobStatusList.get(mPresenter.mSelectJobStatusPosition);
                mTvJobStatus.setText(jobStatus);
            }
            // 求职意向的情况
            List<FullJobResumeExpectedJobData> expectedJobList = resumeDetailData.expected_job;
            // Null and empty are handled alike: the add box shows, the count reads 0 and the rows
            // from an earlier load are removed so they do not linger.
            if (expectedJobList == null || expectedJobList.size() <= 0) {
                // 没有求职意向
                mAddExpectationLL.setVisibility(View.VISIBLE);
                // 没有求职意向
                mPresenter.isSetExpectJob = false;
                // 没有添加求职意向
                mCountTv.setText("0");
                // 清空求职意向集合
                mLlJobIntentionBox.removeAllViews();
                return;
            }
            // These two flags gate the Next button, which needs both a status and at least one
            // intention.
            mPresenter.isSetExpectJob = true;
            // 求职意向数据集合
            inflateIntentionView(resumeDetailData.expected_job);
            // 添加了几个求职意向
            mCountTv.setText(resumeDetailData.expected_job.size() + "");
            // At most three intentions can be added: with 3 or more the add box hides, and with 2
            // it stays visible.
            mAddExpectationLL.setVisibility(resumeDetailData.expected_job.size() >= 3 ? View.GONE : View.VISIBLE);
        });

        // Posting true on this event from elsewhere reloads this page; autoRefresh shows the
        // spinner and triggers the refresh listener set in initListener.
        LiveEventBus.get("event_full_job_resume_refuresh_online", Boolean.class)
                .observe(getViewLifecycleOwner(), isRefresh -> {
                    if (isRefresh != null && isRefresh) {
                        mRefreshLayout.autoRefresh();
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void inflateIntentionView(List<FullJobResumeExpectedJobData> expectedJobList) {
        // Clearing first means each load rebuilds the rows instead of appending them to the
        // previous ones.
        mLlJobIntentionBox.removeAllViews();
        for (int i = 0; i < expectedJobList.size(); i++) {
            FullJobResumeExpectedJobData expectedJobData = expectedJobList.get(i);
            // Passing the parent with attachToRoot false lets the row take the parent's layout
            // params, while addView below does the actual attaching.
            View item = getLayoutInflater().inflate(R.layout.item_job_intention, mLlJobIntentionBox, false);
            TextView tvJobType = item.findViewById(R.id.tv_job_type);
            TextView tvIntention = item.findViewById(R.id.tv_job_intention_desc);
            // The row title reads "[area] category"; for example, area Paris and category Designer
            // give "[Paris] Designer". A missing area drops the bracket part, and a missing
            // category leaves an empty name.
            String jobType = expectedJobData.category != null ? expectedJobData.category.name : "";
            if (expectedJobData.area != null) {
                tvJobType.setText("[" + expectedJobData.area.name + "] " + jobType);
            } else {
                tvJobType.setText(jobType);
            }
            // Each industry contributes its name, and the names are combined by list2SpaceStr
            // after the formatted salary range.
            List<String> industryList = expectedJobData.industry.stream()
                    .map(industry -> industry.name)
                    .collect(Collectors.toList());
            String salaryFormat = FullSalaryFormatUtils.formatSalaryWithSymbol(expectedJobData.min_salary, expectedJobData.max_salary);
            tvIntention.setText(
                    salaryFormat + " " +
                            StringListUtils.list2SpaceStr(industryList));
            // The lambda captures this row's expectedJobData, so a tap opens the editor in edit
            // mode for that exact entry.
            item.setOnClickListener(v ->
                    start(FullJobIntentionEditFragment.newInstance(true, expectedJobData, mPresenter.mResumeId)));
            mLlJobIntentionBox.addView(item);
        }
    }


    private void initData() {
        mPresenter.getFullJobResumeDetail();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Only pull-to-refresh is used; the page has no paging.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refreshFullJobResumeDetail();
            }
        });

        // throttleFirst passes the first tap and drops any taps in the following second, so fast
        // double taps cannot finish the activity twice or stack dialogs.
        RxView.clicks(mTvNext)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // A job status and at least one intention must both be set before leaving;
                    // otherwise the remind dialog is shown.
                    if (mPresenter.isSetExpectJob && mPresenter.isSetJobStatus){
                        mActivity.finish();
                        // Posts true so that observers of this event elsewhere can reload the
                        // expected jobs.
                        LiveEventBus.get("event_full_refresh_expect_job",Boolean.class).post(true);
                    }else{
                        showRemindDialog();
                    }

                });

        RxView.clicks(mAddExpectationLL)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Opens the editor in add mode with no existing entry.
                    start(FullJobIntentionEditFragment.newInstance(false, null, mPresenter.mResumeId));
                });

        RxView.clicks(mLlJobStatusBox)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The picker returns a LiveData holding the chosen 0-based index; a null value
                    // changes nothing.
                    mPresenter.showOptionPicker(mActivity, mPresenter.mJobStatusList)
                            .observe(this, integer -> {
                                if (integer != null) {
                                    String jobStatus = mPresenter.mJobStatusList.get(integer);
                                    mTvJobStatus.setText(jobStatus);
                                    mPresenter.mSelectJobStatusPosition = integer;
                                    // The stored status is 1-based, mirroring the decoding in the
                                    // observer, so picking index 0 saves "1".
                                    mPresenter.mJobStatus = String.valueOf(integer + 1);
                                    mPresenter.setResumeJobStatus();
                                }
                            });
                });

        // Skip exists only in next mode, and it goes through openSkipDialog so the user must
        // confirm it first.
        if (isNextType){
            mEasyTitleBar.addRightText(CommUtils.getString(com.calderio.componentservice.R.string.skip), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
                @Override
                public void OnMenuEvent() {
                    openSkipDialog(FullJobIntentionFragment.this);
                }
            });
        }
    }

    private void showRemindDialog() {
        CustomDialog nextDialog = new CustomDialog(mActivity);
        // The dialog closes on an outside tap or its single button; it only informs and changes no
        // state.
        nextDialog.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.remind)).setMessage("Please set Job Status")
                .setCanceledOnTouchOutside(true)
                .setPositiveButton(getString(com.calderio.componentservice.R.string.i_know), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextDialog.dismiss();
                    }
                });
        nextDialog.show();
    }

    /**
     * Yes closes the dialog and leaves the page through goToNextPage; No only closes it.
     */
    private void showSkipDialog() {
        CustomDialog skipDialog = new CustomDialog(mActivity);
        skipDialog.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.remind)).setMessage(getString(com.calderio.componentservice.R.string.dialog_continue_to_complete))
                .setPositiveButton(com.calderio.componentservice.R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipDialog.dismiss();
                        goToNextPage(FullJobIntentionFragment.this);
                    }
                }).setCanceledOnTouchOutside(true)
                .setNegativeButton(com.calderio.componentservice.R.string.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipDialog.dismiss();
                    }
                });
        skipDialog.show();
    }

    /**
     * Static entry point that forwards to the private toNextPage of the given fragment, which ends
     * the page through finishPage.
     */
    public static void goToNextPage(FullJobIntentionFragment fullJobIntentionFragment) {
        fullJobIntentionFragment.toNextPage();
    }

    private void toNextPage() {
        finishPage();
    }

    /**
     * Forwards to showSkipDialog of the given fragment; the Skip title action calls it with this
     * fragment.
     */
    public static void openSkipDialog(FullJobIntentionFragment fullJobIntentionFragment) {
        fullJobIntentionFragment.showSkipDialog();
    }

    /**
     * Binds every view field; the other methods use these references without null checks, so this
     * must run before them.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mTvNext = view.findViewById(R.id.tv_next);
        mLlJobIntentionBox = view.findViewById(R.id.ll_job_intention_box);
        mAddExpectationLL = view.findViewById(R.id.ll_full_job_intention_add_job_expectation);
        mLlJobStatusBox = view.findViewById(R.id.ll_job_status_box);
        mTvJobStatus = view.findViewById(R.id.tv_job_status);
        mCountTv = view.findViewById(R.id.tv_full_job_intention_count);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
    }
}
