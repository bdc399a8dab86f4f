/*
 * Opens one interview's detail screen from its id and picks which of three fragments shows it,
 * based on the status in the returned detail. startInstance puts the id in the intent,
 * getDataFromIntent reads it back, and init passes it to InterviewDetailPresenter.
 * onInterviewDetailSuccess then mounts the chosen fragment into R.id.fl_content and hands it the
 * whole detail.
 */
package com.calderio.component_fulltime.ui.interview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.InterviewDetail;
import com.calderio.component_fulltime.mvvm.view.IInterviewDetailView;
import com.calderio.component_fulltime.mvvm.vm.InterviewDetailPresenter;
import com.calderio.componentservice.base.BasicSupportActivityWithPlaceholder;

public class FullTimeInterviewDetailActivity extends BasicSupportActivityWithPlaceholder<InterviewDetailPresenter> implements IInterviewDetailView {

    private String mClazzName = "";
    /**
     * Read from the "interviewId" extra and sent to the presenter unchanged, so it is null when
     * the extra is absent.
     */
    private String mInterviewId;
    private Bundle mBundleParams;
    private String mFullTimeJobId;


    private void initData() {
        mPresenter.getIneteviewDetail(mInterviewId);
    }

    @Override
    public void init() {
        // Relies on mInterviewId having been read from the intent before init runs.
        initData();
    }

    @Override
    public int setPlaceholderViewRes() {
        return com.calderio.componentservice.R.layout.layout_placeholder_full_interview_detail;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fulltime_parent;
    }

    @Override
    public InterviewDetailPresenter createPresenters() {
        return new InterviewDetailPresenter(this);
    }


    /**
     * The caller needs no Context because CommUtils.getContext supplies one.
     * FLAG_ACTIVITY_NEW_TASK is added because Android requires it when an activity is started from
     * a context that is not an Activity.
     */
    public static void startInstance(String interviewId) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, FullTimeInterviewDetailActivity.class);
        intent.putExtra("interviewId", interviewId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // The base handling runs first, then the id is read under the same "interviewId" key that
        // startInstance writes.
        super.getDataFromIntent(intent);
        mInterviewId = intent.getStringExtra("interviewId");
    }

    @Override
    public void onInterviewDetailSuccess(InterviewDetail interviewDetail) {
        if (interviewDetail != null) {
            // Statuses 1 and 6 show the pending fragment and 3 shows the schedule fragment. Every
            // other value shows the complete fragment, so status 4, for example, falls to default.
            switch (interviewDetail.status) {
                case 1:
                case 6: {
                    InterviewPendingDetailFragment pendingDetailFragment = findFragment(InterviewPendingDetailFragment.class);
                    // A fragment is mounted only when none of that class is present, so a repeated
                    // success callback does not stack a second copy.
                    if (pendingDetailFragment == null) {
                        loadRootFragment(R.id.fl_content, InterviewPendingDetailFragment.newInstance(interviewDetail));
                    }
                }
                break;
                case 3: {
                    InterviewScheduleDetailFragment scheduleDetailFragment = findFragment(InterviewScheduleDetailFragment.class);
                    if (scheduleDetailFragment == null) {
                        loadRootFragment(R.id.fl_content, InterviewScheduleDetailFragment.newInstance(interviewDetail));
                    }
                }
                break;
                default: {
                    InterviewCompleteDetailFragment completeDetailFragment = findFragment(InterviewCompleteDetailFragment.class);
                    if (completeDetailFragment == null) {
                        loadRootFragment(R.id.fl_content, InterviewCompleteDetailFragment.newInstance(interviewDetail));
                    }
                }
                break;
            }
        }
    }

    /**
     * Accept and reject results need no handling here, so both callbacks are empty.
     */
    @Override
    public void onAcceptInterviewSuccess(String time) {

    }

    @Override
    public void onRejectInterviewSuccess() {

    }

}
