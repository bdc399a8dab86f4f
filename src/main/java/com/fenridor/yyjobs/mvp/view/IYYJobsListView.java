package com.fenridor.yyjobs.mvp.view;

import com.android.basiclib.base.IBasicView;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commBean.PartTimeSearchKeywords;
import com.fenridor.yyjobs.entity.BannerInfo;
import com.sollerex.component_parttime.bean.response.NewJobResponseBean;

import java.util.List;

/**
 * Part-time job feed (home tab): job pages, the new-job banner, search hints and the location fix.
 */
public interface IYYJobsListView extends IBasicView {

    void RequestBefore();

    void RequestFailed();

    void getJobsSuccess(List<JobInfo.JobBean.ResultBean> jobList);

    void getJobsFailed(String message);

    void getBannerSuccess(BannerInfo bannerInfo);

    void getBannerFailed(String message);

    void getVerBannerSuccess(List<NewJobResponseBean.NewJobResponseData> newJobResponseData);

    /**
     * The search hints; null when they could not be loaded.
     */
    void onSearchResultSuccess(List<PartTimeSearchKeywords> keywords);

    void onLocationSuccess(String latitude, String longitude);

    void onLocationFailed();
}
