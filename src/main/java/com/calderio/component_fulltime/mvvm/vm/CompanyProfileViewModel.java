/*
 * Loads one company's profile screen data and runs the actions offered from it: follow the
 * company, save a job, or mark a job not interested. The constructor builds each adapter over a
 * list this class owns. Handlers then clear and refill those same lists and call notify, so the
 * adapters show the new content. Results the screen must react to go out through LiveData, either
 * long-lived fields or a fresh instance returned per call. mEmployerId is read when each company
 * request is made, so it must be set first. Every subscription is added to mDisposables, and
 * loading state is reported through loadStartLoading, loadSuccess and loadError.
 */
package com.calderio.component_fulltime.mvvm.vm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.adapter.CompanyAvailableJobAdapter;
import com.calderio.component_fulltime.adapter.CompanyReviewAdapter;
import com.calderio.component_fulltime.adapter.CompanyWorkingImageAdapter;
import com.calderio.component_fulltime.bean.response.CompanyAvailableJob;
import com.calderio.component_fulltime.bean.response.CompanyAvailableJobResult;
import com.calderio.component_fulltime.bean.response.CompanyFollow;
import com.calderio.component_fulltime.bean.response.CompanyProfile;
import com.calderio.component_fulltime.bean.response.CompanyReviewBean;
import com.calderio.component_fulltime.bean.response.NotInterestedJobResponseBean;
import com.calderio.component_fulltime.bean.response.SaveJobResponseBean;
import com.calderio.component_fulltime.mvvm.model.CompanyModel;
import com.calderio.component_fulltime.mvvm.model.JobModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CompanyProfileViewModel extends BasicYYPresenter {

    private final JobModel mJobModel;
    private final CompanyModel mCompanyModel;
    /**
     * Passed to the model by getCompanyDetail, companyFollow and getCompanyAvailableJobs at call
     * time.
     */
    public String mEmployerId;
    /**
     * Replaced on each successful getCompanyDetail, which also fills its youtubeId from the video
     * link.
     */
    public CompanyProfile mCompanyProfile;
    public MutableLiveData<CompanyProfile> mCompanyProfileLiveData;

    /**
     * Shared by reference with mImageAdapter, so it is only cleared and refilled, never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    public List<String> mWorkingImageDatas;
    public CompanyWorkingImageAdapter mImageAdapter;

    /**
     * Shared with mReviewAdapter in the same way as mWorkingImageDatas.
     */
    public List<CompanyReviewBean> mReviewDatas;
    public CompanyReviewAdapter mReviewAdapter;

    /**
     * Shared with mJobAdapter and refilled by handleJobData.
     */
    public List<CompanyAvailableJob> mJobDatas;
    public CompanyAvailableJobAdapter mJobAdapter;
    /**
     * Receives "1" after a save the server accepts, and null on failure or on any other response
     * code.
     */
    public MutableLiveData<String> mSaveJobLiveData;
    /**
     * Receives true only when the server answers code "200", otherwise false.
     */
    public MutableLiveData<Boolean> mNotInterestedJobLiveData;
    public int mClickPosition;

    public CompanyProfileViewModel() {
        mJobModel = new JobModel();
        mCompanyModel = new CompanyModel();
        mCompanyProfileLiveData = new MutableLiveData<>();
        mWorkingImageDatas = new ArrayList<>();
        mImageAdapter = new CompanyWorkingImageAdapter(mWorkingImageDatas);
        mReviewDatas = new ArrayList<>();
        mReviewAdapter = new CompanyReviewAdapter(mReviewDatas);
        mJobDatas = new ArrayList<>();
        mJobAdapter = new CompanyAvailableJobAdapter(mJobDatas);
        mSaveJobLiveData = new MutableLiveData<>();
        mNotInterestedJobLiveData = new MutableLiveData<>();
    }

    /**
     * Each section is replaced only when the response carries a non-empty list, so a missing or
     * empty list keeps the images or reviews already shown.
     */
    private void handleData(CompanyProfile companyProfile) {
        List<String> workingImages = companyProfile.working_images;
        if (!CheckUtil.isEmpty(workingImages)) {
            mWorkingImageDatas.clear();
            mWorkingImageDatas.addAll(workingImages);
            mImageAdapter.notifyDataSetChanged();
        }

        List<CompanyReviewBean> companyReviewBeans = companyProfile.recent_review;
        if (!CheckUtil.isEmpty(companyReviewBeans)) {
            mReviewDatas.clear();
            mReviewDatas.addAll(companyReviewBeans);
            mReviewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike handleData, an empty or missing list here clears the old jobs and shows an empty
     * view, so stale jobs never remain.
     */
    private void handleJobData(List<CompanyAvailableJob> companyAvailableJobs) {
        if (!CheckUtil.isEmpty(companyAvailableJobs)) {
            mJobDatas.clear();
            mJobDatas.addAll(companyAvailableJobs);
            mJobAdapter.notifyDataSetChanged();
        } else {
            mJobDatas.clear();
            mJobAdapter.notifyDataSetChanged();
            mJobAdapter.setEmptyView(CommUtils.inflate(R.layout.item_empty_runner_v8));
        }
    }

    /**
     * Fetches the profile with a loading state. On failure only loadError runs and
     * mCompanyProfileLiveData gets no value.
     */
    public void getCompanyDetail() {
        mCompanyModel.getCompanyDetail(checkTokenAndStutus(), mEmployerId)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CompanyProfile>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errMsg) {
                        loadError(errMsg);
                    }

                    @Override
                    public void onNext(CompanyProfile companyProfile) {
                        if (companyProfile != null) {
                            mCompanyProfile = companyProfile;
                            // Takes the last "/" segment of the link as the YouTube id, e.g.
                            // "media/v/ab12 " splits to ["media","v","ab12 "] and is trimmed to
                            // "ab12".
                            if (!CheckUtil.isEmpty(companyProfile.video_link) && companyProfile.video_link.contains("/")) {

                                String[] split = companyProfile.video_link.split("/");
                                String urlEnd = split[split.length - 1];
                                YYLogUtils.e("urlEnd:" + urlEnd);
                                mCompanyProfile.youtubeId = urlEnd.trim();
                            }
                        }
                        // The lists are filled here, before postValue, and posted values reach
                        // observers later on the main thread. So observers of
                        // mCompanyProfileLiveData find the adapters already holding the images and
                        // reviews.
                        loadSuccess();
                        handleData(companyProfile);
                        mCompanyProfileLiveData.postValue(companyProfile);
                    }
                });
    }

    /**
     * Returns a new LiveData on every call, so the caller must observe the returned instance. It
     * gets the is_follow flag from the response, and on failure it gets no value while the error
     * is shown.
     */
    public LiveData<Boolean> companyFollow() {
        MutableLiveData<Boolean> companyFollowLiveData = new MutableLiveData<>();
        mCompanyModel.companyFollow(checkTokenAndStutus(), mEmployerId)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CompanyFollow>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errMsg) {
                        loadError(errMsg);
                        ToastUtils.get().makeText(mActivity, errMsg);
                    }

                    @Override
                    public void onNext(CompanyFollow companyFollow) {
                        loadSuccess();
                        companyFollowLiveData.postValue(companyFollow.is_follow);
                    }
                });

        return companyFollowLiveData;
    }

    /**
     * Runs with no loading state. The returned LiveData gets true when a response arrives, even
     * when it has no jobs, and false on failure, where the error is only logged.
     */
    public LiveData<Boolean> getCompanyAvailableJobs() {
        MutableLiveData<Boolean> availableJobsLiveData = new MutableLiveData<>();
        mCompanyModel.getCompanyAvailableJobs(checkTokenAndStutus(), mEmployerId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CompanyAvailableJobResult>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errMsg) {
                        YYLogUtils.e(errMsg);
                        availableJobsLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(CompanyAvailableJobResult companyAvailableJobResult) {
                        // A null or empty data list reaches handleJobData, which clears the jobs
                        // and shows the empty view.
                        List<CompanyAvailableJob> companyAvailableJobs = companyAvailableJobResult.data;
                        handleJobData(companyAvailableJobs);
                        availableJobsLiveData.postValue(true);
                    }
                });
        return availableJobsLiveData;
    }

    /**
     * With an empty token nothing is requested and mSaveJobLiveData is not posted, so the screen
     * gets no result.
     */
    public void saveJob(String id) {
        String token = checkTokenAndStutus();
        if (!TextUtils.isEmpty(token)) {
            mJobModel.saveJob(id, token)
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribeOn(Schedulers.io())//这里放入IO线程,AndroidSchedulers
                    .observeOn(AndroidSchedulers.mainThread())//结果放入UI线程更新

                    .subscribe(new HandleErrorVMSubscriber<SaveJobResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errMsg) {
                            loadError(errMsg);
                            ToastUtils.get().makeText(CommUtils.getContext(), errMsg);
                            mSaveJobLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(SaveJobResponseBean saveJobResponseBean) {
                            loadSuccess();
                            // The response code is compared as the string "200"; any other code
                            // shows the server's message as a toast.
                            if (saveJobResponseBean.code.equals("200")) {
                                ToastUtils.get().makeText(CommUtils.getContext(), "Save Successful");
                                mSaveJobLiveData.postValue("1");
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), saveJobResponseBean.message);
                                mSaveJobLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    /**
     * Follows the same pattern as saveJob, but reports through mNotInterestedJobLiveData with
     * success and failure toasts.
     */
    public void notInterestedJob(String job_id) {
        String token = checkTokenAndStutus();
        if (!TextUtils.isEmpty(token)) {
            mJobModel.notInterestedJob(job_id, token)
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribeOn(Schedulers.io())//这里放入IO线程,AndroidSchedulers
                    .observeOn(AndroidSchedulers.mainThread())//结果放入UI线程更新

                    .subscribe(new HandleErrorVMSubscriber<NotInterestedJobResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errMsg) {
                            loadError(errMsg);
                            mNotInterestedJobLiveData.postValue(false);
                            ToastUtils.get().showFailText(CommUtils.getContext(), errMsg);
                        }

                        @Override
                        public void onNext(NotInterestedJobResponseBean notInterestedJobResponseBean) {
                            loadSuccess();
                            // Only the string "200" counts as success; both branches show the
                            // server's message.
                            if (notInterestedJobResponseBean.code.equals("200")) {
                                mNotInterestedJobLiveData.postValue(true);
                                ToastUtils.get().showSuccessText(CommUtils.getContext(), notInterestedJobResponseBean.message);
                            } else {
                                mNotInterestedJobLiveData.postValue(false);
                                ToastUtils.get().showFailText(CommUtils.getContext(), notInterestedJobResponseBean.message);
                            }
                        }
                    });

        }
    }
}
