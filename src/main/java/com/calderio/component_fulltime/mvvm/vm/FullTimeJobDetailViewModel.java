/*
 * Backs a job detail screen. Each public method starts one network request through JobModel,
 * ResumeModel or CompanyModel and reports the outcome through LiveData. Results for the detail,
 * similar jobs, save, apply and not interested go to shared LiveData fields observed once, while
 * follow, file resumes and the online resume each return a fresh LiveData per call.
 * getFullTimeJobDetail, getJobList and applyJob read mJobId, and getJobList also reads
 * mCategoryId, so these must be set before those calls. Every subscription's disposable goes into
 * mDisposables.
 */
package com.calderio.component_fulltime.mvvm.vm;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.bean.response.AppliedJobResponseBean;
import com.calderio.component_fulltime.bean.response.CompanyAttachment;
import com.calderio.component_fulltime.bean.response.CompanyFollow;
import com.calderio.component_fulltime.bean.response.FileResumes;
import com.calderio.component_fulltime.bean.response.FullTimeJobDetailResponseBean;
import com.calderio.component_fulltime.bean.response.FullTimeJobDetailResponseData;
import com.calderio.component_fulltime.bean.response.HomeJobResponseBean;
import com.calderio.component_fulltime.bean.response.HomeJobResponseListData;
import com.calderio.component_fulltime.bean.response.NotInterestedJobResponseBean;
import com.calderio.component_fulltime.bean.response.ResumeInfo;
import com.calderio.component_fulltime.bean.response.SaveJobResponseBean;
import com.calderio.component_fulltime.mvvm.model.CompanyModel;
import com.calderio.component_fulltime.mvvm.model.JobModel;
import com.calderio.component_fulltime.mvvm.model.ResumeModel;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 全职岗位详情：详情、同类岗位、收藏、不感兴趣、申请（在线简历或文件简历）、关注公司。
 */
public class FullTimeJobDetailViewModel extends BasicYYPresenter {
    /**
     * Each model is created once with the view model and used for its own group of requests.
     */
    private final JobModel mJobModel = new JobModel();
    private final ResumeModel mResumeModel = new ResumeModel();
    private final CompanyModel mCompanyModel = new CompanyModel();

    public String mJobId;
    public String mCategoryId;
    /** -1 表示操作的是本页岗位，否则是 mDatas 中同类岗位的下标 */
    public int mClickPosition = -1;
    /**
     * No method here writes this list. getJobList posts a new list to mJobListLiveData instead.
     */
    public List<HomeJobResponseListData> mDatas = new ArrayList<>();
    /**
     * Not read or written by any method shown here.
     */
    public List<CompanyAttachment> mAttachmentDatas = new ArrayList<>();
    /**
     * Replaced only by a successful detail response. A failed request leaves the previous value in
     * place.
     */
    public FullTimeJobDetailResponseData mDetailResponseData;
    public ResumeInfo mResumeInfo;
    /**
     * Not read or written by any method here. isYYCircleResume below is the same and starts as
     * true.
     */
    public int mFileResumeId;
    public boolean isYYCircleResume = true;
    /**
     * Copied from the detail's resume_type each time a detail request succeeds.
     */
    public int mResumeType;

    /**
     * Gets null on a request failure and on a non-200 or empty response, so observers must handle
     * null.
     */
    public MutableLiveData<FullTimeJobDetailResponseData> mJobDetailLiveData = new MutableLiveData<>();
    /**
     * null means the request failed. An empty list means a rejected response or no other jobs.
     */
    public MutableLiveData<List<HomeJobResponseListData>> mJobListLiveData = new MutableLiveData<>();
    /**
     * "1" after a successful save, null otherwise. The value is a marker, not a count.
     */
    public MutableLiveData<String> mSaveJobLiveData = new MutableLiveData<>();
    public MutableLiveData<String> mApplyJobLiveData = new MutableLiveData<>();
    /**
     * Gets the success flag, and false on request failure.
     */
    public MutableLiveData<Boolean> mNotInterestedJobLiveData = new MutableLiveData<>();

    public FullTimeJobDetailViewModel(Activity activity) {
        // Hands the activity to the base class; this class keeps no reference of its own.
        super(activity);
    }

