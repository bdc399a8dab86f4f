/*
 * Drives the part-time job list: it keeps the paging, search and filter state, asks UaeJobModel
 * for a page, and drops jobs already shown on earlier pages. The rest are mapped into
 * JobAdapterBeans, computing a total pay figure when the server gives none, and written into
 * mDatas, the same list that backs mAdapter. Callers set mCurPage and isNeedCleanAllData before
 * getAllJobs; handleData clears isNeedCleanAllData after each delivered page, so later results
 * append unless the caller sets it again. It also loads search keywords and the area list into
 * LiveData and shows the filter popup, whose choice updates searchType and selectPosition.
 */
package com.sollerex.app_uae.mvvm;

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
import com.sollerex.app_uae.adapter.UaeJobListAdapter;
import com.sollerex.app_uae.mvvm.model.UaeJobModel;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.sollerex.component_parttime.bean.JobAreaList;
import com.sollerex.component_parttime.bean.PartSortBean;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;
import com.sollerex.component_parttime.widget.dialog.BottomPartTimeFilterPopupView;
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

public class UaePartTimeJobPresenter extends BasicYYPresenter {
    /**
     * Source of all network calls here; each subscription's disposable goes into mDisposables.
     */
    private final UaeJobModel mUaeJobModel = new UaeJobModel();
    public MutableLiveData<List<PartTimeSearchKeywords>> mSearchKeywordsLD = new MutableLiveData<>();
    public String mKeyword;
    /**
     * Passed unchanged with mKeyword, searchType, isOnlyActiveJob and mJobCityId on every
     * getAllJobs request.
     */
    public PartTimeJobFilterBean mFilerByBean = new PartTimeJobFilterBean();
    public int searchType = 0;
    /**
     * Index chosen in the filter popup, fed back in so the popup reopens on the last choice.
     */
    public int selectPosition = 0;
    public boolean isOnlyActiveJob = false;
    public String mJobCityId = "";
    /**
     * Ids of jobs already shown across the pages of the current listing; emptied when a request
     * for page 1 starts.
     */
    public List<String> mShowedJobIds = new ArrayList<>();
    /**
     * Read but never advanced here, so the caller must step it before asking for the next page.
     */
    public int mCurPage = 1;


    /**
     * Set to false by the first handleData, so the loading view appears only for requests started
     * before then.
     */
    private boolean isNeedShowPreloader = true;
    public boolean isNeedCleanAllData = true;
    public List<JobAdapterBean> mDatas = new ArrayList<>();
    /**
     * Built on mDatas itself, so the list changes in handleData are what the adapter displays.
     */
    public UaeJobListAdapter mAdapter = new UaeJobListAdapter(mDatas);
    public String mParentAreaId = "";
    public String mChildAreaId = "";
    public List<JobAreaList> mJobAreaList = new ArrayList<>();
    public MutableLiveData<List<JobAreaList>> mAreaListLiveData = new MutableLiveData<>();

    private String calculateTotalMoney(String startTime, String endTime, String hourRate, float jobBreakTime, int paidRestBreak) {
        // The timestamps are subtracted and divided by 3600, i.e. read as seconds; either value
        // being non-numeric throws NumberFormatException.
        float startTimed = Long.parseLong(endTime) - Long.parseLong(startTime);
        float hour = startTimed / 60 / 60;
        // An unpaid break is taken off only when the shift is longer than it, e.g. a 9 h shift
        // with a 1 h break and paidRestBreak 0 counts 8 h, while a 0.5 h shift keeps 0.5 h.
        if (paidRestBreak == 0) {
            if (hour > jobBreakTime) {
                hour = hour - jobBreakTime;
            }
        }
        // Continuing the example, 8 h at hourRate "25" gives 200.0, which is then formatted by
        // country.
        float v = hour * Float.parseFloat(hourRate);
        // APP_COUNTRY values 8 to 11 use amountConversion; every other value uses formatZhengNum.
        switch (BaseApplication.APP_COUNTRY) {
            case 8:
            case 9:
            case 10:
            case 11:
                return NumberUtils.amountConversion(String.valueOf(v));
            default:
                return NumberUtils.formatZhengNum(String.valueOf(v));

        }
    }

