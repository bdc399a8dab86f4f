/*
 * Loads the paged full-time job list for one expected job under the chosen salary, experience,
 * education and district filters. It also loads the address tree and the education levels used by
 * the filter panels. A refresh and a load-more send the same request, built from the public filter
 * fields and mCurPage; they differ only in which LiveData gets the page, so observers choose
 * between replacing and appending. Each successful list load also refreshes mExpectedJobStr from
 * the server's tips. The address reply is reshaped into JobCategories before posting.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.component_fulltime_new.bean.FullJobFilterBean;
import com.calderio.component_fulltime_new.bean.FullJobSortBean;
import com.calderio.component_fulltime_new.bean.JobCategories;
import com.calderio.component_fulltime_new.bean.response.FullJobAddressChildData;
import com.calderio.component_fulltime_new.bean.response.FullJobAddressResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobEducationLevelsResponseData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeListData;
import com.calderio.component_fulltime_new.bean.response.FullJobHomeResponseData;
import com.calderio.component_fulltime_new.mvvm.model.FullJobModel;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一期望职位下的全职职位列表，含地区与条件筛选
 */
public class FullJobFullTimeListViewModel extends BasicYYPresenter {

    private static final int PAGE_SIZE = 10;

    /**
     * Sent as cur_page just as it stands. Neither list method changes it, so a refresh fetches
     * page 1 only if the caller has set it to 1, and load-more needs the caller to advance it
     * first.
     */
    public int mCurPage = 1;
    //期望职位id，"0" 为全部
    public String mExpectedJobId = "";
    //未设置期望职位时的提示，非空时列表顶部显示提示
    public String mExpectedJobStr = "";
    /**
     * These filter values are read at send time, and an empty string is passed as it is, with no
     * defaulting here.
     */
    public String mSalaryStr = "";
    public String mWorkExperienceStr = "";
    public String mEducationLevelsId = "";
    public String mDistrictId = "";

    public FullJobFilterBean mFullJobFilterBean = new FullJobFilterBean();
    public List<FullJobHomeListData> mDatas = new ArrayList<>();
    public List<FullJobSortBean> mEducationDatas = new ArrayList<>();
    public List<JobCategories> mJobCategoriesList = new ArrayList<>();
    public List<JobCategories.JobType> mSelectJobCategoriesList = new ArrayList<>();

    public MutableLiveData<List<FullJobHomeListData>> mFullJobListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<FullJobHomeListData>> mLoadFullJobListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<JobCategories>> mAddressListLD = new MutableLiveData<>();
    public MutableLiveData<List<FullJobEducationLevelsResponseData>> mEducationLevelsLiveData = new MutableLiveData<>();

    private final FullJobModel mModel = new FullJobModel();
    private final ResumeModel mResumeModel = new ResumeModel();

    /**
     * 刷新：第一页，结果整体替换
     */
    public void getFullJobList() {
        // This doesn't reset mCurPage itself; the page sent is whatever the caller left there.
        requestList(mFullJobListLiveData);
    }

    /**
     * 加载更多：当前页，结果追加
     */
    public void loadFullJobList() {
        requestList(mLoadFullJobListLiveData);
    }

    private void requestList(MutableLiveData<List<FullJobHomeListData>> target) {
        // The third argument is always an empty string here, and PAGE_SIZE fixes the page at 10.
        mModel.getFullJobList(mCurPage, PAGE_SIZE, "", mSalaryStr, mWorkExperienceStr, mEducationLevelsId,
                mDistrictId, mExpectedJobId, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullJobHomeResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        // Failure posts null to the chosen LiveData, so observers must treat null
                        // as a failed request, distinct from an empty list.
                        target.postValue(null);
                    }

                    @Override
                    public void onNext(@NonNull FullJobHomeResponseData data) {
                        // Missing tips become "", so a reply without tips clears an earlier hint
                        // instead of leaving it in place.
                        mExpectedJobStr = data.expected_job_tips == null ? "" : data.expected_job_tips;
                        // data.list is posted as received; mDatas isn't touched here, so merging
                        // with earlier pages is left to the observer.
                        target.postValue(data.list);
                    }
                });
    }

    public void getAddressList() {
        mResumeModel.getAddressList(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<FullJobAddressResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(@NonNull List<FullJobAddressResponseData> list) {
                        // Reshapes each region into a JobCategories: its id and name become id and
                        // category. Each child becomes a JobType carrying its parent_id, its id,
                        // its name, and the parent's name as categoryName. Example: a region "A"
                        // with children "B" and "C" gives one category "A" whose two types both
                        // have categoryName "A". A region whose child is null gets an empty
                        // jobTypes list, not null.
                        List<JobCategories> addressList = new ArrayList<>();
                        for (FullJobAddressResponseData data : list) {
                            JobCategories categories = new JobCategories();
                            categories.id = data.id;
                            categories.category = data.name;
                            List<JobCategories.JobType> jobTypes = new ArrayList<>();
                            if (data.child != null) {
                                for (FullJobAddressChildData child : data.child) {
                                    JobCategories.JobType jobType = new JobCategories.JobType();
                                    jobType.parent_id = child.parent_id;
                                    jobType.id = child.id;
                                    jobType.jobType = child.name;
                                    jobType.categoryName = data.name;
                                    jobTypes.add(jobType);
                                }
                            }
                            categories.jobTypes = jobTypes;
                            addressList.add(categories);
                        }
                        // A new list is posted each time, so a list an observer already holds
                        // isn't changed.
                        mAddressListLD.postValue(addressList);
                    }
                });
    }

    public void getEducationLevelsList() {
        mResumeModel.getEducationLevelsList(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<FullJobEducationLevelsResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(@NonNull List<FullJobEducationLevelsResponseData> list) {
                        // The list is posted without being copied into mEducationDatas, whose
                        // element type differs.
                        mEducationLevelsLiveData.postValue(list);
                    }
                });
    }
}
