/*
 * Declares the app module's cross-module service: screen launches, dialogs, job queries and a few
 * utilities that other modules reach through YYRouterService.appService. Because it extends
 * IProvider, ARouter creates, initialises and caches the single registered implementation.
 */
package com.calderio.router.app;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.calderio.router.app.callback.AppCallback;

import java.io.File;
import java.util.ArrayList;

public interface IAppService extends IProvider {
    void startHistoryActivity(Context context);

    void startYYJobLoginActivity();

    /**
     * The method returns void and delivers its Boolean outcome through AppCallback, so callers
     * must not assume the result is known when it returns.
     */
    void getJobDetailById(Activity context, String jobId, int status,AppCallback<Boolean> callback);

    void startEditMobileActivity(Context context, String mobile);

    void startForgotPSDActivity(Context context, String mobile);

    void startCancelledJobActivity();

    void startCompleteJobActivity();

    void startNoShowJobActivity();

    void startJobTipsActivity();

    void startPendingJobActivity();

    void showJobStartDialog(Activity context, String jobName, String jobId);

    void startScheduleActivity(Context context);

    void startMyPaymentStatusListActivity();

    void facebookLogout();

    void startNotificationActivity();

    /**
     * The String result reaches observers of the returned LiveData later; a caller that never
     * observes it never receives the value.
     */
    LiveData<String> uploadResource2Amplify(File file);

    void queryAddStaffToJobFromHotel(Activity context);

    void showAddStaffToHotelDialog(Activity context, String compayID);

    void startPartTimeReviewListActivity();

    void startWaitingListActivity();

    void queryNeaybyPartJob(Activity context);

    void queryNearbyWaitingJob(Activity context);

    String getAppVersionInCache();

    void showWaitingJobToAppliedDialog(Activity context,  String jobId);

    void startSearchEmployerJobsActivity(String employId,String employerName);

    void startJobsSearchActivity(String keyword);
    void startJobSearchResultActivity(String searchText);

    /**
     * The method returns the Fragment instead of showing it, so attaching it to a container is
     * left to the caller.
     */
    Fragment obtainPartTimeJobFragment(ArrayList<String> fbIds, boolean isSafeEntry, boolean isSentosaArea, boolean isDowntown,boolean isNeedBackIcon);

    void showCopyJobDetailDialog(Activity activity, String jobId);

    void startJobTipsDetailActivity(String webtitle, String webUrl, String commentUrl, String token, String tipsId, String desc, String tipsImage, boolean isLiked,  String likeCount,String commentCount);
}
