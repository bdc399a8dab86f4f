package com.fenridor.yyjobs.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.JobInfo;

import java.util.List;

/**
 * Job search results (JobSearchResultActivity and its Malaysia / Britain variants).
 */
public interface ISearchResultView extends IBasicView {

    void requestBefore();

    void requestAfter();

    void searchJobSuccess(List<JobInfo.JobBean.ResultBean> jobList);

    void searchJobFailed(String message);

    /**
     * A postcode / address was resolved to a position.
     */
    void onLocationSuccess(String latitude, String longitude);

    void onLocationFailed();
}
