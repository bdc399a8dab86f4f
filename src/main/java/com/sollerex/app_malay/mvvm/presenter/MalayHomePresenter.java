/*
 * Loads a paged job list into the list adapter, keeps a sort and an area popup, and fetches two
 * area lists and search keywords into LiveData. Both job-loading methods send the current page,
 * sort type, keyword, filter bean and area string to the model, then drop jobs whose ids were
 * already shown. They pass the rest through transformJobData and transformData into handleData,
 * which either replaces or appends to mDatas. Callers set mCurPage and isNeedCleanAllData before a
 * request, and handleData turns isNeedCleanAllData and isNeedShowPreloader off after each
 * delivery. Every subscription is added to mDisposables, and the popups only store choices that
 * the next request reads.
 */
package com.sollerex.app_malay.mvvm.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commBean.PartTimeSearchKeywords;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.NumberUtils;
import com.sollerex.app_malay.adapter.MalayJobListAdapter;
import com.sollerex.app_malay.mvvm.model.MalayJobModel;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.sollerex.component_parttime.bean.JobAreaList;
import com.sollerex.component_parttime.bean.MalayAreaData;
import com.sollerex.component_parttime.bean.MalayAreaListData;
import com.sollerex.component_parttime.bean.PartSortBean;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;
import com.sollerex.component_parttime.widget.dialog.BottomPartTimeFilterPopupView;
import com.sollerex.component_parttime.widget.dialog.MalayPartTimeAreaFilterPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class MalayHomePresenter extends BasicYYPresenter {
    /**
     * Sent as the keyword of every job request; nothing in this presenter assigns it.
     */
    public String mKeyword;
    /** 接口传的parentAreaId和childAreaId id **/
    public String mParentAreaId = "";
    public String mChildAreaId = "";
    /**
     * Source of all requests made here: jobs, both area lists and search keywords.
     */
    private final MalayJobModel mJobModel = new MalayJobModel();
    /** 接口返回的地点区域列表 **/
    public List<JobAreaList> mJobAreaList = new ArrayList<>();
    /**
     * Filled by getMalayAreaList and replaced only when the response holds a non-empty area list.
     */
    public List<MalayAreaListData> mMalayAreaList = new ArrayList<>();
    /**
     * Labels for the area popup: index 0 is always the "all" string and the rest are the distinct
     * regions in first-seen order, so index 0 means no area filter in showMalayAreaDialog.
     */
    public List<String> mMalayShowAreaList = new ArrayList<>();
    /**
     * Receives the area list from getAreaList, or null when that request fails.
     */
    public MutableLiveData<List<JobAreaList>> mAreaListLiveData = new MutableLiveData<>();
    /**
     * True when area data arrived non-null; false on failure or a null body.
     */
    public MutableLiveData<Boolean> mMalayAreaLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PartTimeSearchKeywords>> mSearchKeywordsLD = new MutableLiveData<>();
    /**
     * Sent unchanged with every job request.
     */
    public PartTimeJobFilterBean mFilerByBean = new PartTimeJobFilterBean();
    /**
     * Written by the sort popup and sent with every job request; it only takes effect once the
     * list is requested again.
     */
    public int searchType = 0;
    /**
     * Index the sort popup opens with, so it shows the last choice.
     */
    public int selectPosition = 0;
    /** Selected index of the area dialog, kept apart from the sort dialog's selectPosition. */
    private int mAreaSelectPosition = 0;
    /**
     * Area name sent with job requests; empty means no area, which the area popup sets when its
     * first entry is picked.
     */
    public String mAreaStr = "";
    /**
     * 记录上次工作地点
     */
    public String mLastWorkAreaStr = "";
    public String mLocationStr = "";
    public boolean isShowMalayAreaFilter = false;
    /**
     * Sent with every job request.
     */
    public boolean isOnlyActiveJob = false;
    /**
     * Sent alongside the jobCityId parameter, so a request carries both values.
     */
    public String mJobCityId = "";
    /** 已展示的id缓存 **/
    public List<String> mShowedJobIds = new ArrayList<>();

    /** 当前请求列表的页数  **/
    public int mCurPage = 1;
    /**
     * Starts true so only requests made before the first handleData call show the loading state.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * When true, handleData replaces mDatas instead of appending, and an empty first page shows
     * the empty view; it resets to false after every handleData call.
     */
    public boolean isNeedCleanAllData = true;
    /**
     * True only while refreshAllJobs converts a result, making handleData replace the list even
     * after isNeedCleanAllData has been reset.
     */
    private boolean isRefreshData = false;
    /** adapter数据源 **/
    public List<JobAdapterBean> mDatas = new ArrayList<>();
    /**
     * The adapter is built on mDatas itself, so handleData edits that list and then notifies the
     * adapter.
     */
    public MalayJobListAdapter mAdapter = new MalayJobListAdapter(mDatas);

    /**
     * 获取职位列表
     */
    public LiveData<Boolean> getAllJobs(List<String> labelArr, List<String> jobsIds, String jobCityId, String isJobseekerConditionsSuitable, String degreeOfEducation, String recruitmentStatus) {
        // Posts true once a page is handled (also when all its jobs were duplicates) and false on
        // failure; when offline nothing is ever posted.
        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();
        // The request needs the network to be both connected and available; otherwise the toast
        // and settings dialog below are shown.
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            // Page 1 starts a new list, so the seen-id cache restarts and the first-page branch in
            // onNext records every id.
            if (mCurPage == 1) {
                mShowedJobIds.clear();
            }

            // Page, sort type, keyword, filter, active-only flag, city field and area string come
            // from presenter state, so callers change those fields before calling.
            mJobModel.getPartJobsbyRetrofit(labelArr, jobsIds, jobCityId, isJobseekerConditionsSuitable, degreeOfEducation, recruitmentStatus, mCurPage, searchType, mKeyword, mFilerByBean, isOnlyActiveJob, this.mJobCityId, mAreaStr)
                    .doOnSubscribe(disposable -> {
                        // Runs on subscribe, before the response; after the first handleData call
                        // the flag is false and later loads show no loading state.
                        if (isNeedShowPreloader) {
                            loadStartLoading();
                        }

                    })
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<JobInfo.JobBean>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            // Tracked so the presenter can dispose the request with its other
                            // subscriptions.
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // Shows the error state and tells the caller the page failed.
                            loadError(message);
                            mutableLiveData.postValue(false);
                        }

                        @Override
                        public void onNext(JobInfo.JobBean jobBean) {
                            // Loading state ends before the result is checked, so an empty or
                            // fully duplicate page also clears it.
                            loadSuccess();
                            List<JobInfo.JobBean.ResultBean> result = jobBean.getResult();

                            YYLogUtils.w("当前的id缓存：" + mShowedJobIds.toString());
                            // 处理重复id过滤
                            if (!CheckUtil.isEmpty(result)) {
                                // First page with an empty cache: nothing can be a duplicate yet,
                                // so all ids are recorded and no job is removed.
                                if (mCurPage == 1 && mShowedJobIds.isEmpty()) {
                                    List<String> jobIds = result.stream()
                                            .map(JobInfo.JobBean.ResultBean::getJob_id)
                                            .collect(Collectors.toList());
                                    mShowedJobIds.addAll(jobIds);
                                } else {
                                    // Later pages drop jobs already shown. Example: cache {A,B,C},
                                    // page 2 returns [C,D]: C is removed, D is added, cache
                                    // becomes {A,B,C,D} and only D is shown. A repeated id inside
                                    // one page is also dropped, since its first copy was just
                                    // added.
                                    Iterator<JobInfo.JobBean.ResultBean> iterator = result.iterator();
                                    while (iterator.hasNext()) {
                                        JobInfo.JobBean.ResultBean resultBean = iterator.next();
                                        if (mShowedJobIds.contains(resultBean.getJob_id())) {
                                            YYLogUtils.w("当前重复的id缓存：" + resultBean.getJob_id() + " title:" + resultBean.getJob_title());
                                            iterator.remove(); // 通过迭代器移除已显示的id
                                        } else {
                                            mShowedJobIds.add(resultBean.getJob_id()); // 更新已显示的ID列表
                                        }
                                    }
                                    // 整页都已展示过时，继续加载下一页
                                    if (result.isEmpty()) {
                                        // Every job on this page was already shown; ending the
                                        // load-more state here, without calling handleData, lets
                                        // the next page be requested instead of marking the list
                                        // as finished.
                                        mAdapter.loadMoreComplete();
                                        mutableLiveData.postValue(true);
                                        return;
                                    }
                                }
                            }

                            // A null or empty server result reaches handleData's empty branch,
                            // which shows the empty view or marks the list finished.
                            transformJobData(MalayHomePresenter.this, result);
                            mutableLiveData.postValue(true);
                        }

                    });

            // Returns at once; the value is posted later by the subscriber.
            return mutableLiveData;
        } else {
            // Offline path: a toast plus a dialog whose positive button opens wireless settings;
            // the dialog is shown only while the activity is alive.
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.setTitle(CommUtils.getString(R.string.tip)).setMessage(CommUtils.getString(R.string.network_setting)).setNegativeButton(CommUtils.getString(R.string.no), v1 -> dialog.dismiss()).setPositiveButton(CommUtils.getString(R.string.Ok), v -> {
                NetWorkUtil.openWirelessSettings(mActivity);
                dialog.dismiss();

            }).setCanceledOnTouchOutside(true);
            if (mActivity != null && !mActivity.isFinishing()) {
                dialog.show();
            }
            return mutableLiveData;
        }
    }

    /**
     * 刷新职位列表
     */
    public LiveData<Boolean> refreshAllJobs(List<String> labelArr, List<String> jobsIds, String jobCityId, String isJobseekerConditionsSuitable, String degreeOfEducation, String recruitmentStatus) {
        // Same request and duplicate filtering as getAllJobs, but the result always replaces the
        // list, and a page whose jobs were all duplicates still goes to handleData.
        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            // Page 1 clears the seen-id cache so the refreshed list starts fresh.
            if (mCurPage == 1) {
                mShowedJobIds.clear();
            }

            // Uses the same presenter state as getAllJobs, so a refresh reflects the current sort,
            // keyword, filter and area.
            mJobModel.getPartJobsbyRetrofit(labelArr, jobsIds, jobCityId, isJobseekerConditionsSuitable, degreeOfEducation, recruitmentStatus, mCurPage, searchType, mKeyword, mFilerByBean, isOnlyActiveJob, this.mJobCityId, mAreaStr)
                        .doOnSubscribe(disposable -> {
                            // Loading state only appears if no data has been handled yet.
                            if (isNeedShowPreloader) {
                                loadStartLoading();
                            }

                        })
                        .compose(RxResultCompat.transformData())
                        .subscribe(new HandleErrorVMSubscriber<JobInfo.JobBean>(mActivity) {
                            @Override
                            public void addDisposableToList(Disposable d) {
                                // Tracked with the other subscriptions for disposal.
                                mDisposables.add(d);
                            }

                            @Override
                            public void onFailedMessage(String message) {
                                // Shows the error state and posts false.
                                loadError(message);
                                mutableLiveData.postValue(false);
                            }

                            @Override
                            public void onNext(JobInfo.JobBean jobBean) {
                                // Loading state ends whatever the result holds.
                                loadSuccess();
                                List<JobInfo.JobBean.ResultBean> result = jobBean.getResult();

                                YYLogUtils.w("当前的id缓存：" + mShowedJobIds.toString());
                                // 处理重复id过滤
                                if (!CheckUtil.isEmpty(result)) {
                                    // First page with an empty cache: every id is recorded and
                                    // nothing is removed.
                                    if (mCurPage == 1 && mShowedJobIds.isEmpty()) {
                                        List<String> jobIds = result.stream()
                                                .map(JobInfo.JobBean.ResultBean::getJob_id)
                                                .collect(Collectors.toList());
                                        mShowedJobIds.addAll(jobIds);
                                    } else {
                                        // Drops jobs seen before and records new ids, as in
                                        // getAllJobs; when every job is removed the empty list
                                        // still reaches handleData below.
                                        Iterator<JobInfo.JobBean.ResultBean> iterator = result.iterator();
                                        while (iterator.hasNext()) {
                                            JobInfo.JobBean.ResultBean resultBean = iterator.next();
                                            if (mShowedJobIds.contains(resultBean.getJob_id())) {
                                                YYLogUtils.w("当前重复的id缓存：" + resultBean.getJob_id() + " title:" + resultBean.getJob_title());
                                                iterator.remove(); // 通过迭代器移除已显示的id
                                            } else {
                                                mShowedJobIds.add(resultBean.getJob_id()); // 更新已显示的ID列表
                                            }
                                        }
                                    }
                                }

                                // The flag is raised only around the conversion so handleData
                                // replaces mDatas; lowering it right after keeps later getAllJobs
                                // pages appending.
                                setRefreshData(MalayHomePresenter.this, true);
                                transformJobData(MalayHomePresenter.this, result);
                                setRefreshData(MalayHomePresenter.this, false);
                                mutableLiveData.postValue(true);
                            }

                        });
        } else {
            // Offline path: toast plus settings dialog, shown only while the activity is alive.
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.setTitle(CommUtils.getString(R.string.tip)).setMessage(CommUtils.getString(R.string.network_setting)).setNegativeButton(CommUtils.getString(R.string.no), v1 -> dialog.dismiss()).setPositiveButton(CommUtils.getString(R.string.Ok), v -> {
                NetWorkUtil.openWirelessSettings(mActivity);
                dialog.dismiss();

            }).setCanceledOnTouchOutside(true);
            if (mActivity != null && !mActivity.isFinishing()) {
                dialog.show();
            }
        }
        // Shared by both branches; when offline the LiveData never gets a value.
        return mutableLiveData;
    }


    /**
     * Picks the pay shown for a job: fixed salary first, then estimated salary, each skipped when
     * empty, "0" or "0.00", and otherwise hours worked times the hourly rate. Example: start 1000,
     * end 15400 gives 14400 s = 4 h; with a 0.5 h unpaid break that is 3.5 h, and rate "10" gives
     * 35.0. The break is taken off only when it is unpaid and shorter than the job. Long.parseLong
     * and Float.parseFloat throw NumberFormatException on null or non-numeric dates or rate.
     */
    private String calculateTotalMoney(JobInfo.JobBean.ResultBean bean) {
        String jobStartDate = bean.getJob_start_date();
        String jobEndDate = bean.getJob_end_date();
        String jobHourRate = bean.getJob_hour_rate();
        float jobBreakHours = bean.job_break_hours;
        int isPaidRestBreak = bean.paid_rest_break;
        String jobEstSalary = bean.job_estimated_salary;
        String jobFixedSalary = bean.job_fixed_salary;

        if (!CheckUtil.isEmpty(jobFixedSalary) && !"0.00".equals(jobFixedSalary) && !"0".equals(jobFixedSalary)) {
            return jobFixedSalary;
        }

        if (!CheckUtil.isEmpty(jobEstSalary) && !"0.00".equals(jobEstSalary) && !"0".equals(jobEstSalary)) {
            return jobEstSalary;
        }
        // 计算工作总时长（以秒为单位）
        long totalSeconds = Long.parseLong(jobEndDate) - Long.parseLong(jobStartDate);

        // 将工作时长转换为小时单位，休息不带薪时减去休息时间
        float totalHours = (float) totalSeconds / 60 / 60;
        if (isPaidRestBreak == 0 && totalHours > jobBreakHours) {
            totalHours -= jobBreakHours; // 减去休息时间
        }

        // 计算总的工资
        float totalMoney = Float.parseFloat(jobHourRate) * totalHours;
        // Countries 8 to 11 use amountConversion and all others use formatZhengNum to turn the
        // float into the displayed text.
        int appCountry = BaseApplication.APP_COUNTRY;
        if (appCountry == 8 || appCountry == 9 || appCountry == 10 || appCountry == 11) {
            return NumberUtils.amountConversion(String.valueOf(totalMoney));
        } else {
            return NumberUtils.formatZhengNum(String.valueOf(totalMoney));
        }
    }

    /**
     * Static entry point used by the subscribers; it just runs the instance conversion on the
     * given presenter.
     */
    public static void transformJobData(MalayHomePresenter mViewModel, List<JobInfo.JobBean.ResultBean> jobData) {
        mViewModel.transformData(jobData);
    }

    /**
     * Lets refreshAllJobs switch the replace-on-refresh flag around a conversion.
     */
    public static void setRefreshData(MalayHomePresenter mViewModel, boolean refreshData) {
        mViewModel.isRefreshData = refreshData;
    }

    /**
     * 处理数据
     **/
    private void transformData(List<JobInfo.JobBean.ResultBean> jobData) {
        //数据源预设为list为空的情况
        List<JobAdapterBean> adapterDatas = new ArrayList<>();
        // A null or empty job list leaves adapterDatas empty, so handleData takes its empty
        // branch.
        if (!CheckUtil.isEmpty(jobData)) {
            JobAdapterBean job;
            for (int i = 0; i < jobData.size(); i++) {
                // One adapter row per job, in response order; two slots are always 0 and "",
                // integer flags become true only when equal to 1, and the weather icon is 0 when
                // weathers is null.
                job = new JobAdapterBean(jobData.get(i).getJob_id(),
                        jobData.get(i).getJob_image(),
                        jobData.get(i).getJob_industry_name(),
                        jobData.get(i).getJob_employer_company_name(),
                        jobData.get(i).getJob_title(),
                        jobData.get(i).getJob_start_date(),
                        jobData.get(i).getJob_end_date(),
                        jobData.get(i).getJob_address(),
                        jobData.get(i).getJob_hour_rate(),
                        0,
                        "",
                        jobData.get(i).topping,
                        jobData.get(i).red_packet,
                        jobData.get(i).prize_packet,
                        calculateTotalMoney(jobData.get(i)),
                        jobData.get(i).is_full == 1,
                        jobData.get(i).button_message,
                        jobData.get(i).deposit == 1,
                        jobData.get(i).has_incentive == 1,
                        jobData.get(i).filling_soon,
                        jobData.get(i).job_unit, jobData.get(i).estimated_salary,
                       jobData.get(i).weathers == null ? 0 :  jobData.get(i).weathers.icon);
                // Pay is worked out per row through calculateTotalMoney while the row is built.
                adapterDatas.add(job);
            }
        }
        handleData(adapterDatas);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void handleData(List<JobAdapterBean> datas) {
        // Non-empty data replaces the list on a clean load or refresh and is appended otherwise.
        // Example: 20 rows shown and 10 arrive, so mDatas grows to 30 and
        // notifyItemRangeInserted(20, 10) updates only the new rows.
        YYLogUtils.w("handleData 数量 -> " + datas.size());
        if (!CheckUtil.isEmpty(datas)) {
            // Replace case: the whole list changes, so a full notify is used.
            if (isNeedCleanAllData || isRefreshData) {
                mDatas.clear();
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
            } else {
                // Append case: the new rows sit at the end, starting at the old size.
                mDatas.addAll(datas);
                mAdapter.notifyItemRangeInserted(mDatas.size() - datas.size(), datas.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            // Empty data clears the list and shows the empty view only on a clean first page; any
            // other empty page tells the adapter there is nothing more to load.
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_contact_v13);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        // After any delivery the preloader is suppressed and later pages append until a caller
        // sets isNeedCleanAllData again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    /* 获取区域 列表
     * */
    public void getAreaList() {
        // Runs on an IO thread and delivers on the main thread; failure shows a toast and posts
        // null.
        mJobModel.getAreaList().compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<JobAreaList>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // The toast is built from the application context, so it does not depend
                        // on an activity.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mAreaListLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(@NonNull List<JobAreaList> data) {
                        mAreaListLiveData.postValue(data);
                    }
                });
    }

    /* 获取马来区域 列表
     * */
    public void getMalayAreaList() {
        // Runs on an IO thread and delivers on the main thread; failure shows a toast and posts
        // false.
        mJobModel.getMalayAreaList().compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<MalayAreaData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Posting false lets observers react when the area data could not be
                        // loaded.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mMalayAreaLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull MalayAreaData data) {
                        // true is posted before the lists are filled, but postValue delivers in a
                        // later main-thread message, so observers see the filled lists.
                        if (data != null) {
                            mMalayAreaLiveData.postValue(true);
                            mLastWorkAreaStr = data.latest_region;
                            List<MalayAreaListData> malayAreaList = data.areas;
                            // An empty or null area list keeps the previous lists.
                            if (malayAreaList != null && malayAreaList.size() > 0) {
                                mMalayAreaList.clear();
                                mMalayShowAreaList.clear();
                                mMalayAreaList.addAll(malayAreaList);

                                // Builds the popup labels. Example: regions [North, North, South]
                                // give ["all" text, North, South].
                                mMalayShowAreaList.add(CommUtils.getString(R.string.all));
                                for (int i = 0; i < mMalayAreaList.size(); i++) {
                                    MalayAreaListData mData = mMalayAreaList.get(i);
                                    if (!mMalayShowAreaList.contains(mData.region)) {
                                        mMalayShowAreaList.add(mData.region);
                                    }
                                }
                            }
                        } else {
                            mMalayAreaLiveData.postValue(false);
                        }
                    }
                });
    }

    /* 获取搜索关键词 列表
     * */
    public void getSearchKeywords() {
        // setValue delivers synchronously and must run on the main thread; unlike the area
        // requests, no scheduler is applied here.
        mJobModel.getParttimeSearchKeywords(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<PartTimeSearchKeywords>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Failure clears the keywords to null.
                        mSearchKeywordsLD.setValue(null);
                    }

                    @Override
                    public void onNext(@NotNull List<PartTimeSearchKeywords> data) {
                        mSearchKeywordsLD.setValue(data);
                    }
                });
    }

    /**
     * 展示筛选dialog
     */
    public LiveData<PartSortBean> showFilterDialog(Activity activity, View targetView) {
        // The sort popup opens at selectPosition; a pick stores the sort type and index and posts
        // the chosen item, and the caller must request the list again to apply it.
        MutableLiveData<PartSortBean> mutableLiveData = new MutableLiveData<>();
        new XPopup.Builder(activity)
                .atView(targetView)
                .popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(new BottomPartTimeFilterPopupView(activity, (bottomData, selectedIndex) -> {
                    // The sort type is stored here so the next getAllJobs or refreshAllJobs sends
                    // it.
                    searchType = bottomData.searchType;
                    selectPosition = selectedIndex;
                    mutableLiveData.postValue(bottomData);
                }, selectPosition)).show();
        return mutableLiveData;
    }

    /**
     * 展示区域筛选dialog
     */
    public LiveData<PartSortBean> showMalayAreaDialog(Activity activity, View targetView) {
        // The area popup lists mMalayShowAreaList and opens at the last picked index; a pick sets
        // mAreaStr for the next job request and posts the chosen item.
        MutableLiveData<PartSortBean> mutableLiveData = new MutableLiveData<>();
        new XPopup.Builder(activity)
                .atView(targetView)
                .popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(new MalayPartTimeAreaFilterPopupView(activity,
                        (bottomData, selectedIndex) -> {
                            // Kept apart from selectPosition so the sort and area popups each
                            // reopen at their own choice.
                            mAreaSelectPosition = selectedIndex;
                            // Index 0 is the "all" entry added by getMalayAreaList, so it clears
                            // the area filter instead of sending that label.
                            if (selectedIndex == 0) {
                                mAreaStr = "";
                            } else {
                                mAreaStr = bottomData.name;
                            }
                            mutableLiveData.postValue(bottomData);
                        }, mMalayShowAreaList, mAreaSelectPosition))
                .show();
        return mutableLiveData;
    }

}
