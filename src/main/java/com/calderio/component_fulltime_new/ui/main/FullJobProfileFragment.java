/*
 * Shows the user's full-time job profile: name, avatar, gender and three counters, with rows that
 * open related pages. init() starts a resume-detail request and wires the click handlers and the
 * pull-to-refresh. Every resume-detail emission ends the refresh animation and, when it is not
 * null, fills the header. A pull, or a "event_full_job_resume_refuresh" bus event that triggers
 * autoRefresh, runs onRefresh, which calls initData again, so all reloads go through the same
 * request and observer.
 */
package com.calderio.component_fulltime_new.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeDetailData;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobProfileViewModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.componentservice.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

public class FullJobProfileFragment extends BasicFragment<FullJobProfileViewModel> implements OnRefreshListener {

    /**
     * Pull-to-refresh only; loading more is turned off in initListener.
     */
    private SmartRefreshLayout mRefreshLayout;
    private ViewGroup clInfoBox,llDeliverResume,llWaitingInterview,llPositionCollect,
            llOnlineResume,llAttachmentResume,llJobIntention,llShieldingCompany,llCompanyViews;
    private ImageView ivFullAvatar,mIvFullGender;
    private TextView tvFullName,mTvFullGender,mTvDeliverResumeCount,mTvWaitingInterviewCount,mTvPositionCollectCount;
    private ViewGroup mLlFullGender;

    /**
     * Shared by init and onRefresh; the result is delivered through mResumeDetailLiveData.
     */
    private void initData() {
        mPresenter.getFullJobResumeDetail();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Each handler uses throttleFirst, so only the first tap within one second opens a page.
        RxView.clicks(clInfoBox).throttleFirst(1, TimeUnit.SECONDS).subscribe(view -> {
            FullJobInnerJumpManager.getInstance().startFullJobResumePersonalInfoPage(false);
        });

        RxView.clicks(llDeliverResume).throttleFirst(1, TimeUnit.SECONDS).subscribe(view -> {
            // The integer picks which submission-records view to open: 0 for applications here and
            // 1 for waiting interviews below.
            FullJobInnerJumpManager.getInstance().startFullJobSubmissionRecordsPage(0);
        });

        RxView.clicks(llWaitingInterview).throttleFirst(1, TimeUnit.SECONDS).subscribe(view -> {
            FullJobInnerJumpManager.getInstance().startFullJobSubmissionRecordsPage(1);
        });

        RxView.clicks(llPositionCollect).throttleFirst(1, TimeUnit.SECONDS).subscribe(view -> {
            FullJobInnerJumpManager.getInstance().startFullJobPositionCollectPage();
        });

        RxView.clicks(llOnlineResume).throttleFirst(1, TimeUnit.SECONDS).subscribe(view -> {
            FullJobInnerJumpManager.getInstance().startFullJobOnLineResumePage();
        });

        RxView.clicks(llAttachmentResume).throttleFirst(1, TimeUnit.SECONDS).subscribe(view -> {
            // Reads the latest loaded resume. Before the first response arrives the value is null
            // and the tap does nothing.
            FullJobResumeDetailData resumeDetailData=mPresenter.mResumeDetailLiveData.getValue();
            if (resumeDetailData!=null) {
                FullJobInnerJumpManager.getInstance().startFullJobAttachmentResumePage(resumeDetailData.id,resumeDetailData.resume_file,resumeDetailData.resume_file_name,resumeDetailData.resume_upload_at);
            }
        });

        RxView.clicks(llJobIntention).throttleFirst(1, TimeUnit.SECONDS).subscribe(view -> {
            FullJobResumeDetailData resumeDetailData=mPresenter.mResumeDetailLiveData.getValue();
            if (resumeDetailData!=null) {
                FullJobInnerJumpManager.getInstance().startFullJobIntentionPage(resumeDetailData.id, false);
            }
        });
        RxView.clicks(llShieldingCompany).throttleFirst(1, TimeUnit.SECONDS).subscribe(view -> {
            FullJobInnerJumpManager.getInstance().startFullJobShieldingCompanyPage();
        });
        RxView.clicks(llCompanyViews).throttleFirst(1, TimeUnit.SECONDS).subscribe(view -> {
            FullJobResumeDetailData resumeDetailData=mPresenter.mResumeDetailLiveData.getValue();
            if (resumeDetailData!=null) {
                // Passes true only when publicity is exactly "1".
                FullJobInnerJumpManager.getInstance().startFullJobCompanyViewPage(resumeDetailData.publicity.equals("1"));
            }
        });

        // 下拉刷新，关闭加载更多
        mRefreshLayout.setEnableLoadMore(false);
        // The fragment is its own listener, so a pull calls onRefresh below.
        mRefreshLayout.setOnRefreshListener(FullJobProfileFragment.this);
    }

