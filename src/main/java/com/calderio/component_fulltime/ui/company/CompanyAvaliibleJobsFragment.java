/*
 * Lists one employer's open jobs in a pull-to-refresh list and lets the user open, save, hide or
 * share each one. newInstance puts the employer id in the argument bundle, and init copies it into
 * the view model before the first load. The view model owns the adapter, the job list and the
 * click position, and this fragment wires the RecyclerView and the listeners to them. Save and
 * not-interested requests keep the tapped job in a pending field, and the LiveData observers set
 * in initObserver apply each result to that job and redraw the list.
 */
package com.calderio.component_fulltime.ui.company;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.CompanyAvailableJob;
import com.calderio.component_fulltime.mvvm.vm.CompanyProfileViewModel;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.fulltimeComponent.IFullTimeComponentService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import me.yokeyword.fragmentation.ISupportFragment;

public class CompanyAvaliibleJobsFragment extends BasicSupportFragment<CompanyProfileViewModel> implements OnRefreshListener {

    private EasyTitleBar mEasyTitle;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvCompanyJobs;
    /**
     * Job whose save request is in flight. It is cleared once a non-empty save result marks it as
     * saved.
     */
    private CompanyAvailableJob mPendingSaveJob;
    /**
     * Job whose not-interested request is in flight. It is cleared once a true result removes it
     * from the list.
     */
    private CompanyAvailableJob mPendingNotInterestedJob;


    private void initData() {
        // Runs at start and again on every pull-to-refresh. This observer only ends the refresh
        // spinner and does not touch the rows itself.
        mPresenter.getCompanyAvailableJobs().observe(this, aBoolean -> mRefreshLayout.finishRefresh());
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    private void initListener() {
        mRefreshLayout.setOnRefreshListener(this);
        // Save, not-interested and share all store the row index in mClickPosition before acting.
        // showShare reads that index back; the result observers use the job kept for their own request.
        mPresenter.mJobAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            int id = view.getId();
            // position indexes the view model's mJobDatas, which backs the adapter, so the tapped
            // row and the list entry match.
            CompanyAvailableJob jobsBean = mPresenter.mJobDatas.get(position);
            if (id == R.id.ll_item_full_time_root) {
                IFullTimeComponentService fullTimeComponentService = YYRouterService.fullTimeComponentService;
                // The router field can be null, and then tapping the row does nothing.
                if (null != fullTimeComponentService)
                    fullTimeComponentService.startFullTimeJobDetailActivity(jobsBean.id);
            } else if (id == R.id.ll_item_home_job_not_interested) {
                CustomDialog customDialog = new CustomDialog(mActivity);
                customDialog
                        .setTitle("Alert")
                        .setMessage("You will no longer see this ad in your feed.")
                        .setNegativeButton("No", v -> customDialog.dismiss())
                        .setPositiveButton("Yes", v -> {
                            customDialog.dismiss();
                            // The index and the job are recorded only after the user confirms, so
                            // pressing No leaves any earlier pending job as it was.
                            mPresenter.mClickPosition = position;
                            mPendingNotInterestedJob = jobsBean;
                            mPresenter.notInterestedJob(jobsBean.id);
                        })
                        .show();
            } else if (id == R.id.ll_item_home_job_save) {
                // A job already marked saved is skipped, so a second tap sends no request.
                if (!jobsBean.saved) {
                    mPresenter.mClickPosition = position;
                    mPendingSaveJob = jobsBean;
                    mPresenter.saveJob(jobsBean.id);
                }
            } else if (id == R.id.ll_item_home_job_share) {
                // showShare finds the job through mClickPosition, so the index must be set before
                // the call.
                mPresenter.mClickPosition = position;
                showShare();
            }

        });
    }

    private void initRV() {
        mRvCompanyJobs.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvCompanyJobs.setAdapter(mPresenter.mJobAdapter);
    }

    /**
     * init reads back the "employerId" argument that this factory puts in the bundle.
     */
    public static ISupportFragment newInstance(String employerId) {
        CompanyAvaliibleJobsFragment companyAvaliibleJobsFragment = new CompanyAvaliibleJobsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("employerId", employerId);
        companyAvaliibleJobsFragment.setArguments(bundle);
        return companyAvaliibleJobsFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_company_avaliible_jobs;
    }

    @Override
    public void init() {

        Bundle arguments = getArguments();
        // The employer id is placed on the view model before initData asks it to load jobs.
        mPresenter.mEmployerId = arguments.getString("employerId");
        initRV();

        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSaveJobLiveData.observe(this, data -> {
            // An empty result string counts as no success, so the job stays unsaved and stays
            // pending.
            if (!TextUtils.isEmpty(data) && mPendingSaveJob != null) {
                mPendingSaveJob.saved = true;
                mPendingSaveJob = null;
                // The whole list is redrawn so the changed job's save state shows.
                mPresenter.mJobAdapter.notifyDataSetChanged();
            }
        });

        mPresenter.mNotInterestedJobLiveData.observe(this, data -> {
            if (data && mPendingNotInterestedJob != null) {
                // Removing shifts every later row up by one, so the job itself is removed rather
                // than a stored index from an earlier click.
                mPresenter.mJobDatas.remove(mPendingNotInterestedJob);
                mPendingNotInterestedJob = null;
                mPresenter.mJobAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void initViews(View rootView) {
        mEasyTitle = (EasyTitleBar) rootView.findViewById(R.id.easy_title);
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRvCompanyJobs = (RecyclerView) rootView.findViewById(R.id.rv_company_jobs);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        initData();
    }

    private void showShare() {
        // Share link host depends on the app's country
        String jobShareUrl;
        // Example: APP_COUNTRY 1 picks the malaysia host, and any value not listed here falls back
        // to the sg host.
        if (BaseApplication.APP_COUNTRY == 2) {
            jobShareUrl = "https://hongkong.jobshare.example/fullTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 5) {
            jobShareUrl = "https://thailand.jobshare.example/fullTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 4) {
            jobShareUrl = "https://indonesia.jobshare.example/fullTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 3) {
            jobShareUrl = "https://thailand.jobshare.example/fullTimeJobsDetails?job_id=";
        } else if (BaseApplication.APP_COUNTRY == 1) {
            jobShareUrl = "https://malaysia.jobshare.example/fullTimeJobsDetails?job_id=";
        } else {
            jobShareUrl = "https://sg.jobshare.example/fullTimeJobsDetails?job_id=";
        }

        // The job id is appended right after "job_id="; for example, id 42 with the fallback host
        // gives ".../fullTimeJobsDetails?job_id=42".
        String shareText = "Hey! JobShare has an opening position for you. Check the job details on " + jobShareUrl + mPresenter.mJobDatas.get(mPresenter.mClickPosition).id;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");
        // The chooser shows the app picker with this title each time, rather than reusing a
        // default app.
        startActivity(Intent.createChooser(shareIntent, "Share Jobs Details to:"));
    }


}