    /**
     * 处理结束数据（刷新页面使用）
     */
    @SuppressLint("NotifyDataSetChanged")
    private void handleData(List<JobAdapterBean> handResultData) {
        // A non-empty page either replaces the list (refresh) or is appended (load more); an empty
        // one either shows the empty view or ends load more.
        YYLogUtils.w("handleData 数量 -> " + handResultData.size());
        if (!CheckUtil.isEmpty(handResultData)) {
            // The old rows are cleared only now, after the new page has arrived, so a refresh
            // keeps the old list on screen while it waits.
            if (isNeedCleanAllData) {
                //等待数据返回后再清空数据
                mDatas.clear();
                mDatas.addAll(handResultData);
                mAdapter.notifyDataSetChanged();
            } else {
                //加载更多
                mDatas.addAll(handResultData);
                // The insert starts at the old size, e.g. 20 rows plus 10 new gives size 30 and an
                // insert of 10 at index 20.
                mAdapter.notifyItemRangeInserted(mDatas.size() - handResultData.size(), handResultData.size());
                mAdapter.loadMoreComplete();
            }
        } else {
            //如果是下拉刷新，则清空所有数据显示为空
            if (isNeedCleanAllData && mCurPage == 1) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(R.layout.item_empty_contact_v13);
            } else {
                mAdapter.loadMoreEnd();
            }
        }
        // Resetting both flags makes the next result append without a preloader unless the caller
        // sets isNeedCleanAllData again.
        isNeedShowPreloader = false;
        isNeedCleanAllData = false;
    }

    /**
     * 转换数据结构
     */
    private void transformData(List<JobInfo.JobBean.ResultBean> resultBeans) {
        List<JobAdapterBean> mUandataMapList = new ArrayList<>();
        if (!CheckUtil.isEmpty(resultBeans)) {
            //开始获取返回列表
            for (int i = 0; i < resultBeans.size(); i++) {
                // Prefixing "" turns the id and dates into strings whatever their getter types
                // are.
                String job_id = "" + resultBeans.get(i).getJob_id();
                String job_image = resultBeans.get(i).getJob_image();
                String job_industry_name = resultBeans.get(i).getJob_industry_name();
                String job_employer_company_name = resultBeans.get(i).getJob_employer_company_name();
                String job_title = resultBeans.get(i).getJob_title();
                String job_start_date = "" + resultBeans.get(i).getJob_start_date();
                String job_end_date = "" + resultBeans.get(i).getJob_end_date();
                String job_address = resultBeans.get(i).getJob_address();
                String job_hour_rate = resultBeans.get(i).getJob_hour_rate();
                // Always 0 and empty here; the bean's constructor still takes these slots.
                int job_hours_needed = 0;
                String dayOfWeek = "";
                int job_topping = resultBeans.get(i).topping;
                String red_packet = resultBeans.get(i).red_packet;
                String prize_packet = resultBeans.get(i).prize_packet;

                //uae 添加职位总额
                String totalMoney;
                // The server's job_estimated_salary wins unless it is empty or exactly "0.00";
                // only then is the total computed from times, rate and break.
                if (!CheckUtil.isEmpty(resultBeans.get(i).job_estimated_salary)
                        && !resultBeans.get(i).job_estimated_salary.equals("0.00")) {
                    totalMoney = resultBeans.get(i).job_estimated_salary;
                } else {
                    totalMoney = calculateTotalMoney(resultBeans.get(i).getJob_start_date(),
                            resultBeans.get(i).getJob_end_date(),
                            resultBeans.get(i).getJob_hour_rate(),
                            resultBeans.get(i).job_break_hours,
                            resultBeans.get(i).paid_rest_break);
                }


                //是否满员
                final boolean isFull = resultBeans.get(i).is_full == 1;
                final String button_message = resultBeans.get(i).button_message;
                //是否需要押金
                final boolean isDeposit = resultBeans.get(i).deposit == 1;
                //是否有折扣
                final boolean has_incentive = resultBeans.get(i).has_incentive == 1;
                final String filling_soon = resultBeans.get(i).filling_soon;
                final String job_unit = resultBeans.get(i).job_unit;
                //预计工资
                final String estimated_salary = resultBeans.get(i).estimated_salary;


                mUandataMapList.add(new JobAdapterBean(job_id, job_image, job_industry_name,
                        job_employer_company_name, job_title, job_start_date, job_end_date, job_address,
                        job_hour_rate, job_hours_needed, dayOfWeek, job_topping, red_packet, prize_packet,
                        totalMoney, isFull, button_message, isDeposit, has_incentive, filling_soon, job_unit, estimated_salary));
            }

        }
        // Called even for an empty list, so handleData can show the empty view or end load more.
        handleData(mUandataMapList);
    }

    /**
     * 获取职位列表
     */
    public LiveData<Boolean> getAllJobs(List<String> hostList, List<String> listsKey, String job_start_date, String job_end_date, String wageMin, String wageMax) {
        // A new LiveData is made per call: it gets true once a page is handled or skipped, false
        // on failure, and no value when offline.
        final MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();
        // Requests go out only when the network is both connected and available; otherwise the
        // toast and the settings dialog below are shown.
        if (NetWorkUtil.isConnected(CommUtils.getContext())
                && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            //第一页的时候就去清除ids
            if (mCurPage == 1) {
                //清空展示的jobID缓存
                mShowedJobIds.clear();
            }
            // The request runs on whatever schedulers the model chain provides; no subscribeOn or
            // observeOn is added in this method.
            mUaeJobModel.getPartJobsbyRetrofit(hostList, listsKey, job_start_date, job_end_date, wageMin, wageMax,
                            mCurPage, searchType, mKeyword, mFilerByBean, isOnlyActiveJob, mJobCityId)
                    .doOnSubscribe(disposable -> {
                        if (isNeedShowPreloader) {
                            loadStartLoading();
                        }
                    })
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<JobInfo.JobBean>(mActivity) {

                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String resuleMsg) {
                            loadError(resuleMsg);
                            resultLiveData.postValue(false);
                        }

                        @Override
                        public void onNext(JobInfo.JobBean jobBeans) {
                            loadSuccess();
                            List<JobInfo.JobBean.ResultBean> result = jobBeans.getResult();
                            //第一次进来不会存在重复
                            YYLogUtils.w("当前的id缓存：" + mShowedJobIds.toString());
                            if (!CheckUtil.isEmpty(result)) {
                                // On a fresh page 1 every id is just recorded. On any other page,
                                // or a page 1 whose cache is not empty, each id already seen is
                                // removed from result in place, which needs a list that supports
                                // Iterator.remove.
                                if (mCurPage == 1 && mShowedJobIds.isEmpty()) {
                                    List<String> idList = result.stream().map(JobInfo.JobBean.ResultBean::getJob_id).collect(Collectors.toList());
                                    mShowedJobIds.addAll(idList);
                                } else {
                                    // 已在缓存中的职位id移除，否则加入缓存
                                    Iterator<JobInfo.JobBean.ResultBean> iterator = result.iterator();
                                    while (iterator.hasNext()) {
                                        JobInfo.JobBean.ResultBean resultBean = iterator.next();
                                        // Example: the cache holds 1 to 6 and the page has 5, 6,
                                        // 7, so 5 and 6 are dropped, 7 is added, and a one-job
                                        // list goes on.
                                        if (mShowedJobIds.contains(resultBean.getJob_id())) {
                                            YYLogUtils.w("当前重复的id缓存：" + resultBean.getJob_id() + " title:" + resultBean.getJob_title());
                                            iterator.remove(); // 安全删除元素
                                        } else {
                                            mShowedJobIds.add(resultBean.getJob_id());
                                        }
                                    }
                                    // 整页都已展示过时，继续加载下一页
                                    if (result.isEmpty() && !(isNeedCleanAllData && mCurPage == 1)) {
                                        mAdapter.loadMoreComplete();
                                        resultLiveData.postValue(true);
                                        return;
                                    }
                                }
                            }
                            // A null or empty result also passes through here, reaching the empty
                            // branch of handleData.
                            transformData(result);
                            resultLiveData.postValue(true);
                        }
                    });
        } else {
            //显示网络错误
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));
            // The dialog lets the user go to wireless settings; both buttons and an outside tap
            // close it.
            final CustomDialog mInfoDialog = new CustomDialog(mActivity);
            mInfoDialog.setTitle(CommUtils.getString(R.string.tip))
                    .setMessage(CommUtils.getString(R.string.network_setting))
                    .setNegativeButton(CommUtils.getString(R.string.no), v -> mInfoDialog.dismiss())
                    .setPositiveButton(CommUtils.getString(R.string.Ok), v -> {
                        NetWorkUtil.openWirelessSettings(mActivity);
                        mInfoDialog.dismiss();
                    })
                    .setCanceledOnTouchOutside(true);
            // Shown only when the activity exists and is not finishing, since a dialog needs a
            // live window.
            if (mActivity != null && !mActivity.isFinishing()) {
                mInfoDialog.show();
            }
        }

        return resultLiveData;
    }

    /**
     * 获取搜索关键字
     */
    public void getSearchKeywords() {
        // Sends the result of checkTokenAndStutus with the request.
        mUaeJobModel.getParttimeSearchKeywords(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<PartTimeSearchKeywords>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String resuleMsg) {
                        // Null is set on failure so observers can tell a failed load apart from an
                        // empty keyword list.
                        mSearchKeywordsLD.setValue(null);
                    }

                    @Override
                    public void onNext(@NotNull List<PartTimeSearchKeywords> list) {
                        mSearchKeywordsLD.setValue(list);
                    }
                });
    }


    /**
     * 获取所有fc城市
     */
    public void getThailandAreaList() {
        // The fetch runs on the IO scheduler and the result is delivered on the main thread.
        mUaeJobModel.getThailandAreaList()
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<List<JobAreaList>>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String resuleMsg) {
                        // A failure shows the server message and posts null to the area LiveData.
                        ToastUtils.get().makeText(CommUtils.getContext(), resuleMsg);
                        mAreaListLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(@NonNull List<JobAreaList> list) {
                        mAreaListLiveData.postValue(list);
                    }
                });
    }

    /**
     * 筛选弹窗
     */
    public LiveData<PartSortBean> showFilterDialog(Activity mActivity, View view) {
        // Each call returns a new LiveData that gets a value only when the user picks an option;
        // dismissing the popup posts nothing.
        MutableLiveData<PartSortBean> liveData = new MutableLiveData<>();
        //显示筛选弹窗
        new XPopup.Builder(mActivity)
                .atView(view)
                .popupAnimation(PopupAnimation.ScaleAlphaFromLeftTop)
                .hasShadowBg(true)
                .asCustom(new BottomPartTimeFilterPopupView(mActivity, (data, position) -> {
                            // The choice is stored before posting, so the next getAllJobs uses the
                            // new searchType and the next popup opens at this position.
                            searchType = data.searchType;
                            selectPosition = position;
                            liveData.postValue(data);
                        },
                        selectPosition))
                .show();
        return liveData;
    }
}