    /**
     * Fills the header from a loaded resume.
     */
    private void popopResumeData(FullJobResumeDetailData data) {
        tvFullName.setText(data.name);
        // R in this file refers to the componentservice resources, which is why this module's own
        // ids and layouts are written with their full package.
        GlideImageEngine.get().imageLoad(ivFullAvatar,data.avatar,R.drawable.im_default_head);
        // The gender row is shown only for a non-empty gender string. gender_code 1 maps to male,
        // and any other code maps to female.
        if (!CheckUtil.isEmpty(data.gender)) {
            mLlFullGender.setVisibility(View.VISIBLE);
            mTvFullGender.setText(data.gender_code==1? R.string.gender_male:R.string.gender_female);
            mIvFullGender.setImageResource(data.gender_code==1? com.calderio.component_fulltime_new.R.drawable.iv_new_full_job_male:com.calderio.component_fulltime_new.R.drawable.iv_new_full_job_female);
        }else {
            mLlFullGender.setVisibility(View.GONE);
        }

        // The three counters are written to their views as they come from the response.
        mTvDeliverResumeCount.setText(data.apply_count);
        mTvWaitingInterviewCount.setText(data.interviews_count);
        mTvPositionCollectCount.setText(data.saved_jobs_count);
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static FullJobProfileFragment newInstance() {
        FullJobProfileFragment fragment = new FullJobProfileFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime_new.R.layout.fragment_fulljob_profile;
    }

    @Override
    public void init() {
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed.
        // finishRefresh runs on every emission, including null, so the spinner never stays on
        // after a failed load.
        mPresenter.mResumeDetailLiveData.observe(getViewLifecycleOwner(), data -> {
            mRefreshLayout.finishRefresh();
            if (data != null) {
                popopResumeData(data);
            }
        });

        // Other screens post this event after changing the resume, which triggers a reload here.
        LiveEventBus.get("event_full_job_resume_refuresh", Boolean.class).observe(getViewLifecycleOwner(), this::autoRefrash);
    }

    private void autoRefrash(Boolean isRefresh) {
        // A null or false event is ignored. autoRefresh shows the spinner and leads to onRefresh.
        if(isRefresh!=null && isRefresh){
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // Looks up every view that initListener and popopResumeData use.
        mRefreshLayout=view.findViewById(com.calderio.component_fulltime_new.R.id.refresh_layout);
        clInfoBox=view.findViewById(com.calderio.component_fulltime_new.R.id.cl_info_box);
        ivFullAvatar=view.findViewById(com.calderio.component_fulltime_new.R.id.iv_full_avatar);
        tvFullName=view.findViewById(com.calderio.component_fulltime_new.R.id.tv_full_name);
        mLlFullGender = view.findViewById(com.calderio.component_fulltime_new.R.id.ll_full_gender);
        mIvFullGender=view.findViewById(com.calderio.component_fulltime_new.R.id.iv_full_gender);
        mTvFullGender=view.findViewById(com.calderio.component_fulltime_new.R.id.tv_full_gender);
        llDeliverResume=view.findViewById(com.calderio.component_fulltime_new.R.id.ll_deliver_resume);
        llWaitingInterview=view.findViewById(com.calderio.component_fulltime_new.R.id.ll_waiting_interview);
        llPositionCollect=view.findViewById(com.calderio.component_fulltime_new.R.id.ll_position_collect);
        llOnlineResume=view.findViewById(com.calderio.component_fulltime_new.R.id.ll_online_resume);
        llAttachmentResume=view.findViewById(com.calderio.component_fulltime_new.R.id.ll_attachment_resume);
        llJobIntention=view.findViewById(com.calderio.component_fulltime_new.R.id.ll_job_intention);
        llShieldingCompany=view.findViewById(com.calderio.component_fulltime_new.R.id.ll_shielding_company);
        llCompanyViews=view.findViewById(com.calderio.component_fulltime_new.R.id.ll_company_views);

        // 职位申请总数
        mTvDeliverResumeCount=view.findViewById(com.calderio.component_fulltime_new.R.id.tv_deliver_resume_count);
        // 待面试职位总数
        mTvWaitingInterviewCount=view.findViewById(com.calderio.component_fulltime_new.R.id.tv_waiting_interview_count);
        // 职位收藏总数
        mTvPositionCollectCount=view.findViewById(com.calderio.component_fulltime_new.R.id.tv_position_collect_count);
    }



    /**
     * Called for both a manual pull and autoRefresh. It re-requests the details, and the observer
     * ends the refresh.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        initData();
    }
}
