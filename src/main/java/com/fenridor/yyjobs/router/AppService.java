/*
 * Implements the app module's router service, through which other modules open this module's
 * screens, show job dialogs, run the nearby, waiting-list and hotel-invite checks, and upload
 * files. Every request goes through the single mJobModel. Dialogs are shown only while the given
 * Activity is still alive. The three query methods return early when no one is logged in, then
 * chain into the matching show-dialog method. That dialog's Yes and No buttons post the member's
 * answer through a private confirm method that toasts the outcome.
 */
package com.fenridor.yyjobs.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amplifyframework.core.Amplify;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.JobStartResponseBean;
import com.calderio.componentservice.commBean.WaitingJobToAppliedResponseData;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.router.ARouterPath;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.app.callback.AppCallback;
import com.facebook.login.LoginManager;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.ui.activity.EditMobileActivity;
import com.fenridor.yyjobs.ui.activity.ForgotPasswordEditActivity;
import com.fenridor.yyjobs.ui.activity.NotificationActivity;
import com.fenridor.yyjobs.ui.activity.YYJobsAuthActivity;
import com.fenridor.yyjobs.ui.activity.job.HistoryActivity;
import com.fenridor.yyjobs.ui.activity.job.JobSearchResultActivity;
import com.fenridor.yyjobs.ui.activity.job.JobsSearchActivity;
import com.fenridor.yyjobs.ui.activity.job.ScheduleActivity;
import com.fenridor.yyjobs.ui.activity.job.WaitingListActivity;
import com.fenridor.yyjobs.ui.activity.jobtips.JobTipsDetailWebActivity;
import com.fenridor.yyjobs.ui.activity.jobtips.JobsTipsAllActivity;
import com.fenridor.yyjobs.ui.fragment.main.BritainPartTimeJobFragment;
import com.fenridor.yyjobs.ui.fragment.main.YYPartTimeJobFragment;
import com.fenridor.yyjobs.view.JobDetailCopyDialog;
import com.fenridor.yyjobs.view.NotifyJobAcceptDetaiDialog;
import com.sollerex.app_uae.ui.fragment.UaePartTimeJobFragment;
import com.sollerex.component_parttime.bean.ComeJobResponseBean;
import com.sollerex.component_parttime.bean.WaitingStartJob;
import com.sollerex.component_parttime.bean.response.AddJobFromHotelResponseData;
import com.sollerex.component_parttime.bean.response.GetAddJobFromHotelResponseData;
import com.sollerex.component_parttime.bean.response.JobDetailInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

/**
 * App 模块对外提供的路由服务: 登录、我的工作各列表、职位搜索、首页兼职列表、以及附近工作/候补/酒店加人等确认弹窗
 */
@Route(name = "App模块路由服务", path = ARouterPath.PATH_SERVICE_APP)
public class AppService implements IAppService {

    /**
     * One JobModel serves every request, and nothing in this class keeps the Disposable of any
     * subscription.
     */
    private final JobModel mJobModel = new JobModel();

    @Override
    public void init(Context context) {

    }

