/*
 * Callbacks for the schedule screen: the list of upcoming booked jobs or an error text, plus a
 * start signal and a bare failure.
 */
package com.fenridor.yyjobs.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.PartTimeCompleteJobData;

import java.util.List;

/**
 * My schedule: the member's upcoming booked jobs.
 */
public interface IScheduleView extends IBasicView {

    void RequestBefore();

    void getScheduleJobFailed(String msg);

    void getScheduleJobSuccess(List<PartTimeCompleteJobData.PartTimeCompleteJobListData> jobDetailsList);

    void RequestFailed();
}