    public void getFullTimeJobDetail() {
        // The job id comes before the token here, unlike the company and resume calls.
        mJobModel.getFullTimeJobDetail(mJobId, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<FullTimeJobDetailResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        // Both a request failure and a rejected response post null, so the screen
                        // has one failure path.
                        mJobDetailLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(FullTimeJobDetailResponseBean bean) {
                        // The literal comes first, so a null code simply fails the check. A 200
                        // with null data counts as failure as well.
                        if ("200".equals(bean.code) && bean.data != null) {
                            mDetailResponseData = bean.data;
                            mResumeType = bean.data.resume_type;
                            mJobDetailLiveData.postValue(bean.data);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            mJobDetailLiveData.postValue(null);
                        }
                    }
                });
    }

    /**
     * 同一行业的其它岗位（第一页），不含本页岗位。
     */
    public void getJobList() {
        // Requests page 1 with 10 items, filtered only by mCategoryId. Since the current job is
        // then dropped, a full page of 10 that contains it posts 9 items.
        mJobModel.getHomeJobList(null, null, null, mCategoryId, 1, 10, null, null, null, null, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<HomeJobResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Unlike the other methods, a failure here shows no toast and just posts
                        // null.
                        mJobListLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(HomeJobResponseBean bean) {
                        // A non-200 code or missing data leaves this list empty, and it is still
                        // posted.
                        List<HomeJobResponseListData> list = new ArrayList<>();
                        if ("200".equals(bean.code) && bean.data != null && bean.data.list != null) {
                            for (HomeJobResponseListData item : bean.data.list) {
                                // TextUtils.equals copes with nulls. An item with a null id is
                                // kept unless mJobId is null too.
                                if (!TextUtils.equals(item.id, mJobId)) {
                                    // Each kept item is tagged with itemType 1 before posting.
                                    item.itemType = 1;
                                    list.add(item);
                                }
                            }
                        }
                        mJobListLiveData.postValue(list);
                    }
                });
    }

    public void saveJob(String jobId) {
        // Takes the id as a parameter, so it can save any job, not only mJobId.
        mJobModel.saveJob(jobId, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<SaveJobResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mSaveJobLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(SaveJobResponseBean bean) {
                        if ("200".equals(bean.code)) {
                            // On success the toast uses a fixed string resource, not the server's
                            // message.
                            ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.successful);
                            mSaveJobLiveData.postValue("1");
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            mSaveJobLiveData.postValue(null);
                        }
                    }
                });
    }

    /**
     * The id is passed in, as in saveJob, so any listed job can be marked.
     */
    public void notInterestedJob(String jobId) {
        mJobModel.notInterestedJob(jobId, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<NotInterestedJobResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mNotInterestedJobLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(NotInterestedJobResponseBean bean) {
                        // The server's message is shown whatever the code, and only the flag tells
                        // observers the result.
                        boolean ok = "200".equals(bean.code);
                        ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                        mNotInterestedJobLiveData.postValue(ok);
                    }
                });
    }

    /**
     * type 1 在线简历，2 文件简历（fileResumeId 为所选文件简历）；成功后 mApplyJobLiveData 收到 "1"。
     */
    public void applyJob(int type, String resumeId, int fileResumeId, String introduction) {
        // Always applies to mJobId. Both resume ids are sent whatever the type, so for an online
        // application fileResumeId goes along unchanged.
        mJobModel.applyJob(mJobId, type, resumeId, fileResumeId, introduction, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<AppliedJobResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        mApplyJobLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(AppliedJobResponseBean bean) {
                        if ("200".equals(bean.code)) {
                            // Success and failure use the two toast styles and both show the
                            // server's message.
                            ToastUtils.get().showSuccessText(CommUtils.getContext(), bean.message);
                            mApplyJobLiveData.postValue("1");
                        } else {
                            ToastUtils.get().showFailText(CommUtils.getContext(), bean.message);
                            mApplyJobLiveData.postValue(null);
                        }
                    }
                });
    }

    /**
     * 关注 / 取消关注公司，返回新的关注状态。
     */
    public LiveData<Boolean> companyFollow(String companyId) {
        // A fresh LiveData per call. A failure shows a toast but posts nothing here.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mCompanyModel.companyFollow(checkTokenAndStutus(), companyId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CompanyFollow>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(CompanyFollow companyFollow) {
                        // Posts the state the server reports, not one flipped locally, so the UI
                        // follows the server.
                        liveData.postValue(companyFollow.is_follow);
                    }
                });
        return liveData;
    }

    /**
     * 已上传的文件简历（第一页）。
     */
    public LiveData<List<FileResumes>> getFileReusmes() {
        MutableLiveData<List<FileResumes>> liveData = new MutableLiveData<>();
        // Asks for page 1 with a page size of 100. Later pages are never requested.
        mResumeModel.getFileResumes(checkTokenAndStutus(), 1, 100, null)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<FileResumes>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // A failure posts nothing here, unlike getReusmeInfo, which posts null.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(PageInfo<FileResumes> page) {
                        // A missing list becomes an empty one, so a successful call never posts
                        // null.
                        liveData.postValue(page.list == null ? new ArrayList<>() : page.list);
                    }
                });
        return liveData;
    }

    /**
     * 在线简历；同时存入 mResumeInfo，失败时收到 null。
     */
    public LiveData<ResumeInfo> getReusmeInfo() {
        MutableLiveData<ResumeInfo> liveData = new MutableLiveData<>();
        mResumeModel.getResumeInfo(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<ResumeInfo>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        // Null tells observers the request failed. mResumeInfo keeps its old
                        // value.
                        liveData.postValue(null);
                    }

                    @Override
                    public void onNext(ResumeInfo resumeInfo) {
                        // Cached before posting, so mResumeInfo is already set when observers
                        // react.
                        mResumeInfo = resumeInfo;
                        liveData.postValue(resumeInfo);
                    }
                });
        return liveData;
    }
}