    /**
     * All screens are started from the application context, so FLAG_ACTIVITY_NEW_TASK is added
     * whenever the given context is not an Activity.
     */
    private void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private boolean isLogin() {
        // Logged in means the saved preference user_token_v3 is non-empty. The nearby, waiting and
        // hotel checks return at once otherwise, so a logged-out member triggers none of those
        // requests.
        return !CheckUtil.isEmpty(SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", ""));
    }

    @Override
    public void startHistoryActivity(Context context) {
        start(context, new Intent(context, HistoryActivity.class));
    }

    @Override
    public void startYYJobLoginActivity() {
        Context context = CommUtils.getContext();
        start(context, new Intent(context, YYJobsAuthActivity.class));
    }

    /**
     * 获取工作详情并弹出详情确认,确认后回调 true
     */
    @Override
    public void getJobDetailById(Activity context, String jobId, int status, AppCallback<Boolean> callback) {
        // Only the choose button of NotifyJobAcceptDetaiDialog reaches callback, always with true;
        // a null callback is skipped, and closing the dialog any other way calls nothing.
        mJobModel.getJobDetailById(jobId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<JobDetailInfo.JobDetail>(CommUtils.getContext()) {
                    // Left empty because the service has no list to hold the disposable.
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onNext(JobDetailInfo.JobDetail jobDetail) {
                        // The answer may arrive after the Activity has closed; showing a dialog on
                        // a finishing or destroyed Activity's window would fail, so the result is
                        // dropped.
                        if (context.isFinishing() || context.isDestroyed()) return;
                        NotifyJobAcceptDetaiDialog dialog = new NotifyJobAcceptDetaiDialog(context, jobDetail);
                        dialog.setOnChooseClickListener(() -> {
                            if (callback != null) callback.callback(true);
                        });
                        dialog.show();
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // A failure only toasts; callback is not called, so a caller waiting on it
                        // hears nothing.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
    }

    @Override
    public void startEditMobileActivity(Context context, String mobile) {
        // The number travels in the extra named mobile; the forgot-password screen below gets it
        // under the same key.
        start(context, new Intent(context, EditMobileActivity.class).putExtra("mobile", mobile));
    }

    @Override
    public void startForgotPSDActivity(Context context, String mobile) {
        start(context, new Intent(context, ForgotPasswordEditActivity.class).putExtra("mobile", mobile));
    }

    /**
     * Cancelled, completed, no-show, payment-status and review lists all live in the job history
     * screen (completed / earned tabs); pending jobs live in the schedule.
     */
    @Override
    public void startCancelledJobActivity() {
        startHistoryActivity(CommUtils.getContext());
    }

    @Override
    public void startCompleteJobActivity() {
        startHistoryActivity(CommUtils.getContext());
    }

    @Override
    public void startNoShowJobActivity() {
        startHistoryActivity(CommUtils.getContext());
    }

    @Override
    public void startJobTipsActivity() {
        // The tips screen has its own static starter, which takes no context from here.
        JobsTipsAllActivity.startInstance();
    }

    @Override
    public void startPendingJobActivity() {
        startScheduleActivity(CommUtils.getContext());
    }

    /**
     * 到岗确认: 询问是否会按时到岗,结果提交给服务器
     */
    @Override
    public void showJobStartDialog(Activity context, String jobName, String jobId) {
        // Returns without a word on a null, finishing or destroyed Activity, because the dialog
        // needs a live window.
        if (context == null || context.isFinishing() || context.isDestroyed()) return;
        final CustomDialog dialog = new CustomDialog(context);
        // Touching outside does not close the dialog, so the member must choose Yes or No; a null
        // jobName shows the question with nothing after it. Each button dismisses the dialog
        // first, then posts the answer: No as false, Yes as true.
        dialog.setTitle(CommUtils.getString(R.string.tip))
                .setMessage(CommUtils.getString(R.string.will_you_come_to_job) + " " + (jobName == null ? "" : jobName))
                .setNegativeButton(CommUtils.getString(R.string.no), v -> {
                    dialog.dismiss();
                    confirmComeJob(false, jobId);
                })
                .setPositiveButton(CommUtils.getString(R.string.yes), v -> {
                    dialog.dismiss();
                    confirmComeJob(true, jobId);
                })
                .setCanceledOnTouchOutside(false)
                .show();
    }

    private void confirmComeJob(boolean isCome, String jobId) {
        // Remark and hours go out as empty strings, since this dialog only asks yes or no. The
        // request runs on io and comes back on the main thread, where the toast is shown.
        mJobModel.confirmIsComeJob(isCome, jobId, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ComeJobResponseBean>() {
                    @Override
                    public void onNext(ComeJobResponseBean bean) {
                        // A null answer or an empty message shows nothing; otherwise the server's
                        // text is shown as it is, whatever its code.
                        if (bean != null && !CheckUtil.isEmpty(bean.message)) {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super logs the error; the member then sees the generic server-error
                        // text, not the exception's message.
                        super.onError(e);
                        ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.request_server_error));
                    }
                });
    }

    @Override
    public void startScheduleActivity(Context context) {
        start(context, new Intent(context, ScheduleActivity.class));
    }

    @Override
    public void startMyPaymentStatusListActivity() {
        startHistoryActivity(CommUtils.getContext());
    }

    @Override
    public void facebookLogout() {
        // Clears only the Facebook SDK's current login; the app token in preferences is not
        // touched here.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void startNotificationActivity() {
        Context context = CommUtils.getContext();
        start(context, new Intent(context, NotificationActivity.class));
    }

    /**
     * 上传文件到S3,成功后回传访问地址
     */
    @Override
    public LiveData<String> uploadResource2Amplify(File file) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        // The key is android/ plus the current millis, an underscore and the file name, for
        // example android/123_cv.pdf, so uploads of the same file name at different moments get
        // different keys.
        String key = "android/" + System.currentTimeMillis() + "_" + file.getName();
        // Two steps: upload the file, then ask for a URL for the stored key. The LiveData gets
        // that URL as a string, or null if either step fails; postValue works from whatever thread
        // the Amplify callbacks run on.
        Amplify.Storage.uploadFile(key, file,
                result -> Amplify.Storage.getUrl(result.getKey(),
                        urlResult -> liveData.postValue(urlResult.getUrl().toString()),
                        error -> liveData.postValue(null)),
                error -> {
                    // Only an upload failure is logged; a failed URL lookup just posts null.
                    YYLogUtils.e("上传到Amplify失败：" + error.getMessage());
                    liveData.postValue(null);
                });
        return liveData;
    }

    /**
     * 查询酒店把我加入到工作的待确认信息,有则弹出确认
     */
    @Override
    public void queryAddStaffToJobFromHotel(Activity context) {
        if (!isLogin()) return;
        mJobModel.queryAddStaffToJobFromHotel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<AddJobFromHotelResponseData>() {
                    @Override
                    public void onNext(AddJobFromHotelResponseData bean) {
                        // Needs code 200 and a non-empty list. Only the first entry's s_id is
                        // used, so any further entries are not shown by this call.
                        if (bean != null && bean.code == 200 && !CheckUtil.isEmpty(bean.data)) {
                            showAddStaffToHotelDialog(context, bean.data.get(0).s_id);
                        }
                    }
                });
    }

    @Override
    public void showAddStaffToHotelDialog(Activity context, String compayID) {
        // Fetches the invite for that id before showing anything; a code other than 200, null data
        // or a closed Activity ends the flow without a message.
        mJobModel.getAddStaffToHotelStatus(compayID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<GetAddJobFromHotelResponseData>() {
                    @Override
                    public void onNext(GetAddJobFromHotelResponseData bean) {
                        if (bean == null || bean.code != 200 || bean.data == null) return;
                        if (context == null || context.isFinishing() || context.isDestroyed()) return;
                        final CustomDialog dialog = new CustomDialog(context);
                        // The message is built from the answer: title_string Waiter and job_time
                        // 10:00-18:00 give "Do you agree to work as a Waiter? 10:00-18:00". The
                        // same id goes back with the member's choice.
                        dialog.setTitle(CommUtils.getString(R.string.tip))
                                .setMessage("Do you agree to work as a " + bean.data.title_string + "? " + bean.data.job_time)
                                .setNegativeButton(CommUtils.getString(R.string.no), v -> {
                                    dialog.dismiss();
                                    confirmAddToJob(compayID, false);
                                })
                                .setPositiveButton(CommUtils.getString(R.string.yes), v -> {
                                    dialog.dismiss();
                                    confirmAddToJob(compayID, true);
                                })
                                .setCanceledOnTouchOutside(false)
                                .show();
                    }
                });
    }

    private void confirmAddToJob(String sId, boolean isAgree) {
        // onNext ignores the body and always toasts the generic success text; a failure toasts
        // whatever message onFailedMessage receives.
        mJobModel.confirmAddToJobFromHotel(sId, isAgree)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object o) {
                        ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.successful));
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
    }

    @Override
    public void startPartTimeReviewListActivity() {
        startHistoryActivity(CommUtils.getContext());
    }

    @Override
    public void startWaitingListActivity() {
        Context context = CommUtils.getContext();
        start(context, new Intent(context, WaitingListActivity.class));
    }

    /**
     * 查询附近即将开始的临时工作,有则询问是否到岗
     */
    @Override
    public void queryNeaybyPartJob(Activity context) {
        if (!isLogin()) return;
        // Chains into showJobStartDialog with the job's title and id; a code other than 200 or an
        // answer without a job_id shows nothing.
        mJobModel.queryAdhocNeaybyJob()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<JobStartResponseBean>() {
                    @Override
                    public void onNext(JobStartResponseBean bean) {
                        if (bean != null && bean.code == 200 && bean.data != null && !CheckUtil.isEmpty(bean.data.job_id)) {
                            showJobStartDialog(context, bean.data.job_title, bean.data.job_id);
                        }
                    }
                });
    }

    /**
     * 查询候补中且有空位的工作,有则询问是否转为申请
     */
    @Override
    public void queryNearbyWaitingJob(Activity context) {
        if (!isLogin()) return;
        // Only the job_id is handed on; showWaitingJobToAppliedDialog queries that job again and
        // checks login a second time.
        mJobModel.queryWaitingNeaybyJob()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<WaitingStartJob>() {
                    @Override
                    public void onNext(WaitingStartJob bean) {
                        if (bean != null && bean.code == 200 && bean.data != null && !CheckUtil.isEmpty(bean.data.job_id)) {
                            showWaitingJobToAppliedDialog(context, bean.data.job_id);
                        }
                    }
                });
    }

    @Override
    public String getAppVersionInCache() {
        // Returns the version kept in BaseApplication; no request is made.
        return BaseApplication.mCurAppVersion;
    }

    @Override
    public void showWaitingJobToAppliedDialog(Activity context, String jobId) {
        if (!isLogin()) return;
        // The dialog uses job_id and job_title from this answer, not the jobId argument, so the id
        // posted back is the one the server returned.
        mJobModel.getWaitingJobToAppliedStatus(jobId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<WaitingJobToAppliedResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onNext(WaitingJobToAppliedResponseData data) {
                        // An empty answer or a closed Activity ends the flow without a dialog.
                        if (data == null || CheckUtil.isEmpty(data.job_id)) return;
                        if (context == null || context.isFinishing() || context.isDestroyed()) return;
                        final CustomDialog dialog = new CustomDialog(context);
                        dialog.setTitle(CommUtils.getString(R.string.tip))
                                .setMessage(CommUtils.getString(R.string.waiting_job_to_applied) + " " + data.job_title)
                                .setNegativeButton(CommUtils.getString(R.string.no), v -> {
                                    dialog.dismiss();
                                    confirmAgreeToApplied(false, data.job_id);
                                })
                                .setPositiveButton(CommUtils.getString(R.string.yes), v -> {
                                    dialog.dismiss();
                                    confirmAgreeToApplied(true, data.job_id);
                                })
                                .setCanceledOnTouchOutside(false)
                                .show();
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // A failure here is only logged, never toasted, unlike the job-detail and
                        // hotel-confirm flows.
                        YYLogUtils.w("候补转申请查询失败：" + errorMsg);
                    }
                });
    }

    private void confirmAgreeToApplied(boolean isAgree, String jobId) {
        // Handled like confirmComeJob: the server's message is toasted if there is one, and the
        // generic error text is shown on failure.
        mJobModel.confirmIsAgreeToApplied(isAgree, jobId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ComeJobResponseBean>() {
                    @Override
                    public void onNext(ComeJobResponseBean bean) {
                        if (bean != null && !CheckUtil.isEmpty(bean.message)) {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.request_server_error));
                    }
                });
    }

    @Override
    public void startSearchEmployerJobsActivity(String employId, String employerName) {
        Context context = CommUtils.getContext();
        // Opens the result screen filtered by employer through the employerId and employerName
        // extras; the keyword search below uses search_text instead.
        start(context, new Intent(context, JobSearchResultActivity.class)
                .putExtra("employerId", employId)
                .putExtra("employerName", employerName));
    }

    @Override
    public void startJobsSearchActivity(String keyword) {
        Context context = CommUtils.getContext();
        // The keyword travels in the extra named option.
        start(context, new Intent(context, JobsSearchActivity.class).putExtra("option", keyword));
    }

    @Override
    public void startJobSearchResultActivity(String searchText) {
        Context context = CommUtils.getContext();
        start(context, new Intent(context, JobSearchResultActivity.class).putExtra("search_text", searchText));
    }

    /**
     * 首页兼职列表: 英国用英国版,其他国家用通用版
     */
    @Override
    public Fragment obtainPartTimeJobFragment(ArrayList<String> fbIds, boolean isSafeEntry, boolean isSentosaArea, boolean isDowntown, boolean isNeedBackIcon) {
        // APP_COUNTRY 17 selects BritainPartTimeJobFragment and 7 selects UaePartTimeJobFragment,
        // which takes none of the arguments; any other value gets YYPartTimeJobFragment with all
        // five.
        if (BaseApplication.APP_COUNTRY == 17) {
            return BritainPartTimeJobFragment.newInstance(fbIds, isSafeEntry, isSentosaArea, isDowntown, isNeedBackIcon);
        }
        if (BaseApplication.APP_COUNTRY == 7) {
            return UaePartTimeJobFragment.newInstance();
        }
        return YYPartTimeJobFragment.newInstance(fbIds, isSafeEntry, isSentosaArea, isDowntown, isNeedBackIcon);
    }

    /**
     * 复制工作: 取工作详情,弹出详情,确认后打开该工作详情页
     */
    @Override
    public void showCopyJobDetailDialog(Activity activity, String jobId) {
        // The same fetch as getJobDetailById, but the choose button opens the detail page of the
        // jobId argument through countryPageService instead of calling back.
        mJobModel.getJobDetailById(jobId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<JobDetailInfo.JobDetail>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onNext(JobDetailInfo.JobDetail jobDetail) {
                        if (activity.isFinishing() || activity.isDestroyed()) return;
                        JobDetailCopyDialog dialog = new JobDetailCopyDialog(activity, jobDetail);
                        dialog.setOnChooseClickListener(() -> YYRouterService.countryPageService.startPartJobDetailActivity(jobId));
                        dialog.show();
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
    }

    @Override
    public void startJobTipsDetailActivity(String webtitle, String webUrl, String commentUrl, String token, String tipsId, String desc, String tipsImage, boolean isLiked, String likeCount, String commentCount) {
        // Passes every value straight through; the like and comment counts arrive as strings.
        JobTipsDetailWebActivity.startInstance(webtitle, webUrl, commentUrl, token, tipsId, desc, tipsImage, isLiked, likeCount, commentCount);
    }

    /**
     * The answers of these plain (not BaseBean-wrapped) calls are read in onNext; failures are
     * logged.
     */
    private abstract static class SimpleObserver<T> implements Observer<T> {
        /**
         * The Disposable is dropped, so nothing in this class can cancel these requests.
         */
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            // Only logs; the subclasses that override onError call super first and then toast.
            YYLogUtils.e("AppService request failed: " + e.getMessage());
        }

        @Override
        public void onComplete() {
        }
    }
}
