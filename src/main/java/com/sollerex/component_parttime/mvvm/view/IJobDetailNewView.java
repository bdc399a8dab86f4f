package com.sollerex.component_parttime.mvvm.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.JobInfo;
import com.sollerex.component_parttime.bean.response.JobAccept;

import java.util.List;

/**
 * The part-time job detail screen: answers of applying, cancelling and joining the waiting list.
 */
public interface IJobDetailNewView extends IBasicView {

    /**
     * The jobs recommended for the day of the job just applied for.
     */
    void getDayRecommendJobsSuccess(List<JobInfo.JobBean.ResultBean> beans, JobAccept jobAccept, String msg);

    void applyJobSuccess(String msg, JobAccept jobAccept, String jobId, boolean applySuccessDisplayDia);

    /**
     * The job needs a deposit before the application goes through.
     */
    void applyJobDeposit();

    void applyJobFailed(String msg);

    void cancelJobFailed(String msg);

    void cancelJobSucces();

    void applyWaitingSuccess();

    void applyWaitingFailed(String msg);
}
